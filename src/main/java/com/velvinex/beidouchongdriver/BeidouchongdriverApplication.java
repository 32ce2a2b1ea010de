/*
 * Application singleton that every screen reads through static accessors. onCreate records the
 * instance and the screen width and sets up toasts. getUserInfo lazily restores the logged-in
 * driver by matching the user id kept in preferences against the rows of the local database, then
 * caches it. The cached driver feeds getToken, the location is a single shared object that callers
 * replace, and DoUpdateDeviceToken sends the app's version to the server.
 */
package com.velvinex.beidouchongdriver;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hjq.toast.ToastUtils;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.ChuxingConfig;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.model.User;
import com.velvinex.beidouchongdriver.utils.LogUtil;
import com.velvinex.beidouchongdriver.utils.PreferencesManager;
import com.zhy.http.okhttp.callback.StringCallback;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * Holds the logged-in driver, the app-wide location and the driver's order settings for every
 * screen.
 */
public class BeidouchongdriverApplication extends Application {
    /**
     * Set in onCreate. Static code that runs before that sees null, and getUserInfo then returns
     * only whatever was already cached.
     */
    private static BeidouchongdriverApplication instance;
    /**
     * In-memory cache of the driver. Once it is set, the database is not read again until the
     * cache is cleared with setUserInfo(null).
     */
    private static User userInfo;
    private static ChuxingLocation mChuxingLocation;
    /**
     * Cancel reasons and service phone, loaded by MainActivity; null until then.
     */
    public static ChuxingConfig UserChuxingConfig;
    /**
     * Width in pixels as measured at start-up; a later rotation does not update it.
     */
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Must run before any screen shows a toast.
        ToastUtils.init(this);
    }

    public static BeidouchongdriverApplication getInstance() {
        return instance;
    }

    public int getUserid() {
        return PreferencesManager.getInstance(this).getLoginUserid();
    }

    /**
     * The driver saved at login comes back from the database after a restart. Null when no driver
     * is logged in.
     */
    public static User getUserInfo() {
        // Loads only when nothing is cached, the application exists and the stored user id is
        // positive, so an id of 0 or below always gives null.
        if (userInfo == null && instance != null && instance.getUserid() > 0) {
            // Opens the "beidouchongdriver" database and scans every User row. If several rows
            // share the id, the last one found wins.
            for (User user : FinalDb.create(instance, "beidouchongdriver", false).findAll(User.class)) {
                if (user.getUserid() == instance.getUserid()) {
                    userInfo = user;
                }
            }
        }
        return userInfo;
    }

    public static void setUserInfo(User user) {
        // Changes only the in-memory cache; nothing is written to the database or to preferences.
        userInfo = user;
    }

    public String getToken() {
        User user = getUserInfo();
        // With no driver this gives "", so a request can still be built with an empty token.
        return user == null ? "" : user.getToken();
    }

    public static ChuxingLocation getmChuxingLocation() {
        return mChuxingLocation;
    }

    public static void setmChuxingLocation(ChuxingLocation location) {
        mChuxingLocation = location;
    }

    /**
     * Reports this device to the server. No push service runs here, so both push ids are null.
     */
    public void DoUpdateDeviceToken() {
        String versionCode = "";
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Uses the integer versionCode field, turned into text.
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("DoUpdateDeviceToken", e.getMessage());
        }
        // Both callbacks only log, so a failed report has no effect on the UI.
        NetworkController.DoUpdateDeviceToken(this, null, null, versionCode, versionName, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("DoUpdateDeviceToken", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("DoUpdateDeviceToken", response);
            }
        });
    }
}
