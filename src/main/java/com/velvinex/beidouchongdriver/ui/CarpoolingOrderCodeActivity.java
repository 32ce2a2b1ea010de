/*
 * Shows one carpooling trip to the driver, fills it from the server and keeps its payment badge
 * current by polling. onCreate reads order_id from the intent, wires the buttons and calls
 * getInfo, whose reply is stored in mCarpoolingOrder and drawn by SetData. A Timer posts to
 * handler every 5 seconds so getOrderStatus runs on the main thread, refreshing the title and
 * badge and closing the screen once the order reads as cancelled. Finishing the trip, cancelling
 * it or editing its addresses each goes through a confirm dialog and a NetworkController call;
 * address edits come back through onActivityResult, which reloads the order.
 */
package com.velvinex.beidouchongdriver.ui;

import android.app.AlertDialog;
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

public class CarpoolingOrderCodeActivity extends BaseNewActivity {

    private TextView start_address;
    private TextView end_address;
    private TextView start_address2;
    private TextView end_address2;
    private TextView order_index;
    private TextView user_name;
    private ImageView user_mobile;
    private ImageView erweima;
    private Button yisongda;
    private TextView btn_chexiaodingdan;
    private ImageView btn_nav_start_address;
    private ImageView btn_nav_end_address;
    private TextView btn_shangchedizhi;
    private TextView btn_xiachedizhi;
    private TextView btn_dingdanxiangqing;

    /**
     * Key for every request on this screen, read once in onCreate; it is 0 when the launching
     * intent carries no "order_id" extra.
     */
    private int order_id;

    private TextView paystatus;

    /**
     * Stays null until the first successful reply from getInfo or getOrderStatus, and each later
     * reply replaces it. SetData and the listeners it installs read it, so they only run after a
     * load.
     */
    CarpoolingOrder mCarpoolingOrder;

    /**
     * Set in onCreate and cleared in onDestroy; the null check in onCreate relies on it starting
     * out null.
     */
    private Timer timer;

    /**
     * Created on the main thread, so handleMessage runs there. This lets getOrderStatus update
     * views, which the timer thread in task must not touch.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            //定时刷新订单状态
            if(msg.what==1){
                getOrderStatus();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the Timer's background thread and only posts what=1 to handler. A TimerTask can be
     * scheduled once only, so task cannot be reused with a new Timer after onDestroy.
     */
    TimerTask task = new TimerTask(){
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Order of steps matters: views are bound before any listener or SetData uses them, and
     * getInfo runs before the timer starts, so the first poll comes 5 seconds after the first load
     * is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chuxing_order_pinche_code);

        initTopBar("行程信息");

        // Read before any request is sent, because getInfo, the edit screens and the details URL
        // all take this value.
        order_id = getIntent().getIntExtra("order_id",0);

        start_address = findViewById(R.id.start_address);
        end_address = findViewById(R.id.end_address);
        start_address2 = findViewById(R.id.start_address2);
        end_address2 = findViewById(R.id.end_address2);
        erweima = findViewById(R.id.erweima);

        order_index = findViewById(R.id.order_index);
        user_name = findViewById(R.id.user_name);
        user_mobile = findViewById(R.id.user_mobile);
        paystatus = findViewById(R.id.paystatus);
        yisongda = findViewById(R.id.yisongda);

        btn_nav_start_address = findViewById(R.id.btn_nav_start_address);
        btn_nav_end_address = findViewById(R.id.btn_nav_end_address);
        btn_chexiaodingdan = findViewById(R.id.btn_chexiaodingdan);
        btn_shangchedizhi = findViewById(R.id.btn_shangchedizhi);
        btn_xiachedizhi = findViewById(R.id.btn_xiachedizhi);
        btn_dingdanxiangqing = findViewById(R.id.btn_dingdanxiangqing);

        // Finishing the trip takes two steps: a confirm dialog, then a request with the current
        // location. The screen closes only when the server reports success; otherwise it stays
        // open with an error toast.
        yisongda.setOnClickListener(view -> {
            MessageDialog.show(this, "提示", "确定已经抵达乘客目的地？", "确定", "取消")
                    .setOnOkButtonClickListener((baseDialog, button) -> {

                        WaitDialog.show(CarpoolingOrderCodeActivity.this,getString(R.string.submitting));
                        // The location comes from the application object when the OK button is
                        // pressed, not when the screen opened.
                        NetworkController.ChangeCarpoolingOrderToFinished(CarpoolingOrderCodeActivity.this, order_id, BeidouchongdriverApplication.getmChuxingLocation(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                WaitDialog.dismiss();
                                ToastUtils.error(CarpoolingOrderCodeActivity.this,getString(R.string.network_error));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                WaitDialog.dismiss();
                                // Parsed as BaseResponse<String>, because only isResult and
                                // getMessage are used from the reply.
                                BaseResponse dresult = JsonUtils.fromJson(response,new TypeToken<BaseResponse<String>>(){}.getType());
                                if(dresult.isResult()){
                                    Notification.show(CarpoolingOrderCodeActivity.this,"提示",dresult.getMessage(),R.drawable.ic_launcher,
                                            DialogSettings.STYLE.STYLE_IOS);
                                    // The server's message is shown and also spoken through
                                    // MainActivity before this screen closes.
                                    MainActivity.getInstance().SpeechText(dresult.getMessage());
                                    CarpoolingOrderCodeActivity.this.finish();
                                }
                                else{
                                    ToastUtils.error(CarpoolingOrderCodeActivity.this,dresult.getMessage());
                                }
                            }
                        });
                        return false;
                    });
        });

        btn_chexiaodingdan.setOnClickListener(view -> {
            CancelOrder();
        });

        btn_shangchedizhi.setOnClickListener(view -> {
            Intent intent = new Intent(this, CarpoolingOrderEditStartAddressActivity.class);
            // The screen's own order_id, so this works before the order has loaded.
            intent.putExtra("order_id",order_id);
            // Both address editors use request code 20001, from the buttons and from the menu
            // alike, so onActivityResult handles them the same way.
            startActivityForResult(intent,20001);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        });

        btn_xiachedizhi.setOnClickListener(view -> {
            Intent intent = new Intent(this, CarpoolingOrderEditEndAddressActivity.class);
            intent.putExtra("order_id",order_id);
            startActivityForResult(intent,20001);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        });

        btn_dingdanxiangqing.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title","订单详情");
            // The URL is built from order_id with %d, so order 42 opens ".../order_id/42".
            intent.putExtra("url",String.format("https://app.example/user/chuxing/orderinfofordriver/order_id/%d",order_id));
            startActivity(intent);
        });

        getInfo();

        if(timer==null){
            timer = new Timer();
            // First poll 5000 ms after creation, then every 5000 ms. The null guard keeps task
            // from being scheduled twice, which Timer rejects with IllegalStateException.
            timer.schedule(task, 5000,5000);
        }
    }

    private void getInfo(){
        WaitDialog.show(CarpoolingOrderCodeActivity.this,getString(R.string.loading));
        // Called from onCreate and again after an address edit comes back. Unlike the poll, it
        // shows a wait dialog and redraws everything through SetData.
        NetworkController.getCarpoolingOneOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the dialog is closed and nothing else happens, so the views
                // keep whatever they showed before.
                WaitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                WaitDialog.dismiss();
                BaseResponse dresult = JsonUtils.fromJson(response,new TypeToken<BaseResponse<CarpoolingOrder>>(){}.getType());
                if(dresult.isResult()){
                    mCarpoolingOrder = (CarpoolingOrder) dresult.getData();
                    SetData();
                }
                else{
                    ToastUtils.error(CarpoolingOrderCodeActivity.this,dresult.getMessage());
                    // If the server rejects the request, its message is shown and the screen
                    // closes.
                    CarpoolingOrderCodeActivity.this.finish();
                }
            }
        });
    }

    /**
     * Runs every 5 seconds via handler. It stores the new order but does not call SetData, so only
     * the title, the payment badge and the cancelled check change; addresses and buttons keep the
     * values from the last getInfo.
     */
    private void getOrderStatus() {
        NetworkController.getCarpoolingOneOrderInfo(this, order_id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse dresult = JsonUtils.fromJson(response, new TypeToken<BaseResponse<CarpoolingOrder>>() {
                }.getType());
                if (dresult.isResult()) {
                    mCarpoolingOrder = (CarpoolingOrder) dresult.getData();
                    // Same title format as SetData, so the amount in the title follows each poll.
                    initTopBar(String.format("行程（%s）",mCarpoolingOrder.getAmount()));
                    // Same pay-status rule as in SetData: 0 gives the pending badge, any other
                    // value the paid badge. Change both together.
                    if (mCarpoolingOrder.getPay_status() == 0) {
                        paystatus.setText("待验证");
                        paystatus.setBackgroundResource(R.drawable.bg_order_type_shape);
                    } else {
                        paystatus.setText("已付款");
                        paystatus.setBackgroundResource(R.drawable.bg_order_type0_shape);
                    }

                    // Status 10 comes with the order-cancelled toast and closes the screen, so a
                    // driver whose order is cancelled elsewhere leaves within one poll interval.
                    if(mCarpoolingOrder.getStatus()==10){
                        ToastUtils.error(CarpoolingOrderCodeActivity.this,"订单已取消");
                        CarpoolingOrderCodeActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Redraws the whole screen from mCarpoolingOrder and sets every listener again each time it
     * runs. The listeners read mCarpoolingOrder when tapped, not when they were set, so they
     * follow later polls too.
     */
    private void SetData() {
        initTopBar(String.format("行程（%s）",mCarpoolingOrder.getAmount()));

        // The order index is shown with a trailing '#': index 3 reads "3#".
        order_index.setText(String.format("%d#",mCarpoolingOrder.getIndex()));
        user_name.setText(mCarpoolingOrder.getPassenger_name());
        // The phone icon appears only when the number is neither null nor empty; otherwise it is
        // hidden with GONE, so it takes no space.
        if(mCarpoolingOrder.getPassenger_mobile()!=null&&!mCarpoolingOrder.getPassenger_mobile().equals("")){
            user_mobile.setVisibility(View.VISIBLE);
            user_mobile.setOnClickListener(view -> {
                MessageDialog.show(this,"提示信息", String.format("确定拨打乘客电话：%s",
                        mCarpoolingOrder.getPassenger_mobile()),"确定","取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // ACTION_DIAL opens the dialer with the number already filled in;
                                // the driver still has to start the call.
                                Intent intent = new Intent("android.intent.action.DIAL",Uri.parse(String.format("tel:%s",mCarpoolingOrder.getPassenger_mobile())));
                                startActivity(intent);
                                return false;
                            }
                        });
            });
        } else {
            user_mobile.setVisibility(View.GONE);
        }
        start_address.setText(mCarpoolingOrder.getSaddress());
        // Tapping a non-empty address reads it aloud through MainActivity. The same pattern
        // repeats for the other three address fields below.
        if(!mCarpoolingOrder.getSaddress().equals("")){
            start_address.setOnClickListener(view -> {
                MainActivity.getInstance().SpeechText(mCarpoolingOrder.getSaddress());
            });
        }
        end_address.setText(mCarpoolingOrder.getEaddress());
        if(!mCarpoolingOrder.getEaddress().equals("")){
            end_address.setOnClickListener(view -> {
                MainActivity.getInstance().SpeechText(mCarpoolingOrder.getEaddress());
            });
        }
        start_address2.setText(mCarpoolingOrder.getStartaddress());
        if(!mCarpoolingOrder.getStartaddress().equals("")){
            start_address2.setOnClickListener(view -> {
                MainActivity.getInstance().SpeechText(mCarpoolingOrder.getStartaddress());
            });
        }
        end_address2.setText(mCarpoolingOrder.getEndaddress());
        if(!mCarpoolingOrder.getEndaddress().equals("")){
            end_address2.setOnClickListener(view -> {
                MainActivity.getInstance().SpeechText(mCarpoolingOrder.getEndaddress());
            });
        }

        // Pickup navigation goes through three checks in order: the pickup address must be
        // non-empty, the map app with the checked package must be installed, and the driver must
        // confirm. Only then is the app launched.
        btn_nav_start_address.setOnClickListener(view -> {
            if(!mCarpoolingOrder.getSaddress().equals("")){
                if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
                    new AlertDialog.Builder(this).setTitle("提示信息").setMessage("导航前往乘客上车点？").setNegativeButton("取消", (di, i) -> {

                    }).setPositiveButton("确定", (di, i) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The destination is the pickup point: the latitude, longitude and address
                        // come from the order's start fields.
                        intent.setData(Uri.parse(String.format("amapuri://route/plan/?did=BGVIS2&dlat=%s&dlon=%s&dname=%s&dev=0&t=%d",
                                mCarpoolingOrder.getSlat(),mCarpoolingOrder.getSlng(),mCarpoolingOrder.getSaddress(),0)));
                        // Limiting the intent to that package makes sure the route opens in the
                        // app whose install was checked above.
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }).show();
                } else {
                    // When the app is missing, the driver both hears the prompt and sees it in a
                    // dialog.
                    MainActivity.getInstance().SpeechText("您需要下载安装高德地图后才能使用导航功能");
                    //弹出对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示信息");
                    builder.setMessage("您需要下载安装“高德地图”才能使用导航功能。");
                    builder.setPositiveButton("确认", (di,i) -> {
                        di.dismiss();
                    });
                    builder.show();
                }
            }
            else{
                Notification.show(CarpoolingOrderCodeActivity.this,"提示","上车点位置不完整",R.drawable.ic_launcher,
                        DialogSettings.STYLE.STYLE_IOS);
            }
        });
        // Mirrors the pickup button but uses the order's end address, latitude and longitude.
        btn_nav_end_address.setOnClickListener(view -> {
            if(!mCarpoolingOrder.getEaddress().equals("")){
                if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
                    new AlertDialog.Builder(this).setTitle("提示信息").setMessage("导航前往乘客目的地？").setNegativeButton("取消", (di, i) -> {

                    }).setPositiveButton("确定", (di, i) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(String.format("amapuri://route/plan/?did=BGVIS2&dlat=%s&dlon=%s&dname=%s&dev=0&t=%d",
                                mCarpoolingOrder.getElat(),mCarpoolingOrder.getElng(),mCarpoolingOrder.getEaddress(),0)));
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }).show();
                } else {
                    MainActivity.getInstance().SpeechText("您需要下载安装高德地图后才能使用导航功能");
                    //弹出对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示信息");
                    builder.setMessage("您需要下载安装“高德地图”才能使用导航功能。");
                    builder.setPositiveButton("确认", (di, i) -> {
                        di.dismiss();
                    });
                    builder.show();
                }
            }
            else{
                Notification.show(CarpoolingOrderCodeActivity.this,"提示","目的地位置不完整",R.drawable.ic_launcher,
                        DialogSettings.STYLE.STYLE_IOS);
            }
        });

        // 0 shows the pending badge; every other pay status shows the paid badge.
        if (mCarpoolingOrder.getPay_status() == 0) {
            paystatus.setText("待验证");
            paystatus.setBackgroundResource(R.drawable.bg_order_type_shape);
        } else {
            paystatus.setText("已付款");
            paystatus.setBackgroundResource(R.drawable.bg_order_type0_shape);
        }
        // Tapping the badge also offers to dial the passenger, but only when a non-empty number
        // exists. Otherwise the tap does nothing.
        paystatus.setOnClickListener(view -> {
            if(mCarpoolingOrder.getPassenger_mobile()!=null&&!mCarpoolingOrder.getPassenger_mobile().equals("")){
                MessageDialog.show(this, "提示信息", String.format("确定拨打 %s",mCarpoolingOrder.getPassenger_mobile()),"确定","取消")
                        .setOnOkButtonClickListener((baseDialog, button) -> {
                            startActivity(new Intent("android.intent.action.DIAL",Uri.parse(String.format("tel:%s",mCarpoolingOrder.getPassenger_mobile()))));
                            return false;
                        });
            }
        });

        // The finish button shows only while status is below 5: status 4 shows it, 5 or more hides
        // it. This is checked here, not in the poll.
        if(mCarpoolingOrder.getStatus()>=5){
            yisongda.setVisibility(View.GONE);
        }
        else {
            yisongda.setVisibility(View.VISIBLE);
        }
        // The image at getOrder_qrcode is loaded into erweima each time SetData runs.
        GlideApp.with(this)
                .load(mCarpoolingOrder.getOrder_qrcode())
                .into(erweima);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chuxing_pinche_order_code, menu);
        return true;
    }

    /**
     * The menu gives a second way into the same actions as the on-screen buttons, with no fade
     * transition for the edit screens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up/home closes the screen directly instead of passing the item to the superclass.
            finish();
            return false;
        }

        if (id == R.id.cancel_action) {
            CancelOrder();
            return true;
        }

        if (id == R.id.edit_start_address_action) {
            Intent intent = new Intent(this, CarpoolingOrderEditStartAddressActivity.class);
            intent.putExtra("order_id",order_id);
            startActivityForResult(intent,20001);
            return true;
        }

        if (id == R.id.edit_end_address_action) {
            Intent intent = new Intent(this, CarpoolingOrderEditEndAddressActivity.class);
            intent.putExtra("order_id",order_id);
            startActivityForResult(intent,20001);
            return true;
        }

        if (id == R.id.action_order_info) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title","订单详情");
            intent.putExtra("url",String.format("https://app.example/user/chuxing/orderinfofordriver/order_id/%d",order_id));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancel reasons come from the application's UserChuxingConfig. If the config or its list is
     * missing, an empty list is used, so the bottom menu still opens with no reasons in it.
     */
    private void CancelOrder() {
        List<String> cancelReason = new ArrayList<>();
        if(BeidouchongdriverApplication.UserChuxingConfig!=null){
            if(BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason()!=null){
                cancelReason = BeidouchongdriverApplication.UserChuxingConfig.getOrdercancelreason();
            }
        }
        if(cancelReason!=null){
            // The reason the driver picks in the bottom menu is passed as text to the cancel
            // request, after a second confirm dialog.
            BottomMenu.show(CarpoolingOrderCodeActivity.this,cancelReason.toArray(new String[]{}), (text, index) -> {
                MessageDialog.show(this, "提示", "确定取消本行程订单？", "确定取消", "暂不取消")
                        .setOnOkButtonClickListener((baseDialog, view) -> {

                            WaitDialog.show(CarpoolingOrderCodeActivity.this,getString(R.string.submitting));

                            // Arguments go callback first, then order_id and the chosen reason
                            // text.
                            NetworkController.ChuxingCancelPincheOneOrder(CarpoolingOrderCodeActivity.this, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    WaitDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    WaitDialog.dismiss();
                                    BaseResponse dresult = JsonUtils.fromJson(response,new TypeToken<BaseResponse<String>>(){}.getType());
                                    if(dresult.isResult()){
                                        Notification.show(CarpoolingOrderCodeActivity.this,"提示",dresult.getMessage(),R.drawable.ic_launcher,
                                                DialogSettings.STYLE.STYLE_IOS);
                                        MainActivity.getInstance().SpeechText(dresult.getMessage());
                                        // On success the message is shown and spoken, then the
                                        // screen closes. On failure it stays open with the
                                        // server's message.
                                        CarpoolingOrderCodeActivity.this.finish();
                                    }
                                    else{
                                        ToastUtils.error(CarpoolingOrderCodeActivity.this,dresult.getMessage());
                                    }
                                }
                            },order_id,text);
                            return false;
                        });
            }).setTitle("请选择取消原因").setCancelButtonText("暂不取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls. A what=1 message already posted to handler can still arrive after
        // this.
        if(timer!=null){
            // A cancelled Timer cannot be used again, so timer is also set to null.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only RESULT_OK from request 20001 reloads the order through getInfo, which redraws with the
     * edited address. Any other result leaves the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20001) {
                getInfo();
            }
        }
    }

}
