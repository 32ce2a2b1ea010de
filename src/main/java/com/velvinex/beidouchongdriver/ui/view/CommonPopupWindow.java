package com.velvinex.beidouchongdriver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow built from a ready content view.
 */
public class CommonPopupWindow extends PopupWindow {

    /** Called once on create() with the content view, to wire up its children. */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(View view, int width, int height) {
        super(view, width, height, true);
        // A background lets the window receive outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private View view;
        private int width;
        private int height;
        private ViewInterface listener;

        public Builder(Context context) {
            // The window needs no context of its own: the content view already has one.
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow window = new CommonPopupWindow(view, width, height);
            if (listener != null) {
                // The content was given as a View, not inflated from a layout, so no id is known.
                listener.getChildView(view, 0);
            }
            return window;
        }
    }
}
