/*
 * Base view for one kind of splash content. bindFragment must be called first: it keeps the
 * fragment weakly, copies its two view models, lets the subclass wire its listeners, then observes
 * two LiveData streams of the handler view model, with the fragment as lifecycle owner. States
 * that arrive while the fragment is active are routed. A BuildSplashView shows this view only when
 * its content type matches and its status is SHOWING, and hides it otherwise. Other states go to
 * onSplashStateChanged.
 */
package com.sohu.ai.channel.splash.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.channel.splash.BuilderInputData
import com.sohu.ai.channel.splash.SplashStep
import com.sohu.ai.channel.splash.constants.SplashContentType
import com.sohu.ai.channel.splash.constants.SplashStatus
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel
import com.sohu.ai.channel.viewmodel.splash.SplashHandlerViewModel
import com.sohu.ai.system.screen.ScreenType
import com.sohu.ai.ui.fragment.SplashFragment
import java.lang.ref.WeakReference

public abstract class BaseSplashContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "BaseSplashContentView"
    }

    /**
     * Weak so the view does not keep the fragment alive. Before binding, or once the fragment is
     * gone, the fragment queries return null, 0 or false.
     */
    protected var splashFragmentRef: WeakReference<SplashFragment>? = null

    /**
     * 获取[SplashHandlerViewModel]
     */
    var splashHandlerViewModel: SplashHandlerViewModel? = null
        private set

    /**
     * 获取[SplashPageViewModel]
     */
    var splashPageViewModel: SplashPageViewModel? = null
        private set

    /**
     * Both observers drop null values and share handleSplashStateChanged, so a build state is
     * handled the same way on either stream.
     */
    private val mBuildSplashStateObserver: Observer<SplashUiState.BuildSplashView?> =
        Observer { buildSplashState: SplashUiState.BuildSplashView? ->
            if (buildSplashState != null) {
                handleSplashStateChanged(buildSplashState)
            }
        }
    private val mSplashUiStateObserver: Observer<SplashUiState?> =
        Observer { splashUiState: SplashUiState? ->
            if (splashUiState != null) {
                handleSplashStateChanged(splashUiState)
            }
        }

    /**
     * Example: input with DEFAULT_PIC and SHOWING makes a DEFAULT_PIC view VISIBLE and calls its
     * onShow. The same input on a view of any other type, another status, or null input makes the
     * view GONE and calls onHide, so sibling views hide while one shows.
     */
    private fun build(inputData: BuilderInputData?) {
        val splashStatus = inputData?.splashStatus
        val contentType = inputData?.splashContentType

        LogUtils.d(
            TAG,
            "tmk--------build(): splashStatus = $splashStatus, splashContentType = $contentType，thisContentType = ${getContentType()}"
        )

        if(contentType==getContentType()&&splashStatus==SplashStatus.SHOWING){
            ViewUtils.setViewVisibility(this,VISIBLE)
            onShow(inputData)
        }else{
            ViewUtils.setViewVisibility(this,GONE)
            onHide(inputData)
        }
    }

    abstract fun getContentType(): SplashContentType

    open fun onHide(inputData: BuilderInputData?) {}
    open fun onShow(inputData: BuilderInputData?) {}

    abstract fun onSplashStateChanged(splashViewState: SplashUiState)

    /**通知Fragment进入首页*/
    public fun actionNextActivity() {
        // Asks for the next page as an action click, flagged as coming from an ad, with no
        // animation. It does nothing before binding.
        splashHandlerViewModel?.startNextActivity2(needShowAnim = false, actionClicked = true, false, isFromAd = true,isShowDefault = false)
    }

    public fun getActivity(): Activity? {
        return getAttachFragment()?.getAttachedActivity()
    }

    public fun getFragmentExposedTime(): Long {
        return getAttachFragment()?.getFragmentExposedTime() ?: 0L
    }

    public fun isActive(): Boolean {
        return getAttachFragment()?.isActive()?:false
    }

    /**
     * The view models must be set before initListener and observing, because observeUiStateChanged
     * returns early when the fragment or the view model is missing.
     */
    public fun bindFragment(splashFragment: SplashFragment) {
        splashFragmentRef = WeakReference(splashFragment)
        this.splashHandlerViewModel = splashFragment.splashHandlerViewModel
        splashPageViewModel = splashFragment.splashPageViewModel
        initListener()
        observeUiStateChanged()
    }

    /**
     * 初始化绑定view的各类事件，如button事件等
     */
    abstract fun initListener()


    /**
     * States are ignored while the fragment is inactive or gone, since isActive then returns
     * false.
     */
    private fun handleSplashStateChanged(splashViewState: SplashUiState) {
        if (!isActive()) {
            return
        }
        LogUtils.d(TAG, "tmk--------handleSplashStateChanged(): ")

        if (splashViewState is SplashUiState.BuildSplashView) {
            build(splashViewState.builderData)
        } else {
            onSplashStateChanged(splashViewState)
        }
    }

    /**
     * 订阅开屏 UI 状态变化
     */
    private fun observeUiStateChanged() {
        val splashFragmentRef = this.splashFragmentRef ?: return
        val attachFragment = splashFragmentRef.get() ?: return
        val splashHandlerViewModel = this.splashHandlerViewModel ?: return

        // The fragment is the lifecycle owner, which ties both subscriptions to its lifecycle.
        splashHandlerViewModel.showStateLiveData
            .observe(attachFragment, this.mBuildSplashStateObserver)

        splashHandlerViewModel.stateLiveData.observe(
            attachFragment,
            this.mSplashUiStateObserver
        )
    }

    /**
     * 获取[SplashFragment]
     *
     * @return
     */
    public fun getAttachFragment(): SplashFragment? {
        return splashFragmentRef?.get()
    }

    /**
     * @param screenType 屏类型
     * @param view - 详情按钮
     */
    public fun refreshDetailBtnWH(screenType: ScreenType, view: View?) {
        // Hidden or missing buttons are left untouched. Large screens get the larger dimensions
        // and every other screen type gets the default pair, for both height and width.
        if (view == null || view.visibility != VISIBLE) {
            return
        }
        val layoutParams = view.layoutParams
        if (screenType == ScreenType.LARGE_SCREEN) {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.splash_detail_btn_height)
        } else {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.splash_detail_btn_def_height)
        }
        if (screenType == ScreenType.LARGE_SCREEN) {
            view.layoutParams.width = resources.getDimensionPixelSize(R.dimen.splash_detail_btn_width)
        } else {
            view.layoutParams.width = resources.getDimensionPixelSize(R.dimen.splash_detail_btn_def_width)
        }
    }


    /**
     * Splash页面步骤设置为SHOWING_CONTENT
     */
    public fun setSplashPageStepShowContent() {
        val splashPageViewModel = this.splashPageViewModel

        LogUtils.d(TAG,"setSplashPageStepShowContent: $splashPageViewModel")
        if (splashPageViewModel != null) {
            LogUtils.d(TAG,"setSplashPageStepShowContent: splashPageStep = ${splashPageViewModel.getSplashStep().value}")
            // Returns early when the step is already SHOWING_CONTENT, so the step is not set
            // twice. Nothing happens when no page view model is bound.
            if (splashPageViewModel.getSplashStep().value === SplashStep.SHOWING_CONTENT) {
                return
            }
            LogUtils.d(TAG,"setSplashPageStepShowContent: setSplashPageStep")
            splashPageViewModel.setSplashStep(SplashStep.SHOWING_CONTENT)
        }
    }

    /**通知Fragment进入首页*/
    public fun skipNextActivity(isSkip:Boolean = true,isUserClick:Boolean = false){
        // With the defaults this is a skip that is not marked as user-originated. isUserClick is
        // passed on as isFromAd.
        splashHandlerViewModel?.startNextActivity2(needShowAnim = false, actionClicked = false, skipClicked = isSkip, isFromAd = isUserClick,isShowDefault = false)

    }


    open public fun destroy() {

    }
}
