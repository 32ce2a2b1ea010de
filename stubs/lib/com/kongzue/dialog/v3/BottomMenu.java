// Stand-in for kongzue dialog v3 (com.kongzue.dialog.v3.BottomMenu): an AlertDialog listing the
// menu items, with a cancel button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

import java.util.List;

/**
 * The menu shows at once; setTitle and setCancelButtonText change the shown dialog. Picking an
 * item closes the menu and reports the item's text and index.
 */
public class BottomMenu extends BaseDialog {
    private TextView titleView;

    public static BottomMenu show(Context context, List<String> menuList, OnMenuItemClickListener listener) {
        return show(context, menuList.toArray(new String[0]), listener);
    }

    public static BottomMenu show(Context context, String[] menuList, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu();
        // the title row stays hidden until setTitle gives it a text
        bottomMenu.titleView = new TextView(context);
        bottomMenu.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        bottomMenu.titleView.setPadding(padding, padding, padding, padding / 2);
        bottomMenu.titleView.setVisibility(View.GONE);
        // This is a centred AlertDialog, not the library's menu that slides up from the bottom.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCustomTitle(bottomMenu.titleView)
                .setItems(menuList, (d, which) -> listener.onClick(menuList[which], which))
                .setNegativeButton("取消", null)
                .setCancelable(DialogSettings.cancelable)
                .create();
        bottomMenu.dialog = alertDialog;
        alertDialog.show();
        return bottomMenu;
    }

    public BottomMenu setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        dialog.setTitle(title);
        return this;
    }

    public BottomMenu setCancelButtonText(String text) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setText(text);
        return this;
    }
}
