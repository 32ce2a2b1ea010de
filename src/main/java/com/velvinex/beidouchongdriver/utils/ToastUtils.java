/*
 * Shows the given message as a short toast in the given context; error and success have the same
 * body, so they differ only in the name the caller picks.
 */
package com.velvinex.beidouchongdriver.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's own error/success toasts (other screens use com.hjq.toast.ToastUtils instead).
 */
public class ToastUtils {

    public static void error(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void success(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
