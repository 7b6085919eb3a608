/*
 * Static defaults that DialogInstance implementations can delegate to; under this helper, back-key
 * interception follows from isShowBySelf, so only dialogs whose views the container hosts
 * intercept back.
 */
package com.sohu.ai.ui.homepage.dialog;

import com.sohu.ai.models.enums.DialogType;

public final class DialogUtils {

    /**
     * 是否应该拦截back key
     * （非 showBySelf 的弹窗才会拦截 back key）
     *
     * @return boolean
     */
    public static boolean shouldInterceptBackKey(DialogInstance instance) {
        return !instance.isShowBySelf();
    }

    public static DialogType getDialogType(DialogInstance instance) {
        return null;
    }

    /**
     * 删除的延时，默认为 0
     *
     * @return int
     */
    public static int getDeleteDelay(DialogInstance instance) {
        return 0;
    }

    public static void onRemovedFromQueue(DialogInstance instance) {

    }
}
