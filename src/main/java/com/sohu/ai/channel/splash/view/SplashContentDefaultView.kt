/*
 * View for the default splash picture. After inflation it inflates its own layout into itself.
 * When the base class shows it for DEFAULT_PIC, it schedules a move to the next page 100 ms later
 * on the main looper with isShowDefault set, and it sets the page step to showing content.
 */
package com.sohu.ai.channel.splash.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.channel.splash.BuilderInputData
import com.sohu.ai.channel.splash.SplashProtocolView
import com.sohu.ai.channel.splash.constants.SplashContentType

public class SplashContentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSplashContentView(context, attrs, defStyleAttr) {
    companion object {
        public const val TAG: String = "startUp-SplashContentDefaultView"
    }

    /**
     * Read from the bound fragment on each access, so it is null before binding or once the
     * fragment is gone.
     */
    private val splashProtocolView: SplashProtocolView?
        get() = getAttachFragment()?.splashProtocolView

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(R.layout.page_default_splash_layout, this, true)
    }

    override fun initListener() {
    }


    override fun getContentType(): SplashContentType {
        return SplashContentType.DEFAULT_PIC
    }

    override fun onSplashStateChanged(splashViewState: SplashUiState) {
    }

    override fun onShow(inputData: BuilderInputData?) {
        LogUtils.d(TAG, "SPLASH_SHOW==> showDefaultImage")
        // Without a handler view model nothing is scheduled, but the page step is still set below.
        // The posted runnable captures the view model rather than this view.
        splashHandlerViewModel?.let { splashViewModel ->
            Handler(context.mainLooper).postDelayed({
                splashViewModel.startNextActivity2(
                    needShowAnim = false,
                    actionClicked = false,
                    skipClicked = false,
                    isFromAd = false,
                    isShowDefault = true
                )
            }, 100)
        }
        setSplashPageStepShowContent()
    }
}
