package ru.noties.jlatexmath.graphics;

import android.graphics.Typeface;

/**
 * Typeface and size (in pixels) of a run of text.
 */
public class TextStyle {

    private final Typeface typeface;
    private final float size;

    public TextStyle(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getSize() {
        return size;
    }
}
