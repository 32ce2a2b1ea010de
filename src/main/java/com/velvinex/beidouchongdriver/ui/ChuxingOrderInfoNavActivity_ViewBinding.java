/*
 * Binds three required views under a root view to fields of ChuxingOrderInfoNavActivity, and
 * unbind clears those fields once. No listeners are attached, so unbind has only fields to clear.
 */
package com.velvinex.beidouchongdriver.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.ui.view.ScrollHorizontalRightButton;

public class ChuxingOrderInfoNavActivity_ViewBinding implements Unbinder {
    private ChuxingOrderInfoNavActivity target;

    /**
     * Uses the activity's decor view as the search root, so the layout must be set before this
     * constructor runs.
     */
    public ChuxingOrderInfoNavActivity_ViewBinding(ChuxingOrderInfoNavActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChuxingOrderInfoNavActivity_ViewBinding(ChuxingOrderInfoNavActivity target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing under source or the view has a different class,
        // and the quoted text names the field in that error.
        target.btn_main_action = Utils.findRequiredViewAsType(source, R.id.btn_main_action, "field 'btn_main_action'", ScrollHorizontalRightButton.class);
        target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
        target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChuxingOrderInfoNavActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of nulling the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_main_action = null;
        target.mAMapNaviView = null;
        target.bottom_bar = null;

    }
}
