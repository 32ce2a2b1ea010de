/*
 * Runs driving navigation for one ride-hailing order and lets the driver move the order to its
 * next stage with a slide button. Once the AMap navigator reports it is ready, GetOrderInfo
 * fetches the order, SetOrderStatus picks the route target and button action from its status,
 * InitNav asks for a route, and onCalculateRouteSuccess starts GPS guidance. A timer polls the
 * order status every ten seconds and closes the screen if the order is cancelled. Location updates
 * from navigation are written to the application object, and both route planning and the slide
 * handlers read them from there. MainActivity is deactivated while this screen is alive,
 * reactivated on stop and destroy, and speaks the guidance text.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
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
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ChuxingOrderInfoNavActivity extends BaseNewActivity implements AMapNaviListener, AMapNaviViewListener, ParallelRoadListener {
    AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    /**
     * Start and end points for calculateDriveRoute; InitNav replaces both lists with one point
     * each every time it runs.
     */
    protected List<com.amap.api.navi.model.NaviLatLng> sList = new ArrayList();
    protected List<com.amap.api.navi.model.NaviLatLng> eList = new ArrayList();
    /**
     * Order id read from the launching intent's "order_id" extra, 0 when the extra is absent;
     * every network call uses it and it is passed on to ChuxingOrderInfoActivity.
     */
    private int order_id = 0;
    /**
     * Latest full order, from GetOrderInfo or from a successful stage change; its status drives
     * both SetOrderStatus and InitNav.
     */
    private ChuxingOrder mChuxingOrder;
    private ChuxingOrderStatus mChuxingOrderStatus;
    /**
     * Static handle to the most recently created screen, assigned in onCreate, so getInstance
     * returns null before any has been created.
     */
    private static ChuxingOrderInfoNavActivity instance;

    @BindView(R.id.bottom_bar)
    LinearLayout bottom_bar;
    @BindView(R.id.btn_main_action)
    ScrollHorizontalRightButton btn_main_action;

    /**
     * Set only after the server accepts the trip as finished; onDestroy checks it to open the
     * order detail screen once this one is gone.
     */
    private boolean isOpenOrderInfoActivity = false;

    public static ChuxingOrderInfoNavActivity getInstance() {
        return instance;
    }

    /**
     * Returns the id taken from the intent, 0 if none was given.
     */
    public int getOrder_id() {
        return order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_chuxing_order_nav_info);
        initTopBar("");
        ButterKnife.bind(this);

        // The navigation view must receive the activity lifecycle calls; this one pairs with the
        // onResume and onDestroy calls below.
        mAMapNaviView.onCreate(savedInstanceState);

        order_id = getIntent().getIntExtra("order_id", 0);

        instance = this;
        // AMapNavi is a shared instance; onDestroy stops it and calls AMapNavi.destroy, so
        // listeners added here are tied to this screen's lifetime.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addParallelRoadListener(this);
        // Built-in voice is off and text callbacks are on, so guidance text reaches
        // onGetNavigationText(int, String), which speaks it through MainActivity.
        mAMapNavi.setUseInnerVoice(false, true);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi.getNaviSetting().setScreenAlwaysBright(true);

        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        viewOptions.setAfterRouteAutoGray(true);
        viewOptions.setRouteListButtonShow(true);
        mAMapNaviView.setViewOptions(viewOptions);

        // MainActivity is deactivated while this screen is in front; onStop and onDestroy call
        // activate again.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().deactivate();
        }
    }

    /**
     * Called from onInitNaviSuccess, so the order is loaded only after the navigator can calculate
     * routes. The wait dialog is dismissed on every outcome; a null parse result shows a failure
     * toast, while a response with result false leaves the screen as it is.
     */
    public void GetOrderInfo() {
        WaitDialog.show(this, getString(R.string.loading));
        NetworkController.getCurrentOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int i) {
                WaitDialog.dismiss();
                BaseResponse<ChuxingOrder> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                }.getType());
                if (baseResponse != null) {
                    if (baseResponse.isResult()) {
                        mChuxingOrder = baseResponse.getData();

                        SetOrderStatus();
                        // startStatusTimer does nothing if a timer already exists, so repeated loads
                        // never stack polls.
                        startStatusTimer();
                    }
                } else {
                    showToast("载入订单信息失败");
                }
            }
        });
    }

    /**
     * Plans a route from the stored current location to the target for the order's stage. Status 1
     * heads to the pickup point (slat, slng) in PICKUP mode; any other status heads to the
     * drop-off point (elat, elng) in TRANSPORT mode. For example, status 2 with drop-off (30.5,
     * 114.3) gives eList = [(30.5, 114.3)]. The result arrives later in onCalculateRouteSuccess or
     * onCalculateRouteFailure.
     */
    private void InitNav() {
        if (mChuxingOrder != null) {
            // Strategy stays 0 if the conversion throws, so route calculation still runs with that
            // code.
            int strategy = 0;
            try {
                // 路径策略：躲避拥堵
                strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            sList = new ArrayList();
            // The start point comes from the application's stored location, which onLocationChange
            // keeps updating while navigation runs.
            sList.add(new NaviLatLng(BeidouchongdriverApplication.getmChuxingLocation().getLat(), BeidouchongdriverApplication.getmChuxingLocation().getLng()));

            eList = new ArrayList();

            if (mChuxingOrder.getStatus() == 1) {
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.PICKUP);
                eList.add(new NaviLatLng(mChuxingOrder.getSlat(), mChuxingOrder.getSlng()));
            } else {
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
                eList.add(new NaviLatLng(mChuxingOrder.getElat(), mChuxingOrder.getElng()));
            }
            // The plate number is handed to the navigator only when the order carries a non-empty
            // one.
            if (StringUtils.isNotEmpty(mChuxingOrder.getChepaihao())) {
                AMapCarInfo carInfo = new AMapCarInfo();
                carInfo.setCarNumber(mChuxingOrder.getChepaihao());
                mAMapNavi.setCarInfo(carInfo);
            }

            // No waypoints are passed, so the route runs directly from the single start point to
            // the single end point.
            mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
        }
    }

    /**
     * 获取订单状态
     */
    private void getOrderStatus() {
        // Polled every 10 seconds from statusHandler. Status 10 means cancelled, so the screen speaks a
        // notice and closes. Errors are ignored and the next tick retries.
        NetworkController.getOrderStatus(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                BaseResponse<ChuxingOrderStatus> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrderStatus>>() {
                }.getType());
                // Only status 10 acts here; other polled values are stored in mChuxingOrderStatus
                // but do not redraw the screen.
                if (baseResponse != null && baseResponse.isResult()) {
                    mChuxingOrderStatus = baseResponse.getData();
                    if ( mChuxingOrderStatus.getStatus() == 10) {
                        MainActivity.getInstance().SpeechText("订单已被取消");
                        // finish leads to onDestroy, which cancels the timer, so polling stops
                        // after a cancellation.
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        });
    }


    /**
     * 设置订单状态
     */
    private void SetOrderStatus() {
        // Maps the order status to the screen state. Statuses 1, 2 and 3 each recalculate the
        // route, show the bottom bar and bind a slide button whose success posts the next stage to
        // the server; 4 to 9 show a finished-trip dialog, 10 reports cancellation, and any other
        // value closes the screen. It is re-entered after each successful stage change with the
        // order the server returns, so route and button follow the new status.
        if (mChuxingOrder != null) {
            if (mChuxingOrder.getStatus() == 1) {
                InitNav();
                bottom_bar.setVisibility(View.VISIBLE);
                // Status 1: sliding reports arrival at the pickup point.
                btn_main_action.setText("抵达上车点");
                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        // Only a stored location with latitude above zero counts as a fix;
                        // otherwise the driver is asked whether to re-locate.
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoNavActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToArrivals(ChuxingOrderInfoNavActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                    }.getType());
                                    if (baseResponse != null) {
                                        if (baseResponse.isResult()) {
                                            // SetOrderStatus runs again with the returned order;
                                            // if its status is now 2, InitNav switches from the
                                            // pickup point to the drop-off point and the button
                                            // text changes to starting the trip.
                                            mChuxingOrder = baseResponse.getData();
                                            SetOrderStatus();
                                        } else {
                                            // A refused stage change shows the server's message
                                            // and keeps the current order and button, so the
                                            // driver can slide again.
                                            ToastUtils.show(baseResponse.getMessage());
                                        }
                                    } else {
                                        // A response that cannot be parsed is reported as a
                                        // network error.
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoNavActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消")
                                    .setOnOkButtonClickListener((baseDialog, v) -> {
                                        // Confirming the re-locate prompt calls deactivate and
                                        // then activate on MainActivity, in that order.
                                        if (MainActivity.getInstance() != null) {
                                            MainActivity.getInstance().deactivate();
                                            MainActivity.getInstance().activate();
                                        }
                                        return false;
                                    });
                        }
                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }
                });
            } else if (mChuxingOrder.getStatus() == 2) {
                InitNav();
                bottom_bar.setVisibility(View.VISIBLE);
                // Status 2: sliding reports that the passenger is on board and the trip starts.
                btn_main_action.setText("接到乘客，开始行程");
                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoNavActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToStart(ChuxingOrderInfoNavActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                    }.getType());
                                    if (baseResponse != null) {
                                        if (baseResponse.isResult()) {
                                            mChuxingOrder = baseResponse.getData();
                                            SetOrderStatus();
                                            // After the trip starts, a voice prompt names the
                                            // passenger by the user's mobile value formatted
                                            // through NumberToChina and reminds everyone to fasten
                                            // seat belts.
                                            MainActivity.getInstance().SpeechText(String.format("去送尾号%s的乘客，全部乘客请系好安全带。", NumberToChina.foematInteger(mChuxingOrder.getUserinfo().getSmobile())));
                                        } else {
                                            ToastUtils.show(baseResponse.getMessage());
                                        }
                                    } else {
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoNavActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消")
                                    .setOnOkButtonClickListener((baseDialog, v) -> {
                                        if (MainActivity.getInstance() != null) {
                                            MainActivity.getInstance().deactivate();
                                            MainActivity.getInstance().activate();
                                        }
                                        return false;
                                    });
                        }
                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }
                });
            } else if (mChuxingOrder.getStatus() == 3) {
                InitNav();
                bottom_bar.setVisibility(View.VISIBLE);
                // Status 3: sliding reports arrival at the destination and ends the trip.
                btn_main_action.setText("已送达，结束行程");
                btn_main_action.setOnScrollListener(new ScrollHorizontalRightButton.OnScrollRightListener() {
                    @Override
                    public void onSlideFinishSuccess() {
                        if (BeidouchongdriverApplication.getmChuxingLocation() != null && BeidouchongdriverApplication.getmChuxingLocation().getLat() > 0) {
                            WaitDialog.show(ChuxingOrderInfoNavActivity.this, getString(R.string.posting));
                            NetworkController.ChangeOrderToFinished(ChuxingOrderInfoNavActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    WaitDialog.dismiss();
                                    BaseResponse<ChuxingOrder> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                                    }.getType());
                                    if (baseResponse != null) {
                                        if (baseResponse.isResult()) {
                                            // The detail screen is not opened here; the flag hands
                                            // that to onDestroy, which starts
                                            // ChuxingOrderInfoActivity after navigation is torn
                                            // down.
                                            isOpenOrderInfoActivity = true;
                                            finish();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } else {
                                            ToastUtils.show(baseResponse.getMessage());
                                        }
                                    } else {
                                        showToast(getString(R.string.network_error));
                                    }
                                }
                            });
                        } else {
                            MessageDialog.show(ChuxingOrderInfoNavActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消")
                                    .setOnOkButtonClickListener((baseDialog, v) -> {
                                        if (MainActivity.getInstance() != null) {
                                            MainActivity.getInstance().deactivate();
                                            MainActivity.getInstance().activate();
                                        }
                                        return false;
                                    });
                        }
                    }

                    @Override
                    public void onSlideFinishCancel() {

                    }

                    @Override
                    public void onScrollingMoreThanCritical() {

                    }

                    @Override
                    public void onScrollingLessThanCriticalX() {

                    }
                });
            } else if (mChuxingOrder.getStatus() >= 4 && mChuxingOrder.getStatus() < 10) {
                // Statuses 4 through 9 are treated as a finished trip; the bar is hidden and the
                // screen closes when the driver taps OK.
                bottom_bar.setVisibility(View.GONE);
                MessageDialog.show(ChuxingOrderInfoNavActivity.this, "提示信息", "行程已经结束，请在订单详情中进行操作！")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                return false;
                            }
                        });
            } else if (mChuxingOrder.getStatus() == 10) {
                showToast("订单已取消");
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                // Any other status, such as 0 or a value above 10, closes the screen without a
                // message.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Created lazily by startStatusTimer and cleared by cancelStatusTimer; null means no poll is
     * scheduled.
     */
    Timer statusTimer;

    /**
     * statusTask is a single field instance. A cancelled TimerTask cannot be scheduled again, so
     * calling startStatusTimer after cancelStatusTimer on the same screen would throw
     * IllegalStateException.
     */
    private void startStatusTimer() {
        if (statusTimer == null) {
            // With a 1000 ms delay and a 10000 ms period, polls fire at about 1 s, 11 s, 21 s and
            // so on after scheduling.
            statusTimer = new Timer();
            //延迟1秒执行，每10秒执行一次
            statusTimer.schedule(statusTask, 1000, 10000);
        }
    }

    /**
     * Cancels both the task and the timer. Clearing statusTimer lets the null check in
     * startStatusTimer see that no poll is running.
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
     * Created in a field initializer on the thread that constructs the activity, the main thread,
     * so handleMessage runs getOrderStatus there rather than on the Timer thread.
     */
    Handler statusHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getOrderStatus();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    TimerTask statusTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread and only posts message 1, so the network call
            // and any finish happen through statusHandler.
            Message message = new Message();
            message.what = 1;
            statusHandler.sendMessage(message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from this block is only logged under the pause tag and does not propagate.
        try {
            if (getInstance() != null) {
                mAMapNaviView.onResume();

                mAMapNavi.startSpeak();
            }
        } catch (Exception e) {
            LogUtil.i("ChuxingOrderInfoNavActivityonPause", e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reactivates MainActivity whenever this screen stops, pairing with the deactivate in
        // onCreate.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().activate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: reactivate MainActivity, stop polling, destroy the map view, stop and
        // destroy the navigator, then open the order detail screen after a finished trip. All
        // steps share one try block, so an exception in any step skips the rest without a message.
        try {
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().activate();
            }
            cancelStatusTimer();
            mAMapNaviView.onDestroy();
            mAMapNavi.stopNavi();
            AMapNavi.destroy();
            if (isOpenOrderInfoActivity) {
                Intent intent = new Intent(this, ChuxingOrderInfoActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing ChuxingOrderInfoActivity in the
                // task, removing activities above it and delivering the intent to it, instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onInitNaviFailure() {
        // Without a working navigator no route can be planned, so the driver can only acknowledge
        // and leave.
        MessageDialog.show(this, "提示信息", "导航初始化失败！", "确定")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        return false;
                    }
                });
    }

    @Override
    public void onInitNaviSuccess() {
        // Start of the load chain: navigator ready, then order fetch, route calculation and
        // guidance.
        GetOrderInfo();
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {
        // Receives guidance text because text callbacks were enabled in onCreate, and MainActivity
        // speaks it; the single-argument overload above stays empty.
        MainActivity.getInstance().SpeechText(s);
    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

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
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {
        if (MainActivity.getInstance() != null) {
            // Spoken at the end of whichever leg is being navigated, pickup or drop-off, since
            // both use this callback.
            MainActivity.getInstance().SpeechText("抵达终点，本次导航结束，请提醒乘客带好随身物品，开门请注意后方来车。");
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Only this int overload reports failure aloud; the AMapCalcRouteResult overload below
        // does nothing.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().SpeechText("路线规划失败，请重试。");
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Each successful calculation, including those after a stage change, starts GPS guidance
        // rather than emulated driving.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Copies the navigation fix into a ChuxingLocation; istrace is 1 when the fix is matched
        // to the planned route and 0 otherwise.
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

        // Stored in the application so InitNav and the slide handlers read the newest fix.
        BeidouchongdriverApplication.getInstance().setmChuxingLocation(location);
    }

    /**
     * This and the other empty callbacks below satisfy ParallelRoadListener and AMapNaviListener;
     * those events cause no action on this screen.
     */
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
    public void onPlayRing(int i) {

    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus parallelRoadType) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation in the navi view closes this screen, and onDestroy then stops
        // polling and the navigator.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false leaves the back click to the navi view's default handling.
        return false;
    }

    /**
     * The empty AMapNaviViewListener callbacks from here on take no action on map mode, lock or
     * view-mode changes.
     */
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

    /**
     * No action is taken here when the navigator recalculates for leaving the route or for
     * traffic.
     */
    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * Junction, lane and model-cross callbacks do nothing on this screen.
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
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }
}
