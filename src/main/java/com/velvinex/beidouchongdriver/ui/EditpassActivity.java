/*
 * Changes the user's password with an SMS code. The mobile number is filled in from the
 * application's user and locked, so the code goes to the stored number. Requesting a code starts a
 * countdown. A Timer thread lowers the seconds left and posts to a main-thread Handler, which
 * updates the code button. Submit checks the fields and sends the code and both password entries.
 * The timer is cancelled when a new code is requested and when the screen is destroyed.
 */
package com.velvinex.beidouchongdriver.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class EditpassActivity extends BaseNewActivity {
    /**
     * The "what" value of each countdown message that MyTask sends to the handler.
     */
    private static final int HANDLER_TIMER = 100;

    /**
     * Length of the resend countdown in seconds.
     */
    private static final int MAX_RESEND_TIME = 60;
    private TextView getcode;
    private EditText mobile;
    private EditText code;
    private EditText user_pass;
    private EditText confirm_password;
    private Timer timer;
    private MyTask timerTask;
    /**
     * Seconds left in the countdown. MyTask writes it on the timer thread, and the handler reads
     * it on the main thread.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopBar("修改密码");

        setContentView(R.layout.activity_editpassword);

        getcode = findViewById(R.id.getcode);
        mobile = findViewById(R.id.mobile);
        code = findViewById(R.id.code);
        user_pass = findViewById(R.id.user_pass);
        confirm_password = findViewById(R.id.confirm_password);

        Button submit = findViewById(R.id.submit);

        // The application's user must be set before this screen opens, since its mobile number is
        // read directly here.
        mobile.setText(BeidouchongdriverApplication.getUserInfo().getMobile());
        mobile.setFocusable(false);
        mobile.setClickable(false);
        mobile.setFocusableInTouchMode(false);

        getcode.setOnClickListener(v -> GetCode());

        submit.setOnClickListener(v -> {
            HideKeyboard(mobile);
            HideKeyboard(code);
            HideKeyboard(user_pass);
            HideKeyboard(confirm_password);
            if (TextUtils.isEmpty(mobile.getText())) {
                showToast("请填写手机号码");
                return;
            }
            if (TextUtils.isEmpty(code.getText())) {
                showToast("请填写验证码");
                return;
            }
            if (TextUtils.isEmpty(user_pass.getText())) {
                showToast("请填写密码");
                return;
            }
            // TextUtils.equals compares the two texts by content. Because the password was already
            // checked as non-empty, this also means the confirmation is non-empty.
            if (!TextUtils.equals(user_pass.getText(), confirm_password.getText())) {
                showToast("两次密码不一致");
                return;
            }

            WaitDialog.show(EditpassActivity.this, getString(R.string.posting));
            // The mobile number is not part of this request; only the code and the two password
            // entries are sent.
            NetworkController.Editpasword(this, code.getText().toString(), user_pass.getText().toString(), confirm_password.getText().toString(), new StringCallback() {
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

    private void GetCode() {
        HideKeyboard(mobile);
        HideKeyboard(code);
        HideKeyboard(user_pass);
        HideKeyboard(confirm_password);

        String mobilestr = mobile.getText().toString();
        if (mobilestr.length() == 0) {
            showToast("请填写手机号码");
            return;
        }
        WaitDialog.show(this, getString(R.string.loading));
        NetworkController.getCode(this, mobilestr, new StringCallback() {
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
                if (mResponse.isResult()) {
                    showToast(mResponse.getMessage());
                    // A new task is made for each countdown, because a TimerTask that has already
                    // been scheduled cannot be scheduled again.
                    timerTask = new MyTask();
                    // A countdown from an earlier request stops.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Daemon timer, so it does not keep the process alive. The first tick runs
                    // with no delay, so the countdown is set first.
                    timer = new Timer(true);
                    time = MAX_RESEND_TIME;
                    timer.schedule(timerTask, 0, 1000);
                } else {
                    showToast(mResponse.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Each tick first lowers time. Starting from 60, the first tick shows 59 seconds, and the tick
     * 59 seconds later brings it to 0, which makes the handler enable the button again. The next
     * tick takes it to -1 and cancels the task.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            time--;
            if (time < 0) {
                this.cancel();
                return;
            }
            handler.sendEmptyMessage(HANDLER_TIMER);
        }
    }

    /**
     * Created as the activity is constructed on the main thread, so its messages run there and can
     * touch the code button.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the current value of time when the message is handled, not the value at the
            // moment it was sent.
            if (time < 1) {
                getcode.setEnabled(true);
                getcode.setText("获取验证码");
                getcode.setTextColor(Color.parseColor("#333333"));
            } else {
                getcode.setText(String.format("%d秒", time));
                getcode.setEnabled(false);
                getcode.setTextColor(Color.parseColor("#999999"));
            }
            return true;
        }
    });
}
