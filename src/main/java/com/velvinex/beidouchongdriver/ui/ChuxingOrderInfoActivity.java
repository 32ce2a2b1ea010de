/*
 * Shows one ride-hailing order to the driver on a live navigation map and moves the order through
 * its numbered statuses. onCreate configures the navigation view and the shared AMapNavi engine.
 * Once the engine reports onInitNaviSuccess, GetOrderInfo loads the order, and SetOrderStatus
 * rebuilds the route and the action buttons for its status. After the first successful load, a
 * timer polls the status every 10 s and closes the screen when the status is 10. Each completed
 * step posts through NetworkController and, on success, stores the returned order and runs
 * SetOrderStatus again. Navigation location updates are written to the application-wide location,
 * which the route start and the step requests read back.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.OverviewButtonView;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.model.ChuxingOrderStatus;
import com.velvinex.beidouchongdriver.ui.view.ScrollHorizontalRightButton;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.LogUtil;
import com.velvinex.beidouchongdriver.utils.NumberToChina;
import com.velvinex.beidouchongdriver.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * The class registers itself with AMapNavi as the navigation and parallel-road listener and with
 * the navigation view as its view listener. Only onInitNaviSuccess, onLocationChange,
 * onNaviInfoUpdate and onCalculateRouteSuccess(AMapCalcRouteResult) do any work. The other
 * callbacks exist to satisfy the interfaces.
 */
public class ChuxingOrderInfoActivity extends BaseNewActivity implements AMapNaviListener, AMapNaviViewListener, ParallelRoadListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Slide-to-confirm control used for statuses 1 to 3. SetOrderStatus replaces its scroll
     * listener on every call, so only the current status's action is attached.
     */
    public ScrollHorizontalRightButton btn_main_action;
    /**
     * Plain button used from status 4 on. Each SetOrderStatus branch that shows it also replaces
     * its click listener.
     */
    public Button btn_sub_action;
    OverviewButtonView btn_over_view;
    TextView btn_payment_cash;
    /**
     * Both popups are built on first use and then reused. Their inner views are looked up only
     * during that first build.
     */
    PopupWindow confirmAmountPopupWindow;
    PopupWindow confirmPaymentPopupWindow;
    TextView end_address;
    protected AMapNavi mAMapNavi;
    AMapNaviView mAMapNaviView;
    TextView mobile;
    TextView nav_address;
    TextView nav_desc;
    TextView order_amount;
    TextView order_remark;
    TextView start_address;
    private EditText edit_order_amount;
    /**
     * Set only by btn_nav_click just before finish(). onDestroy reads it to decide whether to open
     * ChuxingOrderInfoNavActivity.
     */
    private boolean isOpenNavActivity = false;
    private Button btn_order_amount;
    private TextView btn_payment_online;
    private ChuxingOrder mChuxingOrder;
    /**
     * Comes from the "order_id" intent extra and is 0 when that extra is missing. Every request in
     * this class sends it.
     */
    private int order_id;
    /**
     * Holds the latest polled status. Only a value of 10 triggers any action.
     */
    private ChuxingOrderStatus mChuxingOrderStatus;
    private TextView amount_tip;
    /**
     * Formats kilometres with two decimals, e.g. 12345 m / 1000f gives 12.345, which prints as
     * "12.35".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Assigned in onCreate, so getInstance returns the most recently created order screen.
     */
    private static ChuxingOrderInfoActivity instance;
    /**
     * One-point route start and end lists passed to calculateDriveRoute. InitNav replaces both
     * lists with new ones on every call.
     */
    protected List<NaviLatLng> sList = new ArrayList<>();
    protected List<NaviLatLng> eList = new ArrayList<>();

    /**
     * Lets other classes reach this screen. It returns null until onCreate has run once.
     */
    public static ChuxingOrderInfoActivity getInstance() {
        return instance;
    }

    public int getOrder_id() {
        return order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible. The navigation setting below asks for
        // the same thing through the SDK.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_chuxing_order_info);
        ButterKnife.bind(this);
        initTopBar("订单详情");
        instance = this;

        // A missing extra leaves order_id at 0, and that 0 is then sent to the server.
        order_id = getIntent().getIntExtra("order_id", 0);

        // The navigation view must receive the activity's lifecycle calls. This class forwards
        // onCreate here, and onResume, onSaveInstanceState and onDestroy in their own methods.
        mAMapNaviView.onCreate(savedInstanceState);

        // AMapNavi is a process-wide instance that onDestroy releases with AMapNavi.destroy().
        // Registering this activity as listener is what later delivers onInitNaviSuccess, which
        // starts loading the order.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addParallelRoadListener(this);
        mAMapNavi.setUseInnerVoice(false, true);
        // This starts in TRANSPORT mode. InitNav switches to PICKUP while the order has status 1
        // and back to TRANSPORT for any other status.
        mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);

        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi.getNaviSetting().setScreenAlwaysBright(true);
        mAMapNaviView.setShowMode(2);
        mAMapNaviView.setNaviMode(1);   //0:正北朝上 1:车首方向模式
        // Links the layout's overview button to the navigation view, which then drives it.
        mAMapNaviView.setLazyOverviewButtonView(btn_over_view);

        //导航界面配置
        final AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        // These options take effect only through the setViewOptions call at the end of the block.
        // The end-point bitmap chosen here is replaced by InitNav once the order's status is
        // known.
        options.setAutoLockCar(false);
        options.setAutoDisplayOverview(true);
        options.setLockMapDelayed(0);
        options.setSettingMenuEnabled(false);
        options.setRealCrossDisplayShow(false);
        options.setModeCrossDisplayShow(false);
        options.setRouteListButtonShow(true);
        options.setAfterRouteAutoGray(true);
        options.setAutoChangeZoom(true);
        options.setAutoDrawRoute(true);
        options.setCarBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bts_icon_map_driver));
        options.setCompassEnabled(false);
        options.setEndPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.dgp_map_icon_destination));
        options.setFourCornersBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.touming));
        options.setLaneInfoShow(true);
        options.setLayoutVisible(false);
        options.setNaviArrowVisible(false);
        options.setPointToCenter(0.0D, 0.0D);
        options.setStartPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.touming));
        options.setTilt(0);
        options.setTrafficBarEnabled(false);
        options.setTrafficLayerEnabled(true);
        options.setTrafficLine(true);
        options.setWayPointBitmap(null);
        // Without this call, none of the options changed above would apply to the view.
        mAMapNaviView.setViewOptions(options);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the navigation view, matching the onCreate call that
        // receives it.
        mAMapNaviView.onSaveInstanceState(outState);
    }

    /**
     * Plans a route from the current application-wide location to the target for the current
     * status. While mChuxingOrder is null it does nothing. Status 1 routes to the pickup point;
     * any other status, for example 3, routes to the drop-off point. SetOrderStatus calls this
     * first on every status change, so each change triggers a new route calculation.
     */
    private void InitNav() {
        if (mChuxingOrder != null) {

            int strategy = 0;
            try {
                // Only the first preference flag is set. If the conversion throws, strategy stays
                // at 0 and is still passed to calculateDriveRoute.
                strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sList = new ArrayList<>();
            // The start point is the location that onLocationChange stores in the application. It
            // is read again for each recalculation.
            sList.add(new NaviLatLng(BeidouchongdriverApplication.getmChuxingLocation().getLat(), BeidouchongdriverApplication.getmChuxingLocation().getLng()));
            eList = new ArrayList<>();


            AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
            // The end-point marker switches together with the target: the origin icon when heading
            // to the pickup, the destination icon otherwise.
            if (mChuxingOrder.getStatus() == 1) {
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.PICKUP);
                eList.add(new NaviLatLng(mChuxingOrder.getSlat(), mChuxingOrder.getSlng()));
                nav_address.setText(mChuxingOrder.getSaddress());
                // 终点 marker
                options.setEndPointBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.dgp_map_icon_origin));
            } else {
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
                eList.add(new NaviLatLng(mChuxingOrder.getElat(), mChuxingOrder.getElng()));
                nav_address.setText(mChuxingOrder.getEaddress());
                // 终点 marker
                options.setEndPointBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.dgp_map_icon_destination));
            }
            mAMapNaviView.setViewOptions(options);
            // The car plate is handed to the engine only when the order carries a non-empty one.
            // Otherwise any earlier car info on the shared engine is left as it was.
            if (StringUtils.isNotEmpty(mChuxingOrder.getChepaihao())) {
                AMapCarInfo carInfo = new AMapCarInfo();
                carInfo.setCarNumber(mChuxingOrder.getChepaihao());
                mAMapNavi.setCarInfo(carInfo);
            }
            // This call is asynchronous, with no waypoints. On success,
            // onCalculateRouteSuccess(AMapCalcRouteResult) starts GPS navigation on the planned
            // route.
            mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);

        }
    }

    /**
     * 获取订单信息
     */
    public void GetOrderInfo() {
        // Loads the full order and redraws the screen. A network error only closes the wait
        // dialog. A response that parses but has isResult() false changes nothing and shows
        // nothing. Only an unparseable response shows the failure toast. It is called after
        // onInitNaviSuccess, after an address edit, and after fare or payment confirmation.
        WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.loading));
        NetworkController.getCurrentOrderInfo(ChuxingOrderInfoActivity.this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse<ChuxingOrder> result = JsonUtils.fromJson(
                        response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                        }.getType());

                if (null != result) {
                    if (result.isResult()) {

                        // The header fields are filled from the new order before SetOrderStatus
                        // reads its status.
                        mChuxingOrder = result.getData();

                        mobile.setText(mChuxingOrder.getUserinfo().getSmobile());
                        start_address.setText(mChuxingOrder.getSaddress());
                        end_address.setText(mChuxingOrder.getEaddress());

                        // An empty remark hides the remark line so no blank row is shown.
                        if (!mChuxingOrder.getBeizhu().equals("")) {
                            order_remark.setText(mChuxingOrder.getBeizhu());
                            order_remark.setVisibility(View.VISIBLE);
                        } else {
                            order_remark.setVisibility(View.GONE);
                        }

                        // SetOrderStatus runs before startStatusTimer, so polling begins only
                        // after the first successful load. Later reloads leave the existing timer
                        // alone.
                        SetOrderStatus();
                        startStatusTimer();
                    }
                } else {
                    showToast("载入订单信息失败");
                }
            }
        });
    }

    /**
     * Stays null until the first successful load. cancelStatusTimer sets it back to null.
     */
    private Timer statusTimer;
    /**
     * A Handler built with no looper argument binds to the thread that creates it. This field is
     * initialised while the activity is constructed, so getOrderStatus runs on that thread rather
     * than on the Timer thread.
     */
    Handler statusHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is the only one statusTask sends. Any other value is ignored.
                    getOrderStatus();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One status poll. Network errors, unparseable responses and isResult() false are all ignored,
     * and the next tick simply tries again. Only status 10 acts: MainActivity speaks a notice and
     * this screen finishes, and onDestroy then stops the timer.
     */
    private void getOrderStatus() {
        NetworkController.getOrderStatus(ChuxingOrderInfoActivity.this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                BaseResponse<ChuxingOrderStatus> result = JsonUtils.fromJson(
                        response, new TypeToken<BaseResponse<ChuxingOrderStatus>>() {
                        }.getType());

                if (result != null) {
                    if (result.isResult()) {
                        mChuxingOrderStatus = result.getData();
                        if (mChuxingOrderStatus.getStatus() == 10) {
                            MainActivity.getInstance().SpeechText("订单已被取消");
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * This runs on the Timer's background thread. It only posts message 1 to statusHandler, so the
     * network call and any finish() happen on the thread that owns statusHandler.
     */
    TimerTask statusTask = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            statusHandler.sendMessage(message);
        }
    };

    /**
     * Central state machine that maps mChuxingOrder.getStatus() to a title and one visible action.
     * Statuses 1, 2 and 3 use the slide control, posting ChangeOrderToArrivals, ChangeOrderToStart
     * and ChangeOrderToFinished in turn. Status 4 opens the fare popup, 5 depends on
     * getSend_online_pay(), 6 offers to leave, 7 and 8 open the web detail page, and 10 or any
     * other value finishes the screen with a toast. Each successful step stores the returned order
     * and calls this method again.
     */
    private void SetOrderStatus() {
        InitNav();

        if (mChuxingOrder != null) {
            if (mChuxingOrder.getStatus() == 1) {
                initTopBar("去接乘客");

                btn_sub_action.setVisibility(View.GONE);
                btn_main_action.setVisibility(View.VISIBLE);
                btn_main_action.setText("抵达上车点");

                // Only onSlideFinishSuccess does anything. Partial or cancelled slides leave the
                // order untouched.
                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        // A latitude of 0 or less counts as having no fix, as does a null
                        // location. In that case nothing is posted, and the dialog offers to
                        // restart MainActivity's location by calling deactivate and then activate.
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToArrivals(ChuxingOrderInfoActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> result = JsonUtils.fromJson(
                                            response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                            }.getType());

                                    if (null != result) {
                                        if (result.isResult()) {
                                            // The server's updated order replaces the local one.
                                            // Redrawing with its status moves the screen to the
                                            // next step.
                                            mChuxingOrder = result.getData();
                                            SetOrderStatus();
                                        } else {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    } else {
                                        // A response that cannot be parsed gets the generic
                                        // network error text. A parsed failure shows the server's
                                        // own message instead.
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                                if (MainActivity.getInstance() != null) {
                                    MainActivity.getInstance().deactivate();
                                    MainActivity.getInstance().activate();
                                }
                                return false;
                            });
                        }
                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }
                });
            } else if (mChuxingOrder.getStatus() == 2) {
                initTopBar("抵达上车点");

                btn_sub_action.setVisibility(View.GONE);
                btn_main_action.setVisibility(View.VISIBLE);
                // Status 2 goes through the same location gate as status 1, but on success it also
                // speaks a line before redrawing.
                btn_main_action.setText("接到乘客，开始行程");

                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToStart(ChuxingOrderInfoActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> result = JsonUtils.fromJson(
                                            response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                            }.getType());

                                    if (null != result) {
                                        if (result.isResult()) {
                                            mChuxingOrder = result.getData();
                                            // The spoken sentence inserts the passenger's
                                            // getSmobile() value after passing it through
                                            // NumberToChina.foematInteger.
                                            MainActivity.getInstance().SpeechText(String.format("去送尾号%s的乘客，全部乘客请系好安全带。", NumberToChina.foematInteger(mChuxingOrder.getUserinfo().getSmobile())));
                                            SetOrderStatus();
                                        } else {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    } else {
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                                if (MainActivity.getInstance() != null) {
                                    MainActivity.getInstance().deactivate();
                                    MainActivity.getInstance().activate();
                                }
                                return false;
                            });
                        }
                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }
                });
            } else if (mChuxingOrder.getStatus() == 3) {
                initTopBar("行程中");

                btn_sub_action.setVisibility(View.GONE);
                btn_main_action.setVisibility(View.VISIBLE);
                // Status 3 goes through the same location gate. The returned order normally
                // carries the next status, which leads on to fare entry.
                btn_main_action.setText("已送达，结束行程");
                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToFinished(ChuxingOrderInfoActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> result = JsonUtils.fromJson(
                                            response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                            }.getType());

                                    if (null != result) {
                                        if (result.isResult()) {
                                            mChuxingOrder = result.getData();
                                            SetOrderStatus();
                                        } else {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    } else {
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                                if (MainActivity.getInstance() != null) {
                                    MainActivity.getInstance().deactivate();
                                    MainActivity.getInstance().activate();
                                }
                                return false;
                            });
                        }
                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }
                });
            } else if (mChuxingOrder.getStatus() == 4) {
                initTopBar("详情");

                btn_main_action.setVisibility(View.GONE);
                btn_sub_action.setVisibility(View.VISIBLE);
                btn_sub_action.setText("确定金额");
                // Status 4 switches to the plain button, which opens the fare popup on each tap.
                btn_sub_action.setOnClickListener(v -> {
                    showConfirmAmount();
                });
            } else if (mChuxingOrder.getStatus() == 5) {
                initTopBar("详情");

                // With getSend_online_pay() equal to 1, status 5 only offers to leave the screen.
                // Any other value keeps showing the payment-method popup.
                if (mChuxingOrder.getSend_online_pay() == 1) {
                    btn_main_action.setVisibility(View.GONE);
                    btn_sub_action.setVisibility(View.VISIBLE);
                    btn_sub_action.setText("继续接单");
                    btn_sub_action.setOnClickListener(v -> {
                        finish();
                    });
                } else {
                    btn_main_action.setVisibility(View.GONE);
                    btn_sub_action.setVisibility(View.VISIBLE);
                    btn_sub_action.setText("确认收款");
                    btn_sub_action.setOnClickListener(v -> {
                        showconfirmPayment();
                    });
                }
            } else if (mChuxingOrder.getStatus() == 6) {
                initTopBar("详情");

                btn_main_action.setVisibility(View.GONE);
                btn_sub_action.setVisibility(View.VISIBLE);
                btn_sub_action.setText("继续接单");
                btn_sub_action.setOnClickListener(v -> {
                    finish();
                });
            } else if (mChuxingOrder.getStatus() > 6 && mChuxingOrder.getStatus() <= 8) {
                initTopBar("详情");
                btn_main_action.setVisibility(View.GONE);
                btn_sub_action.setVisibility(View.VISIBLE);
                btn_sub_action.setText("查看详情");
                btn_sub_action.setOnClickListener(v -> {
                    Intent orderinfo = new Intent(ChuxingOrderInfoActivity.this, WebviewActivity.class);
                    // CLEAR_TOP combined with SINGLE_TOP reuses a WebviewActivity already in the
                    // task instead of stacking a second one.
                    orderinfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    orderinfo.putExtra("title", "订单详情");
                    orderinfo.putExtra("url", String.format("https://api.ride-service.example/user/chuxing/orderinfofordriver/order_id/%d", order_id));
                    startActivity(orderinfo);
                });
            } else if (mChuxingOrder.getStatus() == 10) {
                showToast("订单已被取消");
                finish();
            } else {
                showToast("订单状态异常");
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chuxing_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the menu system stops there. The home item instead
        // finishes the screen and returns false.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return false;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.cancel_action) {
            CancelOrder();
            return true;
        }

        if (id == R.id.edit_start_address_action) {
            Intent editaddress = new Intent(ChuxingOrderInfoActivity.this, CarpoolingOrderEditStartAddressActivity.class);
            editaddress.putExtra("order_id", order_id);
            // Both address-edit screens use request code 20001. onActivityResult reloads the order
            // when either one returns RESULT_OK.
            startActivityForResult(editaddress, 20001);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        if (id == R.id.edit_end_address_action) {
            Intent editaddress = new Intent(ChuxingOrderInfoActivity.this, CarpoolingOrderEditEndAddressActivity.class);
            editaddress.putExtra("order_id", order_id);
            startActivityForResult(editaddress, 20001);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        if (id == R.id.shensu_action) {
            Intent shensu = new Intent(ChuxingOrderInfoActivity.this, ChuxingShensuActivity.class);
            shensu.putExtra("order_id", order_id);
            // This one is started without a request code, so returning from it does not trigger a
            // reload.
            startActivity(shensu);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        if (id == R.id.kefu_action) {
            Intent kefu = new Intent(ChuxingOrderInfoActivity.this, WebviewActivity.class);
            kefu.putExtra("title", "客服中心");
            kefu.putExtra("url", "https://api.ride-service.example/user/chuxing/servicecenter");
            startActivity(kefu);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        if (id == R.id.order_info) {
            Intent orderinfo = new Intent(ChuxingOrderInfoActivity.this, WebviewActivity.class);
            orderinfo.putExtra("title", "订单详情");
            orderinfo.putExtra("url", String.format("https://api.ride-service.example/user/chuxing/orderinfofordriver/order_id/%d", order_id));
            startActivity(orderinfo);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Lets the driver pick a cancellation reason and then posts the cancel request. Reasons come
     * from the app-wide user config; if that or its list is null, an empty list is used instead.
     * The chosen reason text is sent together with order_id.
     */
    private void CancelOrder() {
        List<String> orderCancelReason = new ArrayList<>();
        if (BeidouchongdriverApplication.UserChuxingConfig != null && BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason() != null) {
            orderCancelReason = BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason();
        }
        if (orderCancelReason != null) {
            // Whatever the outcome, the server's message is spoken whenever the response parses.
            // Only a successful result finishes the screen; a failed result stays here and also
            // shows the message as a toast.
            BottomMenu.show(ChuxingOrderInfoActivity.this, orderCancelReason.toArray(new String[0]), (text, index) -> {
                WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.submitting));
                NetworkController.ChuxingCancelOrder(ChuxingOrderInfoActivity.this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        WaitDialog.dismiss();

                        BaseResponse<String> result = JsonUtils.fromJson(
                                response, new TypeToken<BaseResponse<String>>() {
                                }.getType());

                        if (result != null) {
                            MainActivity.getInstance().SpeechText(result.getMessage());
                            if (result.isResult()) {
                                finish();
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        } else {
                            showToast(getString(R.string.network_error));
                        }
                    }
                }, order_id, text);
            }).setTitle("请选择取消原因").setCancelButtonText("暂不取消");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards onResume to the navigation view, as its lifecycle requires.
        mAMapNaviView.onResume();
    }

    /**
     * Whenever a screen instance exists, this also calls startSpeak on the navigation engine. Any
     * exception is caught and only its message is logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getInstance() != null) {
                mAMapNaviView.onResume();
                mAMapNavi.startSpeak();
            }
        } catch (Exception ex) {
            LogUtil.i("ChuxingOrderInfoActivityonPause", ex.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turns MainActivity's location back on, undoing the deactivate done in onInitNaviSuccess.
        // The call is repeated in onDestroy.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().activate();
        }
    }

    /**
     * The check on statusTimer makes this idempotent, because GetOrderInfo calls it after every
     * successful reload. The first poll runs after 1 s, then one runs every 10 s. A TimerTask that
     * has been cancelled cannot be scheduled again, so any restart after cancelStatusTimer needs a new
     * statusTask.
     */
    private void startStatusTimer() {
        if (statusTimer == null) {
            statusTimer = new Timer();
            statusTimer.schedule(statusTask, 1000, 10000); // 1s后启动任务，每10s执行一次
        }
    }

    /**
     * Cancels the task and the timer, and sets the timer to null so startStatusTimer can create a
     * new one.
     */
    private void cancelStatusTimer() {
        if (statusTask != null) {
            statusTask.cancel();
        }

        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * Teardown order: restore MainActivity's location, stop polling so no poll can call finish()
     * on a destroyed screen, release the navigation view and the engine, and only then open the
     * navigation screen if requested. All of this sits in one try with an empty catch, so an
     * exception silently skips the remaining steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().activate();
            }

            cancelStatusTimer();

            mAMapNaviView.onDestroy();
            mAMapNavi.stopNavi();
            // Releases the shared engine. The next AMapNavi.getInstance, for example in the
            // navigation screen started below, gets a fresh instance.
            AMapNavi.destroy();

            if (isOpenNavActivity) {
                // Starting the navigation screen here rather than in btn_nav_click means it opens
                // only after this screen's engine has been destroyed.
                Intent orderinfonav = new Intent(ChuxingOrderInfoActivity.this, ChuxingOrderInfoNavActivity.class);
                orderinfonav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                orderinfonav.putExtra("order_id", order_id);
                startActivity(orderinfonav);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Collects the metered fare for status 4. The popup and its tip text are built once. The tip
     * depends on getBiz_type_text() matching the channel-order label, and it is not rebuilt if
     * that value changes later. The entered text is trimmed and sent as a string with only an
     * emptiness check, e.g. "  35.5 " is sent as "35.5".
     */
    private void showConfirmAmount() {

        if (confirmAmountPopupWindow == null) {

            confirmAmountPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置点击窗口外边窗口消失
            confirmAmountPopupWindow.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            confirmAmountPopupWindow.setFocusable(true);

            View view = LayoutInflater.from(ChuxingOrderInfoActivity.this).inflate(R.layout.view_order_confirm_amount, null);

            //将View添加到confirmAmountPopupWindow里面
            confirmAmountPopupWindow.setContentView(view);
            confirmAmountPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            edit_order_amount = view.findViewById(R.id.edit_order_amount);
            btn_order_amount = view.findViewById(R.id.btn_order_amount);
            amount_tip = view.findViewById(R.id.amount_tip);
            // This text comparison decides which tip and colour are shown. Red marks orders that
            // the tip says can only be paid online.
            if (mChuxingOrder.getBiz_type_text().equals("渠道商订单")) {
                amount_tip.setText("渠道商订单只能在线支付，请填写打表金额");
                amount_tip.setTextColor(Color.parseColor("#F44336"));
            } else{
                amount_tip.setText("请填写订单金额，以计价器为准");
                amount_tip.setTextColor(Color.parseColor("#666666"));
            }
            btn_order_amount.setOnClickListener(view1 -> {
                String order_amount = edit_order_amount.getText().toString().trim();
                if (order_amount.equals("")) {
                    ToastUtils.show("请填写订单金额");
                } else {
                    WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.submitting));
                    NetworkController.DriverConfirmFee(ChuxingOrderInfoActivity.this, order_id, order_amount, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            WaitDialog.dismiss();
                            BaseResponse<String> result = JsonUtils.fromJson(
                                    response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                            if (result != null) {
                                if (result.isResult()) {
                                    // The popup closes only on a successful submit. On a failure
                                    // it stays open with the entered amount, so the driver can
                                    // correct it.
                                    if (confirmAmountPopupWindow.isShowing()) {
                                        confirmAmountPopupWindow.dismiss();
                                    }
                                    // The reload is asynchronous, so the payment popup opens right
                                    // away rather than after the new status arrives.
                                    GetOrderInfo();
                                    showconfirmPayment();
                                } else {
                                    ToastUtils.show(result.getMessage());
                                }
                            } else {
                                showToast(R.string.network_error);
                            }
                        }
                    });
                }
            });
        }

        // showAtLocation does nothing on a window that is already showing. Dismissing first makes
        // it appear again; the dismiss listener restores full opacity before the dim is reapplied
        // below.
        if (confirmAmountPopupWindow.isShowing()) {
            confirmAmountPopupWindow.dismiss();
        }
        // The listener is set on every call, and it undoes the dimming whenever the popup closes,
        // including by a tap outside it.
        confirmAmountPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        confirmAmountPopupWindow.showAtLocation(mAMapNaviView.getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);

    }

    /**
     * Offers the two payment paths for a fare already confirmed. Online payment first asks for
     * confirmation in a dialog. Each path disables its own button while its request runs and
     * enables it again on a network error or a failed result. A successful result closes the popup
     * and reloads the order, which usually moves the status on.
     */
    final void showconfirmPayment() {
        if (confirmPaymentPopupWindow == null) {

            confirmPaymentPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置点击窗口外边窗口消失
            confirmPaymentPopupWindow.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            confirmPaymentPopupWindow.setFocusable(true);

            View view = LayoutInflater.from(ChuxingOrderInfoActivity.this).inflate(R.layout.view_order_confirm_payment, null);

            //将View添加到confirmPaymentPopupWindow里面
            confirmPaymentPopupWindow.setContentView(view);
            confirmPaymentPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            btn_payment_online = view.findViewById(R.id.btn_payment_online);
            btn_payment_cash = view.findViewById(R.id.btn_payment_cash);

            btn_payment_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MessageDialog.show(ChuxingOrderInfoActivity.this, "重要提示", "在线支付请务必确认乘客下车前已完成费用支付！", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Disabling the button blocks a second tap from sending a duplicate
                            // request while the first one is still pending.
                            btn_payment_online.setEnabled(false);
                            WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.posting));
                            NetworkController.order_pay_online(ChuxingOrderInfoActivity.this, order_id, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                    btn_payment_online.setEnabled(true);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse<String> result = JsonUtils.fromJson(
                                            response, new TypeToken<BaseResponse<String>>() {
                                            }.getType());
                                    if (result != null) {
                                        if (result.isResult()) {

                                            // On success the driver gets a toast, and MainActivity
                                            // also speaks a reminder when it exists. The reload
                                            // then shows the button for the next status.
                                            showToast(result.getMessage());

                                            if (confirmPaymentPopupWindow.isShowing()) {
                                                confirmPaymentPopupWindow.dismiss();
                                            }

                                            if (MainActivity.getInstance() != null) {
                                                MainActivity.getInstance().SpeechText("订单已设置为在线支付，请提醒乘客带好随身物品并及时支付订单费用");
                                            }

                                            GetOrderInfo();
                                        } else {
                                            if (MainActivity.getInstance() != null) {
                                                MainActivity.getInstance().SpeechText(result.getMessage());
                                            }
                                            btn_payment_online.setEnabled(true);
                                            ToastUtils.show(result.getMessage());
                                        }
                                    }
                                }
                            });
                            // The same dialog OK handler both starts the request and returns false
                            // from onClick.
                            return false;
                        }
                    });
                }
            });

            // Cash payment needs no confirmation dialog, and the server's message is spoken
            // whether or not it succeeded.
            btn_payment_cash.setOnClickListener(view1 -> {
                btn_payment_cash.setEnabled(false);
                WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.posting));
                NetworkController.order_cash_pay(ChuxingOrderInfoActivity.this, order_id, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        btn_payment_cash.setEnabled(true);
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaitDialog.dismiss();
                        BaseResponse<String> result = JsonUtils.fromJson(
                                response, new TypeToken<BaseResponse<String>>() {
                                }.getType());
                        if (result != null) {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().SpeechText(result.getMessage());
                            }
                            if (result.isResult()) {

                                if (confirmPaymentPopupWindow.isShowing()) {
                                    confirmPaymentPopupWindow.dismiss();
                                }
                                GetOrderInfo();
                            } else {
                                btn_payment_cash.setEnabled(true);
                                ToastUtils.show(result.getMessage());
                            }
                        }
                    }
                });
            });

        }

        if (confirmPaymentPopupWindow.isShowing()) {
            confirmPaymentPopupWindow.dismiss();
        }
        confirmPaymentPopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        confirmPaymentPopupWindow.showAtLocation(mAMapNaviView.getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
    }


    /**
     * Dims or restores the whole activity window behind a popup. 1f is fully opaque and 0.7f lets
     * 30 percent of what lies behind show through.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Asks for the phone permission, then fetches the passenger's number from the server for this
     * order. On success the number arrives in getMessage() and is shown for confirmation. A failed
     * result shows the server's text in a dialog. Denial shows a toast, and a null order does
     * nothing.
     */
    public void btn_tel_click() {

        if (mChuxingOrder != null) {
            new RxPermissions(this).requestEachCombined(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                if (permission.granted) {
                    WaitDialog.show(ChuxingOrderInfoActivity.this, getString(R.string.loading));
                    NetworkController.TeltoUser(ChuxingOrderInfoActivity.this, order_id, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            WaitDialog.dismiss();
                            BaseResponse<String> result = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                            }.getType());
                            if (result == null) {
                                // An unparseable response closes the wait dialog and shows nothing
                                // else.
                                return;
                            }
                            if (result.isResult()) {

                                MessageDialog.show(ChuxingOrderInfoActivity.this, "提示信息", String.format("确定拨打乘客电话：%s", result.getMessage()), "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves the driver to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", result.getMessage())));
                                        startActivity(intent);
                                        return false;
                                    }
                                });
                            } else {
                                MessageDialog.show(ChuxingOrderInfoActivity.this, "提示信息", result.getMessage());
                            }
                        }
                    });
                } else {
                    showToast("需要重新授权“电话”权限才能使用，请卸载后重新安装并允许授权");
                }
            });
        }

    }


    /**
     * Only sets the flag and closes this screen. onDestroy does the actual opening after the
     * navigation engine is released.
     */
    public void btn_nav_click() {
        isOpenNavActivity = true;
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Long press offers two targets: index 0 passes the pickup coordinates, and any other index
     * passes the drop-off coordinates, each with the car plate. Returning true marks the long
     * click as handled.
     */
    public boolean btn_nav_long_click() {

        BottomMenu.show(ChuxingOrderInfoActivity.this, new String[]{"导航到上车点", "导航到下车点"}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (index == 0) {
                    Intent chuxingnav = new Intent(ChuxingOrderInfoActivity.this, ChuxingNavActivity.class);
                    chuxingnav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    chuxingnav.putExtra("lat", mChuxingOrder.getSlat());
                    chuxingnav.putExtra("lng", mChuxingOrder.getSlng());
                    chuxingnav.putExtra("carNumber", mChuxingOrder.getChepaihao());
                    startActivity(chuxingnav);

                } else {
                    Intent chuxingnav = new Intent(ChuxingOrderInfoActivity.this, ChuxingNavActivity.class);
                    chuxingnav.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    chuxingnav.putExtra("lat", mChuxingOrder.getElat());
                    chuxingnav.putExtra("lng", mChuxingOrder.getElng());
                    chuxingnav.putExtra("carNumber", mChuxingOrder.getChepaihao());
                    startActivity(chuxingnav);
                }
            }
        });

        return true;
    }

    public void top_view_click() {

    }

    @Override
    public void onInitNaviFailure() {
        Log.i("onInitNaviFailure", "导航初始化失败时的回调函数");
    }

    /**
     * This callback is where order loading begins. MainActivity's location is paused first, so
     * fixes now come from this screen's navigation through onLocationChange until onStop or
     * onDestroy calls activate again.
     */
    @Override
    public void onInitNaviSuccess() {
        Log.i("onInitNaviSuccess", "导航初始化成功时的回调函数");
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().deactivate();
        }
        GetOrderInfo();
    }

    @Override
    public void onStartNavi(int i) {
        Log.i("onStartNavi", "启动导航后的回调函数");
    }

    /**
     * Copies each navigation fix into a ChuxingLocation and publishes it app-wide. That location
     * is the route start in InitNav and the position sent with each step. istrace is 1 when the
     * fix lies on the planned path and 0 otherwise.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        LogUtil.i("onLocationChange==>", aMapNaviLocation.toString());
        ChuxingLocation location = new ChuxingLocation();
        location.setSpeed(aMapNaviLocation.getSpeed());
        location.setBearing(aMapNaviLocation.getBearing());
        location.setAccuracy(aMapNaviLocation.getAccuracy());
        location.setLat(aMapNaviLocation.getCoord().getLatitude());
        location.setLng(aMapNaviLocation.getCoord().getLongitude());
        location.setIstrace(aMapNaviLocation.isMatchNaviPath() ? 1 : 0);
        location.setAltitude(aMapNaviLocation.getAltitude());
        location.setTime(aMapNaviLocation.getTime());
        BeidouchongdriverApplication.getInstance().setmChuxingLocation(location);
    }

    /**
     * Shows the remaining distance and time with highlighted numbers. Minutes use integer
     * division, so 1500 s shows 25 and 59 s shows 0. With 12345 m remaining, the line reads 12.35
     * km and 25 minutes.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        if (naviInfo != null) {
            int distance = naviInfo.getPathRetainDistance();
            int minutes = naviInfo.getPathRetainTime() / 60;
            nav_desc.setText(Html.fromHtml(
                    "剩余<font color='#fb8d19'>" + df.format(distance / 1000f) + "</font>公里 " +
                            "<font color='#fb8d19'>" + minutes + "</font>分钟"));
        }
    }

    /**
     * Navigation starts as soon as any route has been planned. NaviType.GPS is real GPS navigation
     * rather than emulation.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address-edit screens use code 20001. A successful edit reloads the order, and
        // SetOrderStatus then replans the route to the new address.
        if (resultCode == Activity.RESULT_OK && requestCode == 20001) {
            GetOrderInfo();
        }
    }

    /**
     * This and the following overrides are required by the listener interfaces and take no action.
     */
    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

}
