/*
 * Base for AppCompat screens that sets a white status bar and app-wide dialog style on creation,
 * shows an up arrow in the action bar that closes the screen, and wraps toasts, a progress dialog
 * and keyboard hiding. It also marks each screen as shown in onResume and hidden in onPause
 * through the MAN service's page-hit helper. Subclasses call initTopBar after setContentView and
 * use the helpers from their callbacks.
 */
package com.velvinex.beidouchongdriver.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.util.DialogSettings;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseNewActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DialogSettings fields are static, so these lines set iOS-style, cancelable dialogs
        // for the whole app each time any subclass is created, before init applies them.
        StatusBarUtils.setStatusBarMode(this, true, R.color.white);
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.cancelable = true;
        DialogSettings.cancelableTipDialog = true;
        DialogSettings.init();
    }

    /**
     * The action bar comes from the theme; with a theme that has no action bar it is null and
     * nothing is set. Zero elevation on API 21 and above removes the shadow under the bar.
     */
    protected void initTopBar(String title){
        ActionBar actionBar =getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setElevation(0.0f);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initTopBar reports android.R.id.home, and tapping it closes the
        // screen like the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolves the resource to text here before passing it to ToastUtils.
     */
    protected void showToast(int ResourceId){
        ToastUtils.show(getString(ResourceId));
    }

    protected void showToast(String value){
        ToastUtils.show(value);
    }

    protected void showProgressDialog(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses only the dialog from the latest showProgressDialog call and does nothing before
     * the first one.
     */
    protected void dismissProgressDialog(){
        if(progressDialog==null){
            return;
        }

        progressDialog.dismiss();
    }

    protected  void HideKeyboard(View v)
    {
        // Any exception, for example from a null view, is swallowed so hiding the keyboard never
        // breaks the caller.
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
        catch (Exception exception){}
    }


    /**
     * Returns true only if the given package name is among the installed packages. No
     * installed packages gives false.
     */
    protected  static boolean isAvilible(Context context, String packageName)
    {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        for (int i = 0; i < packageInfos.size(); i++) {
            String packName = packageInfos.get(i).packageName;
            packageNames.add(packName);
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageDisAppear in onPause: this marks the start of the screen's visible span
        // and onPause marks its end.
        MANServiceProvider.getService().getMANPageHitHelper().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MANServiceProvider.getService().getMANPageHitHelper().pageDisAppear(this);
    }
}
