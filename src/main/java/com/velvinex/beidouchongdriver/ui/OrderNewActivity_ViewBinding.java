/*
 * Connects OrderNewActivity's annotated fields and click handlers to the views in its layout. The
 * constructor finds each view in the source hierarchy and assigns it to the target. It attaches
 * debounced click listeners that call btn_jiedan_click and btn_hulue_click. unbind later clears
 * those fields and listeners.
 */
package com.velvinex.beidouchongdriver.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvinex.beidouchongdriver.R;

public class OrderNewActivity_ViewBinding implements Unbinder {
  private OrderNewActivity target;

  private View btnJiedanView;

  private View btnHulueView;

  public OrderNewActivity_ViewBinding(OrderNewActivity target) {
    // When only the activity is given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public OrderNewActivity_ViewBinding(final OrderNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.biz_type_text = Utils.findRequiredViewAsType(source, R.id.biz_type_text, "field 'biz_type_text'", TextView.class);
    target.yuyueshijian = Utils.findRequiredViewAsType(source, R.id.yuyueshijian, "field 'yuyueshijian'", TextView.class);
    target.julitext = Utils.findRequiredViewAsType(source, R.id.julitext, "field 'julitext'", TextView.class);
    target.saddress = Utils.findRequiredViewAsType(source, R.id.saddress, "field 'saddress'", TextView.class);
    target.eaddress = Utils.findRequiredViewAsType(source, R.id.eaddress, "field 'eaddress'", TextView.class);
    target.jiangli = Utils.findRequiredViewAsType(source, R.id.jiangli, "field 'jiangli'", TextView.class);
    target.jiedan_time = Utils.findRequiredViewAsType(source, R.id.jiedan_time, "field 'jiedan_time'", TextView.class);
    target.user_beizhu = Utils.findRequiredViewAsType(source, R.id.user_beizhu, "field 'user_beizhu'", TextView.class);
    // btn_jiedan is needed both as a field and as a click source, so the view is found once, cast
    // to LinearLayout and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_jiedan, "field 'btn_jiedan' and method 'btn_jiedan_click'");
    target.btn_jiedan = Utils.castView(view, R.id.btn_jiedan, "field 'btn_jiedan'", LinearLayout.class);
    btnJiedanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_jiedan_click();
      }
    });
    // btn_hulue has no field, so the view is kept only for unbind to remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_hulue, "method 'btn_hulue_click'");
    btnHulueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_hulue_click();
      }
    });
  }

  @Override
  public void unbind() {
    OrderNewActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.biz_type_text = null;
    target.yuyueshijian = null;
    target.julitext = null;
    target.saddress = null;
    target.eaddress = null;
    target.jiangli = null;
    target.jiedan_time = null;
    target.user_beizhu = null;
    target.btn_jiedan = null;

    // Removing the listeners stops late clicks from reaching the activity after its fields are
    // null.
    btnJiedanView.setOnClickListener(null);
    btnJiedanView = null;
    btnHulueView.setOnClickListener(null);
    btnHulueView = null;
  }
}
