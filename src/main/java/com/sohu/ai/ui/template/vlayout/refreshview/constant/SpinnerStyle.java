package com.sohu.ai.ui.template.vlayout.refreshview.constant;

/**
 * 刷新视图样式
 */
public enum SpinnerStyle {
    /**
     * Constant names are mixed case, so valueOf lookups must match the exact spelling.
     */
    Translate,//平移
    Scale,//拉伸
    FixedBehind,//固定在后
    FixedFront,//固定在前
    MatchLayout;//填充
}
