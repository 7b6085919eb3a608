package com.sohu.ai.ui.homepage.dialog;

/**
 * Dialogs show one at a time from the head of the wait queue; dismiss then advances the queue.
 */
public interface DialogContainer {

    /**
     * 添加 dialog 到等待队列，容器空闲时显示队首的 dialog
     *
     * @param dialog dialog
     */
    void add(DialogInstance dialog);

    /**
     * 隐藏 dialog，如果不是当前正在显示的，则从等待队列中移除
     *
     * @param dialog dialog
     */
    void dismiss(DialogInstance dialog);
}
