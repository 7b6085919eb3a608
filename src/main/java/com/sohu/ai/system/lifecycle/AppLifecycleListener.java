/*
 * Combines the platform's activity lifecycle callbacks with app foreground and background events.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Application;

public interface AppLifecycleListener extends Application.ActivityLifecycleCallbacks, AppStateListener {
}
