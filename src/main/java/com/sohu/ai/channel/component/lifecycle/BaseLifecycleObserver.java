package com.sohu.ai.channel.component.lifecycle;

import androidx.lifecycle.LifecycleObserver;

/**
 * 描述: 页面生命周期 观察者 - 基类
 */
public abstract class BaseLifecycleObserver implements LifecycleObserver {

}
