/*
 * Shows a web page inside the app and links it to native features. onCreate reads the address,
 * title and menu flags from the launching Intent, configures the WebView, sets a token cookie, and
 * installs a client that sends each link to the dialer, a viewer, the login screen, this view or
 * an outside app; onRefresh then does the first load. Pages call native code through the AppJsObj
 * bridge to set share data, copy text, open another instance of this screen, save an image or log
 * out. Uploads run takePhoto, then a chooser with REQUEST_CODE, then onActivityResult, which
 * answers whichever stored ValueCallback is set and then clears it.
 */
package com.velvinex.beidouchongdriver.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.MessageDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.ShareData;
import com.velvinex.beidouchongdriver.ui.view.MyWebview;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

public class WebviewActivity extends BaseNewActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreate and set back to null in onDestroy, which is why the lifecycle methods
     * check it for null first.
     */
    private MyWebview mWebView = null;
    /**
     * Starts as the "url" extra; onRefresh replaces it with the current page address after
     * removing the token parameter.
     */
    private String url;
    private ProgressBar progressbar;
    /**
     * The initial true never takes effect, because onCreate overwrites it with the extra, which
     * defaults to false; the share menu appears only when the caller passes true.
     */
    private boolean canshare = true;
    /**
     * When true, onCreateOptionsMenu adds the account-switch menu, whose item runs the logout flow
     * in onOptionsItemSelected.
     */
    private boolean qiehuanzhanghao = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until the page calls setsharedata; until then the share menu item does nothing.
     */
    private ShareData shareData;

    private TextView share_weixin;
    private TextView share_weixin_quan;

    /**
     * Built on the first share tap and reused for every later tap.
     */
    PopupWindow sharePopupWindow;
    /**
     * Filled by the openFileChooser overloads; onActivityResult checks this one before
     * mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Tags the chooser started in takePhoto, so onActivityResult ignores results for any other
     * request.
     */
    private int REQUEST_CODE = 1234;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * The file the camera is asked to write to; it becomes the upload result when the result
     * Intent is null.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the app name.
        if (title == null || title.equals("")) {
            initTopBar(getString(R.string.app_name));
        } else {
            initTopBar(title);
        }

        canshare = getIntent().getBooleanExtra("canshare", false);
        qiehuanzhanghao = getIntent().getBooleanExtra("qiehuanzhanghao", false);

        mWebView = findViewById(R.id.webView);
        // The bar is added as a child of the WebView and uses AbsoluteLayout params: full width,
        // 20 px high, at x 0 and y -5, so it sits on the top edge of the page.
        progressbar = new ProgressBar
                (this, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams params = new
                AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                20, 0, -5);
        progressbar.setLayoutParams(params);
        mWebView.addView(progressbar);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true); //支持缩放
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setGeolocationEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on an https page; the setting only exists from Lollipop on, so
            // older releases keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every page loaded here can reach JavaScriptObject as window.AppJsObj, but only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "AppJsObj");

        // createInstance must run before CookieSyncManager.getInstance below. The cookie is set
        // for the starting address only, so the first request carries the token, and sync pushes
        // it to the cookie store.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + BeidouchongdriverApplication.getInstance().getToken());
        CookieSyncManager.getInstance().sync();
        // Back goes back in page history when it can; otherwise the key passes on to onKeyDown.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return false;
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Phone links open the dialer, and reloading keeps the current page in place.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                }

                // Any address that ends in the letters "doc" goes to another app through
                // ACTION_VIEW, for example ".../a.doc".
                if (url.endsWith("doc")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                }

                // SINGLE_TOP with CLEAR_TOP reuses a LoginActivity already in the task and closes
                // the screens above it.
                if (url.contains("/wap/login/")) {
                    finish();
                    Intent newintent = new Intent(WebviewActivity.this, LoginActivity.class);
                    newintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newintent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return true;
                }
                // Removes the token so it is never added twice. "?token=T" is removed first, and
                // if a "?" is still left, "&token=T" is removed as well. For "h/p?a=1&token=T" the
                // first step finds nothing, "?" remains, and "&token=T" is removed, giving
                // "h/p?a=1" with token now set to "&token=T". For "h/p?token=T" the result is
                // "h/p" and token stays "?token=T".
                String token = "?token=" + BeidouchongdriverApplication.getInstance().getToken();

                String newurl = url.replace(token, "");

                if (newurl.contains("?")) {
                    token = "&token=" + BeidouchongdriverApplication.getInstance().getToken();
                    newurl = newurl.replace(token, "");
                }

                newurl = newurl.replace(token, "");

                // Only the API host gets the token back in the URL, in the form picked above:
                // "h/p?a=1" becomes "h/p?a=1&token=T", and "h/p" becomes "h/p?token=T".
                if ("api.service.example".equals(Uri.parse(newurl).getHost())) {
                    view.loadUrl(newurl + token);
                } else if (TextUtils.equals(Uri.parse(newurl).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(newurl);
                } else {
                    // 其他站点的页面不在此打开（页面可调用 AppJsObj），交给浏览器
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newurl)));
                }

                // Always true, so the WebView never navigates by itself; every load in this view
                // comes from the loadUrl calls above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error in this callback replaces the page with the bundled error.html
                // asset.
                mWebView.loadUrl("file:///android_asset/error.html");

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Cancelling leaves the page unloaded, and no error page is shown for certificate
            // failures.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));//设置进度动画的颜色
        mWebView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        // post delays showing the spinner until after layout, while onRefresh starts the first
        // load right away.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // On later refreshes the current page is reloaded, not the starting one. On the first call
        // getUrl is still null, so the "url" extra is used, and it must be non-null for the
        // replace calls below.
        if (mWebView.getUrl() != null && !mWebView.getUrl().equals("")) {
            url = mWebView.getUrl();
        }

        // Uses the same token removal as shouldOverrideUrlLoading, so a refresh never ends up with
        // two token parameters.
        String token = "?token=" + BeidouchongdriverApplication.getInstance().getToken();
        url = url.replace(token, "");
        if (url.contains("?")) {
            token = "&token=" + BeidouchongdriverApplication.getInstance().getToken();
            url = url.replace(token, "");
        }
        url = url.replace(token, "");
        // Other hosts are loaded with no token in the URL.
        if ("api.service.example".equals(Uri.parse(url).getHost())) {
            url = url + token;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus can be inflated together, and returning true shows the menu even when neither
        // flag is set.
        if (qiehuanzhanghao) {
            getMenuInflater().inflate(R.menu.webviewforchangeuser, menu);
        }
        if (canshare) {
            getMenuInflater().inflate(R.menu.webview_share, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button works like the back key: it goes back in history first and
        // closes the screen only when there is none.
        if (id == android.R.id.home) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        // This branch does not return, so after the dialog is shown it falls through to the check
        // below and ends in super.onOptionsItemSelected.
        if (id == R.id.action_qiehuanzhanghao) {
            MessageDialog.show(WebviewActivity.this,
                    "提示信息", "确定退出当前登录用户？",
                    "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                NetworkController.Logout(WebviewActivity.this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse ret =
                                JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                }.getType());
                        // On success the stored user info is cleared and the saved user id set to
                        // 0. Both this screen and the MainActivity instance are finished, and a
                        // new MainActivity is started with REORDER_TO_FRONT.
                        if (ret.isResult()) {

                            BeidouchongdriverApplication.setUserInfo(null);
                            final PreferencesManager preferencesManager =
                                    PreferencesManager.getInstance(WebviewActivity.this);
                            preferencesManager.setLoginUserid(0);
                            finish();
                            MainActivity.getInstance().finish();
                            Intent newintent = new Intent(WebviewActivity.this, MainActivity.class);
                            newintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(newintent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            showToast(ret.getMessage());
                        }
                    }
                });
                return false;
            });
        }

        // The popup and its listeners are built once. The listeners read shareData when tapped, so
        // later setsharedata calls still reach them.
        if (id == R.id.action_share) {
            if (shareData != null) {
                if (sharePopupWindow == null) {
                    sharePopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置PopupWindow外部区域是否可触摸
                    sharePopupWindow.setOutsideTouchable(true); //设置PopupWindow可获得焦点
                    sharePopupWindow.setFocusable(true);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.view_webview_share_panle, null);
                    sharePopupWindow.setContentView(contentView);
                    //设置背景
                    sharePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    share_weixin = contentView.findViewById(R.id.share_weixin);
                    share_weixin_quan = contentView.findViewById(R.id.share_weixin_quan);

                    // Both buttons build the same UMWeb from shareData, with a JPEG thumbnail
                    // compressed by size; they differ only in target platform, WEIXIN here and
                    // WEIXIN_CIRCLE below.
                    share_weixin.setOnClickListener(v -> {
                        UMImage image = new UMImage(WebviewActivity.this, shareData.getShare_thumb());
                        image.compressFormat = Bitmap.CompressFormat.JPEG;//用jpg格式压缩
                        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                        image.isLoadImgByCompress = true;
                        UMWeb web = new UMWeb(shareData.getShare_link());
                        web.setTitle(shareData.getShare_title());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(shareData.getShare_content());//描述
                        new ShareAction(WebviewActivity.this)
                                .withText(shareData.getShare_title())
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        // The panel is closed as soon as sharing starts; a failure
                                        // shows the error text as a toast, and a cancel does
                                        // nothing.
                                        if (sharePopupWindow.isShowing()) {
                                            sharePopupWindow.dismiss();
                                        }
                                    }

                                    /**
                                     * @descrption 分享成功的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        WebviewActivity.this.showToast("分享成功");
                                        if (sharePopupWindow.isShowing()) {
                                            sharePopupWindow.dismiss();
                                        }
                                    }

                                    /**
                                     * @descrption 分享失败的回调
                                     * @param platform 平台类型
                                     * @param t 错误原因
                                     */
                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        WebviewActivity.this.showToast(t.getMessage());
                                    }

                                    /**
                                     * @descrption 分享取消的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                    }
                                }).share();
                    });
                    share_weixin_quan.setOnClickListener(v -> {
                        UMImage image = new UMImage(WebviewActivity.this, shareData.getShare_thumb());
                        image.compressFormat = Bitmap.CompressFormat.JPEG;//用jpg格式压缩
                        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                        image.isLoadImgByCompress = true;
                        UMWeb web = new UMWeb(shareData.getShare_link());
                        web.setTitle(shareData.getShare_title());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(shareData.getShare_content());//描述
                        new ShareAction(WebviewActivity.this)
                                .withText(shareData.getShare_title())
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        if (sharePopupWindow.isShowing()) {
                                            sharePopupWindow.dismiss();
                                        }
                                    }

                                    /**
                                     * @descrption 分享成功的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        WebviewActivity.this.showToast("分享成功");
                                        if (sharePopupWindow.isShowing()) {
                                            sharePopupWindow.dismiss();
                                        }
                                    }

                                    /**
                                     * @descrption 分享失败的回调
                                     * @param platform 平台类型
                                     * @param t 错误原因
                                     */
                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        WebviewActivity.this.showToast(t.getMessage());
                                    }

                                    /**
                                     * @descrption 分享取消的回调
                                     * @param platform 平台类型
                                     */
                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                    }
                                }).share();
                    });
                }
                // Dismiss before showing again. The dismiss listener then sets the window alpha
                // back to 1 whenever the panel closes, undoing the 0.7 dimming below.
                if (sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                sharePopupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
                sharePopupWindow.showAtLocation(mSwipeRefreshLayout.getRootView(), Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.7f);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Changes the opacity of the whole window, from 0 (clear) to 1 (solid). It is used to dim the
     * screen behind the share panel.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Passes lifecycle events to the WebView so it pauses and resumes its page work along
            // with the activity.
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page and clears history before the WebView is destroyed. It must be
            // removed from its parent before destroy, and all of this happens before
            // super.onDestroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first. With no history left it finishes, and still
        // passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% the bar is hidden and the pull-to-refresh spinner stopped. The
            // SwipeRefreshLayout is also disabled, and nothing in this class enables it again.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            showToast(message);
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title.contains("http") || title.contains("www.") || title.contains(".com")) {
                initTopBar(getString(R.string.app_name));
            } else {
                title = title.replace(" - 示例平台", "");
                initTopBar(title);
            }

        }

        // 旧版 WebView 的文件选择入口
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // These overloads are not overrides; older WebView versions find them by signature.
            // All three end here, ignore the accept type and capture hints, and always open the
            // camera-or-gallery chooser.
            mUploadCallbackBelow = valueCallback;
            takePhoto();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this app will answer filePathCallback later, in chooseAbove;
            // fileChooserParams is ignored.
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }
    }

    /**
     * Bridge object exposed as AppJsObj. Its methods are called on the WebView's JavaBridge
     * thread, not the main thread, which is why saveimage can block on the network.
     */
    final class JavaScriptObject {
        Context mContxt;

        JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public void closepage() {
            finish();
        }

        @JavascriptInterface
        public void setsharedata(String share_title,
                                 String share_content,
                                 String share_link,
                                 String share_thumb) {
            // The ShareData object is created once, and all four fields are overwritten on each
            // call. Note the argument order from JavaScript: title, content, link, thumb.
            if (shareData == null) {
                shareData = new ShareData();
            }
            shareData.setShare_title(share_title);
            shareData.setShare_content(share_content);
            shareData.setShare_thumb(share_thumb);
            shareData.setShare_link(share_link);
        }

        @JavascriptInterface
        public void getLocation() {
            Log.v("JavascriptInterface:", "getLocation");
        }

        @JavascriptInterface
        public void scanQRCode() {

            Log.v("JavascriptInterface:", "scanQRCode");
        }


        @JavascriptInterface
        public void CopytoClipboard(String msg) {
            // An empty string is ignored, and any exception while using the clipboard shows a
            // failure toast instead.
            if (!msg.equals("")) {
                try {
                    ClipboardManager clipboard =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", msg);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WebviewActivity.this, "内容已复制到剪贴板，可以去粘贴使用了！", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    showToast("复制失败");
                }
            }
        }

        @JavascriptInterface
        public void open_url(String url, String title, String can_share) {
            // Opens another instance of this screen. Only the exact string "true" turns on
            // sharing, and the account-switch flag is not passed, so it is always off there.
            Intent intent = new Intent();
            intent.setClass(WebviewActivity.this, WebviewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("canshare", can_share.equals("true"));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @JavascriptInterface
        public void saveimage(String url) {
            // The download runs on the bridge thread before saving. A null bitmap, from a network
            // error or data that is not an image, shows a failure toast.
            Bitmap bitmap = GetImageBitmap(url);
            if (bitmap == null) {
                showToast("保存失败");
                return;
            }
            SavaImage(bitmap);
        }

        @JavascriptInterface
        public void logout() {
            // Same flow as the account-switch menu, except that success opens LoginActivity with
            // SINGLE_TOP and CLEAR_TOP instead of bringing MainActivity to the front.
            MessageDialog.show(WebviewActivity.this,
                    "提示信息", "确定退出当前登录用户？",
                    "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
                NetworkController.Logout(WebviewActivity.this, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseResponse ret =
                                JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                                }.getType());
                        if (ret.isResult()) {
                            BeidouchongdriverApplication.setUserInfo(null);
                            final PreferencesManager preferencesManager =
                                    PreferencesManager.getInstance(WebviewActivity.this);
                            preferencesManager.setLoginUserid(0);
                            finish();
                            MainActivity.getInstance().finish();
                            Intent newintent = new Intent(WebviewActivity.this, LoginActivity.class);
                            newintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(newintent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            showToast(ret.getMessage());
                        }
                    }
                });
                return false;
            });
        }
    }

    /**
     * Returns null on any exception. decodeStream also returns null when the bytes are not an
     * image. Only the connect timeout (6000 ms) is set, so reads use the default timeout, and the
     * connection is closed in finally whatever happens.
     */
    public Bitmap GetImageBitmap(String imgUrl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imgUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存

            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public void SavaImage(Bitmap bitmap) {
        // mkdir creates just this one folder under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "qrcodeimage");
        if (!file.exists()) {
            file.mkdir();
        }
        // The name is the current time in milliseconds plus ".png", so two saves in the same
        // millisecond would overwrite each other. The quality value 100 is ignored for PNG because
        // it is lossless.
        String fileName = System.currentTimeMillis() + ".png";
        File PhotoFile = new File(file, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(PhotoFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            // A write error shows its message and stops before the gallery is updated.
            showToast(e.getMessage());
            return;
        }
        try {
            // insertImage adds a copy to MediaStore, and a FileNotFoundException here is only
            // logged. The scan broadcast below then indexes the original file, and the toast shows
            // its path.
            MediaStore.Images.Media.insertImage(getContentResolver(), PhotoFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + PhotoFile.getAbsolutePath()));
        sendBroadcast(intent);
        Toast.makeText(this, "已保存到" + PhotoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only results with REQUEST_CODE are handled. The single-Uri callback is tried before the
     * array callback; if neither is set, an error toast is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 单个 Uri 回调的选择结果处理
    private void chooseBelow(int resultCode, Intent intent) {
        // With RESULT_OK, a gallery pick arrives as the Intent's data. A null Intent means the
        // camera wrote to imageUri through EXTRA_OUTPUT, so imageUri is sent. Any other result
        // sends null, which tells the page nothing was chosen. The callback is then cleared so the
        // next chooser starts fresh.
        if (RESULT_OK == resultCode) {
            // Runs the media scan on imageUri even when the photo came from the gallery.
            updatePhotos();   //我们在此处执行更新媒体库的代码
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    // Uri 数组回调的选择结果处理
    private void chooseAbove(int resultCode, Intent intent) {
        // Works like chooseBelow but wraps the Uri in a one-item array. Each branch answers the
        // callback once and then clears it.
        if (RESULT_OK == resultCode) {

            updatePhotos();    //我们在此处执行更新媒体库的代码

            Uri[] result = null;
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    result = new Uri[]{uri};

                    for (int i = 0; i < (result.length); i++) {
                        Log.e("WebUpload", "系统返回URI：" + result[i].toString());
                    }

                    mUploadCallbackAboveL.onReceiveValue(result);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // Reaching this branch needs imageUri to be set, which takePhoto always does
                // before starting the chooser.
                Log.e("WebUpload", "自定义结果：" + imageUri.toString());
                result = new Uri[]{imageUri};
                mUploadCallbackAboveL.onReceiveValue(result);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;

    }

    // 系统相机相关设置及启动
    private void takePhoto() {
        // The photo goes in the Pictures folder under the external storage root. "hh" in the
        // pattern is a 12-hour clock, so 15:05:09 gives "030509" in the name.
        String camera_photos = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator;  //获取相机拍照图片路径和名称
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        // imageUri is set before the chooser starts, so the result handlers can fall back to it.
        imageUri = Uri.fromFile(new File(camera_photos + fileName));

        Intent innerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //系统常量， 启动相机的关键
        innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);    //指定照片保存路径（SD卡）

        // The gallery pick is the main Intent and the camera is added through
        // EXTRA_INITIAL_INTENTS, so the chooser offers both.
        Intent chooserIntent = Intent.createChooser(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "Image Chooser");  //图片选取器
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{innerIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    //更新照片，在系统媒体库里显示
    private void updatePhotos() {
        // 通知系统相册刷新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index imageUri so a new camera photo appears in the gallery.
        intent.setData(imageUri);
        sendBroadcast(intent);

    }
}
