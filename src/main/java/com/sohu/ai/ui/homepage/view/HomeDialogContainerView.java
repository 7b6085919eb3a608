/*
 * Shows home-page dialogs one at a time: add drops duplicates and places each DialogInstance in
 * waitQueen by priority, then shows the head if the container is idle. While a dialog is showing,
 * it sits at index 0 of waitQueen and in mCurrentInstance. Dismissing it removes index 0 and sets
 * IDLE; then doDismiss, at once or after deleteDelay, detaches its view and shows the next head or
 * hides the container. A dialog either has its view added here or, when isShowBySelf, displays
 * itself while still holding SHOWING. Each show and final hide is reported to
 * HomePageDialogViewModel.
 */
package com.sohu.ai.ui.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.ai.ui.homepage.dialog.DialogContainer;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.mvvm.viewModel.home.HomePageDialogViewModel;
import com.sohu.sohuvideo.sdk.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 dialog View 容器
 * 按优先级把弹窗放进等待队列，并依次展示
 */
public class HomeDialogContainerView extends RelativeLayout implements DialogContainer {
    private static final String TAG = "HomeDialogContainerView";

    /**
     * Decides where add puts a dialog in waitQueen and whether it is dropped instead.
     */
    public enum DialogPriority {
        /**
         * 普通弹窗,放在队列最后，当没有高优先级弹窗时展示， 如果 当前有弹窗正在展示，则不会再添加
         */
        NORMAL,
        /**
         * 重要弹窗，放在队列最后，当前有弹窗也不会忽略直接放进去
         */
        IMPORTANT,
        /**
         * 重要弹窗，优先级最高，放在队列最前面，如果当前有弹窗正在展示则不会抢占，而是放到它之后
         */
        MOST_IMPORTANT;
    }

    /**
     * 容器状态
     */
    enum DialogStatus {
        SHOWING,// 正在显示
        IDLE// 空闲
    }

    /**
     * The dialog now showing, or null when idle; used for the duplicate checks in add and for
     * back-key interception.
     */
    private DialogInstance mCurrentInstance;

    /**
     * 当前的 dialog 状态
     */
    private DialogStatus status = DialogStatus.IDLE;

    /**
     * 等待队列中的 dialog
     */
    private List<DialogInstance> waitQueen = new ArrayList<>();

    private HomePageDialogViewModel mHomePageDialogViewModel;

    public HomeDialogContainerView(Context context) {
        super(context);
        init();
    }

    public HomeDialogContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeDialogContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The context must implement ViewModelStoreOwner, such as an activity, or the cast throws; the
     * provider returns the view model already held by that owner's store.
     */
    private void init() {
        this.setGravity(Gravity.CENTER);
        mHomePageDialogViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext())
                .get(HomePageDialogViewModel.class);
    }

    @Override
    public void add(DialogInstance dialog) {
        if (dialog == null) {
            LogUtils.d(TAG, "add: instance is null");
            return;
        }

        LogUtils.d(TAG, "add start: " + dialog.hashCode() + dialog.toString() + "  waitQueen.size() " + waitQueen.size());
        // 相同的弹窗不重复添加
        if (dialog.equals(mCurrentInstance)) {
            LogUtils.d(TAG, "add end: instance 与当前展示弹窗相同, 不重复添加，直接返回 instance=" + dialog);
            return;
        }

        // 相同的弹窗不重复添加
        if (waitQueen.contains(dialog)) {

            LogUtils.d(TAG, "add end: instance 在waitQueen中, 不重复添加，直接返回 instance=" + dialog);
            return;
        }

        // Example: with A showing (waitQueen [A]) and IMPORTANT B queued ([A, B]), a
        // MOST_IMPORTANT C goes to index 1, giving [A, C, B], so it follows A without replacing
        // it.
        switch (dialog.getPriority()) {
            // 正常的Dialog
            case NORMAL: {
                // 此时如果有 dialog 正在显示直接过滤
                if (isShowing()) {
                    LogUtils.d(TAG, "add end: isShowing , normal priority not add 直接返回 instance=" + dialog);
                    return;
                }

                // A NORMAL dialog is also dropped when the queue head is IMPORTANT or
                // MOST_IMPORTANT, so it is queued only behind other NORMAL dialogs or into an
                // empty queue.
                if (CollectionUtils.isNotEmpty(waitQueen) && waitQueen.get(0).getPriority() != DialogPriority.NORMAL) {
                    LogUtils.d(TAG, "add end: waitQueen not empty and is not normal ,normal priority not add 直接返回 instance=" + dialog);
                    return;
                }

                waitQueen.add(dialog);
                break;
            }

            // 重要的dialog 直接放在最后面
            case IMPORTANT: {
                waitQueen.add(dialog);
                break;
            }

            // 插在队首，正在展示时插在当前弹窗之后
            case MOST_IMPORTANT: {
                // Index 1 while showing, because index 0 holds the showing dialog, which dismiss
                // later takes with remove(0); when idle, the new dialog becomes the head and is
                // shown below.
                if (status == DialogStatus.IDLE || waitQueen.size() == 0) {
                    waitQueen.add(0, dialog);
                } else {
                    waitQueen.add(1, dialog);
                }
                break;
            }

            default:
                LogUtils.d(TAG, "add: priority is wrong, instance=" + dialog);
                break;
        }

        LogUtils.d(TAG, "add end: " + "add success," + "instance=" + dialog + " ,dialog status =" + status);
        // Only the head is shown; if show refuses or fails, the dialog stays queued and status
        // remains IDLE.
        if (status == DialogStatus.IDLE && CollectionUtils.isNotEmpty(waitQueen)) {
            show(waitQueen.get(0));
        }
    }

    @Override
    public synchronized void dismiss(final DialogInstance dialog) {
        if (dialog == null) {
            LogUtils.d(TAG, "dismiss: instance == null");
            return;
        }

        LogUtils.d(TAG, "dismiss start: " + dialog + "  waitQueen.size() " + waitQueen.size());

        if (status == DialogStatus.SHOWING) {

            // 要 dismiss 我们当前正在展示的则先把它移除，再把下一个添加进去
            if (dialog.equals(mCurrentInstance)) {
                // The condition reduces to "not showBySelf and no child views here": a hosted
                // dialog whose view is gone is treated as an inconsistent state and ignored, while
                // a showBySelf dialog always passes.
                if ((!dialog.isShowBySelf()) && (dialog.isShowBySelf() || getChildCount() == 0)) {
                    LogUtils.e(TAG, "dismiss end: 要dismiss当前正在展示的弹窗，展示状态不正常 instance=" + dialog);
                    return;
                }

                dialog.whenDismiss();

                // 等待队列删除
                DialogInstance dialogInstance = waitQueen.remove(0);
                // State is reset before the delayed removal, so an add during the delay can show a
                // new dialog while the old view is still attached; doDismiss handles that case.
                status = DialogStatus.IDLE;
                setClickable(false);
                mCurrentInstance = null;
                // Example: deleteDelay() returning 300 keeps the old view attached for 300 ms
                // before doDismiss removes it and shows the next head.
                if (dialog.deleteDelay() > 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doDismiss(dialog);
                        }
                    }, dialog.deleteDelay());
                } else {
                    doDismiss(dialog);
                }

                LogUtils.d(TAG, "dismiss end: dismiss当前正在展示的弹窗 instance=" + dialogInstance);
            } else if (waitQueen.contains(dialog)) {
                // 将队列中的去掉就行
                waitQueen.remove(dialog);
                dialog.whenRemovedFromQueue();
                LogUtils.d(TAG, "dismiss end: 从等待队列中去除这个弹窗 instance=" + dialog);
            } else {
                LogUtils.d(TAG, "dismiss end: 从等待队列中去除这个弹窗 列表中无 instance=" + dialog);
            }
        } else {
            // 当前没在显示弹窗，直接把父布局 gone 了
            LogUtils.d(TAG, "dismiss end: " + "container gone, status=" + status + " ,instance=" + dialog);
            // The idle branch clears the views, hides the container and drops the dialog from
            // waitQueen.
            if (waitQueen.remove(dialog)) {
                dialog.whenRemovedFromQueue();
            }
            removeAllViews();
            setVisibility(View.GONE);
            mCurrentInstance = null;
            if (mHomePageDialogViewModel != null) {
                mHomePageDialogViewModel.sendCloudAds(false, dialog);
            }
        }
    }

    /**
     * Finishes a dismissal after the optional delay: detaches the old dialog's view, then either
     * shows the next queued dialog or hides the container and reports the hide.
     */
    private void doDismiss(DialogInstance dialog) {
        if (dialog == null) {
            LogUtils.d(TAG, "doDismiss  instance is null ");
            return;
        }
        // needRemove 为 true 的时候移除所有子 view
        if (dialog.needRemove()) {
            LogUtils.d(TAG, "doDismiss  removeAllViews by instance=" + dialog);
            // If another dialog became SHOWING during the delay, only the old view is removed so
            // the new dialog's view stays.
            if (status == DialogStatus.SHOWING) {
                removeView(dialog.getView());
            } else {
                removeAllViews();
            }
        }
        // 延迟期间已有新弹窗展示，不再重复展示
        if (status == DialogStatus.SHOWING) {
            // The dialog shown during the delay already took over, so the queue head must not be
            // shown again.
            return;
        }

        if (CollectionUtils.isNotEmpty(waitQueen)) {
            setBackgroundResource(R.color.transparent);
            LogUtils.d(TAG, "doDismiss show instance=" + waitQueen.get(0));
            show(waitQueen.get(0));
        } else {
            LogUtils.d(TAG, "doDismiss  waitQueen is empty container gone instance=" + dialog);
            setBackgroundResource(R.color.transparent);
            // GONE only when no views remain, since a dialog with needRemove false leaves its view
            // attached.
            if (getChildCount() == 0) {
                setVisibility(GONE);
            }
            if (mHomePageDialogViewModel != null) {
                mHomePageDialogViewModel.sendCloudAds(false, dialog);
            }
        }
    }


    /**
     * Returns the live list, so changes made by callers alter the queue directly.
     */
    public List<DialogInstance> getWaitQueen() {
        return waitQueen;
    }

    /**
     * 是否需要拦截事件
     *
     * @return 没有当前弹窗时返回false
     */
    public boolean isShouldInterceptBackKeyEvent() {
        return mCurrentInstance != null ? mCurrentInstance.isShouldInterceptBackKey() : false;
    }

    public boolean isShowing() {
        return status == DialogStatus.SHOWING;
    }

    public void show(DialogInstance dialog) {
        if (dialog == null) {
            LogUtils.d(TAG, "show:instance is null");
            return;
        }

        LogUtils.d(TAG, "show start: " + dialog.hashCode() + "  waitQueen.size() " + waitQueen.size());

        // A NORMAL dialog is refused while an old view is still attached during an idle delay,
        // though higher priorities show over it; it stays in waitQueen, and doDismiss shows it
        // once that removal runs.
        if (status == DialogStatus.IDLE && getChildCount() != 0 && dialog.getPriority() == DialogPriority.NORMAL) {
            LogUtils.d(TAG, "show end: 已经存在dialog normal priority 不展示 返回 instance=" + dialog);
            return;
        }

        // 非 showBySelf 的弹窗添加进容器展示
        if (!dialog.isShowBySelf()) {
            LogUtils.d(TAG, "show: dialog type is not showBySelf");
            if (dialog.getView() != null) {

                // 移除当前与其它布局的父子关系
                if (dialog.getView().getParent() != null) {
                    LogUtils.d(TAG, "show: remove parent");
                    ((ViewGroup) dialog.getView().getParent()).removeView(dialog.getView());
                }
                setVisibility(VISIBLE);
                // 将背景点击事件拦截
                setClickable(true);
                // 设置背景
                if (dialog.getBackgroundResource() > 0) {
                    setBackgroundResource(dialog.getBackgroundResource());
                } else {
                    setBackgroundResource(com.sohu.sohuvideo.sdk.android.R.color.color_40000000);
                }
                addView(dialog.getView());
                // 修改状态
                status = DialogStatus.SHOWING;
                // 生命周期回调
                dialog.whenShow();
                mHomePageDialogViewModel.sendCloudAds(true, dialog);
                mCurrentInstance = dialog;
                LogUtils.d(TAG, "show end: show success mCurrentInstance=" + mCurrentInstance);
            } else {
                // Nothing changes here, so the dialog stays queued while the container remains
                // IDLE.
                LogUtils.d(TAG, "show end: show failure instance.getView() == null,instance="
                        + dialog);
            }
        } else {
            // 自己管理显示逻辑
            status = DialogStatus.SHOWING;
            mHomePageDialogViewModel.sendCloudAds(true, dialog);
            mCurrentInstance = dialog;
            dialog.showBySelf();
            dialog.whenShow();
            LogUtils.d(TAG, "show end: show success, type is showBySelf,instance=" + dialog);
        }
    }

    public boolean isShowing(DialogInstance dialog) {
        return dialog != null && dialog.equals(mCurrentInstance);
    }
}
