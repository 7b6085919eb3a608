package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast for the releases before Q, where ToastUtils keeps one toast and only changes its text.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
