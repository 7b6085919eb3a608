/*
 * Text view that drops font padding and, through setCustomText, spans the whole text with
 * FontLineHeightSpan so each line's ascent-to-descent height equals the current text size. Only
 * setCustomText applies the span; plain setText calls get the default line height.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView without font padding; lines are fitted to the text size.
 */
public class NoSpaceTextView extends AppCompatTextView {

    public NoSpaceTextView(Context context) {
        super(context);
        initView();
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setIncludeFontPadding(false);
    }

    public void setCustomText(CharSequence charSequence) {
        // Null or empty input clears the view instead of building a span over zero characters.
        if (TextUtils.isEmpty(charSequence)) {
            setText("");
            return;
        }
        SpannableStringBuilder ssb;
        // Uses the text size in pixels at call time, truncated to int. Changing the size later
        // does not update a span that is already set.
        int bounds = (int) getTextSize();
        if (charSequence instanceof SpannableStringBuilder) {
            // An incoming SpannableStringBuilder gets the span added to that same object, which is
            // then set as the text. Other sequences are copied into a new builder.
            ssb = (SpannableStringBuilder) charSequence;
            ssb.setSpan(new FontLineHeightSpan(bounds), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(charSequence);
            ssb.setSpan(new FontLineHeightSpan(bounds), 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(ssb);
    }

    static class FontLineHeightSpan implements LineHeightSpan {

        private final int fontSize;

        public FontLineHeightSpan(int fontSize) {
            this.fontSize = fontSize;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int v,
                                 Paint.FontMetricsInt fm) {
            final int originDescent = fm.descent;
            final int originHeight = originDescent - fm.ascent;
            // Guards the division below; with zero or inverted metrics the line keeps its original
            // height.
            if (originHeight <= 0) {
                return;
            }
            // Scales descent in proportion, then sets ascent so the total equals fontSize. For
            // example, ascent -28, descent 8 and fontSize 30 give a ratio of 30/36, descent 7 and
            // ascent -23.
            final float ratio = this.fontSize * 1.0F / originHeight;
            fm.descent = Math.round(originDescent * ratio);
            fm.ascent = fm.descent - fontSize;
        }
    }

}
