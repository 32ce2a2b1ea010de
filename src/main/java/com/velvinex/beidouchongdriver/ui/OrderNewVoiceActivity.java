/*
 * Shows one pushed order on a screen kept awake, loads its details for the order_id in the
 * launching intent, and lets the driver grab it, ignore it, hear its recording or call the
 * passenger. onCreate binds the views and calls getPushOrderInfo; a successful reply stores
 * chuxingOrderIndex and calls setData, which fills the views, starts the chime-then-recording
 * playback and starts the countdown timer. Each button handler checks chuxingOrderIndex first, so
 * taps before the reply arrives do nothing. The screen closes itself on a failed fetch, on a
 * positive status poll, after a parsed grab reply, after a successful ignore, or when the
 * countdown ends. onDestroy releases both players, cancels the timer and clears the static
 * instance.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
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

public class OrderNewVoiceActivity extends BaseNewActivity{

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
    @BindView(R.id.btn_voice)
    ImageView btn_voice;
    @BindView(R.id.btn_tel)
    TextView btn_tel;


    /**
     * Points at the most recently created screen; onCreate sets it and any instance's onDestroy
     * clears it, so getInstance can return null.
     */
    private static OrderNewVoiceActivity instance;

    /**
     * Order id from the intent extra, 0 when absent; used for the detail fetch and TeltoUser,
     * while the other requests use chuxingOrderIndex.getId().
     */
    private int order_id;
    /**
     * Ticks left in the countdown, decremented once per timer tick; with ticks every 2 s starting
     * at 1 s, 60 ticks last about 119 s.
     */
    int order_refresh_timer = 60;

    /**
     * Null until getPushOrderInfo gets a successful reply; every button handler checks it first.
     */
    ChuxingOrderIndex chuxingOrderIndex;

    /**
     * Created at most once by setTimer and cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Plays the bundled chime; its completion listener starts the order recording.
     */
    private MediaPlayer mMediaPlayerDing;
    /**
     * Player for the order recording; PlayVoice releases and replaces it on each call.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * True while the recording plays; btn_voice_click uses it to choose between stopping and
     * restarting.
     */
    private boolean voicePlaying;

    public int getOrder_id() {
        return order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the countdown and buttons stay on
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_new_voice);
        // Set before binding and fetching so getInstance works as soon as the screen exists.
        instance =this;
        ButterKnife.bind(this);
        // Missing extra gives 0, which is then sent as the order id.
        order_id = getIntent().getIntExtra("order_id", 0);
        // The fetch starts at once; views stay unfilled until its reply arrives.
        getPushOrderInfo();
    }


    public static OrderNewVoiceActivity getInstance() {
        return instance;
    }
    /**
     * Requests the pushed order with the driver's current location; every failure path (network
     * error, unparsable body, false result, or an exception while starting the call) ends in
     * finish().
     */
    public void getPushOrderInfo()
    {
        try {
            NetworkController.getPushOrderInfo(this, BeidouchongdriverApplication.getmChuxingLocation(), order_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                   finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The anonymous TypeToken subclass keeps the generic type so the data field is
                    // parsed as ChuxingOrderIndex.
                    BaseResponse<ChuxingOrderIndex> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrderIndex>>() {
                    }.getType());
                    if (baseResponse != null) {
                        if (baseResponse.isResult()) {
                            chuxingOrderIndex = baseResponse.getData();
                            setData();
                        } else {
                           finish();
                        }
                    } else {
                       finish();
                    }
                }
            });
        }
        catch (Exception e)
        {
            finish();
        }

    }
    /**
     * Fills each view from the loaded order, hiding optional ones when the value is empty, then
     * starts the countdown; does nothing while the order is null.
     */
    private void setData() {
        if(chuxingOrderIndex!=null) {
            if(StringUtils.isNotEmpty(chuxingOrderIndex.getBiz_type_text()))
            {
                biz_type_text.setVisibility(View.VISIBLE);
                biz_type_text.setText(chuxingOrderIndex.getBiz_type_text());
            }
            else {
                biz_type_text.setVisibility(View.GONE);
            }

            // When a recording exists, the chime plays first and its completion listener calls
            // PlayVoice, so the recording follows the chime without a tap.
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getRecord_voice())) {
                mMediaPlayerDing=MediaPlayer.create(this, R.raw.new_tel_order);
                mMediaPlayerDing.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mr) {
                        PlayVoice(chuxingOrderIndex.getRecord_voice());
                    }
                });
                mMediaPlayerDing.start();;
            }
            // The call button appears only when can_tel is set; btn_tel_click checks the same flag
            // again.
            if(chuxingOrderIndex.isCan_tel())
            {
                btn_tel.setVisibility(View.VISIBLE);
            }
            else {
                btn_tel.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(chuxingOrderIndex.getReservationtime()))
            {
                yuyueshijian.setVisibility(View.VISIBLE);
                yuyueshijian.setText(chuxingOrderIndex.getReservationtime());
            }
            else {
                yuyueshijian.setVisibility(View.GONE);
            }

            // The distance is formatted with %s, so it shows in its default string form.
            if(chuxingOrderIndex.getDistance()>0)
            {
                julitext.setVisibility(View.GONE);
                julitext.setText(String.format("距离%s公里", chuxingOrderIndex.getDistance()));
            }
            else {
                julitext.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(chuxingOrderIndex.getSaddress()))
            {
                saddress.setVisibility(View.GONE);
                saddress.setText(chuxingOrderIndex.getSaddress());
            }
            else {
                saddress.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getEaddress())) {
                eaddress.setText(chuxingOrderIndex.getEaddress());
                if (chuxingOrderIndex.isShow_eaddress())
                {
                    eaddress.setVisibility(View.GONE);
                }
                else {
                    eaddress.setVisibility(View.GONE);
                }

            } else {
                eaddress.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getJiangli())) {
                jiangli.setText(String.format("%s", chuxingOrderIndex.getJiangli()));
                jiangli.setVisibility(View.VISIBLE);
            } else {
                jiangli.setVisibility(View.GONE);
            }
            // There is no else branch, so with an empty note this view keeps the visibility set in
            // the layout.
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getUser_beizhu())) {
                user_beizhu.setText(chuxingOrderIndex.getUser_beizhu());
                user_beizhu.setVisibility(View.VISIBLE);
            }
            // Started only after the order is loaded, so the timer task can read
            // chuxingOrderIndex.getId().
            setTimer();
        }
    }
    /**
     * Stops and releases any current recording player first, so at most one exists; a null path
     * only stops, which btn_voice_click uses to stop playback.
     */
    private void PlayVoice(String path)
    {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(path!=null)
        {
            // MediaPlayer.create with a Uri prepares synchronously, so this may block while the
            // path is opened.
            mMediaPlayer = MediaPlayer.create(this,Uri.parse(path));
            // null when the recording cannot be loaded; the button stays ready to try again.
            if (mMediaPlayer == null) {
                return;
            }
            // On natural end, resets the icon, stops the spin and clears the playing flag,
            // matching what a stop tap does.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mr) {
                    btn_voice.setImageResource(R.drawable.btn_voice_play);
                    btn_voice.clearAnimation();
                    voicePlaying=false;
                }
            });
            mMediaPlayer.start();
            // Icon and rotation change only after start succeeded, so a failed create leaves the
            // button in its play state.
            btn_voice.setImageResource(R.drawable.btn_voice_playing);
            btn_voice.startAnimation(AnimationUtils.loadAnimation(this,R.anim.rotate));
            voicePlaying=true;
        }
    }

    // Counts down and polls the order status; closes once the order is taken or time runs out.
    private void setTimer() {
        // Guard keeps one timer even if setData runs again.
        if (timer == null) {
            timer = new Timer();
            // TimerTask runs on the Timer's own thread, so the view update and network call are
            // posted to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Worked example: tick 1 at 1 s shows 59, tick n at 1+2(n-1) s shows 60-n, and
                    // tick 60 at 119 s reaches 0 and closes the screen.
                    order_refresh_timer--;
                    if (order_refresh_timer > 0) {
                        runOnUiThread(() -> {
                            jiedan_time.setText(String.format("%d", order_refresh_timer));
                            jiedan_time.setVisibility(View.VISIBLE);
                            // Polls the order status each tick; onError is empty, so a failed poll
                            // just waits for the next tick.
                            NetworkController.getJiedanStauts(OrderNewVoiceActivity.this, chuxingOrderIndex.getId(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                                    if (baseResponse != null) {
                                        if (baseResponse.isResult()) {
                                            finish();
                                        }
                                    }
                                }
                            });

                        });
                    } else {
                        // Countdown exhausted: close the screen from the timer thread.
                        finish();
                    }

                }
            }, 1000, 2000);
        }
    }
    /**
     * Disables the grab button during the request so repeat taps send nothing; network errors and
     * unparsable replies re-enable it and speak a failure text through MainActivity, if it exists.
     */
    @OnClick(R.id.btn_jiedan)
    public void btn_jiedan_click() {
        try {
            if (chuxingOrderIndex != null) {
                btn_jiedan.setEnabled(false);
                NetworkController.VieOrder(this, chuxingOrderIndex.getId(), 0, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (MainActivity.getInstance()!=null) {
                            MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                        }
                        btn_jiedan.setEnabled(true);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());

                        if (baseResponse != null) {
                            if (MainActivity.getInstance()!=null) {
                                // Any parsed reply has its server message spoken, whether the grab
                                // worked or not.
                                MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                            }

                            if (baseResponse.isResult()) {
                                Intent intent = new Intent(OrderNewVoiceActivity.this, ChuxingOrderInfoActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing order-detail screen
                                // in the task and clears screens above it instead of stacking a
                                // new copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("order_id", chuxingOrderIndex.getId());
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in,
                                        android.R.anim.fade_out);
                            }
                            // Closes after any parsed reply, so a rejected grab also leaves this
                            // screen.
                            finish();
                        } else {
                            if (MainActivity.getInstance()!=null) {
                                MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                            }
                            btn_jiedan.setEnabled(true);

                        }
                    }
                });
            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Sends the ignore request; the screen closes only on a true result, otherwise the server
     * message or the network-failure text is spoken and the screen stays.
     */
    @OnClick(R.id.btn_hulue)
    public void btn_hulue_click() {
        if(chuxingOrderIndex!=null) {
            NetworkController.ChuxingHuluedingdan(this, chuxingOrderIndex.getId(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (MainActivity.getInstance()!=null) {
                        MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                    }.getType());
                    if (baseResponse != null) {
                        if (baseResponse.isResult()) {
                            finish();
                        } else {
                            if (MainActivity.getInstance()!=null) {
                                MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                            }
                        }

                    } else {
                        if (MainActivity.getInstance()!=null) {
                            MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                        }
                    }

                }
            });
        }
    }
    /**
     * Toggles the recording: while playing it resets the icon and releases the player; otherwise
     * it creates a new player, so playback restarts from the beginning.
     */
    @OnClick(R.id.btn_voice)
    public void btn_voice_click() {
        if(chuxingOrderIndex!=null) {
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getRecord_voice())) {
                if (voicePlaying) {
                    btn_voice.setImageResource(R.drawable.btn_voice_play);
                    btn_voice.clearAnimation();
                    PlayVoice(null);
                    voicePlaying=false;
                } else {
                    PlayVoice(chuxingOrderIndex.getRecord_voice());
                }
            }
            else {
                // With no recording, the icon is reset and the message is spoken, if MainActivity
                // exists.
                btn_voice.setImageResource(R.drawable.btn_voice_play);
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().SpeechText("抱歉，该订单没有音频录音！");
                }
            }
        }
        else {
            btn_voice.setImageResource(R.drawable.btn_voice_play);
        }
    }
    /**
     * Asks for CALL_PHONE, then fetches the passenger number for order_id behind a wait dialog,
     * shows it in a confirm dialog and opens the dialer on OK; a denied permission only shows a
     * toast.
     */
    @OnClick(R.id.btn_tel)
    public void btn_tel_click() {
        if (chuxingOrderIndex!=null&&chuxingOrderIndex.isCan_tel()) {
            RxPermissions permissions = new RxPermissions(this);
            permissions.requestEachCombined(Manifest.permission.CALL_PHONE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            WaitDialog.show(OrderNewVoiceActivity.this, getString(R.string.loading));
                            NetworkController.TeltoUser(OrderNewVoiceActivity.this, order_id, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Dismissed first so the wait dialog never outlives the
                                    // request, whatever the reply.
                                    WaitDialog.dismiss();
                                    BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                    }.getType());
                                    if (baseResponse == null) {
                                        showToast(getString(R.string.network_error));
                                        return;
                                    }
                                    if (baseResponse.isResult()) {
                                        MessageDialog.show(OrderNewVoiceActivity.this, "提示信息", String.format("确定拨打乘客电话：%s", baseResponse.getMessage()), "确定", "取消")
                                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        // ACTION_DIAL only fills the number into the dialer;
                                                        // the driver still places the call.
                                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                                Uri.parse(String.format("tel:%s", baseResponse.getMessage())));
                                                        startActivity(intent);
                                                        return false;
                                                    }
                                                });

                                    } else {
                                        // On a false result the server message is shown instead of
                                        // a number.
                                        MessageDialog.show(OrderNewVoiceActivity.this, "提示信息", baseResponse.getMessage());
                                    }
                                }
                            });


                        } else {
                            showToast("需要重新授权“电话”权限才能使用，请卸载后重新安装并允许授权");
                        }
                    });
        }
    }


    /**
     * Releases the chime and recording players, stops the countdown and clears the static
     * instance; any exception is swallowed, which skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mMediaPlayerDing!=null) {
                mMediaPlayerDing.stop();;
                mMediaPlayerDing.release();
            }
            if (mMediaPlayer!=null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            if (timer != null) {
                // Cancel stops future ticks, so no poll or finish() runs after destruction.
                timer.cancel();
                timer = null;
            }
          instance =null;
        }
        catch (Exception e)
        {

        }

    }


}
