/*
 * Drives a two-step form: request an SMS code for the typed number, then submit the number, the
 * code and a password typed twice. Subclasses change only getLayoutId, SendCode and Submit; the
 * field checks, wait dialogs and reply handling stay here. After a successful code request, a
 * daemon Timer counts time down once a second from 60 and posts to the main-thread handler. The
 * handler shows the seconds left and re-enables the button at the end. A successful submit closes
 * the screen.
 */
package com.velvinex.beidouchongdriver.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Sets a new password with an SMS code sent to the typed mobile number; RegisterActivity uses the
 * same form to create a driver.
 */
public class RememberPasswordActivity extends BaseNewActivity {
    /**
     * Message code the timer posts; the handler doesn't read it, so it only marks a tick.
     */
    private static final int HANDLER_TIMER = 100;
    /**
     * Seconds before another code can be requested.
     */
    private static final int MAX_RESEND_TIME = 60;
    protected EditText mobile;
    protected EditText code;
    protected EditText user_pass;
    protected EditText confirm_password;
    private TextView getcode;
    private Timer timer;
    /**
     * Decremented on the timer thread and read by the handler on the main thread.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before the fields are looked up, so a subclass layout must contain
        // the same view ids.
        setContentView(getLayoutId());

        mobile = findViewById(R.id.mobile);
        code = findViewById(R.id.code);
        user_pass = findViewById(R.id.user_pass);
        confirm_password = findViewById(R.id.confirm_password);
        getcode = findViewById(R.id.getcode);

        getcode.setOnClickListener(v -> {
            HideKeyboard(mobile);
            // Only emptiness is checked; the format of the number is left to the server.
            if (TextUtils.isEmpty(mobile.getText())) {
                showToast("请填写手机号码");
                return;
            }
            WaitDialog.show(this, getString(R.string.loading));
            SendCode(mobile.getText().toString(), new StringCallback() {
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
                    showToast(mResponse.getMessage());
                    if (mResponse.isResult()) {
                        // The countdown starts only on a successful code reply; a refused request
                        // leaves the button enabled.
                        time = MAX_RESEND_TIME;
                        timer = new Timer(true);
                        // The first tick runs at once. Example: time 60 becomes 59 and is shown,
                        // then one tick per second down to 0, where the handler re-enables the
                        // button; the next tick reaches -1 and cancels the task.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                time--;
                                if (time < 0) {
                                    cancel();
                                } else {
                                    handler.sendEmptyMessage(HANDLER_TIMER);
                                }
                            }
                        }, 0, 1000);
                    }
                }
            });
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            HideKeyboard(user_pass);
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
            // TextUtils.equals compares the two texts by content, so two different non-empty
            // entries stop the submit here.
            if (!TextUtils.equals(user_pass.getText(), confirm_password.getText())) {
                showToast("两次密码不一致");
                return;
            }
            WaitDialog.show(this, getString(R.string.posting));
            Submit(new StringCallback() {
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
                    showToast(mResponse.getMessage());
                    // Only a successful result closes the screen; on failure the form stays filled
                    // for another try.
                    if (mResponse.isResult()) {
                        finish();
                    }
                }
            });
        });
    }

    protected int getLayoutId() {
        initTopBar("找回密码");
        return R.layout.activity_remember_password;
    }

    protected void SendCode(String mobileNumber, StringCallback callback) {
        NetworkController.getCode(this, mobileNumber, callback);
    }

    protected void Submit(StringCallback callback) {
        NetworkController.Getpasword(this, mobile.getText().toString(), code.getText().toString(),
                user_pass.getText().toString(), confirm_password.getText().toString(), callback);
    }

    /**
     * Shows the seconds left on the code button; at 0 the button can be used again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A time below 1 restores the button with its normal label and dark text; any positive
            // value shows it disabled and grey with the seconds left.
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
