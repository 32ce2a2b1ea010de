package com.velvinex.beidouchongdriver.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView that shows a grey placeholder bar while it has no text yet (data still loading).
 */
public class LoaderTextView extends AppCompatTextView {

    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholderPaint.setColor(0xFFE0E0E0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getText() == null || getText().length() == 0) {
            float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), getLineHeight());
            float top = (getHeight() - h) / 2f;
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + h, placeholderPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
