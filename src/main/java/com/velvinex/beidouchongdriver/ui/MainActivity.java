/*
 * Runs the driver's home screen and keeps a static reference to itself that getInstance hands out.
 * onCreate binds the views, starts the speech engine, sets up the order list and pull-to-refresh,
 * and fetches the ride config into the application. It then asks for fine location permission
 * before starting location. Every onResume and every pull reloads the status figures and the
 * unfinished orders. Each location fix is stored on the application, shown and sent to the server.
 * The online toggle reads that stored fix, so it works only once a fix has arrived.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.adapter.VerifyOrderListsAdapter;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingConfig;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.model.DriverStatus;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Locale;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * Home screen: the driver's figures, online switch, current location and unfinished orders. It
 * owns the location client and the voice that the other screens use.
 */
public class MainActivity extends BaseNewActivity implements AMapLocationListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this object, so a newer
     * home screen created before an older one is destroyed keeps its reference.
     */
    private static MainActivity instance;

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout btn_xingcheng;
    TextView online_duration;
    TextView online_duration_unit;
    TextView order_count;
    TextView income_amount;
    TextView myweizhi;
    TextView myweizhidesc;
    TextView shangxiaxian;
    TextView MainTitle;

    private VerifyOrderListsAdapter mAdapter;
    private AMapLocationClient mlocationClient;
    private TextToSpeech textToSpeech;
    /**
     * Last status the server returned; null until the first successful CheckDriverStatus reply, so
     * getDriverStatus can return null.
     */
    private DriverStatus driverStatus;

    /**
     * The live home screen, or null when there is none.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the recycler view and refresh layout are touched below, since
        // this call is what sets those fields.
        ButterKnife.bind(this);
        instance = this;

        // The engine starts asynchronously; Chinese is chosen in this callback only when it
        // reports SUCCESS, and the language is left unset on any other status.
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.CHINA);
            }
        });

        mAdapter = new VerifyOrderListsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // the row's detail button opens the order
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ChuxingOrderInfoActivity.class);
            intent.putExtra("order_id", mAdapter.getData().get(position).getId());
            startActivity(intent);
        });

        // A pull sends both requests, but only GetDriverStatus calls finishRefresh, so the spinner
        // stops when the status reply or its error arrives.
        refreshLayout.setOnRefreshListener(layout -> {
            GetDriverStatus();
            GetOrders();
        });

        // The config goes into a static application field only on a successful reply; an error or
        // a refused reply leaves any earlier value in place.
        NetworkController.getChuxingConfig(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<ChuxingConfig> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingConfig>>() {
                }.getType());
                if (mResponse != null && mResponse.isResult()) {
                    BeidouchongdriverApplication.UserChuxingConfig = mResponse.getData();
                }
            }
        });

        // Without the grant, location is not started here; btn_shangxiaxian calls activate again
        // whenever no location is stored yet.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        activate();
                    } else {
                        showToast("需要定位权限才能接单");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this screen, so the figures and orders are
        // reloaded after the screens opened from here close.
        GetDriverStatus();
        GetOrders();
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and released first, then the speech engine, then the
        // static reference.
        deactivate();
        textToSpeech.shutdown();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public DriverStatus getDriverStatus() {
        return driverStatus;
    }

    private void GetDriverStatus() {
        NetworkController.CheckDriverStatus(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();
                // Figures are updated only when the reply parses and is marked successful;
                // otherwise the views and driverStatus keep their last values.
                BaseResponse<DriverStatus> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<DriverStatus>>() {
                }.getType());
                if (mResponse != null && mResponse.isResult()) {
                    driverStatus = mResponse.getData();
                    // Each figure goes through %s, so a null value is shown as the text "null"
                    // rather than throwing.
                    online_duration.setText(String.format("%s", driverStatus.getOnline_duration()));
                    online_duration_unit.setText(String.format("%s", driverStatus.getOnline_duration_unit()));
                    order_count.setText(String.format("%s", driverStatus.getOrder_count()));
                    income_amount.setText(String.format("%s", driverStatus.getIncome_amount()));
                    shangxiaxian.setText(driverStatus.getOnline_text());
                }
            }
        });
    }

    private void GetOrders() {
        NetworkController.getUnfinishedOrderForDriver(this, new StringCallback() {
            // A network error leaves the current rows untouched, while a failed or unparsed reply
            // below empties the list.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<ArrayList<ChuxingOrder>> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ArrayList<ChuxingOrder>>>() {
                }.getType());
                if (mResponse != null && mResponse.isResult()) {
                    mAdapter.setNewData(mResponse.getData());
                } else {
                    mAdapter.setNewData(null);
                }
            }
        });
    }

    void btn_xingcheng_click() {
        startActivity(new Intent(this, CarpoolingOrderListsActivity.class));
    }

    void chayuedingdan_click() {
        startActivity(new Intent(this, ChayueOrderListsActivity.class));
    }

    void btn_income_click() {
        startActivity(new Intent(this, JiesuanListActivity.class));
    }

    /**
     * Tapping the online duration only reloads the status figures.
     */
    void btn_online_duration_click() {
        GetDriverStatus();
    }

    /**
     * Switches the driver between online and offline at the current location.
     */
    void btn_shangxiaxian() {
        // This is the location onLocationChanged last stored on the application.
        ChuxingLocation location = BeidouchongdriverApplication.getmChuxingLocation();
        if (location == null) {
            showToast("尚未定位当前位置");
            // activate does nothing when the client already runs; the driver must tap again after
            // a fix has been stored.
            activate();
            return;
        }
        NetworkController.ChangeDriverOnlineStatus(this, location, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<DriverStatus> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<DriverStatus>>() {
                }.getType());
                // Any parsed reply shows its message and reloads the status, whether or not the
                // change succeeded, so the toggle's label always comes from the fresh status.
                if (mResponse != null) {
                    showToast(mResponse.getMessage());
                    GetDriverStatus();
                }
            }
        });
    }

    /**
     * Starts continuous location unless it is already running.
     */
    public void activate() {
        // The null check makes repeated calls start nothing new; deactivate resets the field so
        // location can be started again.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setNeedAddress(true);
            // Continuous mode with a 10000 ms interval gives a fix, an upload and a screen update
            // about every 10 seconds while the client runs.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(10000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * When location was never started, this only sets the already-null field.
     */
    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Each fix becomes the app location and is reported to the server.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix or a non-zero error code keeps the previously stored location and only shows
        // the failure with the error text.
        if (amapLocation == null || amapLocation.getErrorCode() != 0) {
            myweizhi.setText("定位失败");
            myweizhidesc.setText(amapLocation == null ? "" : amapLocation.getErrorInfo());
            return;
        }
        // The fix is copied field by field into the app's own location type, which the online
        // toggle, the place search city and the upload all read.
        ChuxingLocation location = new ChuxingLocation();
        location.setLat(amapLocation.getLatitude());
        location.setLng(amapLocation.getLongitude());
        location.setProvince(amapLocation.getProvince());
        location.setCity(amapLocation.getCity());
        location.setDistrict(amapLocation.getDistrict());
        location.setAddress(amapLocation.getAddress());
        location.setName(amapLocation.getPoiName());
        location.setAccuracy(amapLocation.getAccuracy());
        location.setAltitude(amapLocation.getAltitude());
        location.setBearing(amapLocation.getBearing());
        location.setSpeed(amapLocation.getSpeed());
        location.setTime(amapLocation.getTime());
        BeidouchongdriverApplication.getInstance().setmChuxingLocation(location);
        myweizhi.setText(amapLocation.getPoiName());
        myweizhidesc.setText(amapLocation.getAddress());
        // The upload's outcome is ignored either way; the next fix sends a new one.
        NetworkController.UpdateUserLocation(this, location, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * Speaks the text; a null text speaks nothing.
     */
    public void SpeechText(String text) {
        if (text != null) {
            // QUEUE_FLUSH drops anything still being spoken, so the newest text replaces the old.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        }
    }

    /**
     * Plays the raw sound, then speaks the text.
     */
    public void SpeechText(int raw, String text) {
        // create returns null when the sound can't be prepared, and the text is then spoken at
        // once.
        MediaPlayer player = MediaPlayer.create(this, raw);
        if (player == null) {
            SpeechText(text);
            return;
        }
        // The player is released only when playback completes, and the text follows it, so the
        // sound and the speech don't overlap.
        player.setOnCompletionListener(mp -> {
            mp.release();
            SpeechText(text);
        });
        player.start();
    }

    public void StopSpeechText() {
        // Only speech is stopped; a sound started by SpeechText(int, String) keeps playing, and
        // its text is still spoken when it ends.
        textToSpeech.stop();
    }
}
