/*
 * Holds the ticker text, title and tap Intent that ProgressNotifier reads when it builds its
 * notification; only the title can change after construction.
 */
package com.sohu.ai.notification;

import android.content.Intent;

/**
 * 通知的相关信息及方法
 */
public class NotificationInfo {

    private String tickerText;
    private String contentTitle;
    private Intent intent;

    public NotificationInfo(String tickerText, String contentTitle, Intent intent) {
        this.tickerText = tickerText;
        this.contentTitle = contentTitle;
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }

    /**
     * 获取通知的跑马灯文本
     */
    public String getTickerText() {
        return tickerText;
    }

    /**
     * 获取通知标题
     */
    public String getContentTitle() {
        return contentTitle;
    }


    /**
     * ProgressNotifier copies the title into its builder only on the first update, so changing it
     * later does not change a notification already shown.
     */
    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

}
