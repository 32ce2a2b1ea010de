/*
 * Shows the splash layout for a short countdown and then sends the user to MainActivity if a
 * positive user id is stored, or to LoginActivity otherwise. A daemon Timer ticks once per second
 * on a background thread and decrements time. Each tick posts to a main-thread Handler, which
 * calls NextStep once time reaches zero.
 */
package com.velvinex.beidouchongdriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAcitvity  extends Activity {
    private static final int HANDLER_TIMER=100;
    /**
     * With ticks at 0, 1000 and 2000 ms, time goes 2, 1, 0, so NextStep runs about two seconds
     * after onCreate, and the fourth tick cancels the task.
     */
    private static final int COUNTDOWN_SECONDS = 3;
    private int time;
    private Timer timer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        time=COUNTDOWN_SECONDS;
        MyTask timerTask =new MyTask();
        timer=new Timer(true);
        timer.schedule(timerTask,0,1000);

    }
    private void NextStep( ){
        int userid= BeidouchongdriverApplication.getInstance().getUserid();

        // A logged-in user reaches MainActivity with REORDER_TO_FRONT, which brings an existing
        // instance forward. Otherwise LoginActivity opens with CLEAR_TOP|SINGLE_TOP. Both branches
        // finish the splash so that Back does not return to it.
        if(userid>0){
            Intent intent = new Intent(SplashAcitvity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else{
            Intent intent = new Intent(SplashAcitvity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash left early opens no next screen
        timer.cancel();
        // Removing queued tick messages keeps NextStep from running after the activity is gone.
        handler.removeMessages(HANDLER_TIMER);
    }

    class MyTask extends TimerTask{
        @Override
        public void run() {
            time--;
            if(time<0)
                this.cancel();
            else
                handler.sendEmptyMessage(HANDLER_TIMER);	//每次time-1 ，发送空消息，提醒 handler检查是否跳转
        }
    }


    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(time<1){
                NextStep();
            }
            return true;
        }
    });


}
