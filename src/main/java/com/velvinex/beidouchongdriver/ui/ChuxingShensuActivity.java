/*
 * Lets a driver file a complaint about one order and call the service line. The order id comes
 * from the launching intent. Tapping the phone link asks for confirmation and then opens the
 * dialer. The submit button checks the text, sends it with the order id through NetworkController
 * while a wait dialog is up, and closes the screen only when the server reports success.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChuxingShensuActivity extends BaseNewActivity {
    /**
     * Read once from the "order_id" extra and sent unchanged with the complaint; it is 0 when the
     * caller passes no such extra.
     */
    private int order_id;
    private EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuxing_shensu);

        initTopBar("申诉");

        order_id = getIntent().getIntExtra("order_id", 0);

        edittext = findViewById(R.id.edittext);

        Button tijiaoanniu = findViewById(R.id.tijiaoanniu);
        TextView kefuanniu = findViewById(R.id.kefuanniu);
        // The service phone is read from the application-wide config each time it is used, so the
        // label, the dialog and the dial intent all show the value current at that moment.
        kefuanniu.setText(String.format("如有疑问，请致电客服：%s", BeidouchongdriverApplication.UserChuxingConfig.getServicephone()));
        kefuanniu.setOnClickListener(view -> {
            MessageDialog.show(this, "提示信息", String.format("拨打 %s？", BeidouchongdriverApplication.UserChuxingConfig.getServicephone()), "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", BeidouchongdriverApplication.UserChuxingConfig.getServicephone()))));
                return false;
            });

        });


        tijiaoanniu.setOnClickListener(v -> {
            HideKeyboard(edittext);
            String content = edittext.getText().toString();
            // Only a completely empty string is rejected; text made only of spaces passes and is
            // sent.
            if (content.equals("")) {
                showToast("请填写申诉内容");
                return;
            }
            // The wait dialog is dismissed as the first step of both callbacks, so it closes
            // whether the request fails or returns.
            WaitDialog.show(this, getString(R.string.submitting));
            NetworkController.ChuxingTijiaoTousu(this, order_id, content, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    WaitDialog.dismiss();
                    showToast(getString(R.string.network_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    WaitDialog.dismiss();
                    BaseResponse<String> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    // On success the screen closes; on failure it stays open with the text kept,
                    // so the user can edit it and submit again.
                    if (mResponse.isResult()) {
                        showToast(mResponse.getMessage());
                        finish();
                    } else {
                        showToast(mResponse.getMessage());
                    }
                }
            });
        });

    }
}
