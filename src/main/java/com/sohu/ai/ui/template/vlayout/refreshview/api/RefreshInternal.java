package com.sohu.ai.ui.template.vlayout.refreshview.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;

/**
 * 这个接口统一了刷新Header样式的接入方式
 */
public interface RefreshInternal {


    /**
     * Takes the concrete MyPullToRefreshLayout rather than the RefreshLayout interface.
     */
    void addToRefreshLayout(MyPullToRefreshLayout layout);

    /**
     * 视图区域
     *
     * @return View
     */
    @NonNull
    View getView();

    /**
     * 获取当前状态
     *
     * @return STATE 状态类型
     */
    STATE getState();

    /**
     * 设置状态
     *
     * @param  newState 刷新状态
     */
    void setState(STATE newState);

    /**
     * 开始动画，开始刷新或者开始加载动画
     *
     * @param footer 底部加载
     */
    void onPrepare(View footer, boolean b);

    /**
     * 拖动过程回调
     *
     * @param pullingPercent 百分比
     */
    void onPulling(float pullingPercent, View footer);

    /**
     * 是否是目标布局
     *
     * @return setTargetView,是否可以滚动
     */
    boolean canTargetScroll();

    /**
     * 刷新状态.
     */
    enum STATE {
        /**
         * Adding new constants at the end keeps the ordinal() values of the existing ones
         * unchanged.
         */
        NONE, // 无任何状态
        START, // 开始
        PULL_TO_REFRESH, // 去刷新
        PULL_REFRESH, // 下拉状态
        REFRESH, // 刷新中
        PULL_TWO_LEVEL,
        TWO_LEVEL,
        PULL, // 拖动状态
        LOAD_MORE, // 加载中
        COMPLETE;
    }

    /**
     * 更新 提示展示回调
     */
    interface UpdateTipCallback {
        /**
         * Fires when a tip shown by showUpdateTip is closed. It is only meaningful after
         * showUpdateTip has returned true.
         */
        void onTipDismiss();
    }

    /**
     * 执行更新提示
     *
     * @param pullListMaskData      maskData
     * @param callback 回调, 关闭
     * @return true : 展示提示成功
     */
    boolean showUpdateTip(PullListMaskExtraInfo pullListMaskData, View head, UpdateTipCallback callback);
}
