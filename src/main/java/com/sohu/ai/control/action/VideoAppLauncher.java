/*
 * Opens a URL in a new task through an ACTION_VIEW intent, and if no activity handles it, opens
 * the fallback URL from CornerStyleConfig instead. It returns true only when the first launch
 * succeeds; a null url or any fallback path returns false.
 */
package com.sohu.ai.control.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.CornerStyleConfig;

public class VideoAppLauncher {

    /* 尝试路由到视频app的内部页面, 没有安装相关视频app则打开下载页面 */
  public static boolean openInVideoApp(Context context, String url) {
        if (url != null) {
            Intent bIntent = null;
            try {
                bIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(bIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                // 本端未安装视频app 跳转下载页面
                bIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(CornerStyleConfig.getInstance().getFallbackUrl()));
                bIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A missing handler for the fallback URL is caught here, so it never reaches the
                // caller.
                try {
                    context.startActivity(bIntent);
                } catch (ActivityNotFoundException ignored) {
                    LogUtils.d("startAcmeVideoApp", "no activity for fallback url");
                }
                LogUtils.d("startAcmeVideoApp", "未安装Acme视频");
            }
        }
        return false;
    }
}
