/*
 * App-wide callbacks for foreground entry, launcher redisplay, background entry with stay time,
 * and first-install activation.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Activity;

public interface AppStateListener {

    void onEnterForeground(Activity activity, boolean isFirstEnter);

    void onReDisplayLauncher3(Activity activity);

    void onEnterBackground(long stayTime, Activity activity);

    void onAppInstalledActivate();
}
