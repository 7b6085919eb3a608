/*
 * A LoadMoreView footer that adds no behavior of its own; its constructors only forward to the
 * superclass.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.header;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sohu.ai.ui.template.vlayout.refreshview.sview.LoadMoreView;

/**
 * 底部加载更多视图
 *
 */
@Deprecated
public class TriangleFooterSohu extends LoadMoreView {

    private final String TAG = "TriangleFooter";

    /**
     * The shorter constructors pass null attributes and a zero default style attribute down the
     * chain, so every path ends in the three-argument superclass constructor.
     */
    public TriangleFooterSohu(Context context) {
        this(context, null);
    }

    public TriangleFooterSohu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleFooterSohu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
