package com.sohu.ai.ui.homepage.dialog;

import android.view.View;

import com.sohu.ai.ui.homepage.view.HomeDialogContainerView;

/**
 * ViewDialog 基础功能抽象接口，接入的dialog 必须继承此接口
 */
public interface DialogInstance {

    /**
     * 对外展示的 View，一般都是一个 rootView，在这个 rootView 中完成封装
     *
     * @return View
     */
    View getView();

    /**
     * 返回 Dialog 需要展示的背景
     *
     * @return int 背景资源 id，如果此处返回 0 则使用容器的默认背景
     */
    int getBackgroundResource();

    /**
     * 显示时的回调
     */
    void whenShow();

    /**
     * 隐藏的时候的回调
     */
    void whenDismiss();

    /**
     * 从等候列表中去除时的回调
     */
    void whenRemovedFromQueue();

    /**
     * 是否应该拦截back key
     *
     * @return boolean
     */
    boolean isShouldInterceptBackKey();

    /**
     * 是否是自己弹出的弹窗（也就是不把 view add 进容器）
     * 返回 true 后 {@link #showBySelf()} 才会被调用
     *
     * @return boolean
     */
    boolean isShowBySelf();

    /**
     * 弹窗的具体显示逻辑写在此处
     */
    void showBySelf();

    /**
     * 隐藏时是否需要调用 removeAllViews() 删除容器中的 view
     *
     * @return boolean
     */
    boolean needRemove();


    /**
     * 弹窗优先级，见 {@link HomeDialogContainerView.DialogPriority}
     *
     * @return DialogPriority
     */
    HomeDialogContainerView.DialogPriority getPriority();

    /**
     * 删除的延时（毫秒）
     *
     * @return int
     */
    int deleteDelay();
}
