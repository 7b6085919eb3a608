package ru.noties.jlatexmath.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws text on a canvas in the current TextStyle.
 */
public class Painter {

    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextStyle style;

    public Painter(Canvas canvas, TextStyle style) {
        this.canvas = canvas;
        setStyle(style);
    }

    public TextStyle getStyle() {
        return style;
    }

    /**
     * A null style keeps the paint's current typeface and size.
     */
    public void setStyle(TextStyle style) {
        this.style = style;
        if (style != null) {
            paint.setTypeface(style.getTypeface());
            paint.setTextSize(style.getSize());
        }
    }

    /**
     * Draws count chars from index with the baseline starting at (x, y).
     */
    public void drawChars(char[] chars, int index, int count, int x, int y) {
        canvas.drawText(chars, index, count, x, y, paint);
    }
}
