/*
 * Connects a ChuxingOrderInfoActivity to its views and click handlers, then takes that connection
 * apart. The two-argument constructor looks up eleven required views by id under a root view and
 * stores them in the activity's fields. It then attaches click listeners to the tel, nav and top
 * views that call the matching activity methods, plus a long-click listener on the nav view.
 * unbind clears those fields and listeners, and it can run only once per binding.
 */
package com.velvinex.beidouchongdriver.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.view.OverviewButtonView;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.ui.view.ScrollHorizontalRightButton;

public class ChuxingOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind sets it to null, so a second unbind call finds null and
     * throws.
     */
    private ChuxingOrderInfoActivity target;

    /**
     * The three click views are kept only so that unbind can detach the listeners attached to
     * them.
     */
    private View btnTelView;

    private View btnNavView;



    private View topViewView;

    /**
     * Searches the activity's whole decor view, so the activity's content view must already be set
     * or the required lookups fail.
     */
    public ChuxingOrderInfoActivity_ViewBinding(ChuxingOrderInfoActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ChuxingOrderInfoActivity_ViewBinding(ChuxingOrderInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent under source or the view is not of
        // the given class; the quoted text names the field in that error.
        target.nav_address = Utils.findRequiredViewAsType(source, R.id.nav_address, "field 'nav_address'", TextView.class);
        target.nav_desc = Utils.findRequiredViewAsType(source, R.id.nav_desc, "field 'nav_desc'", TextView.class);
        target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
        target.btn_main_action = Utils.findRequiredViewAsType(source, R.id.btn_main_action, "field 'btn_main_action'", ScrollHorizontalRightButton.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
        target.start_address = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'start_address'", TextView.class);
        target.end_address = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'end_address'", TextView.class);
        target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'order_amount'", TextView.class);
        target.btn_sub_action = Utils.findRequiredViewAsType(source, R.id.btn_sub_action, "field 'btn_sub_action'", Button.class);
        target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
        target.btn_over_view = Utils.findRequiredViewAsType(source, R.id.btn_over_view, "field 'btn_over_view'", OverviewButtonView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_tel, "method 'btn_tel_click'");
        btnTelView = view;
        // The debouncing listener drops a second click that arrives before the main thread has
        // handled the first, so a fast double tap calls btn_tel_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_tel_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_nav, "method 'btn_nav_click' and method 'btn_nav_long_click'");
        btnNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_nav_click();
            }
        });
        // Returns whatever btn_nav_long_click returns; true consumes the press, so the normal nav
        // click does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.btn_nav_long_click();
            }
        });

        view = Utils.findRequiredView(source, R.id.top_view, "method 'top_view_click'");
        topViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.top_view_click();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so that the field can be cleared and the fields below still
        // reach the activity.
        ChuxingOrderInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nav_address = null;
        target.nav_desc = null;
        target.order_remark = null;
        target.btn_main_action = null;
        target.mobile = null;
        target.start_address = null;
        target.end_address = null;
        target.order_amount = null;
        target.btn_sub_action = null;
        target.mAMapNaviView = null;
        target.btn_over_view = null;

        // The anonymous listeners capture the activity, so detaching them releases the activity
        // from these views.
        btnTelView.setOnClickListener(null);
        btnTelView = null;
        btnNavView.setOnClickListener(null);
        // The nav view carries two listeners, and both have to be cleared.
        btnNavView.setOnLongClickListener(null);
        btnNavView = null;

        topViewView.setOnClickListener(null);
        topViewView = null;

    }
}
