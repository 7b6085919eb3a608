/*
 * A full-screen overlay that shows the splash privacy protocol layer and acts on the user's
 * choice. showProtocol sets the state to INITIAL_PROTOCOL, makes the layer visible and attaches
 * the two buttons. onClick then takes one of two paths. Agreeing hides the layer, tells
 * SplashPageViewModel to skip the splash and sends statistics. Choosing browse-only finishes the
 * activities instead. mProtocolType is the shared state: onClick and the delayed
 * protocolCheckRunnable both compare it with UNSET, and hideProtocolAndContinue resets it. The
 * host must forward onPause, onResume and onStop so that the 3-second check is posted and
 * cancelled in step with them.
 */
package com.sohu.ai.channel.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel
import com.sohu.ai.control.util.DeviceCheckUtils
import com.sohu.ai.control.util.VisitModePrivacyText
import com.sohu.ai.control.util.WebRequestUtils
import com.sohu.ai.databinding.VSplashProtocolBinding
import com.sohu.ai.report.AttentionStatistUtil
import com.sohu.ai.report.BdStatReporter
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.CrashHandler
import com.sohu.ai.system.GuidManager
import com.sohu.ai.system.SessionTracker
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.system.WebViewLauncher
import com.sohu.ai.ui.homepage.MainActivity
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.control.exception.DebugLogException
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager

/**
 * The view must be built with a context that is a ViewModelStoreOwner, because init casts it to
 * one.
 */
class SplashProtocolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(
    context, attrs, defStyleAttr
), View.OnClickListener {

    private val TAG = "SplashProtocolView"

    /**
     * Parsed with Color.parseColor to give the foreground color of both link ranges in
     * setVisitorDescSpan.
     */
    private val HIGH_LIGHT_COLOR = "#0eaeff"

    private val PROTOCOL_CLICK_OFFSET = 65

    /**
     * 协议文案中链接文字的起始偏移量，用来计算蓝色显示
     */
    private val SECOND_PROTOCOL_CLICK_OFFSET = 12

    /**
     * splash协议展示和状态
     */
    private val mViewBinding: VSplashProtocolBinding by lazy {
        // View.inflate with this view as root attaches the layout to it and returns this view, so
        // bind looks up the children inside it. The lazy delegate means nothing is inflated until
        // mViewBinding is first read.
        VSplashProtocolBinding.bind(inflate(context, R.layout.v_splash_protocol, this))
    }

    /**
     * 是否展示过了协议
     */
    private var isShowedProtocol = false
    /**
     * 当前展示的协议类型，有可能是首次协议弹层/访问模式仅浏览说明等
     */
    private var mProtocolType = ProtocolType.UNSET
    /**
     * 防抖点击代理
     */
    private val mClickProxy = ClickProxy(this, 200L, null)

    /**
     * Obtained from the context's ViewModelStore, so the host sees the same instance. It is set to
     * SHOWING_PROTOCOL when the layer shows and told to skip the splash on agreement.
     */
    private var mSplashPageViewModel: SplashPageViewModel? = null

    init {
        // Match-parent params are set up front so the overlay covers its parent when it is added
        // without explicit params.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The cast throws if the context is not a ViewModelStoreOwner.
        mSplashPageViewModel = ViewModelProvider(context as ViewModelStoreOwner)[SplashPageViewModel::class.java]
    }


    /**
     * 隐藏协议页、并继续后续流程
     *
     */
    private fun hideProtocolAndContinue() {
        // Resetting mProtocolType to UNSET makes a repeated click hit the guard in onClick. It
        // also stops a pending protocolCheckRunnable from opening MainActivity.
        LogUtils.d(TAG, "privacy update, hideProtocolAndContinue")

        // 修改标识，表示不需要再弹层
        mProtocolType = ProtocolType.UNSET
        SessionTracker.getInstance().isWarmStart = false
        // 隐藏弹层
        ViewUtils.setViewVisibility(this, View.GONE)

        // Restores the visible flag that the link spans clear before opening a web page, and then
        // lets the view model move past the splash.
        SessionTracker.getInstance().setVisible(true);
        mSplashPageViewModel?.setSkipSplash(true)
    }

    /**
     * 点击同意协议按钮时，发送补漏和渠道统计
     */
    private fun sendLogWhenContinue(isAgree: Boolean) {
        LogUtils.d(TAG, "sendLogWhenContinue() called with: isAgree = $isAgree")
        // The reissue log is sent only on agreement and is queued on the thread pool, not run on
        // the click thread. The channel and device statistics below are sent either way.
        if (isAgree) {
            // 发送补漏信息
            ThreadPoolManager.getInstance().addNormalTask { UserActionStatistUtil.sendReissueLog(context, GuidManager.getInstance().getGuid()) }
        }

        val bdStatReporter = BdStatReporter.sharedInstance
        // sharedInstance may be null; in that case the channel statistic is skipped.
        bdStatReporter?.sendBdStat(context, true, true)

        // 发送关注添加设备统计
        AttentionStatistUtil.sendAddDeviceLog()
    }

    /**
     * 设置协议文案和部分字段点击效果
     *
     */
    private fun setVisitorDescSpan() {
        // The spans below index into R.string.protocol_dialog_tips at fixed positions, so the
        // string must be at least 23 characters long or setSpan throws. With
        // SECOND_PROTOCOL_CLICK_OFFSET = 12, the first link covers indexes 12 to 17 (end 18
        // exclusive) and the second covers 19 to 22 (end 23 exclusive), which leaves index 18
        // unlinked.
        val builder = SpannableStringBuilder()
        val firstText = resources.getString(R.string.protocol_dialog_tips)
        builder.append(firstText)

        // 应用隐私协议点击响应
        val appPrivacySpan: ClickableSpan = object : ClickableSpan() {
            // Clears the visible flag before leaving for the privacy web page;
            // hideProtocolAndContinue is what sets it to true again.
            override fun onClick(tv: View) {
                // 将可见flag设置为false
                SessionTracker.getInstance().setVisible(false);
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.privacyUrl,
                )
            }

            // Draws the link in the paint's link color without an underline; a ForegroundColorSpan
            // is also added over the same range.
            override fun updateDrawState(ds: TextPaint) {
                //如果你想改颜色的话就会用到
                ds.color = ds.linkColor
                ds.isUnderlineText = false //设置超链接的状态，一般都是是否显示下滑线
            }
        }

        // 隐私协议
        val privacyProtocolSpan: ClickableSpan = object : ClickableSpan() {
            // Same as the app privacy span, but it opens WebRequestUtils.privacyProtocolUrl.
            override fun onClick(tv: View) {
                SessionTracker.getInstance().setVisible(false);
                WebViewLauncher.openWebPage(
                        context,
                        WebRequestUtils.privacyProtocolUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                //如果你想改颜色的话就会用到
                ds.color = ds.linkColor
                ds.isUnderlineText = false //设置超链接的状态，一般都是是否显示下滑线
            }
        }
        // 隐私协议蓝字
        builder.setSpan(
                privacyProtocolSpan,
                SECOND_PROTOCOL_CLICK_OFFSET,
                SECOND_PROTOCOL_CLICK_OFFSET + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 应用隐私协议蓝字
        builder.setSpan(
            appPrivacySpan,
            SECOND_PROTOCOL_CLICK_OFFSET + 7,
            SECOND_PROTOCOL_CLICK_OFFSET + 11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私协议
        builder.setSpan(ForegroundColorSpan(Color.parseColor(HIGH_LIGHT_COLOR)), SECOND_PROTOCOL_CLICK_OFFSET,
                SECOND_PROTOCOL_CLICK_OFFSET + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 应用隐私协议
        builder.setSpan(ForegroundColorSpan(Color.parseColor(HIGH_LIGHT_COLOR)), SECOND_PROTOCOL_CLICK_OFFSET + 7,
                SECOND_PROTOCOL_CLICK_OFFSET + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches to the ClickableSpans; without it the spans are drawn
        // but do not react to clicks.
        mViewBinding.thirdTextView.linksClickable = true
        mViewBinding.thirdTextView.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.thirdTextView.text = builder
    }

    /**
     * 展示退出说明
     *
     */
    private fun showNonVisitorDescProtocol() {
        // 标记协议描述弹层类型
        mProtocolType = ProtocolType.NON_VISITOR_DESCRIPTION
        // Setting NON_VISITOR_DESCRIPTION means onClick, which rejects UNSET, still handles button
        // presses while this text is shown.
        LogUtils.d(TAG, "privacy update, showNonVisitorDescProtocol")

        // 展示同意弹层
        ViewUtils.setViewVisibility(mViewBinding.contentLayout, View.VISIBLE)
        // 补充标题
        mViewBinding.fifthTextView.setText(R.string.non_visitor_desc_title)
        // 设置不同意后弹层内容
        mViewBinding.secondTextView.setText(R.string.non_visitor_desc_content)
        //  设置登录权益说明
        mViewBinding.fourthTextView.setText(R.string.s2s_access_way)

        // Keeps the existing left, right and bottom padding of each text view and replaces only
        // the top with common_margin_20, which toInt() truncates to whole pixels.
        var paddingLeft: Int = mViewBinding.secondTextView.getPaddingLeft()
        var paddingTop: Int = context.getResources().getDimension(R.dimen.common_margin_20).toInt()
        var paddingRight: Int = mViewBinding.secondTextView.getPaddingRight()
        var paddingBottom: Int = mViewBinding.secondTextView.getPaddingBottom()
        mViewBinding.secondTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        paddingLeft = mViewBinding.thirdTextView.getPaddingLeft()
        paddingTop = context.getResources().getDimension(R.dimen.common_margin_20).toInt()
        paddingRight = mViewBinding.thirdTextView.getPaddingRight()
        paddingBottom = mViewBinding.thirdTextView.getPaddingBottom()
        mViewBinding.thirdTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // The third text view is filled with the linked tips text and only then made visible.
        setVisitorDescSpan()
        ViewUtils.setViewVisibility(mViewBinding.thirdTextView, View.VISIBLE)

        // Scrolls back and re-measures secondTextView now that its text and padding have changed.
        reLayoutProtocolContent()
    }

    override fun onClick(v: View) {
        // mProtocolType is UNSET before showProtocol runs and after hideProtocolAndContinue, so a
        // late or repeated click is reported as a debug exception and ignored.
        if (mProtocolType == ProtocolType.UNSET) {
            LogUtils.e(TAG, "onClick: mProtocolType is UNSET，可能是重复点击")
            CrashHandler.reportCrash(DebugLogException("onClick: mProtocolType is UNSET，可能是重复点击"))
            return
        }
        when (v.id) {
            // Agree button: logs action 41031 with type 1, records the agreement, hides the layer
            // and then sends the statistics.
            R.id.fourthTextView -> {
                val eventMap: MutableMap<String, String> = HashMap()
                eventMap["type"] = "1"
                UserActionStatistUtil.sendActionLogWithMode(41031, eventMap, 1)
                VisitModeManager.getInstance().onAgreeProtocolForNewUser2()

                hideProtocolAndContinue()
                sendLogWhenContinue(true)
            }
            // Browse-only button: logs 41031 with type 2 and closes activities instead of
            // continuing the splash. mProtocolType is left unchanged.
            R.id.firstTextView ->  {
                // 点击仅浏览
                VisitModeManager.getInstance().setBrowseOnlyMode(true)
                val eventMap: MutableMap<String, String> = HashMap()
                eventMap["type"] = "2"
                UserActionStatistUtil.sendActionLogWithMode(
                    41031,
                    eventMap,
                    1
                )

                // Both the hosting activity and SessionTracker's current activity are finished;
                // the second call is skipped when there is no current activity.
                if (context is Activity) {
                    (context as Activity).finish()
                }
                val activity = SessionTracker.getInstance().getCurrentActivity()
                activity?.finish()
                SessionTracker.getInstance().setWarmStart(false)
            }
        }
    }


    /**
     * onPause 后 3 秒内没有 onResume，就跳转到主页
     */

    private val protocolCheckRunnable = Runnable {
        try {
            // On qualifying devices, if a protocol layer is still set when the delay ends,
            // MainActivity is started from the application context. NEW_TASK is needed because
            // that context is not an activity. CLEAR_TOP with SINGLE_TOP reuses an existing
            // MainActivity instead of stacking a new one.
            if (DeviceCheckUtils.isHuaweiHmaDevice() || DeviceCheckUtils.isAllowedUser()) {
                if (mProtocolType != ProtocolType.UNSET) {
                    val toMainIntent = Intent(SohuApplication.getInstance().getApplicationContext(), MainActivity::class.java)
                    toMainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    toMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    toMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    SohuApplication.getInstance().getApplicationContext().startActivity(toMainIntent)
                }
            } else {
                // Otherwise the only action is a debug exception, and it is reported only when no
                // protocol type is set.
                if (mProtocolType == ProtocolType.UNSET) {
                    CrashHandler.reportCrash(DebugLogException("protocolCheckRunnable2"))
                }
            }
        } catch (ex: Exception) {
            // Exceptions from the check are logged and not rethrown.
            LogUtils.e(TAG, "SPLASH_SHOW==> protocolCheckRunnable run: ", ex)
        }
    }

    fun onPause() {
        // Posts protocolCheckRunnable to run 3000 ms later, unless onResume or onStop removes it
        // first.
        SohuApplication.getInstance4().postToMainDelayed(protocolCheckRunnable, 3000)
    }

    fun onResume() {
        // Coming back within 3 s removes the pending check, so it does not run.
        SohuApplication.getInstance4().removeFromMain(protocolCheckRunnable)
    }

    fun onStop() {
        // Stopping cancels the pending check as well.
        SohuApplication.getInstance4().removeFromMain(protocolCheckRunnable)
    }

    fun reLayoutProtocolContent() {
        try {
            // Scrolls the protocol text back to the top and asks for a new layout; failures are
            // reported, not thrown.
            mViewBinding.secondTextView.scrollTo(0, 0)
            mViewBinding.secondTextView.requestLayout()
        } catch (ex: Exception) {
            CrashHandler.reportCrash(DebugLogException("SplashFragment onMultiWindowModeChanged", ex))
        }
    }

    fun isShowedProtocol(): Boolean {
        // Becomes true in showProtocol; no method in this class sets it back to false.
        return isShowedProtocol
    }

    fun showProtocol() {
        // Setting INITIAL_PROTOCOL first lets onClick accept presses on the buttons attached
        // below.
        mProtocolType = ProtocolType.INITIAL_PROTOCOL;
        SessionTracker.getInstance().setWarmStart(true)
        LogUtils.d(TAG, "privacy update, showProtocol")
        SessionTracker.getInstance().setColdStart(true)
        isShowedProtocol = true
        // Logs action 90555 on every call.
        UserActionStatistUtil.sendActionLogSimple(90555)
        mSplashPageViewModel?.setSplashStep(SplashStep.SHOWING_PROTOCOL)
        // The content layout is made visible, and fourthTextView is reset to s2s_agree because
        // showNonVisitorDescProtocol replaces its text with s2s_access_way.
        ViewUtils.setViewVisibility(mViewBinding.contentLayout, View.VISIBLE)
        // 恢复登录权益说明
        mViewBinding.fourthTextView.setText(R.string.s2s_agree)
        ViewUtils.setViewVisibility(this, View.VISIBLE)
        // Both buttons get mClickProxy, built with this view and 200L, rather than this view
        // directly; onClick tells them apart by the firstTextView and fourthTextView ids.
        mViewBinding.firstTextView.setOnClickListener(mClickProxy)
        mViewBinding.fourthTextView.setOnClickListener(mClickProxy)
        VisitModePrivacyText.showPrivacyBasicFirst(mViewBinding.secondTextView, context, false)
    }
}
