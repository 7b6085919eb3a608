/*
 * Pairs a string with a text style, measuring its pixel bounds once at construction and drawing it
 * through a Painter. The constructor sets up an anti-aliased Paint with the style's typeface and
 * size and stores the string's tight bounds as a Box. draw switches the painter to this style only
 * when it holds a different style object, draws the characters and then switches back.
 */
package ru.noties.jlatexmath.text;

import android.graphics.Paint;
import android.graphics.Rect;

import ru.noties.jlatexmath.graphics.Painter;
import ru.noties.jlatexmath.graphics.TextStyle;
import ru.noties.jlatexmath.geometry.Box;

public class TextAtom {

    private final char[] chars;
    private final TextStyle style;
    private final Box bounds;

    public TextAtom(String string, TextStyle style, Placeholder placeholder) {
        this.chars = string.toCharArray();
        this.style = style;

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(style.getTypeface());
        paint.setTextSize(style.getSize());

        final Rect rect = new Rect();
        // Coordinates are relative to the baseline origin, so top is negative for glyphs that rise
        // above the baseline.
        paint.getTextBounds(string, 0, string.length(), rect);

        this.bounds = new Box.SimpleBox(
                rect.left,
                rect.top,
                rect.width(),
                rect.height());
    }

    public void draw(Painter painter, int x, int y) {
        final TextStyle before = painter.getStyle();
        final TextStyle after = style;

        // Compares by reference, so an equal but distinct TextStyle still triggers both the switch
        // and the restore.
        final boolean changeStyle  = after != before;
        if (changeStyle) {
            painter.setStyle(after);
        }
        painter.drawChars(chars, 0, chars.length, x, y);
        if (changeStyle) {
            painter.setStyle(before);
        }
    }

    public Box getBounds() {
        return bounds;
    }
}
