/*
 * Draws a vertical column of index letters and turns a press or drag on it into a jump in a list.
 * Each letter owns a fixed 18dp slot below the top padding, and drawing and touch handling both
 * use that slot height. onTouchEvent maps the touch y to a slot, shows that letter in the optional
 * hint view and passes it to scrollTo, which finds the first entry whose tag equals the letter and
 * scrolls the layout manager there. The list, layout manager and hint view come in through chained
 * setters, and no jump happens until a layout manager and a non-empty list are set.
 * setNeedRealIndex must be called before setmIndexDatas, or the letters stay at the default set.
 */
package com.sohu.ai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sohu.ai.models.PhoneZoneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index beside the phone area list: the letters are drawn top-down from the top padding;
 * touching one shows it in the hint view and scrolls the list to the first area with that tag
 * (the first letter stands for the pinned block at the top of the list).
 */
public class PhoneZoneIndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    /**
     * Starts as a copy of the 27 default letters; only setmIndexDatas replaces it.
     */
    private final List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private boolean mNeedRealIndex;
    private List<PhoneZoneModel> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;

    public PhoneZoneIndexBar(Context context) {
        this(context, null);
    }

    public PhoneZoneIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneZoneIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slot height shared by onDraw, onTouchEvent and getContentHeight, so the touched slot is
        // always the drawn one.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Height in px that the given number of letters takes.
     */
    public int getContentHeight(int count) {
        // For example, 27 letters with a slot of 36 px (18dp at density 2) take 972 px; padding is
        // not included.
        return count * mItemHeight;
    }

    public PhoneZoneIndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * true: show only the letters given by {@link #setmIndexDatas}; false: the whole A-Z and #.
     */
    public PhoneZoneIndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        return this;
    }

    public PhoneZoneIndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public PhoneZoneIndexBar setmSourceDatas(List<PhoneZoneModel> sourceDatas) {
        mSourceDatas = sourceDatas;
        return this;
    }

    public PhoneZoneIndexBar setmIndexDatas(List<String> indexDatas) {
        // A null list, or any list while real-index mode is off, leaves the current letters as
        // they are; otherwise the elements are copied into the bar's own list.
        if (mNeedRealIndex && indexDatas != null) {
            mIndexDatas.clear();
            mIndexDatas.addAll(indexDatas);
            requestLayout();
            invalidate();
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // For example, with 10 px top padding and 36 px slots, letter 2 is centred at 10 + 72
            // + 18 = 100.
            float centerY = getPaddingTop() + mItemHeight * i + mItemHeight / 2f;
            // Ascent is negative and descent positive, so subtracting their mean puts the middle
            // of the glyph on centerY.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), centerX, baseline, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // For example, y = 100 with 10 px padding and 36 px slots gives 90 / 36 = 2.5,
                // truncated to slot 2; the cast truncates toward zero, so a touch up to one slot
                // above the first letter also gives 0.
                int index = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
                if (index >= 0 && index < mIndexDatas.size()) {
                    String letter = mIndexDatas.get(index);
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(VISIBLE);
                        mPressedShowTextView.setText(letter);
                    }
                    scrollTo(index, letter);
                }
                // True is returned even outside the letters, so the bar keeps getting the rest of
                // the gesture.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Every action other than down and move hides the hint.
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollTo(int index, String letter) {
        if (mLayoutManager == null || mSourceDatas == null || mSourceDatas.isEmpty()) {
            return;
        }
        int position = -1;
        // In real-index mode the first slot always jumps to position 0, whatever its tag.
        if (mNeedRealIndex && index == 0) {
            // the first real letter stands for the pinned block at the head of the list
            position = 0;
        } else {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                PhoneZoneModel model = mSourceDatas.get(i);
                // Linear scan in list order: the first matching entry wins, and null entries are
                // skipped.
                if (model != null && letter.equals(model.getTag())) {
                    position = i;
                    break;
                }
            }
        }
        // If no entry carries the tag, the list stays where it is.
        if (position >= 0) {
            // An offset of 0 puts the matched entry at the top edge of the list.
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
