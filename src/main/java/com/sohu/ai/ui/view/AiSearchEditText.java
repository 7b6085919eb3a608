package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input box of the AI search page. When the text reaches the input limit it is marked over limit,
 * which shows as the text turning to the warning colour.
 */
public class AiSearchEditText extends AppCompatEditText {

    private static final int OVER_LIMIT_COLOR = 0xFFFF3B30;

    private boolean mInputOverLimit;
    private int mNormalColor;

    public AiSearchEditText(Context context) {
        this(context, null);
    }

    public AiSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AiSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalColor = getCurrentTextColor();
    }

    public void setInputOverLimit(boolean overLimit) {
        if (mInputOverLimit == overLimit) {
            return;
        }
        if (overLimit) {
            mNormalColor = getCurrentTextColor();
        }
        mInputOverLimit = overLimit;
        setTextColor(overLimit ? OVER_LIMIT_COLOR : mNormalColor);
    }
}
