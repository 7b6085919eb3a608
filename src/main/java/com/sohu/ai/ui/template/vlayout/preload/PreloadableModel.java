/*
 * A model that supplies preload items and a priority; PreloadManager compares models with equals
 * to skip duplicate requests and to cancel waiting ones.
 */
package com.sohu.ai.ui.template.vlayout.preload;

import java.util.List;

public interface PreloadableModel {

    /**
     * 获取预加载的数据
     */
    List<PreloadItem> getPreloadItems();

    /**
     * 获取优先级
     */
    int getPriority();
}
