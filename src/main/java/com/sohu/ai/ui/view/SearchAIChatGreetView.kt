/*
 * Shows a greeting panel with up to eight tappable guide questions and sends the one the user
 * taps. The view stays hidden until initView stores the greeting data and listeners, fills each
 * slot's text, image and rounded background from the question list, applies screen-size visibility
 * and attaches click listeners. A tap goes from onClick to clickItem with a slot index, and
 * clickItem checks login, blocks any second send, logs the action and passes the question text to
 * the send listener. The hasClickItem flag is shared between initView, which clears it, and
 * clickItem, which sets it. onScreenChange reapplies only the screen-size visibility.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.databinding.VwSearchAiChatGreetBinding
import com.sohu.ai.models.SearchAIGreetInfo
import com.sohu.ai.models.SendQuestionData
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.ui.density.PullSizes
import com.sohu.ai.ui.login.LoginActivity
import com.sohu.ai.ui.login.check.LoginChecker
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import java.util.HashMap

@NBSInstrumented
class SearchAIChatGreetView : LinearLayout, View.OnClickListener {
    private val TAG = "SearchAIChatGreetView"
    /**
     * Inflated into this layout at construction, and declared above the init block, so the binding
     * already exists when init hides its root.
     */
    private val mViewBinding: VwSearchAiChatGreetBinding = VwSearchAiChatGreetBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until initView gets a model, and while it is null every tap in onClick does
     * nothing.
     */
    private var mGreetInfoModel: SearchAIGreetInfo? = null
    private var mISendQuestion: SearchAIChatEnterView.SendQuestionListener? = null
    private var mICheckLogin: LoginChecker? = null
    private var mViewModel: SearchAIChatViewModel? = null
    private var mLifecycleOwner: LifecycleOwner? = null
    /**
     * Becomes true after the first question is sent and is cleared by each initView call, so one
     * greeting can send at most one guide question.
     */
    private var hasClickItem = false

    /**
     * attrs defaults to null, so the same constructor serves both code and XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        // The panel stays hidden until initView has data to show.
        ViewUtils.setViewVisibility(mViewBinding.root, View.GONE)
    }

    /**
     * Maps layout3 through layout10 to slot indices 0 through 7 in order; for example, a tap on
     * layout5 goes to clickItem with index 2. Taps on any other view are ignored, and the
     * instrumentation enter and exit calls bracket the whole handler.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v == mViewBinding.layout3) {
            mGreetInfoModel?.let { clickItem(0, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout4) {
            mGreetInfoModel?.let { clickItem(1, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout5) {
            mGreetInfoModel?.let { clickItem(2, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout6) {
            mGreetInfoModel?.let { clickItem(3, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout7) {
            mGreetInfoModel?.let { clickItem(4, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout8) {
            mGreetInfoModel?.let { clickItem(5, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout9) {
            mGreetInfoModel?.let { clickItem(6, it, mICheckLogin, mISendQuestion) }
        } else if (v == mViewBinding.layout10) {
            mGreetInfoModel?.let { clickItem(7, it, mICheckLogin, mISendQuestion) }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun initView(viewModelStoreOwner: ViewModelStoreOwner?, lifecycleOwner: LifecycleOwner?, greetInfoModel: SearchAIGreetInfo?, iCheckLogin: LoginChecker?, iSendQuestion: SearchAIChatEnterView.SendQuestionListener?) {
        // With a null owner the view model is not fetched, and any view model from an earlier call
        // is kept.
        if (viewModelStoreOwner != null) {
            mViewModel = ViewModelProvider(viewModelStoreOwner).get(SearchAIChatViewModel::class.java)
        }
        mLifecycleOwner = lifecycleOwner
        mGreetInfoModel = greetInfoModel
        mICheckLogin = iCheckLogin
        mISendQuestion = iSendQuestion
        ViewUtils.setViewVisibility(mViewBinding.root, View.VISIBLE)
        // Cleared on every call so a newly shown greeting accepts one tap again.
        hasClickItem = false
        // A null model returns before fitScreen and initListener, so this call attaches no
        // listeners. A model with a null question list only hides layout11 and still reaches both
        // calls, and its taps then stop at the guard in clickItem.
        if (greetInfoModel == null) {
            ViewUtils.setViewVisibility(mViewBinding.layout11, View.GONE)
            return
        } else if (greetInfoModel.question == null) {
            ViewUtils.setViewVisibility(mViewBinding.layout11, View.GONE)
        } else {
            ViewUtils.setViewVisibility(mViewBinding.layout11, View.VISIBLE)
            // Each slot is filled only when the list is long enough, so a list of three fills
            // text1 to text3 and leaves the later slots unchanged. Items after the eighth are
            // never shown.
            if (greetInfoModel.question.size > 0) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[0].question, mViewBinding.text1)
                val backgroundColor = greetInfoModel.question[0].backgroundColor
                if (backgroundColor != null) {
                    val view = mViewBinding.layout3
                    // Corner arguments are topLeft, topRight, bottomRight and bottomLeft. Slots 0,
                    // 1, 4 and 5 get value_20 at the bottom-left corner, and slots 2, 3, 6 and 7
                    // get it at the bottom-right corner.
                    view.background = getDrawable(backgroundColor, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20))
                }
            }
            if (greetInfoModel.question.size > 1) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[1].question, mViewBinding.text2)
                val imageView = mViewBinding.image1
                // Only slots 1, 2, 5 and 6 load a picture. Slots 1 and 5 use ICON_SIZE_PX, and
                // slots 2 and 6 use AVATAR_SIZE.
                ColumnDisplayTools.startCropImageRequest(greetInfoModel.question[1].picUrl, imageView, PullSizes.ICON_SIZE_PX)
                val backgroundColor2 = greetInfoModel.question[1].backgroundColor
                if (backgroundColor2 != null) {
                    val view2 = mViewBinding.layout4
                    view2.background = getDrawable(backgroundColor2, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20))
                }
            }
            if (greetInfoModel.question.size > 2) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[2].question, mViewBinding.text3)
                val imageView2 = mViewBinding.image2
                ColumnDisplayTools.startCropImageRequest(greetInfoModel.question[2].picUrl, imageView2, PullSizes.AVATAR_SIZE)
                val backgroundColor3 = greetInfoModel.question[2].backgroundColor
                if (backgroundColor3 != null) {
                    val view3 = mViewBinding.layout5
                    view3.background = getDrawable(backgroundColor3, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20), resources.getDimensionPixelOffset(R.dimen.value_18))
                }
            }
            if (greetInfoModel.question.size > 3) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[3].question, mViewBinding.text4)
                val backgroundColor4 = greetInfoModel.question[3].backgroundColor
                if (backgroundColor4 != null) {
                    val view4 = mViewBinding.layout6
                    view4.background = getDrawable(backgroundColor4, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20), resources.getDimensionPixelOffset(R.dimen.value_18))
                }
            }
            if (greetInfoModel.question.size > 4) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[4].question, mViewBinding.text5)
                val backgroundColor5 = greetInfoModel.question[4].backgroundColor
                if (backgroundColor5 != null) {
                    val view5 = mViewBinding.layout7
                    view5.background = getDrawable(backgroundColor5, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20))
                }
            }
            if (greetInfoModel.question.size > 5) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[5].question, mViewBinding.text6)
                val imageView3 = mViewBinding.image3
                ColumnDisplayTools.startCropImageRequest(greetInfoModel.question[5].picUrl, imageView3, PullSizes.ICON_SIZE_PX)
                val backgroundColor6 = greetInfoModel.question[5].backgroundColor
                if (backgroundColor6 != null) {
                    val view6 = mViewBinding.layout8
                    view6.background = getDrawable(backgroundColor6, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20))
                }
            }
            if (greetInfoModel.question.size > 6) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[6].question, mViewBinding.text7)
                val imageView4 = mViewBinding.image4
                ColumnDisplayTools.startCropImageRequest(greetInfoModel.question[6].picUrl, imageView4, PullSizes.AVATAR_SIZE)
                val backgroundColor7 = greetInfoModel.question[6].backgroundColor
                if (backgroundColor7 != null) {
                    val view7 = mViewBinding.layout9
                    view7.background = getDrawable(backgroundColor7, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20), resources.getDimensionPixelOffset(R.dimen.value_18))
                }
            }
            if (greetInfoModel.question.size > 7) {
                ColumnDisplayTools.setTextOrHide(greetInfoModel.question[7].question, mViewBinding.text8)
                val backgroundColor8 = greetInfoModel.question[7].backgroundColor
                if (backgroundColor8 != null) {
                    val view8 = mViewBinding.layout10
                    view8.background = getDrawable(backgroundColor8, resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_18), resources.getDimensionPixelOffset(R.dimen.value_20), resources.getDimensionPixelOffset(R.dimen.value_18))
                }
            }
        }
        // Reached only when the model is non-null, whether or not it has questions.
        fitScreen()
        initListener()
    }

    /**
     * Runs on every initView. setOnClickListener replaces the previous listener, so repeated calls
     * do not stack handlers.
     */
    private fun initListener() {
        mViewBinding.layout3.setOnClickListener(this)
        mViewBinding.layout4.setOnClickListener(this)
        mViewBinding.layout5.setOnClickListener(this)
        mViewBinding.layout6.setOnClickListener(this)
        mViewBinding.layout7.setOnClickListener(this)
        mViewBinding.layout8.setOnClickListener(this)
        mViewBinding.layout9.setOnClickListener(this)
        mViewBinding.layout10.setOnClickListener(this)
    }

    private fun clickItem(idx: Int, greetInfoModel: SearchAIGreetInfo, iCheckLogin: LoginChecker?, iSendQuestion: SearchAIChatEnterView.SendQuestionListener?) {
        // getOrNull covers both a null list and an index past its end, such as index 5 with only
        // three questions.
        if (greetInfoModel.question?.getOrNull(idx) == null) return
        // A false result from checkLogin only logs and sends nothing. If no checker was given, the
        // login step is skipped.
        if (iCheckLogin != null && !iCheckLogin.checkLogin(true, LoginActivity.LoginFrom.AI_SEARCH, 2, greetInfoModel.question[idx].question)) {
            LogUtils.e(TAG, "引导问题点击: 未登录，不发送问题")
        } else if (hasClickItem) {
            // Only one guide question may be sent per greeting
            ToastUtils.showResToast(SohuApplication.getInstance().applicationContext, R.string.question_is_answering)
        } else {
            // The action log is sent only on the path that actually sends a question.
            sendItemActionLog()
            val sendQuestionData = SendQuestionData()
            // A null question text is sent as an empty string.
            sendQuestionData.questionContent = greetInfoModel.question[idx].question ?: ""
            // The flag is set before onSend, so any tap that happens during the callback gets the
            // toast.
            hasClickItem = true
            iSendQuestion?.onSend(sendQuestionData, 4)
        }
    }

    /**
     * Builds a flat fill by giving the gradient the same colour at both ends. Color.parseColor
     * throws IllegalArgumentException for strings it cannot parse, so color must be in a form it
     * accepts, such as "#RRGGBB". The eight radii are x and y pairs for each corner, clockwise
     * from top-left.
     */
    private fun getDrawable(color: String, topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): Drawable {
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(color), Color.parseColor(color)))
        gradientDrawable.cornerRadii = floatArrayOf(topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat())
        return gradientDrawable
    }

    /**
     * A normal screen hides layout1 and layout2, a middle screen shows only layout2, and a large
     * screen shows both. If none of the three checks matches, both layouts keep their current
     * visibility.
     */
    private fun fitScreen() {
        if (ScreenManager.getInstanceLazy().isNormalScreen()) {
            ViewUtils.setViewVisibility(mViewBinding.layout2, View.GONE)
            ViewUtils.setViewVisibility(mViewBinding.layout1, View.GONE)
        } else if (ScreenManager.getInstanceLazy().isMiddleScreen()) {
            ViewUtils.setViewVisibility(mViewBinding.layout2, View.VISIBLE)
            ViewUtils.setViewVisibility(mViewBinding.layout1, View.GONE)
        } else if (ScreenManager.getInstanceLazy().isLargeScreen()) {
            ViewUtils.setViewVisibility(mViewBinding.layout2, View.VISIBLE)
            ViewUtils.setViewVisibility(mViewBinding.layout1, View.VISIBLE)
        }
    }

    /**
     * Sends action code 91186 with type "1", and only from clickItem's send path.
     */
    private fun sendItemActionLog() {
        val map: MutableMap<String, String> = HashMap()
        map["type"] = "1"
        UserActionStatistUtil.sendMappedActionLog(91186, map)
    }

    /**
     * Changes only layout1 and layout2 visibility. Question content, backgrounds and hasClickItem
     * are left as they are.
     */
    fun onScreenChange() {
        fitScreen()
    }
}
