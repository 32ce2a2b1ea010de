// Stand-in for kongzue dialog v3 (com.kongzue.dialog.v3.Notification): the notice shows as a Toast
// of its title and message.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.widget.Toast;

import com.kongzue.dialog.util.DialogSettings;

public class Notification {
    /** iconResId and style belong to the library's own banner; a Toast has neither. */
    public static Notification show(Context context, String title, String message, int iconResId, DialogSettings.STYLE style) {
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_SHORT).show();
        return new Notification();
    }
}
