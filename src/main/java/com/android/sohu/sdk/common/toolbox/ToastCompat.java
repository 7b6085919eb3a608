package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the toast ToastUtils keeps and re-texts before Android Q, where one toast is reused
 * instead of a new one per message.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
