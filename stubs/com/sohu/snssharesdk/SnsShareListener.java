// Stand-in for the FoxFriend (SNS) share SDK, which no registry serves; replaces its
// com.sohu.snssharesdk.SnsShareListener. Written from the callers only.
package com.sohu.snssharesdk;

/**
 * Receives the result code of one share to the SNS app.
 */
public interface SnsShareListener {

    void onShareResponse(int resultCode);
}
