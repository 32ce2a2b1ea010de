// Stand-in for kongzue dialog v3 (com.kongzue.dialog.v3.InputDialog): an AlertDialog with a text
// field, an OK button and a cancel button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;

/**
 * The dialog shows at once; the setters change the shown field. The OK button hands the typed
 * text to the listener and closes the dialog unless the listener returns true.
 */
public class InputDialog extends BaseDialog {
    private OnInputDialogButtonClickListener onOkButtonClickListener;
    private EditText editText;

    public static InputDialog show(Context context, String title, String message, String okButton, String cancelButton) {
        InputDialog inputDialog = new InputDialog();
        inputDialog.editText = new EditText(context);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(inputDialog.editText)
                .setPositiveButton(okButton, null)
                .setNegativeButton(cancelButton, null)
                .setCancelable(DialogSettings.cancelable)
                .create();
        inputDialog.dialog = alertDialog;
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            OnInputDialogButtonClickListener listener = inputDialog.onOkButtonClickListener;
            if (listener == null || !listener.onClick(inputDialog, v, inputDialog.editText.getText().toString())) {
                alertDialog.dismiss();
            }
        });
        return inputDialog;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }

    public InputDialog setHintText(String hintText) {
        editText.setHint(hintText);
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        editText.setInputType(inputInfo.getInputType());
        editText.setSingleLine(!inputInfo.isMultipleLines());
        if (inputInfo.getMAX_LENGTH() > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())});
        }
        return this;
    }
}
