/*
 * Runs runtime permission checks for WebViewFragment in four groups: camera and audio, camera,
 * location, and audio. Each request method calls the fragment's matching "needs" callback at once
 * when every permission in its group is held, and otherwise asks through the fragment with a fixed
 * request code from 0 to 3. dispatchPermissionResult maps the same code back to its group and
 * picks one of three callbacks: granted, never ask again, or denied. Request codes and groups must
 * stay paired in both places, or results reach the wrong callbacks.
 */
package com.sohu.ai.ui.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class WebViewPermissionHelper {

    private static final String[] CAMERA_AND_AUDIO_PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO};

    private static final String[] CAMERA_PERMISSION = {android.Manifest.permission.CAMERA};

    private static final String[] LOCATION_PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] AUDIO_PERMISSION = {android.Manifest.permission.RECORD_AUDIO};

    static void requestCameraAndMicrophonePermission(@NonNull WebViewFragment target) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so these
        // methods must only be called while it is.
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_AND_AUDIO_PERMISSIONS)) {
            target.onNeedsCameraAndMicphonePermission();
        } else {
            // Requested through the fragment rather than the activity, so the result is delivered
            // to the fragment's onRequestPermissionsResult.
            target.requestPermissions(CAMERA_AND_AUDIO_PERMISSIONS, 0);
        }
    }

    static void requestCameraPermission(@NonNull WebViewFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSION)) {
            target.onNeedsCameraPermission();
        } else {
            target.requestPermissions(CAMERA_PERMISSION, 1);
        }
    }

    static void requestLocationPermission(@NonNull WebViewFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            target.onNeedsLocationPermission();
        } else {
            target.requestPermissions(LOCATION_PERMISSIONS, 2);
        }
    }

    static void requestMicrophonePermission(@NonNull WebViewFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, AUDIO_PERMISSION)) {
            target.onNeedsMicphonePermission();
        } else {
            target.requestPermissions(AUDIO_PERMISSION, 3);
        }
    }

    static void dispatchPermissionResult(@NonNull WebViewFragment target,
                                         int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // verifyPermissions succeeds only when every entry is PERMISSION_GRANTED, so
                // granting the camera but denying audio falls through to the denial branches.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsCameraAndMicphonePermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_AND_AUDIO_PERMISSIONS)) {
                    target.onCameraAndMicphonePermissionNeverAsk();
                } else {
                    target.onCameraAndMicphonePermissionDeny();
                }
                break;

            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsCameraPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSION)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDeny();
                }
                break;

            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsLocationPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onLocationPermissionNeverAsk();
                } else {
                    target.onLocationPermissionDeny();
                }
                break;

            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsMicphonePermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSION)) {
                    target.onMicphonePermissionNeverAsk();
                } else {
                    target.onMicphonePermissionDeny();
                }
                // Codes other than 0 to 3 match no case and are ignored.
                break;
        }
    }

}
