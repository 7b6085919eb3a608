package com.sohu.ai.ui.refresh.listener;

import android.view.View;

/**
 * @description: 偏移监听器
 */

public interface ViewOffsetListener {

    /**
     * 偏移监听
     * @param contentView 内容布局
     * @param offset 偏移量
     */
    void onOffsetChanged(View contentView, float offset);
}
