// Stand-in for kongzue dialog v3 (com.kongzue.dialog.interfaces.OnMenuItemClickListener).
package com.kongzue.dialog.interfaces;

/** A menu item was picked: its text and its index in the list. */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
