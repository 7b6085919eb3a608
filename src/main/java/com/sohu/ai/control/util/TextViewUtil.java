package com.sohu.ai.control.util;

import android.widget.TextView;

/**
 * Null-safe text setting.
 */
public class TextViewUtil {

    /**
     * Sets the text; a null text shows as empty. A null view is ignored.
     */
    public static void setText(CharSequence text, TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : text);
    }
}
