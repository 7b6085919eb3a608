package com.sohu.ai.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.BuildConfig
import com.sohu.ai.R
import com.sohu.ai.control.update.UpgradeManager
import com.sohu.ai.control.update.UpgradeUtils
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.databinding.ActivitySettingsBinding
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.WebViewLauncher
import com.sohu.ai.ui.BaseActivity
import com.sohu.ai.ui.SwitchesPageActivity
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.listener.DialogButtonListenerAdapter
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.sohuvideo.sdk.android.interfaces.OnLogoutListener
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

@NBSInstrumented
class SettingsActivity : BaseActivity(), View.OnClickListener, OnLogoutListener {

    /**
     * Inflated in onCreate before initView and initListener, which both read it.
     */
    private lateinit var activitySettingsBinding: ActivitySettingsBinding

    /**
     * Zero means no click has been recorded yet.
     */
    private var mLastClickTime: Long = 0

    /**
     * Created in initListener and shared by rows 1, 3, 4 and 5.
     */
    private var mClickListener: ClickProxy? = null


    private fun clickAccountSecurity() {
        IntentTools.startAccountActivity(this)
    }

    private fun clickPrivacySettings() {
        IntentTools.startPrivacySettingsActivity(this)
    }

    private fun clickHelper() {
        // Opens a fixed help page in the app's web view.
        WebViewLauncher.openWebPage(this, "https://help.example/s/m/feedback/contact_XH.html")
    }

    private fun clickVersion() {
        if (isFastDoubleClick()) {
            return
        }
        // Any build type other than "release", compared without regard to case, opens the switches
        // page; a release build does nothing here.
        if (!"release".equals(BuildConfig.BUILD_TYPE, true)) {
            val intent = Intent(this@SettingsActivity, SwitchesPageActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Only login and logout updates refresh the logout button; other types and null are logged and
     * ignored.
     */
    private val mLoginObserver = Observer<UserLoginManager.UpdateType?> { data ->
        LogUtils.d(TAG, "LoginObserver: data is $data")
        if (data == UserLoginManager.UpdateType.LOGIN_TYPE || data == UserLoginManager.UpdateType.LOGOUT_TYPE) {
            updateLogoutView()
        }
    }

    /**
     * Each call stores the current time, even when it reports a double click. For example, with
     * taps at 1000, 1400 and 2000 ms the results are false (first tap), true (gap of 400, which is
     * at most 500) and false (gap of 600), so taps kept under 500 ms apart all stay blocked.
     */
    private fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (mLastClickTime == 0L) {
            mLastClickTime = time
            return false
        }
        val timeDiff = time - mLastClickTime
        mLastClickTime = time
        if (timeDiff <= 500) {
            return true
        }
        return false
    }

    override fun initView() {
        // The title bar's back action closes the screen.
        activitySettingsBinding.titleBar.setCenterTitleInfo(R.string.settings_title, true, true) { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }
        updateLogoutView()
        initVersion()
        initRedDotNewView()
    }

    override fun initListener() {
        // Rows 3, 5, 4 and 1 go through the proxy, while the title view, row 2 and the logout
        // container call onClick directly.
        mClickListener =
            ClickProxy(this)
        activitySettingsBinding.titleBar.titleView.setOnClickListener(this)
        activitySettingsBinding.personItem3.setOnClickListener(mClickListener)
        activitySettingsBinding.personItem5.setOnClickListener(mClickListener)
        activitySettingsBinding.personItem4.setOnClickListener(mClickListener)
        activitySettingsBinding.personItem2.setOnClickListener(this)
        activitySettingsBinding.personItem1.setOnClickListener(mClickListener)
        activitySettingsBinding.container.setOnClickListener(this)
        // Both bus observers are registered with this activity as their lifecycle owner.
        LiveDataBus.get()
            .with("USER_LOGIN_STATUS_UPDATE", UserLoginManager.UpdateType::class.java)
            .observe(this, mLoginObserver)
        LiveDataBus.get().with<Any>("RED_DOT").observe(this, mUserRedDotObserver)
    }

    /**
     * Any event on this key, whatever its payload, makes the screen re-read whether an upgrade is
     * available.
     */
    private val mUserRedDotObserver =
        Observer<Any?> { m -> initRedDotNewView() }

    private fun initVersion() {
        // When the version is blank, row 1 keeps no right-hand text.
        val version = DeviceConstants.getRealAppVersion(this)
        if (StringUtils.isNotBlank(version)) {
            // For example, version "1.2.3" gives the app's name followed by " V1.2.3".
            val text = getString(R.string.app_name) + " V" + version
            val tvRight = activitySettingsBinding.personItem1.tvRight
            activitySettingsBinding.personItem1.setRightText(text)
            val switchesSave = java.lang.Boolean.valueOf("false")
            if (switchesSave) {
                tvRight.setOnClickListener { view ->
                    NBSActionInstrumentation.onClickEventEnter(view)
                    clickVersion()
                    NBSActionInstrumentation.onClickEventExit()
                }
            } else {
                tvRight.isClickable = false
            }
        }
    }

    private fun initRedDotNewView() {
        // The marker is shown only while an upgrade is available; otherwise it is removed from
        // layout.
        activitySettingsBinding.personItem1.setRedDotNewVisibility(
            if (UpgradeManager.getInstance().isUpgradeAvailable) View.VISIBLE else View.GONE
        )
    }

    /**
     * Lives only in this activity instance; once set, it stays true until the screen is recreated.
     */
    private var clickUpdateLater = false


    private fun clickAboutUs() {
        if (UpgradeManager.getInstance().isUpgradeAvailable && !clickUpdateLater) {

            checkAppUpdate()

        } else {
            startActivity(Intent(applicationContext, CopyrightActivity::class.java))

        }
    }

    private fun checkAppUpdate() {
        // The result returns to onActivityResult under REQUSET_CODE_LATER.
        UpgradeUtils.openUpgradeActivityForResult(
            2,
            this,
            REQUSET_CODE_LATER
        )
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // For a null view or a finishing activity nothing is dispatched, but the exit hook still
        // runs so that every enter call is matched by an exit.
        if (v == null || this.isFinishing) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // Ids that match no branch fall through to the exit hook and do nothing else.
        when (v.id) {
            R.id.title_back -> {
                finish()
            }

            // The layout's rows carry the binding's ids (person_item1..5) next to the old ones.
            R.id.settings_about_us, R.id.person_item1 -> {
                clickAboutUs()
            }

            R.id.container -> {
                clickLogout()
            }

            R.id.settings_upload_log, R.id.person_item5 -> {
                // debug builds show the device info page, others the log collection dialog
                if (LogUtils.isDebug()) {
                    startActivity(Intent(this, PhoneBaseInfoActivity::class.java))
                } else {
                    LogCollectorActivity.showPlayCatonDialog(this)
                }
            }

            R.id.item_settings_accountsecurity, R.id.person_item2 -> {
                // 账号与安全
                clickAccountSecurity()
            }

            R.id.item_settings_privacy_helper, R.id.person_item4 -> {
                // 帮助
                clickHelper()
            }

            R.id.item_settings_privacy_settings, R.id.person_item3 -> {
                // 隐私设置
                clickPrivacySettings()
            }


        }
        NBSActionInstrumentation.onClickEventExit()
    }


    private fun updateLogoutView() {
        // The container acts as the logout button, so it is visible only while a user is logged
        // in.
        val isLoginSuccess = SohuUserManager.getInstance().isLogin
        ViewUtils.setViewVisibility(activitySettingsBinding.container, if (isLoginSuccess) View.VISIBLE else View.GONE)
    }

    private fun clickLogout() {
        // Logout starts only from the dialog's second button; any other way of closing the dialog
        // does nothing here.
        UserDialogHelper().showSimpleDialog(this, object : DialogButtonListenerAdapter() {
            override fun onSecondBtnClick() {
                clickLogoutResponse()
            }
        })
    }

    private fun clickLogoutResponse() {
        // The spinner stays on until onLogoutFailed hides it; on success the activity simply
        // finishes.
        ViewUtils.setViewVisibility(findViewById<View>(R.id.loading_layout_root), View.VISIBLE)
        activitySettingsBinding.loading.rotateImageView.startRotate()
        UserLoginManager.getInstance().logout(this, true)
        // The statistic is sent as soon as logout is requested, before its outcome is known.
        UserActionStatistUtil.sendUserLoginLog(13007)
    }


    override fun isActivityHasHorizontal(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        activitySettingsBinding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(activitySettingsBinding.root)
        // initView must run before initListener, and both need the binding set on the line above.
        initView()
        initListener()
        NBSAppInstrumentation.activityCreateEndIns()

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
    override fun isSwipeRightEnable(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the upgrade screen sets the flag.
        if (requestCode == REQUSET_CODE_LATER) {
            clickUpdateLater = true
            LogUtils.d(TAG, "clickUpdateLater=$clickUpdateLater")
        }
    }

    override fun onLogoutSuccess() {
        // 退出登录成功
        finish()
    }

    override fun onLogoutFailed(error: String) {
        // Nothing is done if the activity is already finishing. Otherwise the toast shows the
        // error text when it is non-blank and the default logout-failed string when it is blank.
        if (!this.isFinishing) {
            ViewUtils.setViewVisibility(findViewById<View>(R.id.loading_layout_root), View.GONE)
            activitySettingsBinding.loading.rotateImageView.stopRotate()
            var errorTip: String? = getString(R.string.logout_failed)
            if (StringUtils.isNotBlank(error)) {
                errorTip = error
            }
            ToastUtils.showToast(this, errorTip)
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"

        /**
         * Used both when opening the upgrade screen and when matching its result in
         * onActivityResult.
         */
        const val REQUSET_CODE_LATER = 0x101
    }

}
