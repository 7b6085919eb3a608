/*
 * Builds the common request parameters for web pages and answers small questions about urls,
 * cookies and bridge JSON. appendCommonParams trims a url and fills in each missing common
 * parameter through UrlBuilder. It adds passport credentials only for logged-in users on https
 * urls that isOwnSiteUrl accepts. toJsonString writes the same set through fillUserParams, adding
 * login fields whenever the user is logged in. The agreement getters choose pages by platform id
 * or build type, and the remaining helpers parse JSON or cookie strings and may push a mobile
 * number into SohuUserManager.
 */
package com.sohu.ai.control.util

import android.webkit.CookieManager
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.UrlBuilder
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.sohu.ai.BuildConfig
import com.sohu.ai.channel.PlatformInfo
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.FoldingScreenManager
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

object WebRequestUtils {
    /**
     * Unlike appendCommonParams, this writes every key without checking for earlier values, and it
     * adds login fields for any logged-in user with no host or scheme check. nickname is written
     * only here. A null object is ignored.
     */
    private fun fillUserParams(jsonObject: JsonObject?, isWxInstall: Boolean) {
        if (jsonObject == null) return
        if (SohuUserManager.getInstance().isLogin) {
            jsonObject.addProperty("passport_id", SohuUserManager.getInstance().passportId)
            jsonObject.addProperty("passport", SohuUserManager.getInstance().passport)
            jsonObject.addProperty("token", SohuUserManager.getInstance().getAuthToken())
            jsonObject.addProperty("userImg", SohuUserManager.getInstance().smallimg)
            jsonObject.addProperty("nickname", SohuUserManager.getInstance().nickname)
        }

        // uid is the statistics uid and local_uid comes from getUidByMode(true);
        // appendCommonParams uses the same keys and sources.
        jsonObject.addProperty("uid", DependUidParamsManager.getInstance().getUidForStatistic())
        jsonObject.addProperty("local_uid", DependUidParamsManager.getInstance().getUidByMode(true))

        jsonObject.addProperty("plat", PlatformInfo.getPlatformId())
        jsonObject.addProperty("poid", "5")
        jsonObject.addProperty(
            "gid", GidTools.getInstance().getGid(
                SohuApplication.getInstance().getApplicationContext(), "YOUR_APP_ID")
        )
        jsonObject.addProperty("appid", "YOUR_APP_ID")

        // sver, clientVer and appvs all carry the same app version, just as partner and
        // app_partner below carry the same partner number.
        jsonObject.addProperty(
            "sver", DeviceConstants.getAppVersion(
                SohuApplication.getInstance().getApplicationContext()))
        jsonObject.addProperty(
            "clientVer", DeviceConstants.getAppVersion(
                SohuApplication.getInstance().getApplicationContext()))
        jsonObject.addProperty(
            "appvs", DeviceConstants.getAppVersion(
                SohuApplication.getInstance().getApplicationContext()))
        jsonObject.addProperty(
            "partner", SearchSdkConfig.getPartnerNo(
                SohuApplication.getInstance().getApplicationContext()))
        jsonObject.addProperty(
            "app_partner", SearchSdkConfig.getPartnerNo(
                SohuApplication.getInstance().getApplicationContext()))
        // Written as a number: the current epoch milliseconds at the moment the object is filled.
        jsonObject.addProperty("systime", System.currentTimeMillis())
        jsonObject.addProperty("app_id", "1")
        jsonObject.addProperty(
            "ua", DeviceConstants.getAiAppUserAgent(SohuApplication.getInstance().getApplicationContext()))
        jsonObject.addProperty("device_type", getDeviceType())
        jsonObject.addProperty("key", SearchSdkConfig.getKey2(SohuApplication.getInstance().getApplicationContext()))
        // The caller's flag is encoded as the string "1" or "0".
        jsonObject.addProperty("wxinstall", if (isWxInstall) "1" else "0")
        jsonObject.addProperty("actionVer", "2")
        jsonObject.addProperty("startClient", "1")
    }

    /**
     * Returns the input unchanged when it is null, empty or blank. Otherwise it returns the
     * UrlBuilder url, in which non-blank values already in the query are kept and only missing or
     * blank keys get defaults.
     */
    @JvmStatic
    fun appendCommonParams(url: String?, isWxInstall: Boolean): String? {
        var tempUrl = url
        if (StringUtils.isNotBlank(tempUrl)) {
            // Strips every char at or below ' ' from both ends: start moves forward to the first
            // kept char, then end moves back to the last one. Example: "  a.com/x \n" (length 11)
            // ends with start 2 and end 8, giving "a.com/x".
            var start = 0
            var end = tempUrl!!.length - 1
            var startFlag = false
            while (start <= end) {
                // Before a kept char is found the scan reads from the front; after that it reads
                // from the back.
                val c = if (startFlag) tempUrl[end] else tempUrl[start]
                val clearChar = c <= ' '
                if (!startFlag) {
                    if (!clearChar) {
                        startFlag = true
                    } else {
                        start++
                    }
                } else {
                    if (!clearChar) {
                        break
                    }
                    end--
                }
            }
            // subSequence's end is exclusive, hence end + 1.
            tempUrl = tempUrl.subSequence(start, end + 1).toString()
            val urlBuilder = UrlBuilder(tempUrl)

            // Each default below is put only when get returns blank for that key, so a key present
            // with an empty value counts as missing.
            if (StringUtils.isBlank(urlBuilder.get("uid"))) {
                urlBuilder.put("uid", DependUidParamsManager.getInstance().getUidForStatistic())
            }
            if (StringUtils.isBlank(urlBuilder.get("local_uid"))) {
                urlBuilder.put("local_uid", DependUidParamsManager.getInstance().getUidByMode(true))
            }

            if (StringUtils.isBlank(urlBuilder.get("plat"))) {
                urlBuilder.put("plat", PlatformInfo.getPlatformId())
            }
            // poid is the only key written without first checking the url.
            urlBuilder.put("poid", "5")
            if (StringUtils.isBlank(urlBuilder.get("gid"))) {
                urlBuilder.put(
                    "gid", GidTools.getInstance().getGid(
                        SohuApplication.getInstance().getApplicationContext(),
                        "YOUR_APP_ID"
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("appid"))) {
                urlBuilder.put("appid", "YOUR_APP_ID")
            }
            if (StringUtils.isBlank(urlBuilder.get("sver"))) {
                urlBuilder.put(
                    "sver", DeviceConstants.getAppVersion(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("clientVer"))) {
                urlBuilder.put(
                    "clientVer", DeviceConstants.getAppVersion(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("appvs"))) {
                urlBuilder.put(
                    "appvs", DeviceConstants.getAppVersion(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("partner"))) {
                urlBuilder.put(
                    "partner", SearchSdkConfig.getPartnerNo(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("app_partner"))) {
                urlBuilder.put(
                    "app_partner", SearchSdkConfig.getPartnerNo(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            // putLong writes the current epoch milliseconds unless the url already carries a
            // systime.
            if (StringUtils.isBlank(urlBuilder.get("systime"))) {
                urlBuilder.putLong("systime", System.currentTimeMillis())
            }
            if (StringUtils.isBlank(urlBuilder.get("app_id"))) {
                urlBuilder.put("app_id", "1")
            }
            if (StringUtils.isBlank(urlBuilder.get("ua"))) {
                urlBuilder.put(
                    "ua", DeviceConstants.getAiAppUserAgent(
                        SohuApplication.getInstance().getApplicationContext()
                    )
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("device_type"))) {
                urlBuilder.put("device_type", getDeviceType())
            }
            if (StringUtils.isBlank(urlBuilder.get("key"))) {
                urlBuilder.put(
                    "key", SearchSdkConfig.getKey2(SohuApplication.getInstance().getApplicationContext())
                )
            }
            if (StringUtils.isBlank(urlBuilder.get("wxinstall"))) {
                urlBuilder.put("wxinstall", if (isWxInstall) "1" else "0")
            }
            if (StringUtils.isBlank(urlBuilder.get("actionVer"))) {
                urlBuilder.put("actionVer", "2")
            }
            if (StringUtils.isBlank(urlBuilder.get("startClient"))) {
                urlBuilder.put("startClient", "1")
            }

            // Passport credentials go only to https urls on hosts accepted by isOwnSiteUrl, checked on the
            // trimmed url, and never replace values already present. Any exception here is logged,
            // and the url is still returned with the common parameters.
            try {
                // isLogin is tested first, so logged-out users never reach the host parse.
                // nickname is not added here, unlike in fillUserParams.
                if (SohuUserManager.getInstance().isLogin && isOwnSiteUrl(tempUrl)
                    && tempUrl.startsWith("https://", ignoreCase = true)) {
                    if (StringUtils.isBlank(urlBuilder.get("passport_id"))) {
                        urlBuilder.put("passport_id", SohuUserManager.getInstance().passportId)
                    }
                    if (StringUtils.isBlank(urlBuilder.get("passport"))) {
                        urlBuilder.put("passport", SohuUserManager.getInstance().passport)
                    }
                    if (StringUtils.isBlank(urlBuilder.get("token"))) {
                        urlBuilder.put("token", SohuUserManager.getInstance().getAuthToken())
                    }
                    if (StringUtils.isBlank(urlBuilder.get("userImg"))) {
                        urlBuilder.put("userImg", SohuUserManager.getInstance().smallimg)
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
            // The result is built from the trimmed url plus everything added above.
            return urlBuilder.toUrl()
        }
        // Reached only for null, empty or blank input, which comes back as given.
        return url
    }

    /**
     * Each call creates a fresh JsonObject, so systime reflects the moment of the call.
     */
    fun toJsonString(isWxInstall: Boolean): String {
        val jsonObject = JsonObject()
        fillUserParams(jsonObject, isWxInstall)
        return jsonObject.toString()
    }

    /**
     * 获取隐私协议的url
     */
    val privacyUrl: String
        get() {
            // Platform "4" gets the HD page; "6" and every other id share the default page.
            return when (PlatformInfo.getPlatformId()) {
                "6" -> "https://tv.videosite.example/upload/h5/agreement/private_c_v3.html"
                "4" -> "https://tv.videosite.example/upload/h5/agreement/privateHD_c_v3.html"
                else -> "https://tv.videosite.example/upload/h5/agreement/private_c_v3.html"
            }
        }

    /**
     * 获取用户协议的url
     */
    val userAgreementUrl: String
        get() {
            // Same platform rule as privacyUrl: "4" gets the HD page, and every other id gets the
            // default page.
            return when (PlatformInfo.getPlatformId()) {
                "6" -> "https://tv.videosite.example/upload/h5/agreement/private_a_v3.html"
                "4" -> "https://tv.videosite.example/upload/h5/agreement/privateHD_a_v3.html"
                else -> "https://tv.videosite.example/upload/h5/agreement/private_a_v3.html"
            }
        }

    /**
     * The protocol page that the privacy texts link first (beside the app privacy page): the user
     * agreement.
     */
    val privacyProtocolUrl: String
        get() = userAgreementUrl

    /**
     * 获取小狐隐私协议
     */
    val xiaohuPrivacyUrl: String
        get() {
            // BUILD_TYPE must equal "release" exactly; any other build type gets the page on the
            // tech host.
            return if (BuildConfig.BUILD_TYPE == "release") "https://tv.videosite.example/upload/h5/agreement/private_xiaohu.html" else "https://tech.hd.videosite.example/upload/h5/agreement/private_xiaohu.html"
        }

    /**
     * 获取第三方隐私协议
     */
    val privacyBUrl: String
        get() {
            // Same platform rule as privacyUrl, applied to the third-party pages.
            return when (PlatformInfo.getPlatformId()) {
                "6" -> "https://tv.videosite.example/upload/h5/agreement/private_b_v3.html"
                "4" -> "https://tv.videosite.example/upload/h5/agreement/privateHD_b_v3.html"
                else -> "https://tv.videosite.example/upload/h5/agreement/private_b_v3.html"
            }
        }

    /**
     * 获取国外隐私协议的url
     */
    val englishPrivacyUrl: String
        get() {
            // Fixed page, independent of platform.
            return "https://tv.videosite.example/upload/h5/agreement/EN/private_user.html"
        }

    /**
     * Tablet is tested before folding, so a device reporting both gives "pad"; a device reporting
     * neither gives "phone".
     */
    private fun getDeviceType(): String {
        return if (FoldingScreenManager.getInstance().isTabletDevice2()) {
            "pad"
        } else if (FoldingScreenManager.getInstance().isFoldingDevice2()) {
            "fold"
        } else {
            "phone"
        }
    }

    /**
     * Returns the host parsed by java.net.URL, or "" for empty input or when URL throws, for
     * example on a string with no scheme. The exception is printed, not rethrown.
     */
    @JvmStatic
    fun getUrlHost(url: String?): String {
        if (StringUtils.isEmpty(url)) {
            return ""
        }
        return try {
            val u = URL(url)
            u.host
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Matches host suffixes that each begin with a dot, so "m.videosite.example" passes while the
     * bare "videosite.example" and "xvideosite.example" do not. The scheme is not checked here.
     */
    @JvmStatic
    fun isOwnSiteUrl(url: String?): Boolean {
        if (StringUtils.isEmpty(url)) {
            return false
        }
        return try {
            val u = URL(url)
            val host = u.host
            host.endsWith(".videosite.example") || host.endsWith(".videosite-internal.example") || host.endsWith(".videosite-cdn.example")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun getCookieDomain(url: String?): String {
        if (StringUtils.isEmpty(url)) {
            return ""
        }
        try {
            val u = URL(url)
            val host = u.host
            if (host.endsWith(".videosite.example")) {
                return ".videosite.example"
            } else if (host.endsWith(".videosite-internal.example")) {
                return ".videosite-internal.example"
            } else if (host.endsWith(".videosite-cdn.example")) {
                return ".videosite-cdn.example"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for unmatched hosts and after a parse failure.
        return ""
    }

    /**
     * 获取通行证协议的url，用户测试开关打开时使用测试环境
     */
    @JvmStatic
    fun getPassportProtocolUrl(): String {
        // The switch is read on every call, so toggling it changes the next result.
        return if (LocalSwitchVariable.isUserTestOpen()) "https://tstm.passport.videosite.example/app/protocol"
        else "https://m.passport.videosite.example/app/protocol"
    }

    @JvmStatic
    @Throws(Exception::class)
    fun <T> parseJson(clazz: Class<T>?, json: String?): T {
        return JSON.parseObject(json, clazz)
    }

    /**
     * True only when the CookieManager cookie string for the url contains all six names. Each test
     * is a plain substring match, so a name found inside another cookie's name or value also
     * counts; an empty cookie string gives false.
     */
    @JvmStatic
    fun hasLoginCookies(url: String?): Boolean {
        val cookie = CookieManager.getInstance().getCookie(url)
        if (StringUtils.isEmpty(cookie)) {
            return false
        }

        return if (cookie.contains("passport")
            && cookie.contains("ppinf")
            && cookie.contains("pprdig")
            && cookie.contains("ppsmu")
            && cookie.contains("spinfo")
            && cookie.contains("spisosession")
        ) {
            true
        } else false
    }

    /**
     * Returns updateMobile's result, or false when the JSON is empty, malformed (which is logged),
     * or lacks a non-blank "mobile".
     */
    @JvmStatic
    fun updateMobileFromJson(json: String?): Boolean {
        var result = false
        if (!StringUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val mobile = jsonObject.optString("mobile", "")
                if (StringUtils.isNotBlank(mobile)) {
                    result = SohuUserManager.getInstance().updateMobile(mobile)
                }
            } catch (e: JSONException) {
                LogUtils.e(e)
            }
        }

        return result
    }

    /**
     * Only a closeWebView value that optInt reads as 1 gives true; an absent or non-numeric value
     * reads as 0, and malformed JSON is logged and gives false.
     */
    @JvmStatic
    fun shouldCloseWebView(json: String?): Boolean {
        var closeWebView = false
        if (!StringUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val closeWebViewValue = jsonObject.optInt("closeWebView", 0)
                if (closeWebViewValue == 1) {
                    closeWebView = true
                }
            } catch (e: JSONException) {
                LogUtils.e(e)
            }
        }

        return closeWebView
    }

    /**
     * Gives "" for empty or malformed JSON or a missing title; malformed input is logged.
     */
    @JvmStatic
    fun getTitleFromJson(json: String?): String {
        var title = ""
        if (!StringUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                title = jsonObject.optString("title", "")
            } catch (e: JSONException) {
                LogUtils.e(e)
            }
        }
        return title
    }

    /**
     * Takes the secMobile value from a cookie string and stores it through updateMobile. It
     * returns true whenever a non-blank value was found, whatever updateMobile reports.
     */
    @JvmStatic
    fun saveMobileFromCookie(cookieStr: String): Boolean {
        var result = false
        var mobile = ""
        if (StringUtils.isNotBlank(cookieStr)) {
            if (cookieStr.indexOf("secMobile=") >= 0) {
                if (cookieStr.indexOf(";") >= 0) {
                    // The loop does not stop at a match, so with several matching segments the
                    // last one wins. Example: "a=1; secMobile=abc" gives "abc".
                    val cookieArray = cookieStr.split(";".toRegex()).toTypedArray()
                    for (str in cookieArray) {
                        if (StringUtils.isNotBlank(str) && str.indexOf("secMobile=") >= 0) {
                            // trim drops the space after ';', and replace removes every occurrence
                            // of "secMobile=", not only the leading one.
                            mobile = str.trim().replace("secMobile=", "")
                            continue
                        }
                    }
                } else {
                    // Without ';' the whole string minus "secMobile=" is the value, so
                    // "secMobile=abc" gives "abc".
                    mobile = cookieStr.replace("secMobile=", "")
                }
            }
        }

        if (StringUtils.isNotBlank(mobile)) {
            result = true
            SohuUserManager.getInstance().updateMobile(mobile)
        }

        return result
    }
}
