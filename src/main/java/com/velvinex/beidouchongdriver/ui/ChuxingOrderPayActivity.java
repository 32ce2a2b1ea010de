/*
 * Requests the payment for the settlement whose id arrives as the int extra "order_id", and fills
 * three text views from the reply. A wait dialog covers the screen from the request until either
 * callback runs. A network failure only shows a toast. A reply shows the settlement's title and
 * payable amount when it carries data, and shows the server's message in every case.
 */
package com.velvinex.beidouchongdriver.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.OrderSettlement;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Pays one settlement: asks the server for its payment and shows the settlement and the answer.
 */
public class ChuxingOrderPayActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar("结算付款");
        setContentView(R.layout.activity_chuxing_order_pay);

        TextView title = findViewById(R.id.title);
        TextView payable_amount = findViewById(R.id.payable_amount);
        TextView result = findViewById(R.id.result);
        WaitDialog.show(this, getString(R.string.loading));
        // A missing "order_id" extra is sent as 0; the third argument is always 1 here.
        NetworkController.getChuxingOrderPayInfo(this, getIntent().getIntExtra("order_id", 0), 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse<OrderSettlement> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<OrderSettlement>>() {
                }.getType());
                // Without data the title and amount keep their layout text, but the message below
                // is still shown, so a refused payment still gives a reason.
                if (mResponse.getData() != null) {
                    title.setText(mResponse.getData().getTitle());
                    payable_amount.setText(String.format("应付：%s元", mResponse.getData().getPayable_amount()));
                }
                result.setText(mResponse.getMessage());
            }
        });
    }
}
