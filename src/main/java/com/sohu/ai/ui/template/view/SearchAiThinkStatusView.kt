/*
 * Shows an AI thinking header: a loading spinner or a completed icon, a status text, and an
 * up/down arrow for expand and collapse. init inflates the layout into this view, caches the
 * children, configures the spinner and draws the arrow for the current state. A tap on the
 * container flips the expanded state, redraws the arrow and notifies the listener. Callers drive
 * the content through setThinkingState and can set the arrow quietly with setExpanded. Attach and
 * detach restart and stop the spinner so it runs only while the view is in a window.
 */
package com.sohu.ai.ui.template.view

import com.sohu.ai.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.view.SohuProgress
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager

/**
 * AI思考状态视图
 * AI Thinking Status View
 */
@NBSInstrumented
class SearchAiThinkStatusView : LinearLayout {
    private var container: ViewGroup? = null
    private var leftIconCompleted: ImageView? = null
    private var leftIconLoading: SohuProgress? = null
    private var statusText: TextView? = null
    private var rightIcon: ImageView? = null
    private var rightIconContainer: ViewGroup? = null

    /**
     * Starts expanded, so the arrow shows the up icon until a tap or setExpanded changes it.
     */
    private var isExpanded: Boolean = true
    private var listener: ExpandCollapseListener? = null

    /**
     * Called only after a tap on the container, with the new state; setExpanded does not call it.
     */
    interface ExpandCollapseListener {
        fun onExpandChanged(isExpanded: Boolean)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Called from every constructor; inflating with attach set to true puts the layout inside this
     * LinearLayout, so the findViewById calls below search it.
     */
    private fun init(context: Context) {
        // 加载布局
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.sohu_ai_template_item_layout_think_status, this, true)

        container = findViewById(R.id.think_status_container)
        leftIconCompleted = findViewById(R.id.left_icon_completed)
        // The spinner gets its three progress colors and a speed of 0.8 once, here.
        leftIconLoading = findViewById<SohuProgress?>(R.id.loading_view)?.apply {
            setProgressColor(
                Color.parseColor("#C7C3E8"),
                Color.parseColor("#B3ACE9"),
                Color.parseColor("#9F95EA")
            )
            setSpeed(0.8f)
        }
        statusText = findViewById(R.id.status_text)
        rightIcon = findViewById(R.id.right_icon)
        rightIconContainer = findViewById(R.id.right_icon_container)

        // 初始化图标状态
        // Initialize icon state
        updateRightIcon()

        // 设置点击事件
        // Set click listener
        container?.setOnClickListener {
            // The state flips first, so the arrow and the listener both see the new value.
            isExpanded = !isExpanded
            updateRightIcon()
            listener?.onExpandChanged(isExpanded)
        }
    }

    /**
     * 更新右侧图标
     * Update right icon
     */
    private fun updateRightIcon() {
        if (isExpanded) {
            rightIcon?.setImageResource(R.drawable.sohu_ai_ic_think_status_up)
        } else {
            rightIcon?.setImageResource(R.drawable.sohu_ai_ic_think_status_down)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A gone completed icon means thinking is still under way, so the spinner restarts when
        // the view returns to a window; if that icon is missing, nothing starts.
        if (leftIconCompleted?.visibility == View.GONE) {
            leftIconLoading?.show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The spinner is stopped on the main thread, and the stop is posted to it when detach
        // arrives on another thread.
        if (ThreadPoolManager.getInstance().isInMainThread) {
            leftIconLoading?.hide()
        } else {
            SohuApplication.getInstance4().runOnMainThread {
                leftIconLoading?.hide()
            }
        }
    }

    /**
     * 更新展开状态
     * Update expanded state
     *
     * @param isExpanded 是否展开 / Whether expanded
     */
    fun setExpanded(isExpanded: Boolean) {
        // Changes the arrow without notifying the listener.
        this.isExpanded = isExpanded
        updateRightIcon()
    }

    /**
     * 设置展开/收起监听器
     * Set expand/collapse listener
     *
     * @param listener 监听器 / Listener
     */
    fun setOnExpandCollapseListener(listener: ExpandCollapseListener?) {
        this.listener = listener
    }

    /**
     * 更新思考状态
     * Update thinking state
     *
     * @param isThinking 是否正在思考 / Whether thinking
     * @param seconds 思考耗时（秒） / Thinking elapsed time (seconds)
     */
    fun setThinkingState(isThinking: Boolean, seconds: Int) {
        // Thinking shows the spinner, hides the completed icon and sets the in-progress text; the
        // done branch does the reverse and shows the elapsed time.
        if (isThinking) {
            // 显示加载状态
            // Show loading state
            leftIconLoading?.show()
            ViewUtils.setViewVisibility(leftIconCompleted, View.GONE)
            statusText?.setText(R.string.sohu_ai_thinking_status_in_progress)
        } else {
            // 显示完成状态
            // Show completed state
            leftIconLoading?.hide()
            ViewUtils.setViewVisibility(leftIconCompleted, View.VISIBLE)
            val text = context.getString(R.string.search_ai_thinking_done)
            // The resource is used as a format pattern with seconds as its only argument, so it
            // must hold one integer placeholder; seconds 12 fills it with 12, formatted in the
            // default locale.
            statusText?.text = String.format(text, seconds)
        }
    }
}
