// Stand-in for kongzue dialog v3 (com.kongzue.dialog.util.BaseDialog): base of the dialogs.
package com.kongzue.dialog.util;

import android.app.Dialog;

/** Holds the Android dialog that shows it. */
public abstract class BaseDialog {
    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
