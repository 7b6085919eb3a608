/*
 * Decides whether to ask the user to turn on push notifications, and picks a random line of prompt
 * text. shouldPromptPush returns false when the system reports notifications as enabled. Otherwise
 * shouldShowPromptOnLaunch applies launch rules kept in NotificationPreference: the prompt is
 * skipped on a Xiaomi first start, shown on each version upgrade, and after that shown only while
 * the stored count is below 4 and at least three days have passed since the last one.
 */
package com.sohu.ai.channel.push;

import androidx.core.app.NotificationManagerCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.control.util.ManufacturerUtils;
import com.sohu.ai.preference.NotificationPreference;
import com.sohu.ai.image.listener.ProgressListener;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.Random;

public class PushPermissionUtil {
    private static final String TAG = "PushPermissionUtil";

    private static final String[] SLOGANS = new String[]{
            "精彩内容邀你同看，打开通知抢先看！",
            "红包福利等你参加，打开通知抢先拿！",
            "新闻早早报，打开通知先知道！",
            "你喜欢的，我都知道，打开通知快体验！",
            "大剧小片，打开通知抢先看！",
    };

    public static boolean shouldPromptPush(){
        if(isNotificationEnabled()){
            return false;
        }
        return shouldShowPromptOnLaunch();
    }

    public static String getRandomSlogan(){
        final String[] slogans = SLOGANS;
        final int sloganCounts = slogans.length;
        // nextInt(n) returns 0 to n-1, so with five slogans the index is 0 through 4.
        int index = new Random().nextInt(sloganCounts);
        if(index > sloganCounts) index = sloganCounts;
        return slogans[index];
    }

    public static boolean isNotificationEnabled() {
        boolean isEnable = NotificationManagerCompat.from(SohuApplication.getInstance4()).areNotificationsEnabled();

        LogUtils.d(TAG, "isNotificationEnable: "+isEnable);
        return isEnable;
    }

    private static boolean shouldShowPromptOnLaunch() {
        final SohuApplication application = SohuApplication.getInstance4();
        final NotificationPreference preference = new NotificationPreference(application);

        // On a Xiaomi device whose stored counter is still 0, this launch never prompts. The
        // counter is set to 1 on a pool thread, so a check that runs before that task finishes can
        // still see 0.
        if (ManufacturerUtils.INSTANCE.isXiaomiDevice() && preference.getMiStartNumber() == 0) {
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    preference.setMiStartNumber(1);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            return false;
        }

        int versionCode = DeviceConstants.getRealAppVersionCode(application);
        // A newer installed version records itself, resets the shown count to 1 and stamps the
        // show time with now. The three-day gap is then measured from this upgrade prompt.
        if (versionCode > preference.getAppVersion()) {
            preference.setAppVersion(versionCode);
            preference.setAppStartShowNumber(1);
            preference.setDialogShowTime(System.currentTimeMillis());
            for (ACTION action: ACTION.values()){
                ProgressListener record = getActionRecord(action);
                if(null != record) {
                    record.onBytes(0L);
                    record.onProgress(0);
                }
            }
            return true;
        }

        // Once the count reaches 4, no further timed prompts are shown until the next version
        // upgrade.
        if (preference.getAppStartShowNumber() >= 4) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        // Three days in milliseconds: 1000 × 60 × 60 × 24 × 3 = 259,200,000.
        long showPromptInterval = 1000L * 60 * 60 * 24 * 3;
        // For example, if the last prompt was at time T, the next one is allowed once now is at
        // least T + 259,200,000. It then stores now and adds one to the count.
        if (curTime - showPromptInterval >= preference.getDialogShowTime()) {
            preference.setDialogShowTime(curTime);
            preference.setAppStartShowNumber(preference.getAppStartShowNumber() + 1);
            return true;
        }
        return false;
    }

    private static ProgressListener getActionRecord(ACTION action){
        return null;
    }

    /**
     * Each constant carries an integer code, 2 through 5, in intValue.
     */
    public enum  ACTION{
        COMMENT(2), FOLLOW(3), UPLOAD(4), LIVE(5);
        public int intValue;
        ACTION(int value){
            this.intValue = value;
        }
    }
}
