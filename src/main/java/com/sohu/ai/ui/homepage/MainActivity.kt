/*
 * Runs the home screen. At creation it either adds a splash fragment over a stub-inflated
 * container or goes straight to content setup, and both paths end in onContentShow, which attaches
 * one chat fragment carrying the launch "from" and auto-send values. The mSplashPageShow flag and
 * the view model's splash flag together decide status bar styling, deferred resume work and
 * whether splash-time dialogs get closed. The dialog and exit managers are built in initListener
 * and dereferenced with !! in onResume, showSplashPage, onContentShow and back handling, so they
 * must exist first. A launcher redisplay request is only recorded, then acted on at the next
 * onResume.
 */
package com.sohu.ai.ui.homepage

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewStub
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.channel.base.BaseViewBindingActivity
import com.sohu.ai.channel.data.local.HomePageParamBo
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel
import com.sohu.ai.databinding.ActivityMainBinding
import com.sohu.ai.databinding.VHomeSplashContainerBinding
import com.sohu.ai.homepage.dialog.HomePageDialogManager
import com.sohu.ai.homepage.dialog.HomePageExitManager
import com.sohu.ai.homepage.dialog.HomePageSplashManager
import com.sohu.ai.splash.SplashPage
import com.sohu.ai.system.AppTaskManager
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.PageId
import com.sohu.ai.system.SessionTracker
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor
import com.sohu.ai.ui.callback2.FragmentStackUtils
import com.sohu.ai.ui.fragment.SearchAIChatFragment
import com.sohu.ai.ui.fragment.SplashFragment
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus
import java.util.concurrent.atomic.AtomicBoolean
import android.view.View
import androidx.fragment.app.FragmentTransaction

@NBSInstrumented
class MainActivity : BaseViewBindingActivity<ActivityMainBinding>(),
    HomePageExitManager.ExitFinishListener,
    SplashPage,
    ActivityLifecycleMonitor.LauncherRedisplayListener {
    /**
     * Read only by needShowSplashPage, whose force-splash and internal-jump checks are skipped
     * while this is null.
     */
    private var mInputParam: HomePageParamBo? = null
    /**
     * Cached because the ViewStub can be inflated only once; splashContainerView fills it on first
     * access.
     */
    private var mVHomeSplashContainerBinding: VHomeSplashContainerBinding? = null
    private var mSplashFragment: SplashFragment? = null
    /**
     * True from the moment a splash is requested until hideSplashPage or onContentShow clears it;
     * compareAndSet on it lets each show and each hide take effect once per cycle.
     */
    private var mSplashPageShow: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set by onReDisplayLauncher and consumed by onResume, so a request made while in the
     * background is acted on once when the screen returns.
     */
    private var mNeedReDisplayLauncher: AtomicBoolean = AtomicBoolean(false)
    private val mHandler = Handler()
    private var mHomePageExitManager: HomePageExitManager? = null
    private var mDialogManager: HomePageDialogManager? = null
    private var mSplashManager: HomePageSplashManager? = null
    /**
     * Overwritten by initParam from the KEY_FROM extra and passed to the chat fragment in
     * attachFragment.
     */
    var from = FROM_AI_SEARCH_BTN_ENTRANCE
    var autoSendPrompt = 0
    private var mSplashPageViewModel: SplashPageViewModel? = null
    /**
     * Holds the chat fragment once attachFragment has run; back handling and doBeforeFinish cast
     * it to SearchAIChatFragment.
     */
    private var fragment: Fragment? = null
    override fun getPageId(): PageId = PageId.MainActivity

    /**
     * Path taken when no splash is shown, or when committing the splash fragment fails: the init
     * tasks run, then delayed batch 1, then onContentShow attaches the content.
     */
    private fun normalOnCreate() {
        AppTaskManager.getInstance().startMainActivityInitTasks()
        loadContent()
        AppTaskManager.getInstance().startMainActivityDelayedInitTasksBatch1(this)
        onContentShow()
    }

    /**
     * Empty, so in normalOnCreate the content only appears through onContentShow.
     */
    override fun loadContent() {}

    /**
     * Drops events once the activity is finishing, and null payloads, which include the null this
     * class posts itself after showing the dialog.
     */
    private val mUserInvalidObserver: Observer<UserInfoDataModel?> = Observer { o ->
        LogUtils.d(TAG, "UserInvalidObserver: o=" + (if (o != null) o.status else "null"))
        if (isFinishing) {
            return@Observer
        }
        if (o != null) {
            showLoginInvalidDialog(o)
        }
    }

    /**
     * Does nothing unless the user is logged in and the dialog manager exists. The manager decides
     * when to show and calls back with type and message, and the callback builds the real dialog.
     * Every outcome that leaves no dialog on screen (finishing, or a null dialog) calls
     * hideLoginInvalidDialog so the manager's state is released, and dismissal of a shown dialog
     * does the same.
     */
    private fun showLoginInvalidDialog(userInfo: UserInfoDataModel) {
        if (SohuUserManager.getInstance().isLogin) {
            if (mDialogManager != null) {
                LogUtils.d(TAG, "UserInvalid: SendEvent-SHOW")
                mDialogManager!!.showLoginInvalidDialog(userInfo) { type, message ->
                    LogUtils.d(
                        TAG,
                        "UserInvalid: Callback onShow, buildDialog"
                    )
                    if (isFinishing) {
                        hideLoginInvalidDialog()
                    } else {
                        val d = UserDialogHelper().showLoginInvalidDialog(
                            context, type, message
                        )
                        if (d != null) {
                            d.setOnDismissListener { hideLoginInvalidDialog() }
                            // Posting null on the same channel does not loop back into a second
                            // dialog, because the observer ignores null payloads.
                            LiveDataBus.get().with<Any>("USER_INVALID").post(null)
                        } else {
                            hideLoginInvalidDialog()
                        }
                    }
                }
            }
        }
    }

    private fun hideLoginInvalidDialog() {
        if (mDialogManager != null) {
            LogUtils.d(TAG, "UserInvalid: SendEvent-HIDE")
            mDialogManager!!.hideLoginInvalidDialog()
        }
    }

    /**
     * Inflates the stub on first read, so any access, including the hide calls on the non-splash
     * path, inflates the container. The click listener only logs, which makes the container
     * consume taps so views beneath it are not reached while it is visible.
     */
    private val splashContainerView: VHomeSplashContainerBinding
        get() {
            if (mVHomeSplashContainerBinding == null) {
                LogUtils.d(
                    TAG,
                    "getSplashContainerView init viewSubSplashContainer"
                )
                val viewStub: ViewStub = (mViewBinding as ActivityMainBinding).viewStub
                mVHomeSplashContainerBinding = VHomeSplashContainerBinding.bind(viewStub.inflate())
                mVHomeSplashContainerBinding!!.containerLayout
                    .setOnClickListener(ClickProxy(View.OnClickListener { view ->
                        NBSActionInstrumentation.onClickEventEnter(view)
                        LogUtils.d(
                            TAG,
                            "SPLASH_SHOW==> onClick: 拦截splash layout点击事件"
                        )
                        NBSActionInstrumentation.onClickEventExit()
                    }))
            }
            return mVHomeSplashContainerBinding!!
        }

    /**
     * Removes the splash fragment if one is held and commits allowing state loss, so this can run
     * after the state is saved. A commit failure is only logged, and the splash layout is hidden
     * either way.
     */
    private fun hideSplashFragment() {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (mSplashFragment != null) {
            ft.remove(mSplashFragment!!)
            mSplashFragment = null
        }
        try {
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils.printStackTrace(e)
        }
        ViewUtils.setViewVisibility(splashContainerView.splashLayout, View.GONE)
    }

    /**
     * Marks the splash in the dialog manager, adds the fragment with splash type 0 and shows both
     * layouts before committing. It returns false if the commit throws, and checkToShowSplashPage
     * answers that with normalOnCreate, whose onContentShow hides the layouts again.
     */
    fun showSplashPage(): Boolean {
        mDialogManager!!.showSplashDialog()
        mSplashFragment = SplashFragment.newInstance()
        val arguments = Bundle()
        arguments.putInt("PARAM_SPLASH_TYPE", 0)
        mSplashFragment?.setArguments(arguments)
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.add(R.id.main_splash_container, mSplashFragment!!, "startUp-SplashFragment")
        ViewUtils.setViewVisibility(splashContainerView.containerLayout, View.VISIBLE)
        ViewUtils.setViewVisibility(splashContainerView.splashLayout, View.VISIBLE)
        try {
            ft.commitAllowingStateLoss()
            return true
        } catch (e: Exception) {
            LogUtils.printStackTrace(e)
            return false
        }
    }

    /**
     * Ignores its arguments and always asks the base for no height fitting, color 0 and a light
     * background.
     */
    override fun setStatusBar(autoFitStatusBarHeight: Boolean, statusBarColor: Int, lightBackground: Boolean) {
        super.setStatusBar(false, 0, true)
    }

    /**
     * While the view model reports the splash as showing, the status bar is hidden; in every other
     * case, including a missing view model, the base styling applies.
     */
    override fun setStatusBarUIStyle(lightBackground: Boolean) {
        if (mSplashPageViewModel != null) {
            if (mSplashPageViewModel!!.isSplashShowing()) {
                hideStatusBar()
            } else {
                super.setStatusBarUIStyle(lightBackground)
            }
        } else {
            super.setStatusBarUIStyle(lightBackground)
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        LogUtils.d(TAG, "ActivityLifeCircle MainActivity onResume - 0")
        // compareAndSet consumes the request, so the navigation intent is started once per
        // onReDisplayLauncher call.
        if (mNeedReDisplayLauncher.compareAndSet(true, false)) {
            if (LogUtils.isDebug()) LogUtils.d(
                TAG,
                "onResume: 拉起FirstNavigationActivityGroup"
            )
            startActivity(IntentTools.buildFirstNavigationIntent(this))
        }
        SessionTracker.getInstance().resetDuration()
        LogUtils.d(TAG, "ActivityLifeCircle MainActivity onResume - 1")
        // May finish the activity when it is in multi-window mode.
        dealMultiWindow()
        mHomePageExitManager!!.setLastResumeTime(System.currentTimeMillis())
        // While the splash shows, this work is deferred; hideSplashPage runs onResumeAfterSplash
        // once the splash is gone.
        if (!mSplashPageViewModel!!.isSplashShowing()) {
            onResumeAfterSplash()
        }
        LogUtils.d(TAG, "ActivityLifeCircle MainActivity onResume - 2")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun onResumeAfterSplash() {
        LogUtils.d(TAG, "ActivityLifeCircle MainActivity onResumeAfterSplash")
        mHomePageExitManager!!.setLastResumeTime(System.currentTimeMillis())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // fragment is attached in onContentShow and may still be null before that. While the drawer is
        // open, back pops the fragment stack first, and the exit manager handles back otherwise.
        if ((fragment as SearchAIChatFragment?)?.isDrawerShow == true) {
            if (!FragmentStackUtils.handleBackPress(supportFragmentManager)) {
                super.onBackPressed()
            }
        } else {
            mHomePageExitManager!!.handleBackPressed()
        }
    }

    /**
     * Needs the chat fragment to be attached already, because the !! throws if onContentShow has
     * not yet run.
     */
    public override fun doBeforeFinish() {
        (fragment as SearchAIChatFragment?)!!.onBackPressed()
    }

    /**
     * Reuses a fragment found under its class-name tag, for example after recreation, and
     * reattaches it; otherwise it instantiates one and replaces the container. Each call sets a
     * fresh arguments bundle with the current from and autoSendPrompt. A commit failure is logged
     * and not rethrown.
     */
    private fun attachFragment() {
        val tag: String = SearchAIChatFragment::class.java.getName()
        fragment = supportFragmentManager.findFragmentByTag(tag)
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = Fragment.instantiate(this, SearchAIChatFragment::class.java.getName())
            ft.replace(R.id.fragmentContainer, (fragment)!!, tag)
        } else {
            ft.attach((fragment)!!)
        }
        val bundle = Bundle()
        bundle.putInt(KEY_FROM, from)
        bundle.putInt(KEY_AUTO_SEND_PROMPT, autoSendPrompt)
        fragment!!.arguments = bundle
        try {
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            LogUtils.e(TAG, "attachFragment(): ", e)
        }
    }

    override fun initView(context: Context?) {
        // Clears the window background drawable.
        getWindow().setBackgroundDrawable(null)
    }

    /**
     * Only on API 24 and up: in multi-window mode it shows a toast and finishes. A toast failure
     * is logged and finish still runs.
     */
    private fun dealMultiWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode) {
                try {
                    ToastUtils.showToast(this, "暂不支持分屏，请全屏使用")
                } catch (e: Exception) {
                    LogUtils.e(TAG, e)
                }
                finish()
            }
        }
    }

    /**
     * Only sets the flag; the launch waits for onResume.
     */
    override fun onReDisplayLauncher() {
        mNeedReDisplayLauncher.set(true)
    }

    /**
     * The compareAndSet keeps a second splash from being started while one is already requested.
     * For example, with the flag already true and needShowSplashPage true, nothing happens at all,
     * not even normalOnCreate.
     */
    private fun checkToShowSplashPage(savedInstanceState: Bundle?) {
        if (needShowSplashPage(savedInstanceState != null)) {
            if (mSplashPageShow.compareAndSet(false, true)) {
                val success: Boolean = showSplashPage()
                if (success) {
                    LogUtils.d(TAG, "SPLASH_SHOW==> onCreate: 成功打开启屏fragment")
                    mSplashPageViewModel?.setSplashShowing(true)
                } else {
                    // 打开失败，走常规流程
                    normalOnCreate()
                }
            }
        } else {
            normalOnCreate()
        }
    }

    /**
     * The first matching rule wins. For example, a pending protocol returns true even when other
     * activities are started. A recreated activity started from the launcher returns false,
     * because the saved-state check comes before the launcher check. A cold launcher start with no
     * started activities and no input param returns true.
     */
    private fun needShowSplashPage(hasSavedInstanceState: Boolean): Boolean {
        if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> needShowSplashPage: isAboutToShowProtocol is true, return true"
            )
            return true
        }
        // Other started activities mean the app is already in use, so the splash is skipped.
        if (ActivityLifecycleMonitor.getInstance().getStartedActivityCount() > 0) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> needShowSplashPage: getCurrentActivityStartCount() > 0，return false"
            )
            return false
        }
        if (mInputParam != null && mInputParam!!.isForceShowSplash()) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> needShowSplashPage: mForceShowSplash is true, return true"
            )
            return true
        }
        if (mInputParam != null && mInputParam!!.isInternalJump()) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> needShowSplashPage: mIsInternalJump is true, return false"
            )
            return false
        }
        if (hasSavedInstanceState) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> needShowSplashPage: hasSavedInstanceState is true, return false"
            )
            return false
        }
        if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN == intent.action)
        ) {
            LogUtils.d(
                TAG, "SPLASH_SHOW==> needShowSplashPage: "
                        + "intent.getAction() is Intent.ACTION_MAIN，return true"
            )
            return true
        }
        LogUtils.d(TAG, "SPLASH_SHOW==> needShowSplashPage: return false")
        return false
    }

    // step2: splash完成后，显示内容
    private fun onContentShow() {
        // Runs on both paths and hides both splash layouts. On the non-splash path this is also
        // where the container stub is first inflated.
        ViewUtils.setViewVisibility(splashContainerView.containerLayout, View.GONE)
        ViewUtils.setViewVisibility(splashContainerView.splashLayout, View.GONE)
        // 关闭启屏期间弹出来的弹窗
        if (mSplashPageViewModel != null && mSplashPageViewModel!!.isSplashShowing()) {
            mDialogManager!!.hideSplashDialog()
        }
        // Must follow the check above, because clearing the view model flag first would skip
        // hideSplashDialog.
        mSplashPageViewModel?.setSplashShowing(false)
        // Resets the show flag on the non-splash path too, so later hide requests only log.
        mSplashPageShow.set(false)
        // 设置状态栏
        setStatusBarUIStyle(true)
        // Leaves fullscreen after the status bar style is applied, so the content is laid out
        // below the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // 在splash展示过程中弹出的弹窗
        mDialogManager!!.initDialogs()

        // Delayed batch 2 starts before the chat fragment is attached, so attaching it is the last
        // step.
        AppTaskManager.getInstance().startMainActivityDelayedInitTasksBatch2(this)
        attachFragment()
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    override fun getActivityName(): String {
            return "MainActivity"
        }

    /**
     * Reads the launch extras, defaulting to FROM_AI_SEARCH_BTN_ENTRANCE and 0.
     */
    override fun initParam(context: Context?, savedInstanceState: Bundle?) {
        from = getIntent().getIntExtra(KEY_FROM, FROM_AI_SEARCH_BTN_ENTRANCE)
        autoSendPrompt = getIntent().getIntExtra(KEY_AUTO_SEND_PROMPT, 0)
    }

    override fun initViewModel(context: Context?) {
        mSplashPageViewModel = getActivityScopeViewModel(
            SplashPageViewModel::class.java
        )
    }

    /**
     * The dialog manager is built before the exit manager, because the exit manager is given it.
     * The invalid-user observer is bound to this activity's lifecycle.
     */
    override fun initListener(context: Context?) {
        mSplashManager = HomePageSplashManager(context, this, this, this)
        LiveDataBus.get().with("USER_INVALID", UserInfoDataModel::class.java)
            .observe(this, mUserInvalidObserver)
        mDialogManager = HomePageDialogManager(
            context,
            this,
            this,
            (mViewBinding as ActivityMainBinding).dialogContainer
        )
        // initDialogs runs here and again in onContentShow once the splash is gone.
        mDialogManager!!.initDialogs()
        mHomePageExitManager = HomePageExitManager(context, this, this, mDialogManager)
        mHomePageExitManager!!.setMainActivityFinishListener(this)
    }

    /**
     * The base onCreate runs first, then the splash decision, which either adds the splash or
     * builds the content directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        checkToShowSplashPage(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * compareAndSet from true to false makes repeated calls only log. A real hide removes the
     * fragment, shows the content and runs the resume work that onResume deferred.
     */
    override fun hideSplashPage(executeTopViewAnimation: Boolean) {
        if (mSplashPageShow.compareAndSet(true, false)) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> hideSplashPage() called with: executeTopViewAnimation = ["
                        + executeTopViewAnimation + "]"
            )
            hideSplashFragment()
            onContentShow()
            onResumeAfterSplash()
        } else {
            LogUtils.d(TAG, "SPLASH_SHOW==> hideSplashPage: 已经hide过")
        }
    }

    /**
     * A mode change while running goes through the same check as onResume, so entering
     * multi-window finishes the activity.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        dealMultiWindow()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * All checks must agree: the dialog manager, if present, reports the splash, the show flag is
     * set, a fragment exists under SplashFragment.TAG, and the view model flag is true. A null
     * dialog manager skips the first check, and a null view model gives false.
     */
    override fun isSplashPageReallyShowing(): Boolean {
        if (mDialogManager != null) {
            if (!mDialogManager!!.isSplashShowing()) {
                LogUtils.d(
                    TAG, "SPLASH_SHOW==> onChanged: "
                            + "mSplashCheckObserver, mPresenter.isSplashDialogShowing() is false"
                )
                return false
            }
        }
        if (!mSplashPageShow.get()) {
            LogUtils.d(
                TAG, "SPLASH_SHOW==> onChanged: "
                        + "mSplashCheckObserver, mSplashPageShow.get() is false"
            )
            return false
        }
        if (supportFragmentManager.findFragmentByTag(
                SplashFragment.TAG
            ) == null
        ) {
            LogUtils.d(
                TAG,
                "SPLASH_SHOW==> onChanged: mSplashCheckObserver, FragmentManager findFragmentByTag is null"
            )
            return false
        }
        return mSplashPageViewModel != null && mSplashPageViewModel!!.isSplashShowing()
    }

    /**
     * The FROM_ values are what the KEY_FROM extra carries into the chat fragment; initParam
     * defaults to 2 when the extra is absent.
     */
    companion object {
        const val FROM_NEW_SESSION = 1 //新建会话
        const val FROM_AI_SEARCH_BTN_ENTRANCE = 2 //底部搜索框创建
        const val FROM_SEARCH_RESULT_GUIDE = 3 //搜索结果提示词点击
        const val FROM_SESSION_LIST = 4 //会话列表
        const val FROM_AI_VIDEO_TITLE = 5 //哥哥进入下详情页提问触发的
        const val FROM_FEED = 6 //feed领域入口
        const val FROM_MSG_BOX = 7 //消息台
        const val FROM_ACTION_DEFAULT = 8 //默认
        const val KEY_FROM = "from"
        const val KEY_AUTO_SEND_PROMPT = "key_auto_send_prompt"
        const val KEY_QUESTION_DATA = "key_question_data"
    }
}
