/*
 * Hosts a WebViewFragment, or its full-screen subclass, that shows the URL passed in the launching
 * Intent. onCreate copies the Intent extras into fields, sets the layout, finds the root
 * LinearLayout and then builds the fragment. If the user is logged in but no cookie is cached, it
 * first waits for SohuCookieManager to fetch one. The fragment's action callback and event
 * listener both end in finishThisActivity. The orientation hooks parse the URL themselves, so a
 * keepPortrait=1 marker takes effect even before initInputData runs.
 */
package com.sohu.ai.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.action.ActionCallback
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.PageId
import com.sohu.ai.system.SessionTracker
import com.sohu.ai.system.SohuCookieManager
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor
import com.sohu.ai.ui.fragment.WebViewFragment
import com.sohu.ai.ui.fragment.WebViewFullScreenFragment
import com.sohu.sohuvideo.sdk.android.share.client.TencentShareClient
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.tencent.tauth.Tencent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

@NBSInstrumented
class WebViewActivity : BaseActivity() {
    protected var fragment: WebViewFragment? = null

    /**
     * Passed to the fragment in initFragment; when the fragment invokes it, the activity runs the
     * same teardown as the close button.
     */
    protected var mActionCallback: ActionCallback = ActionCallback { finishThisActivity() }
    /**
     * The raw, still-encoded url extra; initInputUrl sets it once, and onNewIntent never replaces
     * it.
     */
    protected var mInputUrl: String? = null

    /**
     * 是否支持右上角分享功能
     */
    protected var isSupportShare = false
    protected var shareChannel: String? = null
    protected var title: String? = null
    protected var from: Int = 0

    /**
     * Both flags are read only when their extra is present, so an absent extra leaves the current
     * value, which starts as false.
     */
    protected var jumpCenter = false
    /**
     * Becomes true when the decoded URL contains keepPortraitMark and is never set back to false.
     */
    private var keepPortrait = false

    /**
     * Selects the fragment class in initFragment and FLAG_FULLSCREEN in setStatusBar, so it must
     * be read from the Intent before either runs.
     */
    private var isFullScreen = false

    private var llRoot : LinearLayout?=null


    protected val contentViewLayout: Int
        get() = R.layout.activity_webview

    private val keepPortraitMark = "keepPortrait=1"
    /**
     * Acts only while mInputUrl is null, so the first caller fixes the URL; a missing extra leaves
     * it null and a later caller tries again. The marker is matched against the decoded text: for
     * example, keepPortrait%3D1 decodes to keepPortrait=1 and matches. The field itself keeps the
     * encoded form.
     */
    private fun initInputUrl(intent: Intent) {
        if (mInputUrl == null) {
            mInputUrl = intent.getStringExtra("url")

            if (mInputUrl != null) {
                try {
                    val url = URLDecoder.decode(mInputUrl, "utf-8")
                    if (url.contains(keepPortraitMark)) {
                        keepPortrait = true
                    }
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException(e)
                }

            }
        }
    }

    /**
     * Can only switch sharing off: when the support_share extra enabled it and the raw URL
     * contains "&share=0", the flag is cleared.
     */
    private fun markShareParam() {
        if (!isSupportShare) {
            return
        }
        if (StringUtils.isNotBlank(mInputUrl)) {
            if (mInputUrl!!.indexOf("&share=0") > -1) {
                isSupportShare = false
            }
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Destroys the fragment's web view first, so fragment must be non-null; the callers are
     * fragment callbacks set up in initFragment. When no main activity is in the task stack and
     * the session is visible, it starts the main activity and then finishes this one.
     */
    fun finishThisActivity() {
        fragment!!.destroyWebView()
        if (!ActivityLifecycleMonitor.getInstance().isMainActivityInTasks(this)) {
            if (SessionTracker.getInstance().isVisible()) {
                startActivity(IntentTools.buildMainActivityIntent(this))
            }
        }
        finish()
    }

    override fun getPageId(): PageId {
        return PageId.WebViewActivity
    }

    /**
     * Must run after initInputData and initView, because it reads isFullScreen, the input fields
     * and llRoot.
     */
    protected fun initFragment() {
        if (isFullScreen) {
            fragment = Fragment.instantiate(this, WebViewFullScreenFragment::class.java.name) as WebViewFullScreenFragment
        } else {
            fragment = Fragment.instantiate(this, WebViewFragment::class.java.name) as WebViewFragment
        }

        fragment!!.setActionCallback(mActionCallback)
        fragment!!.setEventListener(object : WebViewFragment.IWebViewFragmentEventListener {
            override fun onBankCardBindSuccess() {
                setResult(RESULT_OK)
                finishThisActivity()
            }

            override fun onCloseClicked() {
                finishThisActivity()
            }
        })
        // Takes the field values at this moment; a later change to from through onNewIntent does
        // not reach these params.
        val params = WebViewFragment.InputParams(mInputUrl, isSupportShare, shareChannel, title, from)
        fragment!!.setLlRoot(llRoot)
        fragment!!.setInputParams(params)
        fragment!!.setOverviewMode(isOverviewMode)
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.webview_container_rl, fragment!!)
        try {
            // Commits while allowing state loss and logs any exception, because this can run from
            // the asynchronous cookie callback after the activity's state may already have been
            // saved.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils.printStackTrace(e)
        }

    }

    /**
     * Filled from is_overview_mode in initInputData and handed to the fragment in initFragment.
     */
    private var isOverviewMode: Boolean = false

    /**
     * A null intent leaves every field at its default value. initInputUrl must come before
     * markShareParam, which reads mInputUrl, and full_screen must be read before setStatusBar
     * applies it.
     */
    protected fun initInputData(intent: Intent?) {
        if (intent == null) {
            return
        }
        isOverviewMode = intent.getBooleanExtra("is_overview_mode", false)
        isSupportShare = intent.getBooleanExtra("support_share", false)
        shareChannel = intent.getStringExtra("channel_share")
        title = intent.getStringExtra("title")
        from = intent.getIntExtra("webview_from", 0)

        initInputUrl(intent)

        if (intent.hasExtra("jump_center")) {
            jumpCenter = intent.getBooleanExtra("jump_center", false)
        }

        if (intent.hasExtra("full_screen")) {
            isFullScreen = intent.getBooleanExtra("full_screen", false)
        }

        markShareParam()

        setStatusBar()
    }

    override fun initView() {
        llRoot = findViewById(R.id.ll_root)
    }

    /**
     * Can be called before initInputData, so it loads the URL itself to learn keepPortrait; a
     * marked URL returns false and bypasses the base-class decision.
     */
    override fun isAgainRequestedOrientation(): Boolean {

        if (mInputUrl == null) {
            initInputUrl(intent)
        }

        if (keepPortrait) {
            return false
        }
        return super.isAgainRequestedOrientation()
    }

    /**
     * Same lazy URL load and keepPortrait veto as isAgainRequestedOrientation.
     */
    override fun isForceRequestedOrientation(): Boolean {
        if (mInputUrl == null) {
            initInputUrl(intent)
        }

        if (keepPortrait) {
            return false
        }
        return super.isForceRequestedOrientation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "GAOFENG " + requestCode + "," + resultCode)
        // Code 14 is handled as a return from login: the user is refreshed and the fragment
        // reloaded in the callback, and nothing happens without a fragment. Codes 10103 and 10104
        // go to the Tencent SDK with a share listener. All other codes are ignored.
        when (requestCode) {
            // 登录返回后刷新用户信息并重新加载页面
            14 -> {
                if (fragment != null) {
                    UserLoginManager.getInstance().refreshUser {
                        fragment!!.reload()
                    }
                }

                LogUtils.d(TAG, "GAOFENG " + requestCode + "," + resultCode)
            }
            // QQ分享结果
            10103, 10104 -> Tencent.onActivityResultData(requestCode, resultCode,
                data, TencentShareClient.ShreUiSimpleListener())
            else -> {
            }
        }
    }

    /**
     * The fragment handles back first; the default behaviour runs only when no fragment exists or
     * the fragment returns false.
     */
    override fun onBackPressed() {
        if (fragment == null) {
            super.onBackPressed()
            return
        }
        if (!fragment!!.onBackPressed()) {
            super.onBackPressed()
            return
        }
    }

    /**
     * initInputData runs before setContentView, so the window flags are set before the layout is
     * attached. initView runs before initFragment, so llRoot is already found when it is passed
     * on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        initInputData(intent)
        setContentView(contentViewLayout)

        // The dialog does not stop onCreate, which goes on to initView and fragment setup.
        if (intent == null) {
            showErrorDialog(R.string.video_playurl_request_error_title) /*没有参数*/
        }

        initView()
        //通过cookie初始化浏览器部分
        if (SohuUserManager.getInstance().isLogin() && SohuCookieManager.getInstance().cookie == null) {
            // The fragment is created only inside this callback, so until the cookie fetch
            // completes fragment stays null and back presses fall through to the default
            // behaviour.
            SohuCookieManager.getInstance().fetchCookie {
                initFragment()
            }
        } else {
            initFragment()
        }

        NBSAppInstrumentation.activityCreateEndIns()

    }

    /**
     * Only from is refreshed; the URL, title and share settings of the new intent are ignored, and
     * the existing fragment keeps its params.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 有变化更新from
        from = intent.getIntExtra("webview_from", 0)
    }

    /**
     * Sets or clears the flag to match isFullScreen, so calling it again after the value changes
     * restores the window.
     */
    fun setStatusBar() {
        val lp = window
        if (isFullScreen) {
            lp.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            lp.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun initListener() {

    }

    /**
     * Passes each touch to NBS gesture instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * 强制竖屏
     */
    override fun getDefaultOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * In onRestart, onResume and onStart, the NBS begin and end calls bracket the superclass call;
     * onStop records a single stop event before calling the superclass.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    companion object {
        @JvmField
        val FROM_OPERATION_POSITION = 6

        private val TAG = "SohuWebView"

        @JvmField
        val FROM_NET_TEST = -13560

        @JvmField
        val FROM_LOCAL_TEST = -13562
    }

}
