/*
 * Wraps a ViewBinding and ties event-bus subscriptions to the attachment of its root view to a
 * window. The constructor tags the root with getViewTypeId() and installs an attach listener. On
 * attach, it subscribes observers to the SCREEN_STATUS_CHANGE and SCREEN_WINDOW_CHANGED channels
 * for each flag a subclass turns on, then calls onViewAttached. On detach, it removes the same
 * observer objects and calls onViewDetached. The observers forward to onScreenStatusChanged and
 * onWindowChanged, and the span helpers let subclasses resize grids for a screen type.
 */
package com.sohu.ai.ui.template.view

import com.sohu.ai.R
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenType
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

/**
 * 用于承载自由组合数据的基础能力。
 */
abstract class SearchAIAnswerFreeCombinationUI<T : ViewBinding>(protected val viewBinding: T) {

    val rootView: View get() = viewBinding.root

    /**
     * 显示状态
     */
    var displayState: Int = 0

    /**
     * 是否已折叠
     */
    var isCollapsed: Boolean = false

    abstract fun getViewTypeId(): Int

    /**
     * 子类如需订阅屏幕状态，覆写为 true，并在 onScreenStatusChanged 处理回调。
     */
    open fun shouldObserveScreenStatus(): Boolean = false

    /**
     * 子类如需订阅屏幕窗口变化，覆写为 true，并在 onWindowChanged 处理回调。
     */
    open fun shouldObserveScreenWindow(): Boolean = false

    /**
     * Held in a field so attach and detach pass the same instance; a null value on the channel is
     * dropped and never reaches onScreenStatusChanged.
     */
    private val screenStatusChangedObserver = object : Observer<ScreenInfoData?> {
        override fun onChanged(t: ScreenInfoData?) {
            t?.let { onScreenStatusChanged(it) }
        }
    }

    // 仅在窗口变化值为 1 时回调
    private val screenWindowObserver = Observer<Int> { t ->
        if (t == 1) {
            onWindowChanged()
        }
    }

    init {
        // getViewTypeId() runs here, inside the base constructor, before subclass properties are
        // initialized, so it must return a value that does not depend on them.
        viewBinding.root.setTag(R.id.ai_answer_view_type_id, getViewTypeId())
        viewBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // observeForever has no lifecycle owner, so the removal on detach is the only
                // unsubscribe; the opt-in flags are read again there and must return the same
                // value as at attach, or an observer stays registered.
                if (shouldObserveScreenStatus()) {
                    LogUtils.d("SAAFreeCombinationUI add SCREEN_STATUS_CHANGE observer,$this")
                    LiveDataBus.get()
                        .with("SCREEN_STATUS_CHANGE", ScreenInfoData::class.java)
                        .observeForever(screenStatusChangedObserver)
                }
                if (shouldObserveScreenWindow()) {
                    LiveDataBus.get().with("SCREEN_WINDOW_CHANGED", Int::class.java)
                        .observeForever(screenWindowObserver)
                }
                onViewAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (shouldObserveScreenStatus()) {
                    LogUtils.d("SAAFreeCombinationUI remove SCREEN_STATUS_CHANGE observer,$this")
                    LiveDataBus.get()
                        .with("SCREEN_STATUS_CHANGE", ScreenInfoData::class.java)
                        .removeObserver(screenStatusChangedObserver)
                }
                if (shouldObserveScreenWindow()) {
                    LiveDataBus.get().with("SCREEN_WINDOW_CHANGED", Int::class.java)
                        .removeObserver(screenWindowObserver)
                }
                onViewDetached()
            }
        })
    }

    protected open fun onViewAttached() {}

    protected open fun onViewDetached() {}

    open fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {}

    open fun onWindowChanged() {}

    /**
     * Maps screen type to grid columns: NORMAL_SCREEN gives 3, MIDDLE_SCREEN gives 4, and every
     * other type gives 6.
     */
    protected fun getSpanCount(screenType: ScreenType): Int = when (screenType) {
        ScreenType.NORMAL_SCREEN -> 3
        ScreenType.MIDDLE_SCREEN -> 4
        else -> 6
    }

    protected fun updateGridSpan(recyclerView: RecyclerView, screenType: ScreenType) {
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager is changed; any other layout manager, or none, is left as is.
        // Example: going from NORMAL_SCREEN to MIDDLE_SCREEN changes 3 spans to 4, while a repeat
        // of the same type writes nothing.
        if (layoutManager is androidx.recyclerview.widget.GridLayoutManager) {
            val spanCount = getSpanCount(screenType)
            if (layoutManager.spanCount != spanCount) {
                layoutManager.spanCount = spanCount
            }
        }
    }
}
