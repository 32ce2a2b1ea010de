/*
 * Shows one ride order's payment figures and lets the driver settle it, closing the screen once
 * the order counts as paid. onCreate reads order_id, fills the address and amount views through
 * GetOrderinfo, and wires a hulue button that sends the OrderFukuantixing request. It also wires a
 * cash button that sends order_cash_pay only after a confirm dialog. A Timer ticks every 3 seconds
 * and posts to statusHandler, so the status poll runs on the main thread and finishes the screen
 * when the status is 6 to 9. Menu items open web pages for this order; onDestroy cancels the
 * timer.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrder;
import com.velvinex.beidouchongdriver.model.ChuxingOrderStatus;
import com.velvinex.beidouchongdriver.ui.view.LoaderTextView;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ChuxingOrderInfoForPayActivity extends BaseNewActivity {
    private LoaderTextView kaishidizhi, jieshudizhi, order_sn, xingcheng_amount, ewai_amount, total_amount;
    private TextView yingfu_amount;
    private ChuxingOrder mChuxingOrder;
    /**
     * Defaults to 0 when the intent has no "order_id" extra, and 0 is then used in every request
     * and URL.
     */
    int order_id;
    /**
     * Non-null while polling; onCreate creates it only when it is null, and onDestroy cancels it
     * and resets it to null.
     */
    private Timer statusTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar("付款");
        order_id = getIntent().getIntExtra("order_id", 0);
        setContentView(R.layout.activity_chuxing_order_pay_info);
        kaishidizhi = findViewById(R.id.kaishidizhi);
        jieshudizhi = findViewById(R.id.jieshudizhi);
        order_sn = findViewById(R.id.order_sn);
        xingcheng_amount = findViewById(R.id.xingcheng_amount);
        ewai_amount = findViewById(R.id.ewai_amount);
        total_amount = findViewById(R.id.total_amount);
        yingfu_amount = findViewById(R.id.yingfu_amount);

        // The dialog shown here is closed by GetOrderinfo's callbacks, which run later in
        // onCreate.
        WaitDialog.show(this, getString(R.string.loading));
        // The server's message is shown whether or not the reminder succeeded; a parse result of
        // null shows nothing.
        findViewById(R.id.hulue).setOnClickListener(v -> NetworkController.OrderFukuantixing(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                ToastUtils.show(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse res = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                }.getType());
                if (res != null) {
                    ToastUtils.show(res.getMessage());
                }
            }
        }));

        // Only the OK button of this confirm dialog sends the cash payment request; cancel sends
        // nothing.
        findViewById(R.id.xianjinzhifu).setOnClickListener(view -> MessageDialog.show(this, "提示信息", "“现金收款”后乘客不再需要付费，确定已收到现金？", "确定", "取消")
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    WaitDialog.show(this, getString(R.string.submitting));
                    NetworkController.order_cash_pay(this, order_id, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            WaitDialog.dismiss();
                            ToastUtils.show(getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            WaitDialog.dismiss();

                            BaseResponse res = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                            }.getType());
                            if (res != null) {
                                // The reply message is spoken on both success and failure, and
                                // only when MainActivity has a live instance; only success closes
                                // the screen, and failure also shows it as a toast.
                                if (MainActivity.getInstance() != null)
                                    MainActivity.getInstance().SpeechText(res.getMessage());
                                if (res.isResult()) {
                                    finish();
                                } else {
                                    ToastUtils.show(res.getMessage());
                                }
                            }
                        }
                    });
                    return false;
                }));
        GetOrderinfo();

        // The first tick comes 3000 ms after scheduling, and later ticks come every 3000 ms after
        // that.
        if (statusTimer == null) {
            statusTimer = new Timer();
            statusTimer.schedule(statusTask, 3000, 3000L);
        }
    }


    /**
     * Network errors are ignored because the next tick retries. Only statuses from 6 through 9
     * close the screen: for example, 6 closes it, while 5 or 10 leaves polling running.
     */
    private void getOrderStatus() {
        NetworkController.getOrderStatus(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse res = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrderStatus>>() {
                }.getType());
                if (res != null && res.isResult()) {
                    ChuxingOrderStatus chuxingOrderStatus = (ChuxingOrderStatus) res.getData();
                    if (chuxingOrderStatus.getStatus() >= 6 && chuxingOrderStatus.getStatus() < 10) {
                        if (MainActivity.getInstance() != null)
                            MainActivity.getInstance().SpeechText("订单已付款");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 获取订单信息
     */
    private void GetOrderinfo() {
        // On an error or a failed result the views keep their layout contents, and no message is
        // shown.
        WaitDialog.show(this, getString(R.string.loading));
        NetworkController.getCurrentOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse res = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrder>>() {
                }.getType());
                if (res != null && res.isResult()) {
                    mChuxingOrder = (ChuxingOrder) res.getData();
                    kaishidizhi.setText(mChuxingOrder.getSaddress());
                    jieshudizhi.setText(mChuxingOrder.getEaddress());
                    // %s prints whatever the getters return, so each amount appears exactly as the
                    // model holds it.
                    order_sn.setText(String.format("订单编号：%s", mChuxingOrder.getSn()));
                    xingcheng_amount.setText(String.format("行程费用：¥%s", mChuxingOrder.getXingchengamount()));
                    ewai_amount.setText(String.format("额外费用：¥%s", mChuxingOrder.getEwaiamount()));
                    total_amount.setText(String.format("订单总额：¥%s", mChuxingOrder.getTotalamount()));

                    // The amount due is the same total shown in total_amount, without the label.
                    yingfu_amount.setText(String.format("¥%s", mChuxingOrder.getTotalamount()));
                }
            }
        });
    }


    /**
     * Created while the activity is built on the main thread, so this Handler runs getOrderStatus
     * there rather than on the Timer's thread.
     */
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getOrderStatus();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the Timer's background thread and only posts message code 1, the one code
     * handleMessage acts on.
     */
    TimerTask statusTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            statusHandler.sendMessage(message);
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chuxing_order_pay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_order_info) {

            // Both menu entries open WebviewActivity with a title extra and a URL that ends in
            // order_id formatted with %d.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "订单详情");
            intent.putExtra("url", String.format("https://api.ridehail.example/user/chuxing/orderinfofordriver/order_id/%d", order_id));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (id == R.id.action_order_payinfo) {

            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "费用信息");
            intent.putExtra("url", String.format("https://api.ridehail.example/user/chuxing/orderfee/order_id/%d", order_id));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        // The home button closes the screen itself instead of passing the item on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
            return false;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, but a message already posted to statusHandler can still start
        // one status request.
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }
}
