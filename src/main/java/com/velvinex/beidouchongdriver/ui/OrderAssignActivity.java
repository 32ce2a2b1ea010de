/*
 * Shows one assigned order to the driver and lets them accept or decline it. onCreate reads
 * order_id and calls getPushOrderInfo, which fetches the order with the current location. A bad
 * fetch closes the screen; a good one stores the order, plays a sound with the order's voice text
 * through MainActivity, and fills the views in setData. The confirm and cancel handlers then use
 * the stored order's id for their own requests. A static instance lives from onCreate to
 * onDestroy, and needStopVoice decides whether onDestroy stops the speech.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ChuxingOrderIndex;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderAssignActivity extends BaseNewActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no such
     * screen is alive and callers must check for null.
     */
    private static OrderAssignActivity instance = null;

    public static OrderAssignActivity getInstance() {
        return instance;
    }
    public int getOrder_id() {
        return order_id;
    }

    /**
     * Taken from the "order_id" intent extra, or 0 when that extra is absent; only the info
     * request uses it, while confirm and cancel use the id of the fetched order.
     */
    private int order_id;

    TextView biz_type_text;

    TextView yuyueshijian;
    TextView julitext;
    TextView saddress;
    TextView eaddress;
    TextView jiangli;
    TextView user_beizhu;
    LinearLayout btn_confirm;

    /**
     * Null until the info request succeeds; while it is null, the confirm and cancel handlers do
     * nothing.
     */
    private ChuxingOrderIndex chuxingOrderIndex;
    /**
     * Stays true unless a confirm reply is parsed, so by default closing the screen also stops the
     * speech started for this order.
     */
    private boolean needStopVoice=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the order waits for an answer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_assign);
        instance = this;
        // Fills the view fields and hooks btn_confirm and btn_cancel to their click methods; it
        // looks views up in the window, so it must come after setContentView.
        ButterKnife.bind(this);
        order_id=getIntent().getIntExtra("order_id",0);
        getPushOrderInfo();
    }

    /**
     * Four outcomes finish the activity: a network error, an unparsable reply, a reply with a
     * false result, or an exception while sending. The screen is never left without an order. The
     * sound and voice play only when MainActivity is alive, but setData runs either way.
     */
    public void getPushOrderInfo(){
        try {
            NetworkController.getAssignOrderInfo(this, BeidouchongdriverApplication.getmChuxingLocation(), order_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    finish();
                }

                @Override
                public void onResponse(String response, int i) {
                    BaseResponse<ChuxingOrderIndex> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<ChuxingOrderIndex>>() {}.getType());
                    if (baseResponse != null && baseResponse.isResult()) {
                        chuxingOrderIndex=baseResponse.getData();
                        if (MainActivity.getInstance() != null)
                            MainActivity.getInstance().SpeechText(R.raw.ding,chuxingOrderIndex.getVoice());
                        setData();
                    } else
                        finish();
                }
            });
        }catch (Exception e){
            finish();
        }
    }

    /**
     * Each text view follows one rule: shown with the value when the value is present, hidden
     * otherwise. For example, a distance of 3.5 is shown through the distance template, while 0 or
     * a negative value hides julitext.
     */
    private void setData() {
        if (chuxingOrderIndex!=null){
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getBiz_type_text())){
                biz_type_text.setVisibility(View.VISIBLE);
                biz_type_text.setText(chuxingOrderIndex.getBiz_type_text());
            }else {
                biz_type_text.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(chuxingOrderIndex.getReservationtime())) {
                yuyueshijian.setVisibility(View.VISIBLE);
                yuyueshijian.setText(chuxingOrderIndex.getReservationtime());
            }else {
                yuyueshijian.setVisibility(View.GONE);
            }
            if (chuxingOrderIndex.getDistance()>0){
                julitext.setVisibility(View.VISIBLE);
                julitext.setText(String.format("距离%s公里",chuxingOrderIndex.getDistance()));
            }else {
                julitext.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getSaddress())){
                saddress.setVisibility(View.VISIBLE);
                saddress.setText(chuxingOrderIndex.getSaddress());
            }else {
                saddress.setVisibility(View.GONE);
            }

            // The end address needs both a non-empty text and the order's show flag to be visible;
            // the text is set even when the flag keeps the view hidden.
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getEaddress())){
                eaddress.setText(chuxingOrderIndex.getEaddress());
                if (chuxingOrderIndex.isShow_eaddress())
                    eaddress.setVisibility(View.VISIBLE);
                else
                    eaddress.setVisibility(View.GONE);
            }else {
                eaddress.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(chuxingOrderIndex.getJiangli())){
                jiangli.setText(String.format("%s", chuxingOrderIndex.getJiangli()));
                jiangli.setVisibility(View.VISIBLE);
            }else {
                jiangli.setVisibility(View.GONE);
            }
            // Here there is only a branch for a non-empty note, so an empty note leaves
            // user_beizhu at whatever visibility it already has.
            if (StringUtils.isNotEmpty(chuxingOrderIndex.getUser_beizhu())) {
                user_beizhu.setText(chuxingOrderIndex.getUser_beizhu());
                user_beizhu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button is disabled so repeated taps cannot send more requests while one is pending. It
     * is enabled again only after a network error or an unparsable reply. Any parsed reply,
     * success or not, is spoken and closes this screen.
     */
    public void btn_confirm_click(){
        try {
            if (chuxingOrderIndex != null) {
                btn_confirm.setEnabled(false);
                NetworkController.ConfirmAssignOrder(this, chuxingOrderIndex.getId(), 0, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (MainActivity.getInstance() != null)
                            MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                        btn_confirm.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {}.getType());
                        if (baseResponse != null) {
                            // Cleared before the message is spoken, so onDestroy does not cut off
                            // this reply when the screen finishes just after.
                            needStopVoice = false;
                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                            if (baseResponse.isResult()) {
                                Intent intent = new Intent(OrderAssignActivity.this, ChuxingOrderInfoActivity.class);
                                // With these flags, an instance of ChuxingOrderInfoActivity
                                // already in the task is brought to the top and gets the new
                                // intent; any activities above it are cleared first.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("order_id", chuxingOrderIndex.getId());
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            OrderAssignActivity.this.finish();
                        } else {
                            if (MainActivity.getInstance() != null)
                                MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                            btn_confirm.setEnabled(true);
                        }
                    }
                });
            }
        }catch (Exception ignored){}
    }

    /**
     * Decline flow. The reasons come from the application's UserChuxingConfig, or an empty list if
     * it has none. The driver picks a reason in a bottom menu, then confirms in a dialog. The
     * chosen text is sent as the reason along with the order id. Success finishes the screen. A
     * refused reply speaks the server message, and a network error or unparsable reply speaks a
     * fixed notice, so the driver can try again.
     */
    public void btn_cancel_click(){
        if (chuxingOrderIndex!=null){
            List<String> cancelReason= new ArrayList<>();
            if (BeidouchongdriverApplication.UserChuxingConfig!=null && BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason()!=null)
                cancelReason=BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason();

            if (cancelReason!=null){
                BottomMenu.show(this, cancelReason.toArray(new String[0]), (text, index) -> {
                    MessageDialog.show(this, "提示", "确定取消该派单？", "确定取消", "暂不取消")
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        NetworkController.CancelAssignOrder(this, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                if (MainActivity.getInstance() != null)
                                    MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                BaseResponse<String> baseResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {}.getType());
                                if (baseResponse != null) {
                                    if (baseResponse.isResult()) {
                                        OrderAssignActivity.this.finish();
                                    } else {
                                        if (MainActivity.getInstance() != null)
                                            MainActivity.getInstance().SpeechText(baseResponse.getMessage());
                                    }

                                } else {
                                    if (MainActivity.getInstance() != null)
                                        MainActivity.getInstance().SpeechText("操作失败，请检查网络配置");
                                }
                            }
                        },chuxingOrderIndex.getId(),text);
                        return false;
                    });
                }).setTitle("请选择取消原因").setCancelButtonText("暂不取消");
            }
        }
    }

    /**
     * Exceptions here are swallowed so teardown finishes. instance is cleared only if the speech
     * step does not throw first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (needStopVoice && MainActivity.getInstance() != null)
                MainActivity.getInstance().StopSpeechText();
            instance = null;
        }catch (Exception ignored){}
    }
}
