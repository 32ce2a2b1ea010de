/*
 * Lets the driver change the drop-off point of one carpool order. On creation it reads order_id
 * from the intent, loads the order and copies its current end address into mChuxingLocation, which
 * the screen displays. Picking a place in PositionEndActivity overwrites that location. Confirming
 * the submit dialog sends the location to the server, speaks the server message through
 * MainActivity, and on success returns order_id with RESULT_OK.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Objects;

import okhttp3.Call;

public class CarpoolingOrderEditEndAddressActivity extends BaseNewActivity {

    private LinearLayout select_address;
    private TextView name;
    private TextView address;
    private Button do_submit;

    /**
     * Holds the last loaded order; only its end-address fields are used here.
     */
    private CarpoolingOrder mCarpoolingOrder;

    /**
     * The location to submit: seeded from the order by getInfo, replaced by picker results, and
     * null until one of them arrives.
     */
    private ChuxingLocation mChuxingLocation;


    /**
     * The order to edit, from the "order_id" extra; 0 when the extra is absent.
     */
    int order_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuxing_order_edit_end_address);
        initTopBar("修改下车地点");

        order_id = getIntent().getIntExtra("order_id",0);

        select_address = findViewById(R.id.select_address);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);

        do_submit = findViewById(R.id.do_submit);
        // The confirmation dialog comes first; the null check inside it means a submit before the
        // order loads or a place is picked only shows a notice.
        do_submit.setOnClickListener(view -> MessageDialog.show(this, "提示", "确定修改下车地点？", "确定", "取消")
                .setOnOkButtonClickListener((baseDialog, v) -> {

                    if(mChuxingLocation==null){
                        Notification.show(this, "提示","请选择新的下车位置信息", R.drawable.ic_launcher, DialogSettings.STYLE.STYLE_IOS);
                        return false;
                    }

                    WaitDialog.show(CarpoolingOrderEditEndAddressActivity.this,getString(R.string.submitting));
                    // Sends whatever mChuxingLocation holds, so confirming without picking
                    // resubmits the order's current end address.
                    NetworkController.ChangeCarpoolingOrderEndAddress(this,order_id,mChuxingLocation,new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WaitDialog.dismiss();
                            showToast(getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            WaitDialog.dismiss();
                            // Both outcomes speak the server message; only success sets RESULT_OK
                            // with order_id and closes the screen, while a failure leaves it open
                            // for another try.
                            BaseResponse mResponse = JsonUtils.fromJson(response,new TypeToken<BaseResponse<String>>(){}.getType());
                            if(mResponse.isResult()){
                                MainActivity.getInstance().SpeechText(mResponse.getMessage());
                                Intent intent=new Intent();
                                intent.putExtra("order_id",order_id);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else {
                                MainActivity.getInstance().SpeechText(mResponse.getMessage());
                            }
                        }
                    });
                    return false;
                }));

        // Request code 10092 ties this pick to the check in onActivityResult.
        select_address.setOnClickListener(view -> startActivityForResult(new Intent(this, PositionEndActivity.class),10092));

        getInfo();
    }


    private void getInfo(){

        WaitDialog.show(CarpoolingOrderEditEndAddressActivity.this,getString(R.string.loading));
        NetworkController.getCarpoolingOneOrderInfo(this,order_id,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only closes the wait dialog, leaving mChuxingLocation null so
                // a submit shows the notice.
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse mResponse = JsonUtils.fromJson(response,new TypeToken<BaseResponse<CarpoolingOrder>>(){}.getType());
                if(mResponse.isResult()){
                    // The order's end-address fields map onto ChuxingLocation: eaddress becomes
                    // the displayed name and endaddress the detail line.
                    mCarpoolingOrder = (CarpoolingOrder) mResponse.getData();
                    mChuxingLocation = new ChuxingLocation();
                    mChuxingLocation.setName(mCarpoolingOrder.getEaddress());
                    mChuxingLocation.setProvince(mCarpoolingOrder.getEprovince());
                    mChuxingLocation.setCity(mCarpoolingOrder.getEcity());
                    mChuxingLocation.setDistrict(mCarpoolingOrder.getEdistrict());
                    mChuxingLocation.setAddress(mCarpoolingOrder.getEndaddress());
                    mChuxingLocation.setLat(mCarpoolingOrder.getElat());
                    mChuxingLocation.setLng(mCarpoolingOrder.getElng());
                    UpdateAddress();
                }
                else {
                    // If the server rejects the lookup, its message is shown and the screen
                    // closes.
                    showToast(mResponse.getMessage());
                    finish();
                }
            }
        });
    }

    //更新地址信息
    private void UpdateAddress(){

        // Name and address are the two visible lines; the other fields are only sent on submit.
        if(mChuxingLocation!=null){
            name.setText(mChuxingLocation.getName());
            address.setText(mChuxingLocation.getAddress());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed pick from the request above is handled; a cancelled pick keeps the
        // current location.
        if (resultCode == RESULT_OK && 10092 == requestCode) {

            if(mChuxingLocation == null){
                mChuxingLocation = new ChuxingLocation();
            }

            mChuxingLocation.setProvince( data.getStringExtra("pos_province"));
            mChuxingLocation.setCity( data.getStringExtra("pos_city"));
            mChuxingLocation.setDistrict( data.getStringExtra("pos_district"));
            mChuxingLocation.setAddress( data.getStringExtra("pos_address"));
            // Lat and lng arrive as strings. A missing extra throws NullPointerException through
            // requireNonNull and a malformed one throws NumberFormatException, leaving the
            // province, city, district and address already updated.
            mChuxingLocation.setLat(Double.valueOf(Objects.requireNonNull(data.getStringExtra("pos_lat"))));
            mChuxingLocation.setLng(Double.valueOf(Objects.requireNonNull(data.getStringExtra("pos_lng"))));
            mChuxingLocation.setName(data.getStringExtra("pos_name"));
            UpdateAddress();
        }
    }

}
