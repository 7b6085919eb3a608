/*
 * Provides a TextMetrics variant whose ascent query throws NullPointerException instead of
 * returning a value.
 */
package ru.noties.jlatexmath.metrics;

import ru.noties.jlatexmath.graphics.TextMetrics;

public class FallbackTextMetrics extends TextMetrics {

    @Override
    public int getAscent() {
        throw new NullPointerException();
    }
}
