/*
 * Connects OrderAssignActivity's view fields and its two click methods to the views of its layout,
 * and undoes that in unbind. The constructor binds seven text views and btn_confirm as fields. It
 * attaches click listeners to btn_confirm and btn_cancel and keeps both views so their listeners
 * can be removed later.
 */
package com.velvinex.beidouchongdriver.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvinex.beidouchongdriver.R;

public class OrderAssignActivity_ViewBinding implements Unbinder {
    private OrderAssignActivity target;

    private View btnConfirmView;
    private View btnCancelView;

    public OrderAssignActivity_ViewBinding(OrderAssignActivity target) {
        // With no root view given, the lookups search the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OrderAssignActivity_ViewBinding(final OrderAssignActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        target.biz_type_text = Utils.findRequiredViewAsType(source, R.id.biz_type_text, "field 'biz_type_text'", TextView.class);
        target.yuyueshijian = Utils.findRequiredViewAsType(source, R.id.yuyueshijian, "field 'yuyueshijian'", TextView.class);
        target.julitext = Utils.findRequiredViewAsType(source, R.id.julitext, "field 'julitext'", TextView.class);
        target.saddress = Utils.findRequiredViewAsType(source, R.id.saddress, "field 'saddress'", TextView.class);
        target.eaddress = Utils.findRequiredViewAsType(source, R.id.eaddress, "field 'eaddress'", TextView.class);
        target.jiangli = Utils.findRequiredViewAsType(source, R.id.jiangli, "field 'jiangli'", TextView.class);
        target.user_beizhu = Utils.findRequiredViewAsType(source, R.id.user_beizhu, "field 'user_beizhu'", TextView.class);
        // One lookup serves both the btn_confirm field and its click handler, and the view is kept
        // in btnConfirmView for unbind.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'btn_confirm_click'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", LinearLayout.class);
        btnConfirmView = view;
        // The debouncing listener drops rapid repeat clicks before calling the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_confirm_click();
            }
        });
        // btn_cancel gets only a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btn_cancel_click'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_cancel_click();
            }
        });
    }

    @Override
    public void unbind() {
        OrderAssignActivity target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.biz_type_text = null;
        target.yuyueshijian = null;
        target.julitext = null;
        target.saddress = null;
        target.eaddress = null;
        target.jiangli = null;
        target.user_beizhu = null;
        target.btn_confirm = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
