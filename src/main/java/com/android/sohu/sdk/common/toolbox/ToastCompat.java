package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the toast ToastUtils uses below Android Q, where it keeps one toast and changes its text.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    /** A toast on the application context, so no activity window token is held. */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
