// Stand-in for Alibaba mobile analytics (com.alibaba.sdk.android.man.MANServiceProvider): gives the
// one analytics service of the app.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
