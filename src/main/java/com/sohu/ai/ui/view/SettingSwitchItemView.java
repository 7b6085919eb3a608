/*
 * Builds a name text, an info text and a SwitchCompat in code, in a horizontal row with 15dp
 * padding on every side. The name stretches to fill the row, which keeps the info text and the
 * switch at the right end. The switch starts GONE and is shown by setChecked or
 * setOnCheckedChangeListener. getCheckbox hands out the switch itself and leaves its visibility
 * unchanged.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings row: name on the left, an info text and a switch on the right. The name comes from
 * android:text in the layout; the switch shows once the row is used as a switch (setChecked or
 * setOnCheckedChangeListener).
 */
public class SettingSwitchItemView extends LinearLayout {

    private final TextView mTvName;
    private final TextView mTvInfo;
    private final SwitchCompat mCheckbox;

    public SettingSwitchItemView(Context context) {
        this(context, null);
    }

    public SettingSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mTvName = new TextView(context);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvName.setTextColor(Color.parseColor("#1A1A1A"));
        // Width 0 with weight 1 gives the name all the width left over, pushing the other two
        // children to the right.
        addView(mTvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mTvInfo = new TextView(context);
        mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvInfo.setTextColor(Color.parseColor("#999999"));
        addView(mTvInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCheckbox = new SwitchCompat(context);
        mCheckbox.setVisibility(View.GONE);
        addView(mCheckbox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:text is read, so index 0 is that attribute; when it is absent getText
            // returns null and the name stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence name = a.getText(0);
            a.recycle();
            if (name != null) {
                mTvName.setText(name);
            }
        }
    }

    public TextView getTvName() {
        return mTvName;
    }

    public void setTvInfoText(String text) {
        mTvInfo.setText(text);
    }

    /**
     * Callers get the switch itself as a CompoundButton and can change it directly, including its
     * checked state, without making it visible.
     */
    public CompoundButton getCheckbox() {
        return mCheckbox;
    }

    public void setChecked(boolean checked) {
        // The switch is made visible even when the checked value does not change.
        mCheckbox.setVisibility(View.VISIBLE);
        if (mCheckbox.isChecked() != checked) {
            mCheckbox.setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener also makes the switch visible.
        mCheckbox.setVisibility(View.VISIBLE);
        mCheckbox.setOnCheckedChangeListener(listener);
    }
}
