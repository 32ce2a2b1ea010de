/*
 * Shows an incoming order offered to the driver and lets the driver grab or ignore it. onCreate
 * reads the order id from the intent and calls getPushOrderInfo. A successful response fills
 * chuxingOrderIndex, plays an alert through MainActivity and calls setData, which fills the views
 * and starts a countdown timer. Each timer tick polls whether the order has been taken, and the
 * page closes when time runs out. The two buttons send grab and ignore requests for the loaded
 * order. onDestroy stops the timer, clears the static instance and stops speech unless a grab
 * reply was spoken.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrderIndex;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class OrderNewActivity extends BaseNewActivity {
    /**
     * Static handle to the live page, set in onCreate and cleared in onDestroy, so other classes
     * can reach it through getInstance; it is null while no page is open.
     */
    private static OrderNewActivity instance;
    @BindView(R.id.biz_type_text)
    TextView biz_type_text;
    @BindView(R.id.yuyueshijian)
    TextView yuyueshijian;
    @BindView(R.id.julitext)
    TextView julitext;
    @BindView(R.id.saddress)
    TextView saddress;
    @BindView(R.id.eaddress)
    TextView eaddress;
    @BindView(R.id.jiangli)
    TextView jiangli;
    @BindView(R.id.jiedan_time)
    TextView jiedan_time;
    @BindView(R.id.user_beizhu)
    TextView user_beizhu;

    @BindView(R.id.btn_jiedan)
    LinearLayout btn_jiedan;

    /**
     * Order loaded by getPushOrderInfo; it is null until a successful response arrives, and both
     * button handlers do nothing while it is null.
     */
    ChuxingOrderIndex chuxingOrderIndex;


    /**
     * Id from the launching intent, 0 when the extra is absent; only the first fetch uses it, and
     * later requests use chuxingOrderIndex.getId() instead.
     */
    private int order_id;
    /**
     * Created at most once by setTimer and cancelled and nulled in onDestroy.
     */
    private Timer timer;


    public int getOrder_id() {
        return order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the offer is shown, so the countdown and the buttons stay
        // visible without the driver touching the device.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_new);
        // Set before the fetch starts, so getInstance already returns this page while the request
        // is pending.
        instance = this;
        ButterKnife.bind(this);

        order_id = getIntent().getIntExtra("order_id", 0);
        getPushOrderInfo();
    }

    /**
     * Returns the page currently open, or null before the first onCreate and after onDestroy.
     */
    public static OrderNewActivity getInstance() {
        return instance;
    }

    /**
     * Stays true unless a grab response was parsed; onDestroy checks it so the server message
     * spoken by the grab handler is not stopped when the page then finishes.
     */
    private boolean needStopVoice=true;
    public void getPushOrderInfo() {
        try {
            // Any failure closes the page because there is no order to show: a network error, an
            // unparseable body, result false, or an exception thrown while sending.
            NetworkController.getPushOrderInfo(this, BeidouchongdriverApplication.getmChuxingLocation(), order_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //网络请求错误
                    finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    //成功请求
                    BaseResponse<ChuxingOrderIndex> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrderIndex>>() {
                    }.getType());
                    if (data != null && data.isResult()) {
                        chuxingOrderIndex = data.getData();
                        // The alert only plays when MainActivity exists, but setData runs either
                        // way.
                        if(MainActivity.getInstance()!=null)
                            MainActivity.getInstance().SpeechText(R.raw.ding,chuxingOrderIndex.getVoice());
                        setData();
                    } else {
                        finish();
                    }

                }
            });
        } catch (Exception ex) {
            finish();
        }

    }

    /**
     * Each field follows one rule: when a value is present the view shows it, otherwise the view
     * is set to GONE.
     */
    private void setData() {
        if (chuxingOrderIndex == null)
            return;

        if (StringUtils.isNotEmpty(chuxingOrderIndex.getBiz_type_text())) {
            biz_type_text.setVisibility(View.VISIBLE);
            biz_type_text.setText(chuxingOrderIndex.getBiz_type_text());
        }else{
            biz_type_text.setVisibility(View.GONE);
        }

        // When the biz type text equals 渠道商订单 exactly, the grab button gets a separate background;
        // any other text, including null, gets the default one.
        if("渠道商订单".equals(this.chuxingOrderIndex.getBiz_type_text())){
            btn_jiedan.setBackgroundResource(R.drawable.btn_new_oder_qiangdan_qudao);
        }else{
            btn_jiedan.setBackgroundResource(R.drawable.btn_new_oder_qiangdan);
        }

        if (StringUtils.isNotEmpty(chuxingOrderIndex.getReservationtime())) {
            yuyueshijian.setVisibility(View.VISIBLE);
            yuyueshijian.setText(chuxingOrderIndex.getReservationtime());
        }else{
            yuyueshijian.setVisibility(View.GONE);
        }

        // Only positive distances are shown; for example, 3.5 formats through %s as 距离3.5公里, while
        // 0 or less hides the view.
        if (chuxingOrderIndex.getDistance() > 0) {
            julitext.setVisibility(View.VISIBLE);
            julitext.setText(String.format("距离%s公里", chuxingOrderIndex.getDistance()));
        }else{
            julitext.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(chuxingOrderIndex.getSaddress())) {
            this.saddress.setVisibility(View.VISIBLE);
            this.saddress.setText(chuxingOrderIndex.getSaddress());
        }else{
            this.saddress.setVisibility(View.GONE);
        }

        // The end address text is set whenever it is present, but the view only becomes visible
        // when isShow_eaddress() is true.
        if (StringUtils.isNotEmpty(chuxingOrderIndex.getEaddress())){
            eaddress.setText(chuxingOrderIndex.getEaddress());
            if(chuxingOrderIndex.isShow_eaddress()){
                eaddress.setVisibility(View.VISIBLE);
            }else{
                eaddress.setVisibility(View.GONE);
            }

        }else{
            eaddress.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(chuxingOrderIndex.getJiangli())) {
            jiangli.setText(String.format("%s", chuxingOrderIndex.getJiangli()));
            jiangli.setVisibility(View.VISIBLE);
        }else{
            jiangli.setVisibility(View.GONE);
        }

        // There is no else branch, so without a note the view keeps whatever visibility the layout
        // gives it.
        if(StringUtils.isNotEmpty(chuxingOrderIndex.getUser_beizhu())){
            user_beizhu.setText(chuxingOrderIndex.getUser_beizhu());
            user_beizhu.setVisibility(View.VISIBLE);
        }


       // Starting the countdown here means it begins only after a successful fetch has filled the
       // views.
       setTimer();

    }

    /**
     * Ticks left before the offer closes; the count is decremented on the timer thread.
     */
    int order_refresh_timer = 30;

    /**
     * The null check keeps a repeated setData call from starting a second timer.
     */
    private void setTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The count starts at 30, so the first run shows 29 and the 30th run reaches 0
                    // and finishes; with a 1000 ms delay and a 2000 ms period, that takes 1 + 29 ×
                    // 2 = 59 seconds.
                    order_refresh_timer--;
                    if (order_refresh_timer > 0) {
                        // The view updates and the status request are posted to the UI thread
                        // because TimerTask runs on its own background thread.
                        OrderNewActivity.this.runOnUiThread(() -> {
                            jiedan_time.setText(String.format("%d", order_refresh_timer));
                            jiedan_time.setVisibility(View.VISIBLE);

                            // 订单已被接走时关闭当前页面
                            NetworkController.getJiedanStauts(OrderNewActivity.this, chuxingOrderIndex.getId(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                // A polling error is ignored and the next tick tries again; only a
                                // response with result true closes the page.
                                @Override
                                public void onResponse(String response, int id) {
                                    BaseResponse<String> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                                    if (data != null && data.isResult()) {
                                        finish();
                                    }
                                }
                            });

                        });
                    } else {
                        finish();
                    }
                }
            };
            // The first run comes after 1000 ms and later runs every 2000 ms, so each displayed
            // count stays on screen for two seconds.
            timer.schedule(task, 1000, 2000);
        }
    }


    //抢单
    @OnClick(R.id.btn_jiedan)
    public void btn_jiedan_click() {
        try {
            if (chuxingOrderIndex != null) {
                // Disabled until a reply arrives so a second tap cannot send another grab request;
                // it is re-enabled only on the failure paths.
                btn_jiedan.setEnabled(false);
                NetworkController.VieOrder(this, chuxingOrderIndex.getId(),0, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //网络请求错误
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                        }
                        btn_jiedan.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //成功请求
                        BaseResponse<String> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        // Any parsed reply, success or not, is spoken and closes the page; only an
                        // unparseable reply keeps the page open for another try.
                        if (data != null) {
                            needStopVoice=false;
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().SpeechText(data.getMessage());
                            }
                            if (data.isResult()) {
                                Intent intent = new Intent(OrderNewActivity.this, ChuxingOrderInfoActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an order detail activity
                                // already in the task instead of stacking a new one, and delivers
                                // this order id to it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("order_id", chuxingOrderIndex.getId());
                                startActivity(intent);
                                // 第一个参数应该是新Activity进入时的动画资源id,第二个参数是原来的Activity退出的动画资源id
                                OrderNewActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                            }
                            finish();

                        } else {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                            }
                            btn_jiedan.setEnabled(true);
                        }
                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    //忽略订单
    @OnClick(R.id.btn_hulue)
    public void btn_hulue_click() {
        // Only result true closes the page; otherwise the server message or a generic failure is
        // spoken, and the offer stays open with its countdown still running.
        if (this.chuxingOrderIndex != null) {
            NetworkController.ChuxingHuluedingdan(this, chuxingOrderIndex.getId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //网络请求错误
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    //成功请求
                    BaseResponse<String> data = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    if (data != null) {
                        if (data.isResult()) {
                            finish();
                        } else {
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().SpeechText(data.getMessage());
                            }
                        }
                    } else {
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(needStopVoice){
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().StopSpeechText();
                }
            }

            // Cancelling the timer stops both the countdown and the status polling; clearing
            // instance afterwards makes getInstance return null.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            instance = null;
        } catch (Exception ex) {

        }
    }
}
