// Stand-in for kongzue dialog v3 (com.kongzue.dialog.v3.WaitDialog): a ProgressDialog with a message.
package com.kongzue.dialog.v3;

import android.app.ProgressDialog;
import android.content.Context;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/** One wait dialog at a time: showing a new one closes the previous one. */
public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    public static WaitDialog show(Context context, String message) {
        dismiss();
        WaitDialog waitDialog = new WaitDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(DialogSettings.cancelableTipDialog);
        waitDialog.dialog = progressDialog;
        progressDialog.show();
        current = waitDialog;
        return waitDialog;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
