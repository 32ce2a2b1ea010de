/*
 * Collects a driver's order input and either verifies it or submits it, in one of two modes held
 * in yanzhengfangshi. Mode 1 sends an address picked from OrderEndAddressListsActivity to
 * VerifyOrderByAddress. Mode 2 sends a start address, an end address, an amount and an optional
 * passenger number and call time to AddOrder. The start comes from a location fix or from
 * PositionStartActivity, the end from PositionEndActivity, and the number from the call log or a
 * typed entry. Child screens return through onActivityResult, keyed by request code, and fill the
 * shared fields that the submit button reads. Location runs through one AMapLocationClient that
 * activate starts once permission is granted; deactivate tears it down after the first good fix
 * and on destroy.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;
import com.kongzue.dialog.v3.WaitDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CallLog;
import com.velvinex.beidouchongdriver.model.CarpoolingOrderResult;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.model.OrderAddress;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

public class AddOrderActivity extends BaseNewActivity implements AMapLocationListener {

    /**
     * Shows the start address name, set by a location fix, by reverse geocoding or by request
     * 10090.
     */
    private TextView fromaddress;
    /**
     * Shows the end name, from request 10092 in mode 2 or request 10093 in mode 1; mode 2 checks
     * this label's text before submitting.
     */
    private TextView toaddress;
    private EditText amount_label;
    private ImageView chazhaotonghuajilu;
    private AMapLocationClient mlocationClient;
    /**
     * Set by request 10099 or by a typed 11-digit number; mode 2 replaces a missing value with an
     * empty CallLog before sending.
     */
    private CallLog selectedCallLog;
    /**
     * Start address for mode 2, built fresh on each successful fix or on each return from
     * PositionStartActivity.
     */
    private OrderAddress sOrderAddress;
    /**
     * End address for mode 2, set only by request 10092.
     */
    private OrderAddress eOrderAddress;
    private String amount_value;
    /**
     * Mode 1's only input, set by request 10093; it stays null until that screen returns an
     * address.
     */
    private OrderAddress selectOrderAddress;
    private int yanzhengfangshi = 1;//默认1，1:地址验证方式，2：实时验证方式
    /**
     * A new instance is created for each successful fix that carries no POI name.
     */
    private GeocodeSearch mGeocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);

        initTopBar("订单验证");

        // Starts as "" so the field is never null before mode 2 reads it.
        amount_value = "";

        fromaddress = findViewById(R.id.fromaddress);
        toaddress = findViewById(R.id.toaddress);
        amount_label = findViewById(R.id.amount_label);
        chazhaotonghuajilu = findViewById(R.id.chazhaotonghuajilu);

        Button add_order = findViewById(R.id.add_order);

        // requestEachCombined emits once for both permissions, so the call log opens once.
        chazhaotonghuajilu.setOnClickListener(v -> new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)
                .subscribe(permission -> {
                    if (permission.granted) {// 用户已经同意该权限
                        Intent intent = new Intent(this, CallLogActivity.class);
                        // Request code 10099 routes the chosen entry back to onActivityResult,
                        // where it replaces selectedCallLog.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 10099);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限
                        ToastUtils.error(AddOrderActivity.this, "需要授权读取通话记录才能使用，请重新授权。");
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        ToastUtils.error(AddOrderActivity.this, "需要授权读取通话记录才能使用，请重新授权!");
                    }
                }));

        // A long press lets the driver type the passenger's number instead of picking it from the
        // call log.
        chazhaotonghuajilu.setOnLongClickListener(v -> {
            InputDialog.show(AddOrderActivity.this, "联系电话", "乘客电话", "确定", "取消")
                    .setOnOkButtonClickListener((dialog, button, inputStr) -> {
                        // Only an input of exactly 11 characters is accepted; returning false
                        // closes the dialog, while returning true keeps it open after the error
                        // toast so the number can be fixed.
                        if (inputStr.length() == 11) {
                            // A typed number has no real call, so the current time, formatted as
                            // yyyy-MM-dd HH:mm:ss, stands in as the call time.
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date d = new Date(System.currentTimeMillis());
                            selectedCallLog = new CallLog();
                            selectedCallLog.setNumber(inputStr);
                            selectedCallLog.setCalltime(sf.format(d));
                            return false;
                        } else {
                            ToastUtils.error(AddOrderActivity.this, "请填写11位手机号");
                            return true;
                        }
                    })
                    .setHintText("11位手机号码")
                    .setInputInfo(new InputInfo().setMAX_LENGTH(11).setInputType(InputType.TYPE_CLASS_PHONE).setMultipleLines(false));
            // Returning true consumes the long press, so the plain click that opens the call log
            // does not fire as well.
            return true;
        });

        fromaddress.setOnClickListener(v -> {
            HideKeyboard(amount_label);
            Intent intent = new Intent(this, PositionStartActivity.class);
            // Request 10090 returns the chosen start address as pos_* string extras.
            startActivityForResult(intent, 10090);
        });

        toaddress.setOnClickListener(v -> {
            HideKeyboard(amount_label);
            List<String> menu_lists = new ArrayList<>();
            menu_lists.add("-");

            // Index 0 switches to mode 2 and opens PositionEndActivity (request 10092); index 1
            // switches to mode 1 and opens the address list (request 10093).
            BottomMenu.show(AddOrderActivity.this, menu_lists, (text, index) -> {
                if (index == 1) {
                    yanzhengfangshi = 1;
                    Intent intent = new Intent(this, OrderEndAddressListsActivity.class);
                    startActivityForResult(intent, 10093);
                } else if (index == 0) {
                    yanzhengfangshi = 2;
                    Intent intent = new Intent(this, PositionEndActivity.class);
                    startActivityForResult(intent, 10092);
                }
            }).setTitle("订单验证");
        });

        // The submit path depends on the mode last chosen through the end-address menu; it is mode
        // 1 by default.
        add_order.setOnClickListener(v -> {
            if (yanzhengfangshi == 1) {
                // Mode 1 cannot run until request 10093 has returned an address.
                if (selectOrderAddress == null) {
                    MainActivity.getInstance().SpeechText("请填写订单关键字");

                    Notification.show(AddOrderActivity.this, "提示", "请填写订单关键字", R.drawable.ic_launcher, DialogSettings.STYLE.STYLE_IOS);
                } else {
                    WaitDialog.show(AddOrderActivity.this, getString(R.string.verifying));

                    NetworkController.VerifyOrderByAddress(AddOrderActivity.this, selectOrderAddress, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error only the wait dialog closes and a toast shows, so
                            // the driver stays here and can retry.
                            WaitDialog.dismiss();
                            ToastUtils.error(AddOrderActivity.this, getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            WaitDialog.dismiss();
                            BaseResponse<ChuxingOrder> result = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                            }.getType());
                            // Both outcomes speak the server message and close this screen; only
                            // success opens CarpoolingOrderCodeForVerifyActivity, passing the
                            // verified order's id.
                            if (result.isResult()) {
                                ChuxingOrder chuxingOrder = result.getData();
                                MainActivity.getInstance().SpeechText(result.getMessage());
                                Intent intent = new Intent(AddOrderActivity.this, CarpoolingOrderCodeForVerifyActivity.class);
                                intent.putExtra("order_id", chuxingOrder.getId());
                                startActivity(intent);
                                finish();
                                // Placed after finish so the fade applies to leaving this screen.
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                MainActivity.getInstance().SpeechText(result.getMessage());
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }
                    });

                }
            } else {
                // The trimmed amount is sent as typed, and may be empty.
                amount_value = amount_label.getText().toString().trim();
                // The end label's text is checked first, then the start and end address objects,
                // in that order.
                if (toaddress.getText().toString().equals("")) {
                    ToastUtils.error(AddOrderActivity.this, "请设置终点位置");
                } else {
                    // With no number picked or typed, empty strings are sent for both number and
                    // call time.
                    if (selectedCallLog == null) {
                        selectedCallLog = new CallLog();
                        selectedCallLog.setCalltime("");
                        selectedCallLog.setNumber("");
                    }
                    if (sOrderAddress == null) {
                        // With no start fix yet, the driver can restart location; deactivate must
                        // run first because activate builds a client only when none exists.
                        MessageDialog.show(AddOrderActivity.this, "提示", "尚未定位当前位置，确定重新定位？", "确定", "取消")
                                .setOnOkButtonClickListener((baseDialog, button) -> {
                                    deactivate();
                                    activate();
                                    return false;
                                });
                    } else if (eOrderAddress == null) {
                        MainActivity.getInstance().SpeechText("请填写订单关键字");

                        Notification.show(AddOrderActivity.this, "提示", "请填写订单关键字", R.drawable.ic_launcher, DialogSettings.STYLE.STYLE_IOS);
                    } else {
                        // Every field AddOrder needs is non-null at this point: both addresses,
                        // the call log and the amount.
                        WaitDialog.show(this, getString(R.string.submitting));

                        NetworkController.AddOrder(AddOrderActivity.this, sOrderAddress, eOrderAddress, selectedCallLog.getNumber(), amount_value, selectedCallLog.getCalltime(),
                                new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        WaitDialog.dismiss();
                                        ToastUtils.error(AddOrderActivity.this, getString(R.string.network_error));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        WaitDialog.dismiss();
                                        BaseResponse<CarpoolingOrderResult> result = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrderResult>>() {
                                        }.getType());
                                        // The server message is spoken on both outcomes; on
                                        // failure it is also shown in a notification and the
                                        // driver stays on this screen.
                                        MainActivity.getInstance().SpeechText(result.getMessage());
                                        if (result.isResult()) {
                                            Intent intent = new Intent(AddOrderActivity.this, CarpoolingOrderListsActivity.class);
                                            // Clear-top with single-top reuses an existing
                                            // CarpoolingOrderListsActivity in the task and drops
                                            // the screens above it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            //返回错误结果
                                            Notification.show(AddOrderActivity.this, "提示信息", result.getMessage(), R.drawable.ic_launcher, DialogSettings.STYLE.STYLE_IOS);
                                        }

                                    }
                                }
                        );
                    }
                }

            }

        });

        // Location starts only from the permission result, so a denial leaves sOrderAddress null
        // until a start is picked by hand.
        RequestPermission();
    }

    private void RequestPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits once per permission, so activate can run up to three times; its null
        // check keeps a single client.
        rxPermission.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (permission.granted) {// 用户已经同意该权限
                        activate();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                        ToastUtils.error(AddOrderActivity.this, "需要授权才能使用，请重新授权。");
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        ToastUtils.error(AddOrderActivity.this, "需要授权才能使用，请重新授权。");
                    }
                });
    }

    /**
     * 激活定位
     */
    public void activate() {
        // The wait dialog is shown even when a client already exists; onLocationChanged closes it
        // on the next callback.
        WaitDialog.show(this, "定位中");
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);

            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setNeedAddress(true);
            // With continuous mode and a 10000 ms interval, a fix arrives about every 10 seconds
            // until deactivate stops the client; HTTP requests time out after 20000 ms.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(10000);
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The dialog closes on every callback, failed fixes included.
        WaitDialog.dismiss();
        if (amapLocation != null) {
            // Only error code 0 counts as a fix; after any other code the client keeps running, so
            // the next fix about 10 seconds later tries again.
            if (amapLocation.getErrorCode() == 0) {

                sOrderAddress = new OrderAddress();
                sOrderAddress.setProvince(amapLocation.getProvince());

                sOrderAddress.setCity(amapLocation.getCity());

                sOrderAddress.setDistrict(amapLocation.getDistrict());

                sOrderAddress.setAddress(amapLocation.getAddress());

                sOrderAddress.setLat(amapLocation.getLatitude());
                sOrderAddress.setLng(amapLocation.getLongitude());

                // Without a POI name, a reverse geocode within 200 m supplies the name (the
                // formatted address when no POI lies that near) and formatted address; city and
                // district stay as the fix gave them.
                if (amapLocation.getPoiName() == null || amapLocation.getPoiName().equals("")) {
                    mGeocodeSearch = new GeocodeSearch(this);
                    mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            // Only a successful lookup updates the address; on failure the name
                            // stays unset and the start label keeps its previous text.
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                sOrderAddress.setProvince(result.getRegeocodeAddress().getProvince());

                                sOrderAddress.setAddress(result.getRegeocodeAddress().getFormatAddress());

                                sOrderAddress.setName(result.getRegeocodeAddress().getPois().isEmpty()
                                        ? result.getRegeocodeAddress().getFormatAddress()
                                        : result.getRegeocodeAddress().getPois().get(0).getTitle());

                                fromaddress.setText(sOrderAddress.getName());
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                        }
                    });


                    // latLonPoint参数表示一个Latlng，第二参数表示范围多少米，GeocodeSearch.AMAP表示是高德地图
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    // The result comes back asynchronously, after the deactivate below has already
                    // stopped location, so coordinates are set at once while the name follows
                    // later.
                    mGeocodeSearch.getFromLocationAsyn(query);
                } else {
                    // When the fix carries a POI name, it is used directly and no geocode lookup
                    // is made.
                    sOrderAddress.setName(amapLocation.getPoiName());

                    sOrderAddress.setAddress(amapLocation.getAddress());

                    fromaddress.setText(sOrderAddress.getName());
                }
                // Stopping after the first good fix keeps a later fix from overwriting a start
                // address the driver picks afterwards.
                deactivate();

            }
        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Clearing the reference lets the next activate build a new client.
        mlocationClient = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens leave all fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10099:
                    // A returned entry replaces any number typed by long press.
                    selectedCallLog = (CallLog) data.getSerializableExtra("selectedCallLog");
                    break;
                case 10090:

                    sOrderAddress = new OrderAddress();

                    sOrderAddress.setProvince(data.getStringExtra("pos_province"));

                    sOrderAddress.setCity(data.getStringExtra("pos_city"));

                    sOrderAddress.setDistrict(data.getStringExtra("pos_district"));

                    sOrderAddress.setAddress(data.getStringExtra("pos_address"));

                    // Coordinates arrive as strings; a missing extra throws NullPointerException
                    // and non-numeric text throws NumberFormatException.
                    sOrderAddress.setLat(Double.parseDouble(Objects.requireNonNull(data.getStringExtra("pos_lat"))));
                    sOrderAddress.setLng(Double.parseDouble(Objects.requireNonNull(data.getStringExtra("pos_lng"))));
                    sOrderAddress.setName(data.getStringExtra("pos_name"));

                    fromaddress.setText(sOrderAddress.getName());
                    break;
                // Uses the same pos_* extras as request 10090, but fills the mode 2 end address.
                case 10092:
                    eOrderAddress = new OrderAddress();
                    eOrderAddress.setProvince(data.getStringExtra("pos_province"));

                    eOrderAddress.setCity(data.getStringExtra("pos_city"));

                    eOrderAddress.setDistrict(data.getStringExtra("pos_district"));
                    eOrderAddress.setAddress(data.getStringExtra("pos_address"));
                    eOrderAddress.setLat(Double.parseDouble(Objects.requireNonNull(data.getStringExtra("pos_lat"))));
                    eOrderAddress.setLng(Double.parseDouble(Objects.requireNonNull(data.getStringExtra("pos_lng"))));
                    eOrderAddress.setName(data.getStringExtra("pos_name"));
                    toaddress.setText(eOrderAddress.getName());
                    break;
                case 10093:
                    // A missing extra sets the field to null, which makes mode 1 ask again, while
                    // the label keeps its old text.
                    selectOrderAddress = (OrderAddress) data.getSerializableExtra("verifyOrderAddress");
                    if (selectOrderAddress != null) {
                        toaddress.setText(selectOrderAddress.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super so any running location client is stopped and freed with the screen.
        deactivate();
    }

}
