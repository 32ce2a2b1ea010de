/*
 * Top-up screen. Pressing submit hides the keyboard and reads the amount as a float. It then sends
 * the recharge request behind a wait dialog and shows the server's reply message under the form.
 * The dialog is dismissed in both callbacks, so it always goes away, on success and on a network
 * failure alike.
 */
package com.velvinex.beidouchongdriver.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Tops up the driver's account with the typed amount.
 */
public class ChongzhiActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar("充值");
        setContentView(R.layout.activity_chongzhi);

        EditText amount = findViewById(R.id.amount);
        TextView result = findViewById(R.id.result);
        findViewById(R.id.submit).setOnClickListener(v -> {
            // The keyboard is hidden before parsing, so it is already gone when the toast appears.
            HideKeyboard(amount);
            float value;
            try {
                // Only text that cannot be parsed is rejected. "50" becomes 50.0f, while "" or
                // "abc" shows the toast and sends nothing.
                value = Float.parseFloat(amount.getText().toString());
            } catch (NumberFormatException e) {
                showToast("请填写充值金额");
                return;
            }
            // Shown before the request and dismissed in both callbacks.
            WaitDialog.show(this, getString(R.string.submitting));
            NetworkController.recharge(this, 1, value, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    WaitDialog.dismiss();
                    showToast(getString(R.string.network_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    WaitDialog.dismiss();
                    // The reply is read as an envelope whose data is a string.
                    BaseResponse<String> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    // Shows the server's message whether result is true or false.
                    result.setText(mResponse.getMessage());
                }
            });
        });
    }
}
