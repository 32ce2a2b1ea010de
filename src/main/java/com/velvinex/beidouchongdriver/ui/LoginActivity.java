/*
 * Handles driver sign-in, either with a username and password or with a mobile number and SMS
 * code, and two tabs switch between the forms. Both login paths send a request through
 * NetworkController. On a successful result each one saves the returned User to the local
 * database, stores its user id and the entered name in PreferencesManager, and hands the user to
 * the application. It then updates the device token and the analytics account, opens MainActivity
 * and finishes. Requesting a code starts a Timer whose MyTask counts the shared time field down
 * once a second and posts to handler, which updates the code button on the main thread. onDestroy
 * cancels the timer and clears the static instance.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.User;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * 登陆
 */
public class LoginActivity extends BaseNewActivity {
    /**
     * handleMessage never checks msg.what; it only reads time.
     */
    private static final int HANDLER_TIMER = 100;
    // 最长重新发送验证码时间
    private static final int MAX_RESEND_TIME = 60;
    /**
     * Holds the most recently created instance. It stays null until onCreate runs and is cleared
     * when that screen is destroyed.
     */
    private static LoginActivity instance;
    private EditText code;
    private TextView getcode;
    private MyTask timerTask;
    private Timer timer;
    /**
     * Seconds left before another code can be requested. MyTask writes it on the timer thread and
     * handler reads it on the main thread.
     */
    private int time;
    private EditText username, password;
    private TextView login_type_username, login_type_code;
    private LinearLayout mobile_login, username_login;
    EditText mobile;
    /**
     * Created without a Looper argument while the activity is being built on the main thread, so
     * its callback runs there and can touch getcode for the timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // At zero or below the button is re-enabled with its normal label; above zero it stays
            // disabled and shows the remaining seconds.
            if (time < 1) {
                getcode.setEnabled(true);
                getcode.setText("获取验证码");
                getcode.setTextColor(Color.parseColor("#333333"));
            } else {
                getcode.setText(String.format("%d 秒", time));
                getcode.setEnabled(false);
                getcode.setTextColor(Color.parseColor("#999999"));
            }
            return true;
        }
    });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Stored for getInstance and cleared again in onDestroy.
        instance = this;

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        getcode = findViewById(R.id.getcode);
        mobile = findViewById(R.id.mobile);
        code = findViewById(R.id.code);

        login_type_username = findViewById(R.id.login_type_username);
        login_type_code = findViewById(R.id.login_type_code);

        mobile_login = findViewById(R.id.mobile_login);
        username_login = findViewById(R.id.username_login);

        getcode.setOnClickListener(v -> GetCode());

        findViewById(R.id.email_sign_in_button).setOnClickListener(v -> attemptLogin());

        findViewById(R.id.zhaohuimima).setOnClickListener(v -> {
            HideKeyboard(username);
            HideKeyboard(password);
            HideKeyboard(mobile);
            HideKeyboard(code);
            Intent intent = new Intent(LoginActivity.this, RememberPasswordActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in the
            // task, clearing the activities above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
        findViewById(R.id.zhucezhanghao).setOnClickListener(v -> {
            HideKeyboard(username);
            HideKeyboard(password);
            HideKeyboard(mobile);
            HideKeyboard(code);
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            HideKeyboard(username);
            HideKeyboard(password);
            HideKeyboard(mobile);
            HideKeyboard(code);

            // Only emptiness is checked here; no format or length rule is applied to the number or
            // the code.
            if (TextUtils.isEmpty(mobile.getText())) {
                showToast("请填写手机号码");
                return;
            }
            if (TextUtils.isEmpty(code.getText())) {
                showToast("请填写验证码");
                return;
            }
            WaitDialog.show(this, getString(R.string.logining));
            NetworkController.MobileLogin(this, mobile.getText().toString(), code.getText().toString(), new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    WaitDialog.dismiss();
                    TipDialog.show(LoginActivity.this, getString(R.string.network_error), TipDialog.TYPE.ERROR);
                }

                @Override
                public void onResponse(String json, int id) {
                    WaitDialog.dismiss();
                    BaseResponse baseResponse = JsonUtils.fromJson(json, new TypeToken<BaseResponse<User>>() {
                    }.getType());
                    if (baseResponse.isResult()) {
                        User userInfo = (User) baseResponse.getData();
                        // Saves the user into the local FinalDb database named
                        // "beidouchongdriver"; the later preference and application steps use the
                        // same userInfo.
                        FinalDb.create(LoginActivity.this, "beidouchongdriver", false).save(userInfo);

                        PreferencesManager.getInstance(LoginActivity.this).setLoginUserid(userInfo.getUserid());
                        // The mobile number is stored as the last login name, so onCreate prefills
                        // both forms with it next time.
                        PreferencesManager.getInstance(LoginActivity.this).setLastLoginUserName(mobile.getText().toString());
                        BeidouchongdriverApplication.setUserInfo(userInfo);
                        BeidouchongdriverApplication.getInstance().DoUpdateDeviceToken();
                        MANServiceProvider.getService().getMANAnalytics()
                                .updateUserAccount(userInfo.getNickname(), String.valueOf(userInfo.getId()));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // REORDER_TO_FRONT brings an existing MainActivity forward instead of
                        // creating another one, and finish removes the login screen from the back
                        // stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(baseResponse.getMessage());
                    }
                }

            });
        });

        login_type_username.setOnClickListener(v -> {
            login_type_username.setBackgroundResource(R.drawable.bg_login_tab_bg);
            login_type_code.setBackgroundResource(R.drawable.bg_login_tab_bg_normal);
            HideKeyboard(username);
            HideKeyboard(password);
            HideKeyboard(mobile);
            HideKeyboard(code);
            mobile_login.setVisibility(View.GONE);
            username_login.setVisibility(View.VISIBLE);
        });
        login_type_code.setOnClickListener(v -> {
            login_type_username.setBackgroundResource(R.drawable.bg_login_tab_bg_normal);
            login_type_code.setBackgroundResource(R.drawable.bg_login_tab_bg);
            HideKeyboard(username);
            HideKeyboard(password);
            HideKeyboard(mobile);
            HideKeyboard(code);
            mobile_login.setVisibility(View.VISIBLE);
            username_login.setVisibility(View.GONE);
        });
        // Both forms are prefilled with the same stored value, whichever form was used for the
        // last login.
        username.setText(PreferencesManager.getInstance(this).getLastLoginUserName());
        mobile.setText(PreferencesManager.getInstance(this).getLastLoginUserName());
    }

    private void attemptLogin() {
        HideKeyboard(username);
        HideKeyboard(password);
        HideKeyboard(mobile);
        HideKeyboard(code);
        final String usernameTxt = username.getText().toString();
        final String passwordTxt = password.getText().toString();

        if (TextUtils.isEmpty(usernameTxt)) {
            showToast("请填写用户名");
            return;
        }
        // A password shorter than six characters gets the same message as an empty one, e.g.
        // "12345" is rejected before any request is sent.
        if (TextUtils.isEmpty(passwordTxt) || passwordTxt.length() < 6) {
            showToast("请填写密码");
            return;
        }
        WaitDialog.show(this, getString(R.string.logining));
        NetworkController.UserLogin(this, usernameTxt, passwordTxt, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                TipDialog.show(LoginActivity.this, getString(R.string.network_error), TipDialog.TYPE.ERROR);
            }

            @Override
            public void onResponse(String json, int id) {
                WaitDialog.dismiss();
                BaseResponse baseResponse = JsonUtils.fromJson(json, new TypeToken<BaseResponse<User>>() {
                }.getType());
                if (baseResponse.isResult()) {
                    User userInfo = (User) baseResponse.getData();
                    FinalDb.create(LoginActivity.this, "beidouchongdriver", false).save(userInfo);

                    PreferencesManager.getInstance(LoginActivity.this).setLoginUserid(userInfo.getUserid());
                    // Stores the username as typed, not a value from the response.
                    PreferencesManager.getInstance(LoginActivity.this).setLastLoginUserName(usernameTxt);
                    BeidouchongdriverApplication.setUserInfo(userInfo);
                    BeidouchongdriverApplication.getInstance().DoUpdateDeviceToken();
                    MANServiceProvider.getService().getMANAnalytics()
                            .updateUserAccount(userInfo.getNickname(), String.valueOf(userInfo.getId()));
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

        });
    }

    private void GetCode() {
        HideKeyboard(username);
        HideKeyboard(password);
        HideKeyboard(mobile);
        HideKeyboard(code);
        String usermobile = mobile.getText().toString();
        // Only an empty number is rejected here; the request is sent with whatever text is
        // present.
        if (usermobile.length() == 0) {
            showToast("请填写手机号码");
            return;
        }
        WaitDialog.show(this, getString(R.string.loading));
        NetworkController.getCode(this, usermobile, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                WaitDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String json, int id) {
                WaitDialog.dismiss();
                BaseResponse baseResponse = JsonUtils.fromJson(json, new TypeToken<BaseResponse<String>>() {
                }.getType());
                if (baseResponse.isResult()) {
                    showToast(baseResponse.getMessage());
                    // The countdown starts only after the server reports success. Timer(true) runs
                    // on a daemon thread, so it does not keep the process alive by itself.
                    timerTask = new MyTask();
                    timer = new Timer(true);
                    // set the countdown before the task can run
                    time = MAX_RESEND_TIME;
                    // The first run comes at once, then one run every 1000 ms. Run 1 takes time
                    // from 60 to 59 and shows 59. Run 60 reaches 0 and re-enables the button. Run
                    // 61 goes to -1 and cancels the task.
                    timer.schedule(timerTask, 0, 1000);
                } else {
                    showToast(baseResponse.getMessage());
                }
            }

        });
    }

    /**
     * Returns null before any LoginActivity is created and after the stored one is destroyed.
     */
    public static LoginActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null if no code was ever requested on this screen.
        if (timer != null) {
            timer.cancel();
        }
        // The reference is cleared only if it still points to this screen, so a newer login screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Runs on the Timer thread, so it only changes time and posts to handler, which does the view
     * updates.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            time--;
            // Only the step that takes time below zero cancels, so the zero step still posts and
            // restores the button.
            if (time < 0) {
                cancel();
            } else {
                handler.sendEmptyMessage(HANDLER_TIMER);
            }
        }
    }
}
