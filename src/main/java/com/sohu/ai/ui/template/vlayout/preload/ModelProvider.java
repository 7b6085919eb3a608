package com.sohu.ai.ui.template.vlayout.preload;

/**
 * 预加载数据模型提供者
 *
 * @param <T> 数据类型
 */
public interface ModelProvider<T> {

    /**
     * 构造预加载数据模型
     *
     * @param t 通过该参数获取预加载数据，{@link PreloadableModel}
     * @return PreloadableModel
     */
    PreloadableModel createModel(T t);
}
