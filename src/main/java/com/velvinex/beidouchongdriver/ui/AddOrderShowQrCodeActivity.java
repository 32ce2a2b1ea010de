/*
 * Shown when no matching order was found: on entry it speaks an apology through MainActivity and
 * loads the driver's QR code from getDriverQrcode into the image. Glide shows default_code while
 * the code loads and if the load fails. The button only closes the screen. On destroy, SpeechText
 * is called again with null.
 */
package com.velvinex.beidouchongdriver.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.DriverQrcode;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AddOrderShowQrCodeActivity extends BaseNewActivity {

    private ImageView driver_qr_code;
    private Button add_order;
    private DriverQrcode mDriverQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_show_qr_code);

        initTopBar("订单验证");

        driver_qr_code = findViewById(R.id.driver_qr_code);
        add_order = findViewById(R.id.add_order);

        // The button does nothing but close this screen.
        add_order.setOnClickListener(v -> finish());

        // Speech is used only when a MainActivity instance exists, here and in onDestroy.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().SpeechText("抱歉，没有找到匹配的订单，请扫码关注“小程序”重新下单!");
        }

        // Either network callback dismisses this dialog, so it never outlives the request.
        WaitDialog.show(this, getString(R.string.loading));

        getData();
    }

    private void getData() {
        NetworkController.getDriverQrcode(AddOrderShowQrCodeActivity.this,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // On error only the dialog closes, and the image keeps whatever the layout
                        // gives it.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        WaitDialog.dismiss();
                        BaseResponse<DriverQrcode> result = JsonUtils.fromJson(response, new TypeToken<BaseResponse<DriverQrcode>>() {
                        }.getType());
                        // A failed result leaves the image unchanged, as a network error does.
                        if (result.isResult()) {

                            mDriverQrcode = result.getData();

                            // The QR code is loaded from the value returned by getQr_code, with
                            // default_code shown while loading and again if the load fails.
                            GlideApp.with(AddOrderShowQrCodeActivity.this).load(mDriverQrcode.getQr_code()).placeholder(R.drawable.default_code).error(R.drawable.default_code).into(driver_qr_code);

                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().SpeechText(null);
        }
    }

}
