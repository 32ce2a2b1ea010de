/*
 * Shows one ride order offered to the driver, draws its driving route on a map and gives the
 * driver a countdown to accept or reject it. onCreate wires the views and the map, then setUpMap
 * creates the route searcher and starts the order request. A successful response fills the labels,
 * asks for the route, starts the one-second timer and binds both buttons. Timer ticks go from the
 * timer thread through handler to Timeraction, which counts 30 seconds down and declines the order
 * when they run out. Accepting opens the order detail screen for order_id.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.ui.view.DriveRouteColorfulOverLay;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Implements RouteSearch.OnRouteSearchListener so the route query started in Planningpath reports
 * back to onDriveRouteSearched; the bus, ride and walk callbacks are required by the interface,
 * but no such queries are made here.
 */
public class ChuxingJiedanActivity extends BaseNewActivity implements RouteSearch.OnRouteSearchListener {
    private MapView mapView;

    private AMap aMap;
    private RouteSearch mRouteSearch;

    /**
     * Order loaded by getData; it stays null until a successful response, and Planningpath checks
     * for that before querying.
     */
    ChuxingOrder mChuxingOrder;
    /**
     * Order id from the launching intent, 0 when the extra is missing; it is used for the detail
     * request, for accepting and for the timeout decline.
     */
    int order_id;
    TextView dingdanleixing;
    TextView shijian;
    TextView saddress;
    TextView eaddress;
    TextView daohangjuli;
    TextView jujuejiedan;
    /**
     * Accept button; its label is rewritten on every tick with the seconds left.
     */
    TextView jiedan;


    /**
     * Seconds left to accept; set to 30 in onCreate and lowered by one on each tick.
     */
    private int shengyushijian;
    /**
     * Created once after the order loads and set back to null when cancelled, so Timeraction and
     * onDestroy can both tell whether it is still running.
     */
    Timer timer;
    /**
     * Created on the main thread with no explicit looper, so messages sent from the Timer thread
     * are handled on the main thread, where views may be changed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 1 is the tag the TimerTask puts on every tick message.
            if (msg.what == 1) {
                Timeraction();
            }

            super.handleMessage(msg);
        }
    };

    // 每秒向主线程发送一次倒计时消息
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_item_jiedan);
        initTopBar("订单详情");

        order_id = getIntent().getIntExtra("order_id", 0);

        dingdanleixing = findViewById(R.id.dingdanleixing);
        shijian = findViewById(R.id.shijian);
        saddress = findViewById(R.id.saddress);
        eaddress = findViewById(R.id.eaddress);
        daohangjuli = findViewById(R.id.daohangjuli);
        jujuejiedan = findViewById(R.id.jujuejiedan);
        jiedan = findViewById(R.id.jiedan);

        mapView = findViewById(R.id.map);
        // MapView must get onCreate with the saved state before init fetches its map.
        mapView.onCreate(savedInstanceState);

        // Set before init starts the request, so the countdown begins at 30 once the timer runs.
        shengyushijian = 30;
        init();
    }


    private void init() {
        // The guard fetches the AMap only once, even if init runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
    }

    private void setUpMap() {
        aMap.setMyLocationEnabled(false);// 是否可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.getUiSettings().setAllGesturesEnabled(true);

        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // The route searcher must exist before getData runs, because the order response calls
        // Planningpath, which uses it.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        // Dismissed in both the error and the response callback of getData.
        showProgressDialog(getString(R.string.loadingorder));

        getData();
    }



    private void getData() {
        // The driver's position is read from the application-wide location and sent together with
        // the order id.
        double lat = BeidouchongdriverApplication.getmChuxingLocation().getLat();
        double lng = BeidouchongdriverApplication.getmChuxingLocation().getLng();


        NetworkController.getOrderInfoWithLocation(this, order_id, lat, lng, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.error(ChuxingJiedanActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                BaseResponse mBaseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                }.getType());

                // On a failed result only the message is shown: the buttons are never bound and
                // the timer never starts, so the screen stays until the user leaves it.
                if (mBaseResponse.isResult()) {

                    mChuxingOrder = (ChuxingOrder) mBaseResponse.getData();


                    // An isreservation of 0 marks a real-time order; any other value is shown as a
                    // reservation.
                    if (mChuxingOrder.getIsreservation() == 0) {
                        dingdanleixing.setText("实时");
                    } else {
                        dingdanleixing.setText("预约");
                    }
                    shijian.setText(mChuxingOrder.getReservationtime());
                    saddress.setText(mChuxingOrder.getSaddress());
                    eaddress.setText(mChuxingOrder.getEaddress());

                    // Both values are inserted as strings; for example, 3.2 and 15 give 距离3.2公里 /
                    // 全程15公里.
                    daohangjuli.setText(String.format("距离%s公里 / 全程%s公里", mChuxingOrder.getDistance(), mChuxingOrder.getExpdistance()));


                    Planningpath();

                    // The guard keeps a single timer; its first tick fires one second after
                    // scheduling, then one every second.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(task, 1000, 1000);
                    }

                    // Reject sends the id taken from the loaded order. Success closes the screen,
                    // while a failed result is spoken through MainActivity and the screen stays,
                    // with the countdown still running.
                    jujuejiedan.setOnClickListener(v -> NetworkController.ChuxingHuluedingdan(ChuxingJiedanActivity.this, mChuxingOrder.getId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.error(ChuxingJiedanActivity.this, getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            BaseResponse mResultData = JsonUtils.fromJson(s, new TypeToken<BaseResponse<String>>() {
                            }.getType());

                            if (mResultData.isResult()) {
                                finish();
                            } else {
                                MainActivity.getInstance().SpeechText(mResultData.getMessage());
                            }
                        }
                    }));

                    // Accept shows a wait dialog and sends VieOrder for order_id with 0 as its
                    // third argument; on a network error the dialog is only dismissed, and the
                    // driver can tap again.
                    jiedan.setOnClickListener(v -> { WaitDialog.show(ChuxingJiedanActivity.this, getString(R.string.jiedanzhong)); NetworkController.VieOrder(ChuxingJiedanActivity.this, order_id, 0, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            WaitDialog.dismiss();
                            BaseResponse mResultData = JsonUtils.fromJson(s, new TypeToken<BaseResponse<String>>() {
                            }.getType());
                            // The server message is spoken whether or not the order was won.
                            MainActivity.getInstance().SpeechText(mResultData.getMessage());

                            if (mResultData.isResult()) {
                                Intent mIntent = new Intent(ChuxingJiedanActivity.this, ChuxingOrderInfoActivity.class);
                                mIntent.putExtra("order_id", order_id);
                                startActivity(mIntent);
                                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                            }
                            // Any response closes this screen; on success the detail screen was
                            // started first.
                            finish();
                        }
                    }); });

                } else {
                    ToastUtils.error(ChuxingJiedanActivity.this, mBaseResponse.getMessage());
                }

            }
        });
    }


    /**
     * Runs on the main thread once per tick. Above 0 it only updates the label; at 0 it stops the
     * timer and sends ChuxingHuluedingdan for order_id.
     */
    private void Timeraction() {
        // Worked example: from 30, the first tick leaves 29 and shows 接单（29秒）. The thirtieth tick,
        // about 30 seconds after the timer started, reaches 0 and takes the else branch, so the
        // label counts from 29 down to 1.
        shengyushijian--;
        if(shengyushijian > 0){
            jiedan.setText(String.format("接单（%d秒）", shengyushijian));
        }else{
            // Cancelling and clearing the field stops further ticks and lets onDestroy skip its
            // own cancel.
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            // The decline uses order_id from the intent. A network error leaves the screen open,
            // while any response, successful or not, closes it.
            NetworkController.ChuxingHuluedingdan(ChuxingJiedanActivity.this, order_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    BaseResponse mBaseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());

                    if(mBaseResponse.isResult()){

                        finish();
                    }else{
                        finish();
                    }

                }
            });
        }



    }





    @Override
    protected void onResume() {
        super.onResume();

        // Each activity lifecycle call is forwarded to the MapView so its rendering follows the
        // activity's state.
        mapView.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();



        // Cancelling stops further messages from reaching handler once the activity is destroyed.
        if(timer != null){
            timer.cancel();
            timer = null;
        }

    }



    /**
     * Asks for a driving route from the order's start to its end, passing the start point as the
     * single through point; the answer arrives asynchronously in onDriveRouteSearched. Does
     * nothing before an order is loaded.
     */
    final void Planningpath() {

        if (mChuxingOrder != null) {
            List<LatLonPoint> throughPointList = new ArrayList<LatLonPoint>();
            throughPointList.add(new LatLonPoint(mChuxingOrder.getSlat(), mChuxingOrder.getSlng()));


            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(mChuxingOrder.getSlat(), mChuxingOrder.getSlng()), new LatLonPoint(mChuxingOrder.getElat(), mChuxingOrder.getElng()));
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, throughPointList, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 开始算路
        }

    }


    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // The map is cleared before the result code is checked, so an earlier route disappears
        // even when this search fails.
        aMap.clear();// 清理地图上的所有覆盖物
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = result.getPaths()
                            .get(0);

                    DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Called after addToMap so the camera fits the route that was just drawn.
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.setThroughPointIconVisibility(true);
                } else {
                    showToast("路径规划失败");
                }
            } else {
                showToast("路径规划失败");
            }
        } else {
            // A failed search shows the raw AMap error code as the toast text.
            showToast(String.valueOf(rCode));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
}
