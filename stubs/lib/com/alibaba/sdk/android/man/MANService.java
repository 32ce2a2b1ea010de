// Stand-in for Alibaba mobile analytics (com.alibaba.sdk.android.man.MANService): the analytics
// service, which records in memory and sends nothing.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();
    private final MANAnalytics analytics = new MANAnalytics();

    public MANPageHitHelper getMANPageHitHelper() {
        return pageHitHelper;
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
