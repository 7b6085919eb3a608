package com.sohu.ai.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Layout that watches the soft keyboard: from the window's visible frame it works out whether the
 * keyboard is open and how tall it is, and reports that to subclasses (which can, for example,
 * size a panel to take the keyboard's place).
 */
public abstract class AutoHeightLayout extends FrameLayout {

    /**
     * A covered strip lower than this (status/navigation bar changes) does not count as a keyboard.
     */
    private final int mMinKeyboardHeight;
    private final Rect mVisibleFrame = new Rect();
    private boolean mSoftKeyboardShown;
    private int mKeyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::checkKeyboard;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    private void checkKeyboard() {
        View root = getRootView();
        if (root == null) {
            return;
        }
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        int covered = root.getHeight() - mVisibleFrame.bottom;
        if (covered > mMinKeyboardHeight) {
            if (covered != mKeyboardHeight) {
                mKeyboardHeight = covered;
                onSoftKeyboardHeightChanged(covered);
            }
            if (!mSoftKeyboardShown) {
                mSoftKeyboardShown = true;
                OnSoftPop(covered);
            }
        } else if (mSoftKeyboardShown) {
            mSoftKeyboardShown = false;
            OnSoftClose();
        }
    }

    /**
     * The keyboard height changed (also called before the first {@link #OnSoftPop}).
     */
    public abstract void onSoftKeyboardHeightChanged(int height);

    /**
     * The keyboard opened with the given height.
     */
    public void OnSoftPop(int height) {
        mKeyboardHeight = height;
    }

    /**
     * The keyboard closed.
     */
    public void OnSoftClose() {
    }
}
