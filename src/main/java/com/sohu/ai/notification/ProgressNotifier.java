/*
 * Shows, updates and cancels one ongoing progress notification under a fixed notification id. The
 * first updateProgress call builds the NotificationCompat builder and, on Android O and later, the
 * channel group and the channel with id "1". Later calls only change the text and progress bar,
 * then repost under the same id, so the notification is replaced rather than duplicated.
 * cancelNotification removes it by that id. The NotificationInfo supplies the title, the tap
 * Intent and the ticker text.
 */
package com.sohu.ai.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.R;

import java.util.List;

/**
 * 消息通知管理器，用于显示和取消带进度的消息通知。
 */
public class ProgressNotifier {

    private final Context context;
    private NotificationCompat.Builder builder;

    /**
     * Fetched from the application context; createNotificationChannel returns early when it is
     * null.
     */
    NotificationManager notificationManager;
    private final int notificationId;
    private final NotificationInfo info;

    public ProgressNotifier(Context context, NotificationInfo info, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;

        this.notificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.info = info;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        if (this.notificationManager == null) {
            LogUtils.d("ProgressNotification", "---lz--- create channel, manager is null, now return!");
            return;
        }
        List<NotificationChannelGroup> channelGroups = this.notificationManager.getNotificationChannelGroups();
        if (channelGroups == null || !hasChannelGroup(channelGroups, "sohuvideo_group")) {
            NotificationChannelGroup channelGroup = new NotificationChannelGroup("sohuvideo_group", this.context.getString(R.string.sohu_video_channel));
            this.notificationManager.createNotificationChannelGroup(channelGroup);
        }
        NotificationChannel channel = this.notificationManager.getNotificationChannel("1");
        if (channel == null) {
            channel = new NotificationChannel("1", this.context.getString(R.string.background_downloading),
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setGroup("sohuvideo_group");
            this.notificationManager.createNotificationChannel(channel);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static boolean hasChannelGroup(List<NotificationChannelGroup> groups, String id) {
        for (NotificationChannelGroup group : groups) {
            if (group != null && id.equals(group.getId())) {
                return true;
            }
        }
        return false;
    }

    public void cancelNotification() {
        this.notificationManager.cancel(this.notificationId);
    }

    /**
     * 获取通知信息
     */
    public NotificationInfo getInfo() {
        return this.info;
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progressValue, String msg) {
        // The builder is made once per notifier, so the title, tap intent, icon and timestamp are
        // fixed by the first call; later calls reuse them.
        if (this.builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                builder = new NotificationCompat.Builder(this.context, "1");
            } else {
                builder = new NotificationCompat.Builder(this.context);
            }
            builder.setChannelId("1");
            builder.setSmallIcon(R.drawable.ic_status_download_notification);
            builder.setContentTitle(this.info.getContentTitle());
            // The request code is the notification id of this notifier.
            builder.setContentIntent(
                PendingIntent.getActivity(this.context, this.notificationId, this.info.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Set once, so the shown time is that of the first update, not the latest.
            builder.setWhen(System.currentTimeMillis());
            // Keeps repeated progress updates from sounding or vibrating again after the first
            // post.
            builder.setOnlyAlertOnce(true);
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setAutoCancel(true);
        }

        builder.setContentText(msg);

        // Values of 100 or more are clamped to a full bar, so 120 shows as 100 of 100; values
        // below 100, including negative ones, are passed on unchanged.
        if (progressValue >= 100) {
            builder.setProgress(100, 100, false);
        } else {
            builder.setProgress(100, progressValue, false);
        }

        Notification notification = this.builder.build();
        LogUtils.p("xq----------------notify(), progress = " + progressValue + ", tickerText = " + info.getTickerText());
        // The ticker text is written straight onto the built Notification on every update, not
        // through the builder.
        notification.tickerText = this.info.getTickerText();
        // Reusing the same id replaces the earlier notification instead of adding a new one.
        this.notificationManager.notify(this.notificationId, notification);
    }
}
