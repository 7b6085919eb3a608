/*
 * Builds intents for the app's screens and launches some of them, passing most through
 * applyLaunchFlags. That helper adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity,
 * and FLAG_ACTIVITY_NO_USER_ACTION on devices with picture-in-picture. Screens that need an
 * account check SohuUserManager.isLogin: a logged-in user goes straight to the screen, otherwise
 * the target intent is wrapped in LoginParams and goes through startLoginActivity, launchLogin and
 * verifyLoginParams. verifyLoginParams lets the login page open only for a logged-out user; a
 * logged-in user who must bind a phone is sent to the bind page instead.
 */
package com.sohu.ai.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.FirstNavigationActivityGroup
import com.sohu.ai.channel.data.local.HomePageParamBo
import com.sohu.ai.control.update.UpdateActivity
import com.sohu.ai.models.MediaDataModel
import com.sohu.ai.models.enums.ChoseModeEnum
import com.sohu.ai.models.enums.ChosePicTypeEnum
import com.sohu.ai.system.permission.PermissionParams
import com.sohu.ai.ui.AISearchTestConfigActivity
import com.sohu.ai.ui.IdDisplayTestActivity
import com.sohu.ai.ui.PermissionCommonActivity
import com.sohu.ai.ui.TestConfigActivity
import com.sohu.ai.ui.homepage.MainActivity
import com.sohu.ai.ui.login.LoginActivity
import com.sohu.ai.ui.login.LoginMobileSingleBindActivity
import com.sohu.ai.ui.login.LoginParams
import com.sohu.ai.ui.login.enums.LoginScene
import com.sohu.ai.ui.login.enums.LoginStyle
import com.sohu.ai.ui.personalcenter.PersonalInfoActivity
import com.sohu.ai.ui.personalcenter.PersonalNicknameEditActivity
import com.sohu.ai.ui.settings.AccountActivity
import com.sohu.ai.ui.settings.LoginMobileReplaceActivity
import com.sohu.ai.ui.settings.SettingsActivity
import com.sohu.ai.ui.settings.SettingsPrivacyActivity
import com.sohu.sohuvideo.sdk.android.statistic.LogSender
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager

/**
 * 各类Activity跳转Intent的创建方法
 */
object IntentTools {

    /**
     * 更新应用的Activity
     */
    @JvmStatic
    fun buildUpdateIntent(context: Context?, updateFrom: Int, isNeedRequest: Boolean): Intent {
        return Intent().apply {
            // A null context throws here, while the Intent(context, class) builders below pass the
            // nullable context straight in.
            setClass(context!!, UpdateActivity::class.java)
            putExtra("updatefrom", updateFrom)
            putExtra("needRequest", isNeedRequest)
            applyLaunchFlags(context, this)
        }
    }

    /**
     * 设置
     */
    @JvmStatic
    fun buildSettingsIntent(context: Context?): Intent {
        // The settings page and the three test pages below follow the same pattern: no extras,
        // only launch flags.
        val intent = Intent(context, SettingsActivity::class.java)
        applyLaunchFlags(context, intent)
        return intent
    }

    /**
     * 测试配置页面
     */
    @JvmStatic
    fun buildTestConfigIntent(context: Context?): Intent {
        val intent = Intent(context, TestConfigActivity::class.java)
        applyLaunchFlags(context, intent)
        return intent
    }

    /**
     * AI搜索测试配置页面
     */
    @JvmStatic
    fun buildAiSearchTestConfigIntent(context: Context?): Intent {
        val intent = Intent(context, AISearchTestConfigActivity::class.java)
        applyLaunchFlags(context, intent)
        return intent
    }

    /**
     * ID展示测试页面
     */
    @JvmStatic
    fun buildIdDisplayTestIntent(context: Context?): Intent {
        val intent = Intent(context, IdDisplayTestActivity::class.java)
        applyLaunchFlags(context, intent)
        return intent
    }

    /**
     * 应用首页的Activity
     */
    @JvmStatic
    fun buildMainActivityIntent(context: Context?): Intent? {
        // Passing null leaves HomePageParamBo.callbackAction at its default value.
        return buildMainActivityIntentWithCallback(context, null)
    }

    /**
     * 首页（带跳转 action）
     */
    @JvmStatic
    fun buildMainActivityIntentWithCallback(context: Context?, callbackAction: String?): Intent? {
        // Every build pauses log sending, even when the intent is never started;
        // buildMainActivityIntentForceSplash also comes through here.
        LogUtils.d("IntentTools", "startUp, getMainActivityIntent")
        // 启动首页的时候，暂停发送日志
        LogSender.getInstance().pauseSendingLog()

        // 清除首页之上的页面并复用已有的首页
        val intent = Intent(context, MainActivity::class.java).apply {
            val home = HomePageParamBo()
            // A null or blank action is not written, so the home page sees the default value.
            if (StringUtils.isNotBlank(callbackAction)) {
                home.callbackAction = callbackAction
            }
            // isInternalJump is set to true for every home intent built here.
            home.isInternalJump = true
            putExtra("EXTRA_HOME_PAGE_INPUT_PARAM", home)
            // Assigning flags replaces any earlier value, so CLEAR_TOP must be set before
            // SINGLE_TOP and applyLaunchFlags add their flags. Together, CLEAR_TOP and SINGLE_TOP
            // reuse an existing MainActivity instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            applyLaunchFlags(context, this)
        }

        // Never null, despite the nullable return type.
        return intent
    }

    /**
     * 首页启动是否展示启动页
     */
    @JvmStatic
    fun buildMainActivityIntentForceSplash(context: Context?, isForceShowSplash: Boolean): Intent? {
        // The !! holds because the callee always returns an intent.
        val intent = buildMainActivityIntentWithCallback(context, null)!!
        if (intent.hasExtra("EXTRA_HOME_PAGE_INPUT_PARAM")) {
            // Reads the stored HomePageParamBo back, sets the splash flag and puts it again, so
            // the extra carries the flag whether or not the read returned a copy.
            val obj =
                intent.getParcelableExtra<HomePageParamBo>("EXTRA_HOME_PAGE_INPUT_PARAM")!!
            obj.isForceShowSplash = isForceShowSplash
            intent.putExtra("EXTRA_HOME_PAGE_INPUT_PARAM", obj)
        } else {
            // When no home-page extra exists, a fresh HomePageParamBo is built carrying only the
            // splash flag.
            val homePageParamBo = HomePageParamBo()
            homePageParamBo.isForceShowSplash = isForceShowSplash
            intent.putExtra("EXTRA_HOME_PAGE_INPUT_PARAM", homePageParamBo)
        }

        return intent
    }

    /**
     * 获取用户引导页面的Intent
     */
    @JvmStatic
    fun buildFirstNavigationIntent(context: Context?): Intent {
        val intent = Intent()
        // A null context throws here, as in buildUpdateIntent.
        intent.setClass(context!!, FirstNavigationActivityGroup::class.java)
        applyLaunchFlags(context, intent)
        intent.putExtra(
            "com.sohu.sohuvideo.startType",
            "not_launch_system"
        )
        return intent
    }

    /**
     * 应用详情设置的Intent
     */
    @JvmOverloads
    @JvmStatic
    fun buildAppDetailsSettingsIntent(
        context: Context,
        permissions: List<String>? = null
    ): Intent {
        var mIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )
        // The package URI points the settings screen at this app's own details page.
        mIntent.setData(Uri.fromParts("package", context.packageName, null))
        // Permission extras are added only for a non-empty list; null or empty gives a plain
        // details intent. The list is copied into an ArrayList because Bundle.putStringArrayList
        // takes that type.
        if (permissions != null && !permissions.isEmpty()) {
            val bundle = Bundle()
            var list: ArrayList<String>? = null // 创建ArrayList
            list = ArrayList()
            list.addAll(permissions)
            bundle.putStringArrayList("permissionList", list)
            mIntent.putExtras(bundle)
            mIntent.putExtra("isGetPermission", true)
        }
        return mIntent
    }

    /**
     * 应用通知设置的Intent
     */
    @JvmStatic
    fun buildNotificationSettingsIntent(context: Context): Intent {
        val intent = Intent()
        val sdkInt = Build.VERSION.SDK_INT
        // Example: on API 23 the middle branch runs and adds app_package and app_uid. On API 26
        // and above the package goes into the android.provider.extra.APP_PACKAGE extra. Below 21
        // the app-details action is used with no package data.
        if (sdkInt >= 26) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        } else if (sdkInt >= 21 && sdkInt < 26) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        }
        applyLaunchFlags(context, intent)
        return intent
    }

    /**
     * 媒体选择页面的Intent（当前返回空Intent）
     */
    @JvmStatic
    fun buildMediaPickerIntent(
        context: Context?,
        foverMediaData: ArrayList<MediaDataModel>?,
        choseModeEnum: ChoseModeEnum,
        type: ChosePicTypeEnum
    ): Intent {
        val foverDataList = ArrayList<MediaDataModel>()
        if (foverMediaData != null && foverMediaData.size > 0) {
            for (item in foverMediaData) {
                foverDataList.add(item)
            }
        }
        return Intent()
    }

    /**
     * 用户中心
     */
    @JvmStatic
    fun startAccountActivity(context: Context?) {
        // A null context returns without doing anything.
        if (context == null) {
            return
        }
        val intent = Intent(context, AccountActivity::class.java)
        // When the user is logged out, the account intent is not started here; it is handed to
        // LoginParams with the full login style.
        if (SohuUserManager.getInstance().isLogin) {
            applyLaunchFlags(context, intent)
            context.startActivity(intent)
        } else {
            startLoginActivity(
                context,
                LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW, intent)
            )
        }
    }

    /**
     * 带登录参数启动登录activity(获取登录结果)
     * @param context 上下文
     * @param params 登录参数
     */
    @JvmStatic
    fun startLoginActivity(context: Context?, params: LoginParams) {
        // A null context is only logged here; the verification in launchLogin then returns without
        // starting anything.
        if (context == null) {
            LogUtils.e("IntentTools", "startLoginActivity: context is null")
        }
        launchLogin(context, params)
    }

    /**
     * 启动更换手机号页面
     */
    @JvmStatic
    fun startLoginMobileReplaceActivity(context: Context?, loginFromScene: LoginScene?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, LoginMobileReplaceActivity::class.java)
        // The scene is stored under the "CommonData" key; startPermissionActivity uses the same
        // key for its params.
        intent.putExtra("CommonData", loginFromScene)
        if (SohuUserManager.getInstance().isLogin) {
            applyLaunchFlags(context, intent)
            context.startActivity(intent)
        } else {
            startLoginActivity(
                context,
                LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW, intent)
            )
        }
    }

    /**
     * 启动手机号校验页面
     */
    @JvmStatic
    fun startLoginMobileSingleBindActivity(context: Context?, loginFromScene: LoginScene?, loginParams: LoginParams?) {
        if (context == null) {
            return
        }

        val intent = Intent(context, LoginMobileSingleBindActivity::class.java)
        intent.putExtra("CommonEntranceFrom", loginFromScene)
        // Extras from loginParams go onto the bind intent itself; a null loginParams adds none, as
        // when verifyLoginParams calls this method.
        loginParams?.buildIntentExtra(intent)
        // verifyLoginParams calls this only for a logged-in user, so that path always starts the
        // bind page directly.
        if (SohuUserManager.getInstance().isLogin) {
            applyLaunchFlags(context, intent)
            context.startActivity(intent)
        } else {
            startLoginActivity(
                context,
                LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW, intent)
            )
        }
    }

    /**
     * 启动权限获取页面
     */
    @JvmStatic
    fun startPermissionActivity(context: Context?, permissionParams: PermissionParams?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, PermissionCommonActivity::class.java)
        // Starts the permission page without any login check.
        intent.putExtra("CommonData", permissionParams)
        applyLaunchFlags(context, intent)
        context.startActivity(intent)
    }

    /**
     * 启动个人信息页
     */
    @JvmStatic
    fun startPersonalInfoActivity(context: Context?) {
        // There is no null check here. With a null context, the logged-in branch skips
        // startActivity through the safe call, and the logged-out branch stops in
        // verifyLoginParams.
        val intent = Intent(context, PersonalInfoActivity::class.java)
        // 被拉起到个人信息页，默认要求登录
        if (SohuUserManager.getInstance().isLogin) {
            applyLaunchFlags(context, intent)
            context?.startActivity(intent)
        } else {
            startLoginActivity(
                context,
                LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW, intent)
            )
        }
    }

    /**
     * 启动隐私设置页
     */
    @JvmStatic
    fun startPrivacySettingsActivity(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, SettingsPrivacyActivity::class.java)
        applyLaunchFlags(context, intent)
        context.startActivity(intent)
    }

    /**
     * 启动昵称编辑页
     */
    @JvmStatic
    fun startNicknameEditActivity(context: Context?, editUserId: Long) {
        if (context == null) {
            return
        }
        val intent = Intent(context, PersonalNicknameEditActivity::class.java).apply {
            // An id of 0 is treated as absent, so no edit_user_id extra is added.
            if (editUserId != 0L) {
                this.putExtra("edit_user_id", editUserId)
            }
        }
        // 默认需要登录
        if (SohuUserManager.getInstance().isLogin) {
            applyLaunchFlags(context, intent)
            context.startActivity(intent)
        } else {
            startLoginActivity(
                context,
                LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW, intent)
            )
        }
    }

    /**
     * 拉起登录页面（可获取登录结果）
     */
    private fun launchLogin(
        context: Context?,
        loginParams: LoginParams?
    ) {
        if (!verifyLoginParams(context, loginParams)) {
            return
        }
        // The !! holds because verifyLoginParams returns true only for non-null params.
        val loginStyle = loginParams!!.loginStyle
        // Login styles other than STYLE_FULL start nothing.
        if (loginStyle == LoginStyle.STYLE_FULL) {
            val intent = Intent(context, LoginActivity::class.java)
            loginParams.buildIntentExtra(intent)
            applyLaunchFlags(context, intent)
            context!!.startActivity(intent)
        }
    }

    /**
     * 校验登录页面参数
     */
    private fun verifyLoginParams(context: Context?, loginParams: LoginParams?): Boolean {
        // Returns true only for a logged-out user with a non-null context and params. Example:
        // logged in, requireBindMobile true and no phone bound, so the bind page starts and false
        // is returned. Logged in with a phone bound, false is returned and nothing starts.
        if (context == null) {
            LogUtils.e("IntentTools", "verifyLoginElement: context is null")
            return false
        }
        if (loginParams == null) {
            LogUtils.e("IntentTools", "verifyLoginElement: loginParams is null")
            return false
        }
        // 登录的情况下检查绑定手机号参数
        if (SohuUserManager.getInstance().isLogin) {
            LogUtils.d("IntentTools", "verifyLoginElement: is Login")
            // 必须绑定手机号，且未绑定时跳转绑定手机号页
            if (loginParams.requireBindMobile &&
                !SohuUserManager.getInstance().hasBindPhone()) {
                startLoginMobileSingleBindActivity(
                    context, LoginScene.BIND_CRE_MOBILE, null)
            }
            return false
        }
        return true
    }

    /************************** 工具方法 *********************/
    fun applyLaunchFlags(context: Context?, intent: Intent?) {
        // 非页面直接启动Activity需要增加新页面标志
        if (context != null && intent != null && context !is Activity) {
            // An Activity context keeps its own task; any other context, such as the application,
            // needs NEW_TASK to start an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // 支持画中画的设备增加 NO_USER_ACTION 标志
        if (isPictureInPictureSupported) {
            // On devices with picture-in-picture this flag is added to every intent, whatever the
            // context type.
            intent!!.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        }
    }

    /**
     * This is a getter, so each access queries the package manager again; below API 26, or on any
     * exception, it yields false.
     */
    val isPictureInPictureSupported: Boolean
        get() = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SohuApplication.getInstance().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            } else false
        } catch (e: Exception) {
            LogUtils.e(e)
            false
        }

}
