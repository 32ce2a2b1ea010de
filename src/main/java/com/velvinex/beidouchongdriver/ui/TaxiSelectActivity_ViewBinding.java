/*
 * Connects a TaxiSelectActivity to its views. It finds the toolbar and the keyword field under the
 * given root, stores them on the activity, and adds a text watcher that calls
 * keyword_input_onchange on every change. unbind clears both activity fields and removes that same
 * watcher, so the field stops calling back. A second unbind throws because target is already null.
 */
package com.velvinex.beidouchongdriver.ui;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvinex.beidouchongdriver.R;

/**
 * Binds the toolbar and the keyword field, and reloads the list on every keyword change; unbind
 * reverses both.
 */
public class TaxiSelectActivity_ViewBinding implements Unbinder {
  private TaxiSelectActivity target;

  private View keywordInputView;
  private TextWatcher keywordInputTextWatcher;

  public TaxiSelectActivity_ViewBinding(TaxiSelectActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public TaxiSelectActivity_ViewBinding(final TaxiSelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.keyword_input, "field 'keyword_input' and method 'keyword_input_onchange'");
    target.keyword_input = Utils.castView(view, R.id.keyword_input, "field 'keyword_input'", EditText.class);
    keywordInputView = view;
    keywordInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Called for every edit, typed or set by code, before afterTextChanged runs.
        target.keyword_input_onchange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(keywordInputTextWatcher);
  }

  @Override
  public void unbind() {
    TaxiSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.keyword_input = null;

    ((TextView) keywordInputView).removeTextChangedListener(keywordInputTextWatcher);
    keywordInputTextWatcher = null;
    keywordInputView = null;
  }
}
