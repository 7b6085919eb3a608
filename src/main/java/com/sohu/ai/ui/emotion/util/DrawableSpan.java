package com.sohu.ai.ui.emotion.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Span that draws a ready drawable in place of its text, at the drawable's bounds (its intrinsic
 * size when no bounds are set), sitting on the text baseline.
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable mDrawable;

    public DrawableSpan(@NonNull Drawable drawable) {
        mDrawable = drawable;
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = mDrawable.getBounds();
        if (fm != null) {
            // Make the line tall enough for the drawable above the baseline.
            fm.ascent = -bounds.height();
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        canvas.save();
        canvas.translate(x, y - mDrawable.getBounds().bottom);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
