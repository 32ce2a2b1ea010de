/*
 * Collects a verification code, a real name and an ID number to register a withdrawal account for
 * the logged-in mobile number. The openid comes from the launching intent. GetCode asks the server
 * to send a code, and only when that succeeds does it start a 60-second countdown. The countdown's
 * Timer thread decrements the shared time counter and posts to a main-thread Handler, which
 * redraws the get-code button. The submit action checks that the three fields are filled in, then
 * sends everything to AddBankAccount and closes the screen once the server reports success.
 */
package com.velvinex.beidouchongdriver.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

public class ShezhitixianActivity extends BaseNewActivity {
    /**
     * Message code sent by each countdown tick to the handler.
     */
    private static final int HANDLER_TIMER=100;
    /**
     * Countdown length in seconds before the get-code button is enabled again.
     */
    private static final int MAX_RESEND_TIME = 60;
    /**
     * Seconds left in the countdown. GetCode sets it on the main thread, MyTask decrements it on
     * the Timer thread, and the handler reads it.
     */
    private int time;
    /**
     * Taken from the "openid" intent extra and passed unchanged to AddBankAccount, so it is null
     * when the extra is absent.
     */
    private String openid;
    /**
     * The countdown Timer. A successful code request replaces it after cancelling the previous
     * one, and onDestroy cancels it.
     */
    private Timer timer;
    private MyTask timerTask;
    private TextView getcode;

    private EditText xingming;
    private EditText shenfenzheng;
    private TextView mobile;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopBar("提现账户");

        setContentView(R.layout.activity_shezhitixian);
        openid=getIntent().getStringExtra("openid");

        mobile=findViewById(R.id.mobile);
        xingming=findViewById(R.id.xingming);
        shenfenzheng=findViewById(R.id.shenfenzheng);
        code=findViewById(R.id.code);

        getcode=findViewById(R.id.getcode);
        getcode.setOnClickListener(
                view -> GetCode() );


        // The mobile number comes from the stored user info and is shown in a TextView, so GetCode
        // and submit both send that stored number.
        mobile.setText( BeidouchongdriverApplication.getUserInfo().getMobile()  );

        TextView submit=findViewById(R.id.submit);
        submit.setOnClickListener(view -> {

            HideKeyboard(code);
            HideKeyboard(xingming);
            HideKeyboard(shenfenzheng);

            // Checks run in the order code, name, ID number, and the first empty field stops
            // submission with its own toast. Contents are only checked for emptiness, not for
            // format.
            if (TextUtils.isEmpty(code.getText())) {
                showToast("请填写验证码");
                return;
            }
            if (TextUtils.isEmpty(xingming.getText())) {
                showToast("请填写真实姓名");
                return;
            }
            if (TextUtils.isEmpty(shenfenzheng.getText())) {
                showToast("请填写身份证号码");
                return;
            }
            // The wait dialog is dismissed in both callbacks, so it closes on network errors as
            // well as on server replies.
            WaitDialog.show(ShezhitixianActivity.this, getString(R.string.posting));
            NetworkController.AddBankAccount(
                    ShezhitixianActivity.this,
                    mobile.getText().toString(),
                    code.getText().toString(),
                    xingming.getText().toString(),
                    shenfenzheng.getText().toString(),
                    openid,
                    new StringCallback()
                    {
                        @Override
                        public void onError(Call call, Exception e, int id)
                        {
                            WaitDialog.dismiss();
                            showToast(getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(String s, int i)
                        { WaitDialog.dismiss();

                            // On success the server message is shown and the screen closes; on
                            // failure the same message is shown and the form stays open for
                            // correction.
                            BaseResponse response=JsonUtils.fromJson(s,new TypeToken<BaseResponse<String>>(){}.getType());
                            if(response.isResult()){
                                showToast(response.getMessage());
                                finish();
                            }else{
                                showToast(response.getMessage());
                            }
                        }});
        });

    }


    /**
     * Requests a verification code for the displayed mobile number and starts the resend countdown
     * when the server accepts the request.
     */
    private void GetCode(){
        HideKeyboard(code);
        HideKeyboard(xingming);
        HideKeyboard(shenfenzheng);

        String mobilestr= mobile.getText().toString();
        // Only rejects an empty number; no other validation happens before the request.
        if (mobilestr.length() == 0) {
            showToast("请填写手机号码");
            return;
        }
        WaitDialog.show(ShezhitixianActivity.this, getString(R.string.loading));
        NetworkController.getCode(ShezhitixianActivity.this,
                mobilestr,
                new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        WaitDialog.dismiss();
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String s, int i)
                    { WaitDialog.dismiss();

                        BaseResponse response=JsonUtils.fromJson(s,new TypeToken<BaseResponse<String>>(){}.getType());
                        if(response.isResult()){
                            showToast(response.getMessage());
                            // The countdown starts only after the server accepts the request.
                            // Ticks run every 1000 ms starting immediately, and the daemon Timer
                            // does not keep the process alive. A countdown from an earlier request
                            // stops, and the counter is set before the first tick.
                            timerTask =new MyTask();
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer=new Timer(true);
                            time=MAX_RESEND_TIME;
                            timer.schedule(timerTask,0,1000);
                        }else{
                            showToast(response.getMessage());
                        }
                    }});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // With time set to 60, the first tick runs at once and posts 59. The sixtieth tick
            // posts 0, which makes the handler re-enable the button, and the next tick takes time
            // to -1 and cancels the task, so the button stays disabled for about 59 seconds.
            time--;
            if (time < 0) {
                this.cancel();
            } else {
                handler.sendEmptyMessage(HANDLER_TIMER);	//每次time-1 ，发送空消息，提醒 handler显示time信息
            }
        }

    }


    /**
     * Created during construction on the main thread, so it runs on the main Looper and can update
     * the button that the Timer thread cannot touch. Returning true marks the message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // At zero the button is enabled again with its original label and dark text. Any
            // positive count disables it and shows the remaining seconds in grey.
            if (time < 1) {
                getcode.setEnabled(true);
                getcode.setText("获取验证码");
                getcode.setTextColor(Color.parseColor("#333333"));
                //重新获取验证码
            } else {
                getcode.setText(String.format("%d秒", time));
                getcode.setEnabled(false);
                getcode.setTextColor(Color.parseColor("#999999"));

            }

            return true;
        }
    });


}
