/*
 * Shows a carpooling order's passenger, route and QR code for the passenger to scan, then polls
 * the server until it reports the order as verified. onCreate fetches the order once through
 * getInfo, which fills the views through SetData. It then starts a Timer whose background task
 * posts a message to the main-thread Handler every 5 seconds, and the Handler calls
 * getUserVerifyStatus. A successful status check announces the result by speech and cancels the
 * Timer. onDestroy cancels it too, so polling stops at whichever of these comes first.
 */
package com.velvinex.beidouchongdriver.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.CarpoolingOrder;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 扫码验证
 */
public class CarpoolingOrderCodeForVerifyActivity extends BaseNewActivity {
    private Button wancheng;
    private int order_id;
    private TextView start_address, end_address, user_name, yanzheng_status;
    private ImageView erweima;
    /**
     * Created once in onCreate and set back to null when cancelled; the null checks keep a
     * cancelled timer from being cancelled again.
     */
    private Timer timer;
    private CarpoolingOrder mCarpoolingOrder;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views; message code 1 is the only one acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getUserVerifyStatus();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the Timer's own thread, so it does no work itself and only hands message code 1 to
     * the handler.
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
        setContentView(R.layout.activity_chuxing_order_pinche_code_yanzheng);

        initTopBar("扫码验证");

        // Defaults to 0 when the caller passes no order_id extra, and both requests then use 0.
        order_id = getIntent().getIntExtra("order_id", 0);

        start_address = findViewById(R.id.start_address);
        end_address = findViewById(R.id.end_address);
        erweima = findViewById(R.id.erweima);
        yanzheng_status = findViewById(R.id.yanzheng_status);
        user_name = findViewById(R.id.user_name);
        wancheng = findViewById(R.id.wancheng);


        wancheng.setOnClickListener(v -> {
            finish();
        });

        // Until verification succeeds, tapping the status speaks a prompt asking the passenger to
        // scan; getUserVerifyStatus replaces this listener once verified.
        yanzheng_status.setOnClickListener(v -> {
            MainActivity.getInstance().SpeechText("请乘客扫码验证");
        });


        getInfo();

        // The first tick comes 5000 ms after creation and then one every 5000 ms, e.g. checks at 5
        // s, 10 s and 15 s until cancelled.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 5000, 5000);
        }

    }

    private void getInfo() {
        WaitDialog.show(this, getString(R.string.loading));

        NetworkController.getCarpoolingOneOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();

                BaseResponse<CarpoolingOrder> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrder>>() {
                }.getType());

                // A failed result leaves nothing to show, so the server message is toasted and the
                // screen closes.
                if (resp.isResult()) {
                    mCarpoolingOrder = resp.getData();
                    SetData();
                } else {
                    ToastUtils.error(CarpoolingOrderCodeForVerifyActivity.this, resp.getMessage());
                    finish();
                }

            }
        });
    }

    /**
     * Polled check; errors are ignored because the next tick retries. On success the label reads
     * verified, and both the new tap listener and an immediate announcement speak that the order
     * is verified. The timer is then stopped so no further polls are made.
     */
    private void getUserVerifyStatus() {
        NetworkController.getUserVerifyStatus(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //  主动询问，失败不处理
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse<String> resp = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                }.getType());

                if (resp.isResult()) {
                    yanzheng_status.setText("已验证");
                    yanzheng_status.setOnClickListener(v -> {
                        MainActivity.getInstance().SpeechText("订单已完成验证");
                    });
                    MainActivity.getInstance().SpeechText("订单已完成验证");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    // While the order is not verified, the server's message becomes the status
                    // text, so the label reflects the latest poll.
                    yanzheng_status.setText(resp.getMessage());
                }

            }
        });
    }

    private void SetData() {
        // A blank name or the placeholder 新建 hides the name row; any other name is shown.
        if (mCarpoolingOrder.getPassenger_name().equals("") || mCarpoolingOrder.getPassenger_name().equals("新建")) {
            user_name.setText(String.format("%s", mCarpoolingOrder.getPassenger_name()));
            user_name.setVisibility(View.GONE);
        } else {
            user_name.setText(String.format("%s", mCarpoolingOrder.getPassenger_name()));
            user_name.setVisibility(View.VISIBLE);
        }
        start_address.setText(mCarpoolingOrder.getStartaddress());
        end_address.setText(mCarpoolingOrder.getEndaddress());

        // Glide loads the order's QR code source into the image view for the passenger to scan.
        GlideApp.with(this).load(mCarpoolingOrder.getOrder_qrcode()).into(erweima);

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
}
