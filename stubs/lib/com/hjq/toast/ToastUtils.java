// Stand-in for the hjq toast library (com.hjq.toast.ToastUtils): short toasts on the app context.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        // Unlike the library, this calls Toast directly, so it must run on a thread with a Looper.
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
