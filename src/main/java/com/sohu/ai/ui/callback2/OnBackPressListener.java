package com.sohu.ai.ui.callback2;

/**
 * 返回键回调
 *
 */
public interface OnBackPressListener {
    /**
     * 按返回键
     *
     * @return 是否拦截事件
     */
    boolean onBackPressed();
}
