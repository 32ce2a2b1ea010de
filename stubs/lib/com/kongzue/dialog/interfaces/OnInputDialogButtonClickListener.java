// Stand-in for kongzue dialog v3 (com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener).
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** An input dialog button was clicked with the typed text; true keeps the dialog open. */
public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
