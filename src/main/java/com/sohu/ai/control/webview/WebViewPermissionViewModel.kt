/*
 * Queues permission requests arriving from a WebView, signals observers once per pending prompt,
 * and answers every queued request when the UI reports the user's choice. requestPermission and
 * requestLocationPermission add to pending queues and emit on LiveData only when no prompt of that
 * kind is already outstanding. The grant and deny methods resolve the whole queue and reset that
 * flag, so the next request emits again. Every entry point is synchronized on the view model and
 * logs and swallows any exception.
 */
package com.sohu.ai.control.webview

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel
import com.android.sohu.sdk.common.toolbox.LogUtils

class WebViewPermissionViewModel : ViewModel() {
    @JvmField
    val TAG = "WebViewPermissionViewModel"
    private val permissionLiveData = SohuMutableLiveData<WebviewPermissionType>(false, true)

    /**
     * 需要申请的权限后是否申请过
     */
    private var permissionStates: MutableMap<WebviewPermissionType, Boolean> = HashMap()

    /**
     * Each PermissionRequest is stored under exactly one key, because requestPermission folds
     * camera plus microphone into CAMERA_AND_MICPHONE.
     */
    private val pendingRequests: MutableMap<WebviewPermissionType, MutableList<PermissionRequest>> =
        HashMap()

    private val locationRequestLiveData = SohuMutableLiveData<Any>()

    /**
     * Coalesces location prompts: only a request arriving while this is false posts to
     * locationRequestLiveData.
     */
    private var locationPending = false

    private val pendingLocationCallbacks =
        mutableListOf<Pair<String?, GeolocationPermissions.Callback?>>()


    fun getLocationRequestLiveData(): SohuMutableLiveData<Any> {
        return locationRequestLiveData
    }

    fun getPermissionLiveData(): SohuMutableLiveData<WebviewPermissionType> {
        return permissionLiveData
    }


    @Synchronized
    fun denyLocationPermission() {
        try {
            LogUtils.d(TAG, "onDenyLocationPermission() called")
            for (pair in pendingLocationCallbacks) {
                // The arguments are origin, allow and retain; passing retain as false means the
                // WebView does not remember the answer.
                pair.second?.invoke(pair.first, false, false)
            }
            pendingLocationCallbacks.clear()
            locationPending = false
        } catch (e: Exception) {
            LogUtils.e(TAG, "onDenyLocationPermission: ", e)
        }
    }

    @Synchronized
    fun denyPermission(type: WebviewPermissionType) {
        try {
            LogUtils.d(TAG, "onDenyPermission() called with: type = $type")
            // If no request of this type was ever queued, the !! throws, the catch logs it, and
            // permissionStates keeps its previous value.
            pendingRequests[type]!!.forEach { it.deny() }
            pendingRequests[type]!!.clear()
            permissionStates[type] = false
        } catch (e: Exception) {
            LogUtils.e(TAG, "onDenyPermission: ", e)
        }


    }

    @Synchronized
    fun grantLocationPermission() {
        try {
            LogUtils.d(TAG, "onGrantLocationPermission() called")
            for (pair in pendingLocationCallbacks) {
                pair.second?.invoke(pair.first, true, false)
            }
            pendingLocationCallbacks.clear()
            locationPending = false
        } catch (e: Exception) {
            LogUtils.e(TAG, "onGrantLocationPermission: ", e)
        }
    }

    @Synchronized
    fun grantPermission(type: WebviewPermissionType) {
        try {
            LogUtils.d(TAG, "onGrantPermission() called with: type = $type")
            // Each request is granted only the resources that match the type it was queued under.
            pendingRequests[type]!!.forEach {
                when (type) {
                    WebviewPermissionType.CAMERA -> {
                        it.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                    }

                    WebviewPermissionType.MICPHONE -> {
                        it.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                    }

                    WebviewPermissionType.CAMERA_AND_MICPHONE -> {
                        it.grant(
                            arrayOf(
                                PermissionRequest.RESOURCE_VIDEO_CAPTURE,
                                PermissionRequest.RESOURCE_AUDIO_CAPTURE
                            )
                        )
                    }
                }
            }

            pendingRequests[type]!!.clear()
            // Reset to false, as in denyPermission, so the next request of this type posts a fresh
            // prompt.
            permissionStates[type] = false
        } catch (e: Exception) {
            LogUtils.e(TAG, "onGrantPermission: ", e)
        }
    }

    @Synchronized
    fun requestLocationPermission(s: String?, callback: GeolocationPermissions.Callback?) {
        try {
            LogUtils.d(TAG, "requestLocationPermission: callback is $callback")
            pendingLocationCallbacks.add(Pair(s, callback))
            if (!locationPending) {
                locationPending = true
                /*随意*/
                locationRequestLiveData.value = null
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "requestLocationPermission: ", e)
        }

    }


    @Synchronized
    fun requestPermission(request: PermissionRequest?) {
        try {
            val resources = request?.resources
            // A null request, or one with no resources, is ignored and never answered.
            if (request == null || resources == null || resources.size <= 0)
                return
            LogUtils.d(TAG, "requestPermission: resources is $request?resources")

            val map = HashMap<WebviewPermissionType, String>()
            // Resources other than audio and video capture are skipped. A request holding only
            // those is denied.
            for (s in resources) {
                val type = when (s) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                        WebviewPermissionType.MICPHONE
                    }

                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                        WebviewPermissionType.CAMERA
                    }

                    else -> {
                        null
                    }
                }
                type?.also {
                    map[it] = s
                }
            }

            if (map.isEmpty()) {
                request.deny()
                return
            }

            /*camera和micphone可以打包请求*/
            if (map.containsKey(WebviewPermissionType.CAMERA) && map.containsKey(
                    WebviewPermissionType.MICPHONE
                )
            ) {
                // Example: resources [VIDEO_CAPTURE, AUDIO_CAPTURE] map to CAMERA and MICPHONE,
                // which merge into one CAMERA_AND_MICPHONE entry, so the request is queued once
                // and a single combined prompt is posted.
                map[WebviewPermissionType.CAMERA_AND_MICPHONE] =
                    map[WebviewPermissionType.CAMERA] + ";" + map[WebviewPermissionType.MICPHONE]

                map.remove(WebviewPermissionType.CAMERA)
                map.remove(WebviewPermissionType.MICPHONE)
            }

            map.keys.forEach {
                if (pendingRequests[it] == null) {
                    pendingRequests[it] = mutableListOf()
                }
                pendingRequests[it]?.add(request)
                // A request arriving while a prompt is outstanding only joins the list and is
                // answered by the same grant or deny.
                if (permissionStates[it] == null || permissionStates[it] == false) {
                    permissionStates[it] = true
                    permissionLiveData.value = it
                }

            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "requestPermission: ", e)
        }
    }
}
