/*
 * Thread whose quit sets the volatile mQuit flag and interrupts, so blocking run loops can exit.
 */
package com.common.sdk.net.download.dispatch;

//自定义线程，用来在线程启动后能够实现优雅停止的效果
public class StoppableThread extends Thread {
    protected volatile boolean mQuit = false;  // 用volatile修饰，保证可见性

    /**
     * 停止线程
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }
}
