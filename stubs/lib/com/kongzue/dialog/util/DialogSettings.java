// Stand-in for kongzue dialog v3 (com.kongzue.dialog.util.DialogSettings): settings of all dialogs.
package com.kongzue.dialog.util;

public class DialogSettings {
    /** Kept for the callers; the dialogs here have Android's own look. */
    public static STYLE style;
    /** Whether message dialogs, input dialogs and menus close on back or outside touch. */
    public static boolean cancelable = true;
    /** Whether the wait dialog closes on back or outside touch. */
    public static boolean cancelableTipDialog = true;

    public enum STYLE {
        STYLE_IOS
    }

    /** The settings are read when each dialog is built, so there is nothing to prepare. */
    public static void init() {
    }
}
