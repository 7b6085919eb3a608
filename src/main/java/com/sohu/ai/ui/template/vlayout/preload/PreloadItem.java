package com.sohu.ai.ui.template.vlayout.preload;

/**
 * 预加载item接口
 */
public interface PreloadItem {
}
