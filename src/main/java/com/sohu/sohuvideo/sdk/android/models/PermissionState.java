package com.sohu.sohuvideo.sdk.android.models;

/**
 * Whether a runtime permission is known to be granted.
 */
public enum PermissionState {
    UNKNOWN,
    GRANT,
    NOT_GRANT
}
