/*
 * Lets a driver replace the start (pickup) address of one carpooling order with the device's
 * current position. onCreate loads the order's stored start address from the server while also
 * asking for fine-location permission and starting continuous positioning. The first acceptable
 * fix becomes the proposed new address, either directly from its POI name or through a
 * reverse-geocode search, and then positioning stops. Both addresses are shown side by side by
 * UpdateAddress. On confirmation the new address is posted, and on success the activity returns
 * RESULT_OK carrying the order id.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CarpoolingOrderEditStartAddressActivity extends BaseNewActivity implements AMapLocationListener {

    /**
     * Read from the "order_id" extra, 0 when the extra is absent; used both to load the order and
     * to submit the change.
     */
    int order_id;

    /**
     * Current start address built from the order loaded in getInfo; shown in name/address.
     */
    private ChuxingLocation mChuxingLocation;
    /**
     * Proposed address from a location fix; stays null until an accepted fix arrives, which the
     * submit button checks.
     */
    private ChuxingLocation newChuxingLocation;

    private TextView name;
    private TextView address;
    private TextView name2;
    private TextView address2;
    private CarpoolingOrder mCarpoolingOrder;

    private Button do_submit;
    private Button re_location;

    /**
     * Null whenever positioning is stopped; activate only builds a client when this is null.
     */
    private AMapLocationClient mlocationClient;
    private GeocodeSearch mGeocodeSearch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuxing_order_edit_start_address);
        initTopBar("修改上车地址");

        // Default 0 is sent to the server unchanged if the caller gave no id.
        order_id = getIntent().getIntExtra("order_id", 0);

        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        name2 = findViewById(R.id.name2);
        address2 = findViewById(R.id.address2);

        do_submit = findViewById(R.id.do_submit);
        re_location = findViewById(R.id.re_location);

        do_submit.setOnClickListener(v -> {
            MessageDialog.show(this, "提示", "确定修改上车地点？", "确定", "取消")
                    .setOnOkButtonClickListener((dialog, button) -> {

                        // No accepted fix yet, so there is nothing to send.
                        if (newChuxingLocation == null) {
                            MessageDialog.show(this, "提示信息", "获取定位数据失败，请重试", "确定")
                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // Restarts MainActivity's own location client by
                                            // stopping then starting it; the location client of
                                            // this screen is not touched here.
                                            if (MainActivity.getInstance() != null) {
                                                MainActivity.getInstance().deactivate();
                                                MainActivity.getInstance().activate();

                                            }
                                            return false;
                                        }
                                    })
                            ;
                        } else {
                            WaitDialog.show(this, getString(R.string.submitting));
                            NetworkController.ChangeCarpoolingOrderStartAddress(CarpoolingOrderEditStartAddressActivity.this, order_id, newChuxingLocation, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // The screen stays open so the change can be sent again.
                                    WaitDialog.dismiss();
                                    showToast(getString(R.string.network_error));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse<String> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                                    // Success hands the order id back to the caller and closes the
                                    // screen; failure only speaks the server message and keeps the
                                    // screen open.
                                    if (data.isResult()) {
                                        MainActivity.getInstance().SpeechText(data.getMessage());
                                        Intent intent = new Intent();
                                        intent.putExtra("order_id", order_id);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        MainActivity.getInstance().SpeechText(data.getMessage());
                                    }
                                }
                            });
                        }

                        return false;
                    });
        });
        // activate does nothing while a client exists, so this restarts positioning only after an
        // accepted fix has stopped it.
        re_location.setOnClickListener(v -> RequestPermission());

        // Order loading and positioning run concurrently; UpdateAddress copes with either
        // finishing first.
        getInfo();
        RequestPermission();
    }

    /**
     * Positioning starts only when the permission is granted; a refusal shows a toast and nothing
     * else happens until the user taps re-locate.
     */
    private void RequestPermission() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                activate();
            } else {
                showToast("需要授权定位权限才能使用，请重新授权。");
            }
        });
    }

    /**
     * 激活开启定位
     */
    public void activate() {
        // Guards against creating a second client while one is already running.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setNeedAddress(true);
            //持续定位，不只定位一次
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000 * 5);
            // Network requests made by the location client time out after 20,000 ms.
            mLocationOption.setHttpTimeOut(20000L);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    /**
     * Accepts only fixes with error code 0 and a non-empty AOI name; other fixes are ignored and
     * positioning continues to the next interval.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                String aoiName = aMapLocation.getAoiName();
                if (aoiName != null && !aoiName.equals("")) {
                    // Replaces any earlier proposal, and is assigned before the name is known, so
                    // in the reverse-geocode branch it exists without a name until the search
                    // succeeds.
                    newChuxingLocation = new ChuxingLocation();
                    newChuxingLocation.setProvince(aMapLocation.getProvince());
                    newChuxingLocation.setCity(aMapLocation.getCity());
                    newChuxingLocation.setDistrict(aMapLocation.getDistrict());
                    //这里直接用原生地址
                    newChuxingLocation.setAddress(aMapLocation.getAddress());
                    newChuxingLocation.setLat(aMapLocation.getLatitude());
                    newChuxingLocation.setLng(aMapLocation.getLongitude());

                    // A POI name from the fix is used as the display name directly, so no geocode
                    // search is needed.
                    if (aMapLocation.getPoiName() != null && !aMapLocation.getPoiName().equals("")) {
                        newChuxingLocation.setName(aMapLocation.getPoiName());
                        newChuxingLocation.setAddress(aMapLocation.getAddress());
                        // Stopping here keeps later fixes from overwriting the chosen address.
                        deactivate();
                        UpdateAddress();
                    } else {

                        LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // A new search object is created for each fix that lacks a POI name.
                        mGeocodeSearch = new GeocodeSearch(this);
                        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                // On any other code location keeps running, and the next accepted
                                // fix starts another search.
                                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                    //PoiItem中包含许多信息
                                    newChuxingLocation.setProvince(regeocodeResult.getRegeocodeAddress().getProvince());
                                    newChuxingLocation.setAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                                    // Takes the first POI's title as the name; an empty POI list
                                    // falls back to the formatted address, so the name is never
                                    // left unset on success.
                                    newChuxingLocation.setName(regeocodeResult.getRegeocodeAddress().getPois().isEmpty()
                                            ? regeocodeResult.getRegeocodeAddress().getFormatAddress()
                                            : regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());

                                    deactivate();
                                    UpdateAddress();
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            }
                        });
                        // Reverse-geocodes the fix's coordinates within a 200 m radius; the result
                        // arrives asynchronously in onRegeocodeSearched.
                        RegeocodeQuery query = new RegeocodeQuery(point, 200.0f, "autonavi");
                        mGeocodeSearch.getFromLocationAsyn(query);
                    }
                }
            }
        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        // Stops and releases the client, then clears the field so a later activate can build a
        // fresh one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Shows a loading dialog that both callbacks dismiss; a network error leaves the screen open
     * with only the proposed address.
     */
    private void getInfo() {
        WaitDialog.show(this, getString(R.string.loading));
        NetworkController.getCarpoolingOneOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse<CarpoolingOrder> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrder>>() {
                }.getType());
                if (data.isResult()) {
                    mCarpoolingOrder = data.getData();
                    // Copies the order's "s"-prefixed start fields into a location object so both
                    // addresses are displayed the same way.
                    mChuxingLocation = new ChuxingLocation();

                    mChuxingLocation.setName(mCarpoolingOrder.getSaddress());
                    mChuxingLocation.setProvince(mCarpoolingOrder.getSprovince());
                    mChuxingLocation.setCity(mCarpoolingOrder.getScity());
                    mChuxingLocation.setDistrict(mCarpoolingOrder.getSdistrict());
                    mChuxingLocation.setAddress(mCarpoolingOrder.getStartaddress());
                    mChuxingLocation.setLat(mCarpoolingOrder.getSlat());
                    mChuxingLocation.setLng(mCarpoolingOrder.getSlng());

                    UpdateAddress();
                } else {
                    showToast(data.getMessage());
                    // Without a valid order there is nothing to edit, so the screen closes.
                    finish();
                }
            }
        });
    }


    /**
     * Each half is null-checked because the server response and the first fix can arrive in either
     * order; whichever is missing keeps its views unchanged.
     */
    private void UpdateAddress() {
        if (mChuxingLocation != null) {
            name.setText(mChuxingLocation.getName());
            address.setText(mChuxingLocation.getAddress());
        }
        if (newChuxingLocation != null) {
            name2.setText(newChuxingLocation.getName());
            address2.setText(newChuxingLocation.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client so positioning does not outlive the screen.
        deactivate();
    }
}
