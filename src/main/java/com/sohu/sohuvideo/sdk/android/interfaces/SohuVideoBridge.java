package com.sohu.sohuvideo.sdk.android.interfaces;

import android.content.Context;

import com.sohu.sohuvideo.sdk.android.enums.OaidUseType;

/**
 * Interfaces through which the SDK layer asks the app for things it does not know itself.
 */
public interface SohuVideoBridge {

    /**
     * The user's privacy choices.
     */
    interface PreferenceToolsBridge {

        boolean canReadPrivateData(Context context);

        boolean canReadUidAndNetStatus(Context context);

        boolean hasOaidPermission(OaidUseType useType);
    }

    /**
     * The app's server settings.
     */
    interface ServerSettingBridge {
    }

    /**
     * Visitor mode: asks for the additional protocol before a feature runs.
     */
    interface FitVisitorModeBridge {

        void checkHasAgreeAdditionalProtocol(Context context, IProtocolonDialogCallback callback);
    }

    /**
     * The answer of the protocol dialog.
     */
    interface IProtocolonDialogCallback {

        void onGranted();

        void onCancel();
    }

    /**
     * Starts the passport SDK, which fetches the gid.
     */
    interface PassportSdkBridge {

        void initPassportSdk();
    }
}
