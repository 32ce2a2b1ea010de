// Stand-in for the AMap navigation SDK's navigation settings (com.amap.api.navi), kept as set.
package com.amap.api.navi;

public class NaviSetting {
    boolean screenAlwaysBright;

    /**
     * The setting is only stored here, while the SDK keeps the screen on.
     */
    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }
}
