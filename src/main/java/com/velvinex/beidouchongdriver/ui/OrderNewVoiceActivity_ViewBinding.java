/*
 * Binds OrderNewVoiceActivity's views and click handlers: the constructor finds each required view
 * by id in the source view, assigns the activity's fields and attaches click listeners that call
 * its handler methods. The single-argument constructor uses the window's decor view, which is why
 * onCreate calls setContentView before ButterKnife.bind. unbind reverses all of this once and
 * throws if called again.
 */
package com.velvinex.beidouchongdriver.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvinex.beidouchongdriver.R;

public class OrderNewVoiceActivity_ViewBinding implements Unbinder {
  private OrderNewVoiceActivity target;

  /**
   * Kept only so unbind can remove the listeners; btn_hulue has no field in the activity, so it is
   * held only here.
   */
  private View btnJiedanView;
  private View btnVoiceView;
  private View btnTelView;
  private View btnHulueView;

  public OrderNewVoiceActivity_ViewBinding(OrderNewVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderNewVoiceActivity_ViewBinding(final OrderNewVoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description names the field in that error.
    target.biz_type_text = Utils.findRequiredViewAsType(source, R.id.biz_type_text, "field 'biz_type_text'", TextView.class);
    target.yuyueshijian = Utils.findRequiredViewAsType(source, R.id.yuyueshijian, "field 'yuyueshijian'", TextView.class);
    target.julitext = Utils.findRequiredViewAsType(source, R.id.julitext, "field 'julitext'", TextView.class);
    target.saddress = Utils.findRequiredViewAsType(source, R.id.saddress, "field 'saddress'", TextView.class);
    target.eaddress = Utils.findRequiredViewAsType(source, R.id.eaddress, "field 'eaddress'", TextView.class);
    target.jiangli = Utils.findRequiredViewAsType(source, R.id.jiangli, "field 'jiangli'", TextView.class);
    target.jiedan_time = Utils.findRequiredViewAsType(source, R.id.jiedan_time, "field 'jiedan_time'", TextView.class);
    target.user_beizhu = Utils.findRequiredViewAsType(source, R.id.user_beizhu, "field 'user_beizhu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jiedan, "field 'btn_jiedan' and method 'btn_jiedan_click'");
    target.btn_jiedan = Utils.castView(view, R.id.btn_jiedan, "field 'btn_jiedan'", LinearLayout.class);
    btnJiedanView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, limiting double grab requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_jiedan_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btn_voice' and method 'btn_voice_click'");
    target.btn_voice = Utils.castView(view, R.id.btn_voice, "field 'btn_voice'", ImageView.class);
    btnVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_voice_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tel, "field 'btn_tel' and method 'btn_tel_click'");
    target.btn_tel = Utils.castView(view, R.id.btn_tel, "field 'btn_tel'", TextView.class);
    btnTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_tel_click();
      }
    });
    // The ignore button is bound for clicks only, without a field.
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
    OrderNewVoiceActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer holds them after unbinding.
    target.biz_type_text = null;
    target.yuyueshijian = null;
    target.julitext = null;
    target.saddress = null;
    target.eaddress = null;
    target.jiangli = null;
    target.jiedan_time = null;
    target.user_beizhu = null;
    target.btn_jiedan = null;
    target.btn_voice = null;
    target.btn_tel = null;

    // Removes each listener so the views stop referencing the activity.
    btnJiedanView.setOnClickListener(null);
    btnJiedanView = null;
    btnVoiceView.setOnClickListener(null);
    btnVoiceView = null;
    btnTelView.setOnClickListener(null);
    btnTelView = null;
    btnHulueView.setOnClickListener(null);
    btnHulueView = null;
  }
}
