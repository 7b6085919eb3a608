package com.sohu.ai.ui.template.vlayout.refreshview.sview;

import android.view.View;

import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshLayout;

/**
 * 支持二楼的刷新视图接口
 */
public interface RefreshTwoLevelInternal extends RefreshInternal {

    /**
     * 是否允许二楼
     */
    boolean isEnableTwoLevel();

    /**
     * 释放刷新
     *
     * @param layout 刷新布局
     * @param secondFloorView 二楼view
     */
    void releaseRefresh(RefreshLayout layout, float maxDragHeight, float twoLevelHeight, boolean failed, boolean refreshEnd,
                        View secondFloorView, boolean endIsFloor, long offset);
}
