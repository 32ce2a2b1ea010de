/*
 * Builds the driver's settings screen, where each row's click listener either opens another
 * screen, opens a web page, opens a system settings page, runs an update check, or clears the
 * cache. WebviewActivity pages all receive a "title" and a "url" extra. The cache-size label is
 * filled once during onCreate and again after each clear. If reading the size throws, the label is
 * hidden rather than left with an old value. Whether the recharge section is visible is decided
 * once, from the current user id.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.utils.CleanMessageUtil;

public class ShezhiActivity extends BaseNewActivity {
    /**
     * Cache-size label shared by the initial fill in onCreate and the clear-cache listener, so
     * both keep it in the same state.
     */
    private TextView huancundaxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopBar("设置");

        setContentView(R.layout.activity_gerenshezhi);

        RelativeLayout xiugaimima= findViewById(R.id.xiugaimima);
        RelativeLayout zhuxiaozhanghao= findViewById(R.id.zhuxiaozhanghao);
        RelativeLayout jiancegengxin= findViewById(R.id.jiancegengxin);
        RelativeLayout qinglihuancun= findViewById(R.id.qinglihuancun);

        RelativeLayout xuanfuchuang= findViewById(R.id.xuanfuchuang);


        huancundaxiao=findViewById(R.id.huancundaxiao);

        xiugaimima.setOnClickListener(view -> {
            Intent editPassword = new Intent(ShezhiActivity.this, EditpassActivity.class);
            startActivity(editPassword);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        // Registers the result listener before calling checkUpdate. When the callback's flag is
        // true, it only shows the "already latest" toast; any other outcome is left to the update
        // library.
        jiancegengxin.setOnClickListener(view -> AppUpdateUtils.getInstance().addAppUpdateInfoListener(isNet -> {
            if(isNet){
                showToast("已经是最新版了");
            }
        }).checkUpdate());

        RelativeLayout falvtiaokuan= findViewById(R.id.falvtiaokuanyuyinsizhengce);
        // Opens the service agreement in WebviewActivity, which reads the page title and address
        // from the "title" and "url" extras.
        falvtiaokuan.setOnClickListener(view -> {
            Intent serviceProtocol = new Intent(this, WebviewActivity.class);
            serviceProtocol.putExtra("title", "服务协议");
            serviceProtocol.putExtra("url", "https://api.taxi-portal.example/portal/page/index/id/4.html");
            startActivity(serviceProtocol);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        RelativeLayout yinsizhence= findViewById(R.id.yinsizhence);
        yinsizhence.setOnClickListener(view -> {
            Intent privacyPolicy = new Intent(this, WebviewActivity.class);
            privacyPolicy.putExtra("title", "隐私政策");
            privacyPolicy.putExtra("url", "https://api.taxi-portal.example/portal/page/index/id/24.html");
            startActivity(privacyPolicy);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        // The size is read again after clearing, so the label shows what remains rather than the
        // value from before.
        qinglihuancun.setOnClickListener(view -> {
            CleanMessageUtil.clearAllCache(getApplicationContext());
            showToast("清理成功");

            try {
                huancundaxiao.setText(CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
                huancundaxiao.setVisibility(View.VISIBLE);
            }catch (Exception es){
                huancundaxiao.setVisibility(View.GONE);
            }});

        LinearLayout chongzhi_box = findViewById(R.id.chongzhi_box);

        // Only a user id equal to 28 shows the recharge section; any other id, including 0, hides
        // it.
        if(BeidouchongdriverApplication.getInstance().getUserid()==28  ){
            chongzhi_box.setVisibility(View.VISIBLE);
        } else{
            chongzhi_box.setVisibility(View.GONE);
        }
        RelativeLayout chongzhi= findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(view -> {
            Intent recharge = new Intent(ShezhiActivity.this, ChongzhiActivity.class);
            startActivity(recharge);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });


        // Initial fill of the cache label, using the same show-or-hide rule as the clear-cache
        // listener.
        try {
            huancundaxiao.setText(CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
            huancundaxiao.setVisibility(View.VISIBLE);
        }catch (Exception es){
            huancundaxiao.setVisibility(View.GONE);
        }


        RelativeLayout tongzhishezhi= findViewById(R.id.tongzhishezhi);
        // From API 26 on, this opens the per-app notification page, which is keyed by the package
        // extra. Older releases get the same page with the legacy app_package and app_uid extras.
        tongzhishezhi.setOnClickListener(view -> {
            try {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // android 8.0引导
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID",getApplicationInfo().uid);
                } else {
                    // android 8.0以下
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // 出现异常则跳转到应用设置界面
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package" scheme URI points the details page at this app.
                intent2.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent2);
            }
        });

        // Opens the account cancellation page with the same title and url extras as the other web
        // pages, but without the fade transition.
        zhuxiaozhanghao.setOnClickListener(view -> {
            Intent cancelAccount = new Intent(ShezhiActivity.this, WebviewActivity.class);
            cancelAccount.putExtra("title", "永久注销");
            cancelAccount.putExtra("url", "https://api.taxi-portal.example/user/chuxing/cancel_account");
            startActivity(cancelAccount);
        });

        xuanfuchuang.setOnClickListener(view -> {
            Intent intent=null;
            try{
                // Overlay permission exists from API 23 on. Older releases open the app details
                // page instead, and both pages receive the same package: URI.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                } else {
                    // 6.0以下无需悬浮窗授权，打开应用设置界面
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Started with request code 0. Any exception here, including from resolving the
                // intent, is shown to the user as a toast of its message.
                startActivityForResult(intent, 0);
            }catch (Exception e){
                showToast(e.getMessage());
            }
        });

    }
}
