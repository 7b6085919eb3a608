package ru.noties.jlatexmath.graphics;

import android.graphics.Paint;

/**
 * Font metrics of text drawn with the default paint.
 */
public class TextMetrics {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Distance from the baseline up to the top of the font, in pixels (positive).
     */
    public int getAscent() {
        return Math.round(-paint.ascent());
    }
}
