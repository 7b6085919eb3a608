/*
 * Builds one reusable row of the personal center list. The constructor inflates the row layout
 * into this FrameLayout, looks up its child views, and applies the XML attributes that set which
 * lines and the arrow show, plus the name, second name and right-hand texts. It also subscribes to
 * screen-status events on the app's LiveData bus, scoped to the hosting context's lifecycle, and
 * reapplies the second-name layout on each event. Callers then adjust the row through the public
 * setters, such as the right text, the red dots, the bottom line and the styles.
 */
package com.sohu.ai.ui.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.system.screen.ScreenType
import com.sohu.ai.ui.view.IconTextView
import com.sohu.sohuvideo.sdk.android.R as SdkR
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

/**
 * 个人中心item
 */
class PersonCenterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so handleTextColor can resolve colors after construction.
     */
    private var mContext: Context


    private var frameLayout: FrameLayout

    /**
     * Unlike the other lookups, this one has no !!, so a layout without top_cutline leaves it
     * null.
     */
    var topCutline: View? = null
        private set

    private var top1Pxline: View
    var bottom1Pxline: View
        private set

    private var tvName: TextView
    private var tvSecName: TextView
    var tvRight: TextView
        private set
    private var ivRedDot: View
    private var ivRedDotNew: IconTextView
    private var ivAccess: ImageView
    private var mEmptyView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.vw_person_center_item, this)
        mContext = context

        // The !! makes construction throw a NullPointerException if the inflated layout lacks any
        // of these ids.
        frameLayout = findViewById(R.id.rl_container)!!
        topCutline = findViewById(R.id.top_cutline)
        top1Pxline = findViewById(R.id.top_1pxline)!!
        bottom1Pxline = findViewById(R.id.bottom_1pxline)!!
        tvName = findViewById(R.id.tv_name)!!
        tvSecName = findViewById(R.id.tv_second_name)!!
        tvRight = findViewById(R.id.tv_right)!!
        ivRedDot = findViewById(R.id.iv_red_dot)!!
        ivRedDotNew = findViewById(R.id.iv_red_dot_new)!!
        ivAccess = findViewById(R.id.iv_access)!!
        mEmptyView = findViewById(R.id.empty_view)!!

        setBackgroundResource(R.color.title_bar_bg)


        // An exception while reading attributes is caught and logged, so construction goes on with
        // whatever state the views had reached.
        try {
            val attrIds = R.styleable.PersonalCenterItem
            val typedArray = context.obtainStyledAttributes(attrs, attrIds, 0, 0)
            // Attributes are read by index in the PersonalCenterItem styleable. The defaults show
            // the bottom line and the arrow, hide both top lines and keep the empty view visible.
            val topCutlineVisible = typedArray.getBoolean(7, false)
            val top1PxlineVisible = typedArray.getBoolean(6, false)
            val bottom1PxlineVisible = typedArray.getBoolean(0, true)
            val accessVisible = typedArray.getBoolean(3, true)
            val name = typedArray.getString(2)
            val secName = typedArray.getString(5)
            val rightText = typedArray.getString(4)
            val isHideEmptyView = typedArray.getBoolean(1, false)

            ViewUtils.setViewVisibility(topCutline, if (topCutlineVisible) VISIBLE else GONE)
            ViewUtils.setViewVisibility(top1Pxline, if (top1PxlineVisible) VISIBLE else GONE)
            ViewUtils.setViewVisibility(bottom1Pxline, if (bottom1PxlineVisible) VISIBLE else GONE)
            ViewUtils.setViewVisibility(ivAccess, if (accessVisible) VISIBLE else GONE)
            // This flag is inverted: true hides the empty view.
            ViewUtils.setViewVisibility(mEmptyView, if (isHideEmptyView) GONE else VISIBLE)

            tvName.setText(name)
            // Goes through setRightText so a missing right_text attribute hides tvRight instead of
            // showing an empty label.
            setRightText(rightText)

            // The second name is only revealed for non-blank text; otherwise it keeps the
            // visibility it has in the layout.
            if (StringUtils.isNotBlank(secName)) {
                tvSecName.setVisibility(VISIBLE)
                tvSecName.setText(secName)
            }

            typedArray.recycle()
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
        }


        // The cast throws ClassCastException if the view is built with a context that is not a
        // LifecycleOwner. Tying the observer to that lifecycle stops delivery once the owner is
        // destroyed.
        LiveDataBus.get().with("SCREEN_STATUS_CHANGE", ScreenInfoData::class.java)
            .observe(context as LifecycleOwner) {
                fitScreenView(it)
            }

        // Applies the current screen type once at construction, without waiting for a change
        // event.
        setItemWidth(ScreenManager.instance.screenInfo.screenType)

    }

    private fun fitScreenView(pair: ScreenInfoData) {
        setItemWidth(pair.screenType)
    }

    private fun setItemWidth(screenType: ScreenType) {
        // The cast requires tvSecName's parent to be a LinearLayout. The width is set to
        // WRAP_CONTENT whatever screen type is passed.
        val tvSecNameParam = tvSecName.layoutParams as LinearLayout.LayoutParams
        tvSecNameParam.width = LinearLayout.LayoutParams.WRAP_CONTENT
        tvSecName.setLayoutParams(tvSecNameParam)
    }

    fun getItemName(): String {
        return tvName.text.toString()
    }

    /**
     * For example, true gives c_999999 and false gives c_1a1a1a for the right text.
     */
    fun handleTextColor(isDefault: Boolean) {
        tvRight.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (isDefault) SdkR.color.c_999999 else SdkR.color.c_1a1a1a,
            ),
        )
    }

    /**
     * Switches the row to the profile page look: the right text gets its own color at 15sp, and
     * the arrow image is replaced. No method here switches it back.
     */
    fun profilePageStyle() {
        tvRight.setTextColor(getResources().getColor(R.color.person_center_right_text))
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        ivAccess.setImageResource(R.drawable.ic_person_center_arrow)
    }

    fun setRedDotNewVisibility(visibility: Int) {
        ivRedDotNew.setVisibility(visibility)
    }

    fun setRedDotVisibility(visibility: Int) {
        ivRedDot.setVisibility(visibility)
    }

    /**
     * For example, null hides tvRight, and any earlier text is kept but not shown.
     */
    fun setRightText(rightText: String?) {
        if (StringUtils.isNotBlank(rightText)) {
            tvRight.text = rightText
            ViewUtils.setViewVisibility(tvRight, VISIBLE)
        } else {
            ViewUtils.setViewVisibility(tvRight, GONE)
        }
    }

    fun showBottom1Pxline(isShow: Boolean) {
        ViewUtils.setViewVisibility(bottom1Pxline, if (isShow) VISIBLE else GONE)
    }

    companion object {
        private const val TAG: String = "PersonCenterItemView"
    }
}
