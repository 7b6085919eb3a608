/*
 * Base for translucent activities: orientation is not forced on API level 26 (Android 8.0) alone,
 * and on every other level the decision is left to BaseActivity.
 */
package com.sohu.ai.ui;

import android.os.Build;

public abstract class AbsTranslucentActivity extends BaseActivity {
    @Override
    protected boolean isForceRequestedOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false;
        }
        return super.isForceRequestedOrientation();
    }
}
