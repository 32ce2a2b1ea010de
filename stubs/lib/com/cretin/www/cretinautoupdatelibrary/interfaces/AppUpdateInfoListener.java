// Stand-in for the app-update library's AppUpdateInfoListener (com.cretin.www.cretinautoupdatelibrary):
// told whether the installed version is the latest.
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppUpdateInfoListener {
    void isLatestVersion(boolean isLatest);
}
