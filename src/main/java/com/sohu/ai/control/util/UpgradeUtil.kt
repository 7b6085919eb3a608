package com.sohu.ai.control.util

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.preference.VersionPreference

/**
 * Work after the app was upgraded over an older version.
 */
class UpgradeUtil {

    companion object {
        private const val TAG = "UpgradeUtil"

        /**
         * oldVersionCode is the version the app was upgraded from (0 on a first install). The
         * upgrade prompt count belongs to the old version and starts again.
         */
        @JvmStatic
        fun onAppUpgrade(oldVersionCode: Int) {
            LogUtils.d(TAG, "onAppUpgrade: from version $oldVersionCode")
            if (oldVersionCode > 0) {
                VersionPreference.getInstance().setUpgradeShowCount(0)
            }
        }
    }
}
