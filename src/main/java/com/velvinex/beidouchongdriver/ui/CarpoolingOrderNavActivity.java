/*
 * Trip screen for one carpooling order that the driver keeps open while driving it. getInfo loads
 * the order, and SetData renders the fare, passenger, both address pairs, payment state and QR
 * code. A Timer then triggers getOrderStatus every 5 seconds through the main-thread Handler. Each
 * poll refreshes the fare and payment state, and the screen closes once the order status is 10.
 * The arrival button, the options-menu cancel flow and the address editors all act on order_id,
 * and the editors return through onActivityResult, which reloads the order.
 */
package com.velvinex.beidouchongdriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 顺风车导航
 */
public class CarpoolingOrderNavActivity extends BaseNewActivity {
    private ImageView btn_nav_start_address, btn_nav_end_address, user_mobile;

    private Button yisongda;
    private int order_id;

    private TextView start_address, start_address2, end_address, end_address2, paystatus, user_name;
    private ImageView erweima;
    /**
     * Created once in onCreate and set back to null when cancelled, so the null checks prevent a
     * second cancel.
     */
    private Timer timer;
    /**
     * Replaced by every successful fetch. The listeners set in SetData read this field when
     * tapped, so they use the latest fetched order rather than the first.
     */
    CarpoolingOrder mCarpoolingOrder;

    private String cancelreason;


    /**
     * Created while the activity is constructed on the main thread, so getOrderStatus starts there
     * and its view updates are made there; message code 1 is the only one acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getOrderStatus();
            }


            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the Timer's own thread and only hands message code 1 to the handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        setContentView(R.layout.activity_chuxing_order_pinche_code);

        initTopBar("导航");

        // Defaults to 0 when no order_id extra is passed, and every request below then uses 0.
        order_id = getIntent().getIntExtra("order_id", 0);

        start_address = findViewById(R.id.start_address);
        end_address = findViewById(R.id.end_address);
        start_address2 = findViewById(R.id.start_address2);
        end_address2 = findViewById(R.id.end_address2);
        erweima = findViewById(R.id.erweima);
        user_name = findViewById(R.id.user_name);
        user_mobile = findViewById(R.id.user_mobile);
        paystatus = findViewById(R.id.paystatus);
        yisongda = findViewById(R.id.yisongda);
        btn_nav_start_address = findViewById(R.id.btn_nav_start_address);
        btn_nav_end_address = findViewById(R.id.btn_nav_end_address);

        // Two steps: the driver confirms arrival in a dialog, then the finish request is posted
        // with the driver's current location, which is held by the application object.
        yisongda.setOnClickListener(v -> {
            MessageDialog.show(this, "提示", "确定已经抵达乘客目的地？", "确定", "取消"
            ).setOnOkButtonClickListener((baseDialog, button) -> {
                WaitDialog.show(CarpoolingOrderNavActivity.this, getString(R.string.submitting));
                NetworkController.ChangeCarpoolingOrderToFinished(CarpoolingOrderNavActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                        ToastUtils.error(CarpoolingOrderNavActivity.this, getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaitDialog.dismiss();

                        BaseResponse<String> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {}.getType());
                        // On success the server's message is shown as a notification and also
                        // spoken, then the screen closes. On failure the driver stays here and can
                        // try again.
                        if (resp.isResult()) {
                            Notification.show(CarpoolingOrderNavActivity.this, "提示", resp.getMessage(), R.drawable.ic_launcher, DialogSettings.STYLE.STYLE_IOS);
                            MainActivity.getInstance().SpeechText(resp.getMessage());
                            finish();
                        } else {
                            ToastUtils.error(CarpoolingOrderNavActivity.this, resp.getMessage());
                        }
                    }
                });

                return false;
            });

        });

        getInfo();


        // The first poll runs 5000 ms after creation and then one runs every 5000 ms until the
        // timer is cancelled.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 5000, 5000);
        }
    }

    private void getInfo() {
        WaitDialog.show(this, getString(R.string.loading));

        NetworkController.getCarpoolingOneOrderInfo(CarpoolingOrderNavActivity.this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {

                WaitDialog.dismiss();

                BaseResponse<CarpoolingOrder> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrder>>() {}.getType());

                if (resp.isResult()) {
                    mCarpoolingOrder = resp.getData();
                    SetData();
                } else {
                    ToastUtils.error(CarpoolingOrderNavActivity.this, resp.getMessage());
                    finish();
                }

            }
        });
    }

    /**
     * Polling counterpart of getInfo: it sends the same request without the wait dialog and
     * refreshes only the title, the payment label and the cancellation check. A failed result
     * changes nothing.
     */
    private void getOrderStatus() {
        NetworkController.getCarpoolingOneOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<CarpoolingOrder> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrder>>() {}.getType());
                if (resp.isResult()) {
                    mCarpoolingOrder = resp.getData();
                    initTopBar(String.format("行程（%s）", mCarpoolingOrder.getAmount()));
                    // Pay status 0 shows awaiting verification; any other value shows paid with
                    // the other background. SetData uses the same rule.
                    if (mCarpoolingOrder.getPay_status() == 0) {
                        paystatus.setText("待验证");
                        paystatus.setBackgroundResource(R.drawable.bg_order_type_shape);
                    } else {
                        paystatus.setText("已付款");
                        paystatus.setBackgroundResource(R.drawable.bg_order_type0_shape);
                    }

                    // Status 10 is treated as cancelled: the toast says so and the screen closes,
                    // and onDestroy then stops the timer.
                    if (mCarpoolingOrder.getStatus() == 10) {
                        //订单已取消
                        ToastUtils.error(CarpoolingOrderNavActivity.this, "订单已取消");
                        finish();
                    }
                }
            }
        });
    }

    private void SetData() {
        // The title shows the fare, e.g. an amount of 25 gives 行程（25）.
        initTopBar(String.format("行程（%s）", mCarpoolingOrder.getAmount()));
        user_name.setText(mCarpoolingOrder.getPassenger_name());
        // The dial icon appears only for a non-null, non-empty number. ACTION_DIAL opens the
        // dialer with the number filled in and does not place the call itself.
        if (mCarpoolingOrder.getPassenger_mobile() != null && !mCarpoolingOrder.getPassenger_mobile().equals("")) {
            user_mobile.setVisibility(View.VISIBLE);
            user_mobile.setOnClickListener(v -> {
                MessageDialog.show(this, "提示信息", String.format("确定拨打乘客电话：%s", mCarpoolingOrder.getPassenger_mobile()), "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", mCarpoolingOrder.getPassenger_mobile())));
                                startActivity(dialIntent);
                                return false;
                            }
                        });
            });
        } else {
            user_mobile.setVisibility(View.GONE);
        }
        // The first rows use saddress and eaddress, and the second rows use startaddress and
        // endaddress, all taken from the same order.
        start_address.setText(mCarpoolingOrder.getSaddress());
        end_address.setText(mCarpoolingOrder.getEaddress());
        start_address2.setText(mCarpoolingOrder.getStartaddress());
        end_address2.setText(mCarpoolingOrder.getEndaddress());

        btn_nav_start_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_nav_end_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (mCarpoolingOrder.getPay_status() == 0) {
            paystatus.setText("待验证");
            paystatus.setBackgroundResource(R.drawable.bg_order_type_shape);
        } else {
            paystatus.setText("已付款");
            paystatus.setBackgroundResource(R.drawable.bg_order_type0_shape);
        }

        // Tapping the payment label also offers to dial the passenger, but it does nothing when no
        // number is known.
        paystatus.setOnClickListener(v -> {
            if (mCarpoolingOrder.getPassenger_mobile() == null || mCarpoolingOrder.getPassenger_mobile().equals("")) {
                return;
            }
            MessageDialog.show(CarpoolingOrderNavActivity.this, "提示信息", String.format("确定拨打 %s", mCarpoolingOrder.getPassenger_mobile()), "确定", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", mCarpoolingOrder.getPassenger_mobile())));
                            startActivity(dialIntent);
                            return false;
                        }
                    });

        });

        // The arrival button shows only below status 5, e.g. status 4 shows it and status 5 or
        // higher hides it.
        if (mCarpoolingOrder.getStatus() >= 5) {
            yisongda.setVisibility(View.GONE);
        } else {
            yisongda.setVisibility(View.VISIBLE);
        }

        GlideApp.with(CarpoolingOrderNavActivity.this).load(mCarpoolingOrder.getOrder_qrcode()).into(erweima);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chuxing_pinche_order_code, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
            return false;
        }


        if (id == R.id.cancel_action) {
            CancelOrder();
            return true;
        }

        // Both editors use request code 20001, so onActivityResult reloads the order after either
        // one without telling them apart.
        if (id == R.id.edit_start_address_action) {
            Intent intent = new Intent(this, CarpoolingOrderEditStartAddressActivity.class);
            intent.putExtra("order_id", order_id);
            startActivityForResult(intent, 20001);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        if (id == R.id.edit_end_address_action) {
            Intent intent = new Intent(this, CarpoolingOrderEditEndAddressActivity.class);
            intent.putExtra("order_id", order_id);
            startActivityForResult(intent, 20001);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Two steps: the driver picks a reason from the bottom menu and then confirms, and the chosen
     * text is sent as the reason together with order_id. Without configured reasons the list stays
     * empty and the menu offers only its cancel button.
     */
    private void CancelOrder() {
        List<String> items = new ArrayList<>();
        if (BeidouchongdriverApplication.UserChuxingConfig != null && BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason() != null) {
            items = BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason();
        }
        if (null != items) {
            BottomMenu.show(this, items.toArray(new String[0]), (text, index) -> {
                        MessageDialog.show(CarpoolingOrderNavActivity.this, "提示", "确定取消本行程订单？", "确定取消", "暂不取消").setOnOkButtonClickListener((dialog, v) -> {
                            //联网取消订单
                            WaitDialog.show(CarpoolingOrderNavActivity.this, getString(R.string.submitting));
                            NetworkController.ChuxingCancelOrder(CarpoolingOrderNavActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();

                                    BaseResponse<String> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {}.getType());
                                    // Success toasts the server message and closes the screen.
                                    // Failure keeps the screen open so the driver can choose a
                                    // reason again.
                                    if (resp.isResult()) {

                                        ToastUtils.success(CarpoolingOrderNavActivity.this, resp.getMessage());
                                        finish();
                                    } else {
                                        ToastUtils.error(CarpoolingOrderNavActivity.this, resp.getMessage());
                                    }
                                }
                            }, order_id, text);
                            return false;
                        });
                    }
            ).setTitle("请选择取消原因").setCancelButtonText("暂不取消");
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Stops the polling so no further ticks call the server after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; an editor that returns any other result leaves the
        // shown order as it is.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 20001:
                    //更新信息
                    getInfo();
                    break;
                default:
                    break;
            }

        }
    }
}
