package com.sohu.ai.system;

import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;

/**
 * The app's side of the sdk's server-setting bridge, registered with SohuVideoBridgeManager at
 * start. The bridge declares no calls, so there is nothing to answer.
 */
public class ServerSettingBridge implements SohuVideoBridge.ServerSettingBridge {
}
