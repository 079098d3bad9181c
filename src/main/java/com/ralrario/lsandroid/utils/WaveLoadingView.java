/*
 * Custom view that paints one anti-aliased blue rectangle across the full width, from the bottom
 * edge up to a height proportional to progressValue. setProgressValue stores the level and
 * invalidates the view, so the next onDraw uses it.
 */
package com.ralrario.lsandroid.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A box filled from the bottom up to the level set by setProgressValue (0 to 100).
 */
public class WaveLoadingView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFF2196F3);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Float division keeps fractions: height 333 at 50 gives top 333 - 166.5 = 166.5. The
        // value is not clamped, so 120 gives a negative top and the whole view is filled.
        float top = height - height * progressValue / 100f;
        canvas.drawRect(0, top, getWidth(), height, fillPaint);
    }
}
