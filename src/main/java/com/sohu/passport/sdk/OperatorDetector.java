/*
 * Chooses a PassportSdkApi implementation from the "operatortype" value in the JSON returned by
 * g.a.a.a.c.a.n(context).o(context). It reports the detected type asynchronously, then returns a
 * new PassportSdkImpl or null.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import org.json.JSONObject;

import passport.log.DebugLog;

class OperatorDetector {

    public static PassportSdkApi create(Context context) {
        if (context == null)
            return null;

        JSONObject operatorInfo = g.a.a.a.c.a.n(context).o(context);

        // A null info object counts as type 0, which falls to the default branch, so the method
        // returns null.
        int operatorType = operatorInfo == null ? 0 : operatorInfo.optInt("operatortype");
        DebugLog.logDefault("operator : " + operatorType);

        PassportSDKUtil.getInstance().reportStatusAsync(context, "getNetworkType", "", "operator : " + operatorType,
                "", operatorInfo == null ? "" : operatorInfo.toString());

        switch (operatorType) {
            case 1:
            case 2:
            case 3:
                return new PassportSdkImpl();
            default:
                break;
        }
        return null;
    }
}
