/*
 * Kinds of WebView media permission; camera and microphone can be combined into one prompt.
 */
package com.sohu.ai.control.webview

enum class WebviewPermissionType {
    CAMERA,
    MICPHONE,
    CAMERA_AND_MICPHONE
}
