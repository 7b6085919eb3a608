package com.sohu.sohuvideo.sdk.android.share;

import com.sohu.sohuvideo.sdk.android.models.ShareResponse;

/**
 * Receives the result of one share from a share client.
 */
public interface ShareResultListener {

    void onShareResponse(ShareResponse response);
}
