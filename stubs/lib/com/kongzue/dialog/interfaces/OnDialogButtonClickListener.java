// Stand-in for kongzue dialog v3 (com.kongzue.dialog.interfaces.OnDialogButtonClickListener).
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** A dialog button was clicked; returning true keeps the dialog open, false closes it. */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
