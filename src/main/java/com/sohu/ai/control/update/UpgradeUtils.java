/*
 * Static helpers for the upgrade flow: APK validity checks, a channel-based switch for in-app
 * updating, and launching the update screen with an intent built by IntentTools.
 */
package com.sohu.ai.control.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.sohu.sdk.common.toolbox.ApkUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.control.util.AiChannelChecker;
import com.sohu.ai.system.IntentTools;

public class UpgradeUtils {
    /**
     * Accepts at once if ApkUtils does. Otherwise it returns false below Lollipop or for a blank
     * path. Else it parses the archive with PackageManager and accepts any existing file that
     * yields a non-blank package name.
     */
    public static boolean isApkValid(String filePath, Context context) {
        if (ApkUtils.isValidApk(filePath, context)) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !StringUtils.isNotBlank(filePath)) {
            return false;
        }
        PackageManager pkgMgr = context.getPackageManager();
        if (FileUtils.isFileExists(filePath)) {
            PackageInfo pi = pkgMgr.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            return (pi != null) && StringUtils.isNotBlank(pi.packageName);
        }
        return false;
    }

    /**
     * Updating is disabled exactly when the channel checker reports the target channel.
     */
    public static boolean isUpdateEnabled() {
        boolean bEnable = !AiChannelChecker.INSTANCE.isTargetChannel();
        LogUtils.d("UpgradeUtils", "isUpdateEnable() bEnable=" + bEnable);
        return bEnable;
    }

    public static void openUpgradeActivity(int checkUpdateType, Context context) {
        context.startActivity(IntentTools.buildUpdateIntent(context, checkUpdateType, true));
    }

    /**
     * Starts nothing when the intent builder returns null.
     */
    public static void openUpgradeActivityForResult(final int checkUpdateType, final Activity activity, final int requestCode) {
        Intent mIntent = IntentTools.buildUpdateIntent(activity, checkUpdateType, true);
        if (mIntent != null) {
            activity.startActivityForResult(mIntent, requestCode);
        }
    }
}
