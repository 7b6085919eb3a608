// Stand-in for the FoxFriend (SNS) share SDK, which no registry serves; replaces its
// com.sohu.snssharesdk.SNSBroadCastReceiver. Written from the callers only.
package com.sohu.snssharesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver the share client registers for the SNS app's share broadcasts. The stand-in SDK sends
 * none, so there is nothing to handle.
 */
public class SNSBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
