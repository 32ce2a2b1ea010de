/*
 * Binds MainActivity's view fields and click handlers to the views in a layout, and removes them
 * again. The constructor looks up each required view by id and casts it to the field's type. It
 * keeps each clickable view so unbind can detach its listener later. Each click is wrapped in a
 * debouncing listener that calls the matching handler method on the activity. unbind may run only
 * once: it clears target, and a second call throws.
 */
package com.velvinex.beidouchongdriver.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velvinex.beidouchongdriver.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; btn_xingcheng is the
   * only one also stored in an activity field.
   */
  private View btnXingchengView;
  private View btnShangxiaxianView;
  private View chayuedingdanView;
  private View btnOnlineDurationView;
  private View btnIncomeView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looked up once as a plain View so the same instance serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_xingcheng, "field 'btn_xingcheng' and method 'btn_xingcheng_click'");
    target.btn_xingcheng = Utils.castView(view, R.id.btn_xingcheng, "field 'btn_xingcheng'", LinearLayout.class);
    btnXingchengView = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has finished
    // posting, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_xingcheng_click();
      }
    });
    target.online_duration = Utils.findRequiredViewAsType(source, R.id.online_duration, "field 'online_duration'", TextView.class);
    target.online_duration_unit = Utils.findRequiredViewAsType(source, R.id.online_duration_unit, "field 'online_duration_unit'", TextView.class);
    target.order_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'order_count'", TextView.class);
    target.income_amount = Utils.findRequiredViewAsType(source, R.id.income_amount, "field 'income_amount'", TextView.class);
    target.myweizhi = Utils.findRequiredViewAsType(source, R.id.myweizhi, "field 'myweizhi'", TextView.class);
    target.myweizhidesc = Utils.findRequiredViewAsType(source, R.id.myweizhidesc, "field 'myweizhidesc'", TextView.class);
    target.shangxiaxian = Utils.findRequiredViewAsType(source, R.id.shangxiaxian, "field 'shangxiaxian'", TextView.class);
    target.MainTitle = Utils.findRequiredViewAsType(source, R.id.MainTitle, "field 'MainTitle'", TextView.class);
    // No activity field is set for this view; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_shangxiaxian, "method 'btn_shangxiaxian'");
    btnShangxiaxianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_shangxiaxian();
      }
    });
    view = Utils.findRequiredView(source, R.id.chayuedingdan, "method 'chayuedingdan_click'");
    chayuedingdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chayuedingdan_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_online_duration, "method 'btn_online_duration_click'");
    btnOnlineDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_online_duration_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_income, "method 'btn_income_click'");
    btnIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_income_click();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any call after this point fails at the null check.
    this.target = null;

    // Nulling the activity's fields drops its references to views from the old layout.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.btn_xingcheng = null;
    target.online_duration = null;
    target.online_duration_unit = null;
    target.order_count = null;
    target.income_amount = null;
    target.myweizhi = null;
    target.myweizhidesc = null;
    target.shangxiaxian = null;
    target.MainTitle = null;

    // Each anonymous listener holds the activity, so the listeners are removed as well as the
    // stored views.
    btnXingchengView.setOnClickListener(null);
    btnXingchengView = null;
    btnShangxiaxianView.setOnClickListener(null);
    btnShangxiaxianView = null;
    chayuedingdanView.setOnClickListener(null);
    chayuedingdanView = null;
    btnOnlineDurationView.setOnClickListener(null);
    btnOnlineDurationView = null;
    btnIncomeView.setOnClickListener(null);
    btnIncomeView = null;
  }
}
