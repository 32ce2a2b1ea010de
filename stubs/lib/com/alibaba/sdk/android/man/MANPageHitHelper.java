// Stand-in for Alibaba mobile analytics (com.alibaba.sdk.android.man.MANPageHitHelper): records
// when pages appear and disappear.
package com.alibaba.sdk.android.man;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MANPageHitHelper {
    private final List<String> pageHits = new ArrayList<>();

    public void pageAppear(Activity activity) {
        pageHits.add("appear " + activity.getClass().getSimpleName());
    }

    public void pageDisAppear(Activity activity) {
        pageHits.add("disappear " + activity.getClass().getSimpleName());
    }

    /** The recorded hits in order, each "appear <Activity>" or "disappear <Activity>". */
    public List<String> getPageHits() {
        return pageHits;
    }
}
