// Stand-in for the app-update library's AppUpdateUtils (com.cretin.www.cretinautoupdatelibrary): no update
// source is configured, so a check always finds the installed version to be the latest.
package com.cretin.www.cretinautoupdatelibrary.utils;

import com.cretin.www.cretinautoupdatelibrary.interfaces.AppUpdateInfoListener;

public class AppUpdateUtils {
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();
    private AppUpdateInfoListener listener;

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    /** Sets the listener told the outcome of the next check (replaces the previous one). */
    public AppUpdateUtils addAppUpdateInfoListener(AppUpdateInfoListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkUpdate() {
        if (listener != null) {
            listener.isLatestVersion(true);
        }
    }
}
