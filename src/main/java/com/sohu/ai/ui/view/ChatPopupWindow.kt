/*
 * Builds a small non-focusable PopupWindow of actions for a chat message and shows it above or
 * below an anchor view. During construction, popupType picks which ViewStub items to inflate. Each
 * item is bound to a label and icon by a numeric action code, and a click on it passes that code
 * to MenuActionListener and then dismisses the window. The number of visible items is stored in
 * itemCount, which showAtAnchor uses through calculateWidth to centre and clamp the window and to
 * shift the visible arrow back toward the anchor's centre. Every dismissal is forwarded to the
 * optional listener from setOnDismissListener.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ChatPopupWindowLayoutBinding
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.sohuvideo.sdk.android.tools.StatusBarUtils

import kotlin.math.abs
import kotlin.math.min

/**
 * 聊天消息的操作菜单弹窗
 */
class ChatPopupWindow(
    private val context: Context,
    private val popupType: Int,
    private val alignRight: Boolean,
    private var reportEnabled: Boolean,
    private val useGlobalRect: Boolean,
    private var listener: MenuActionListener
) {
    /**
     * Created once during construction and reused for every show; all item clicks and dismiss()
     * act on this instance.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Inflated with no parent; contentLayout becomes the popup content and the stubs are the item
     * slots.
     */
    private lateinit var binding: ChatPopupWindowLayoutBinding
    /**
     * Read when the dismiss happens, not captured in initPopupWindow, so a listener set after
     * construction still receives the callback.
     */
    private var dismissListener: PopupWindow.OnDismissListener? = null
    /**
     * Keep each inflated item so inflateOrShow can make it visible again once its stub has left
     * the hierarchy.
     */
    private var speakerItemView: View? = null
    private var textItemView: View? = null
    private var copyItemView: View? = null
    private var saveItemView: View? = null
    private var deleteItemView: View? = null
    private var reportItemView: View? = null
    /**
     * A ViewStub inflates only once; after inflate() it has no parent, and inflateOrShow uses that
     * to tell the two states apart.
     */
    private var speakerStub: ViewStub? = null
    private var textStub: ViewStub? = null
    private var copyStub: ViewStub? = null
    private var saveStub: ViewStub? = null
    private var deleteStub: ViewStub? = null
    private var reportStub: ViewStub? = null
    /**
     * Read only inside initSpeakerAndTextItems, which runs from init, so only their values at
     * construction affect the layout.
     */
    private var speakerEnabled: Boolean = true
    private var textEnabled: Boolean = true
    /**
     * When true, the speaker/text menu leaves out the delete and report items.
     */
    private var compactLayout: Boolean = false
    private var playMode: Int? = 0 //音频播放方式，1 为听筒播放，其他为扬声器播放
    /**
     * Zero makes calculateWidth return 0.
     */
    private var itemCount: Int = 0  //popupWindow的实际可见条目数

    init {
        initPopupWindow()
    }

    /**
     * Must run before the popup is shown, because it fills itemCount, which showAtAnchor needs for
     * the width.
     */
    private fun initPopupWindow() {
        binding = ChatPopupWindowLayoutBinding.inflate(LayoutInflater.from(context), null, false)

        speakerStub = binding.viewStub6
        textStub = binding.viewStub5
        copyStub = binding.viewStub1
        saveStub = binding.viewStub4
        deleteStub = binding.viewStub2
        reportStub = binding.viewStub3

        // Only 1, 2, 29 and 8001 have their own item sets; any other value gets delete plus the
        // optional report. For example, type 1 with alignRight false and reportEnabled true counts
        // 1 copy + 2 = 3 items.
        itemCount = when (popupType) {
            1 -> initCopyItemWithDelete()
            2 -> initSaveItems()
            29 -> initSpeakerAndTextItems()
            8001 -> initCopyItem()
            else -> initDeleteAndReportItems()
        }
        // Height is fixed at 71dp converted through the display metrics, and width wraps the
        // content; showAtAnchor positions the window with its own computed width.
        popupWindow = PopupWindow(
            binding.contentLayout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71.0f, context.resources.displayMetrics).toInt()
        ).apply {
            // Non-focusable, so the window does not take focus from the screen behind it;
            // dismissal on an outside touch relies on a background being set, so a transparent one
            // is given.
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener { dismissListener?.onDismiss() }
        }
    }

    /**
     * Returns how many items it made visible, plus whatever initDeleteItems adds unless
     * compactLayout is set.
     */
    private fun initSpeakerAndTextItems(): Int {
        var count = 0
        if (speakerEnabled) {
            count++
            speakerItemView = inflateOrShow(speakerStub, speakerItemView)
            if (playMode == 1) {
                bindItem(speakerItemView, 102)
            } else {
                bindItem(speakerItemView, 101)
            }
            // playMode is read again at click time, so the reported code follows its value then,
            // which may differ from the label bound earlier.
            speakerItemView?.setOnClickListener(ClickProxy {
                listener?.onItemSelected(if (playMode == 1) 102 else 101)
                popupWindow?.dismiss()
            })
        }
        if (textEnabled) {
            count++
            textItemView = inflateOrShow(textStub, textItemView)
            bindItem(textItemView, 104)
            textItemView?.setOnClickListener(ClickProxy {
                listener?.onItemSelected(104)
                popupWindow?.dismiss()
            })
        }
        return if (compactLayout) count else count + initDeleteItems()
    }

    /**
     * Copy only, used by type 8001; always one item.
     */
    private fun initCopyItem(): Int {
        copyItemView = inflateOrShow(copyStub, copyItemView)
        bindItem(copyItemView, 103)
        copyItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(103)
            popupWindow?.dismiss()
        })
        return 1
    }

    /**
     * Save plus delete, with report added when allowed.
     */
    private fun initSaveItems(): Int {
        saveItemView = inflateOrShow(saveStub, saveItemView)
        bindItem(saveItemView, 105)
        saveItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(105)
            popupWindow?.dismiss()
        })
        return 1 + initDeleteItems()
    }

    /**
     * Shared tail for the copy, save and speaker/text menus; returns 1 for delete alone or 2 when
     * report is added.
     */
    private fun initDeleteItems(): Int {
        deleteItemView = inflateOrShow(deleteStub, deleteItemView)
        bindItem(deleteItemView, 106)
        deleteItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(106)
            popupWindow?.dismiss()
        })

        // As in initDeleteAndReportItems, report is left out when alignRight is true or
        // reportEnabled is false.
        if (alignRight || !reportEnabled) return 1

        reportItemView = inflateOrShow(reportStub, reportItemView)
        bindItem(reportItemView, 107)
        reportItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(107)
            popupWindow?.dismiss()
        })
        return 2
    }

    /**
     * Default item set for unknown popup types; it follows the same report rule as
     * initDeleteItems.
     */
    private fun initDeleteAndReportItems(): Int {
        deleteItemView = inflateOrShow(deleteStub, deleteItemView)
        bindItem(deleteItemView, 106)
        deleteItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(106)
            popupWindow?.dismiss()
        })

        if (alignRight || !reportEnabled) return 1

        reportItemView = inflateOrShow(reportStub, reportItemView)
        bindItem(reportItemView, 107)
        reportItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(107)
            popupWindow?.dismiss()
        })
        return 2
    }

    private fun initCopyItemWithDelete(): Int {
        copyItemView = inflateOrShow(copyStub, copyItemView)
        bindItem(copyItemView, 103)
        copyItemView?.setOnClickListener(ClickProxy {
            listener?.onItemSelected(103)
            popupWindow?.dismiss()
        })
        return 1 + initDeleteItems()
    }

    /**
     * An uninflated stub still has a parent, so it is inflated and the new view returned;
     * otherwise the stored view is made visible, or null is returned if none was stored.
     */
    private fun inflateOrShow(stub: ViewStub?, child: View?): View? {
        return if (stub?.parent != null) {
            stub.inflate()
        } else {
            child?.apply { visibility = View.VISIBLE }
        }
    }

    /**
     * At a density of 3 with two items: 186 px per item plus 54 px padding gives 426 px.
     */
    private fun calculateWidth(): Int {
        val itemWidth = DensityUtils.dpToPx(62f)
        val padding = DensityUtils.dpToPx(9f) * 2
        return if (itemCount > 0) itemWidth * itemCount + padding else 0
    }

    /**
     * Sets the label and top icon of the item's tv_pop_item TextView. Unknown codes clear both,
     * and only 101 also sets a 65dp text width.
     */
    private fun bindItem(itemView: View?, type: Int) {
        val textView = itemView?.findViewById<TextView>(R.id.tv_pop_item)
        val drawable: Drawable?
        val text: String
        when (type) {
            101 -> {
                text = "扬声器播放"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_speak)
                textView?.layoutParams?.width = DensityUtils.dpToPx(65f)
            }
            102 -> {
                text = "听筒播放"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_listen)
            }
            104 -> {
                text = "转文字"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_2str)
            }
            103 -> {
                text = "复制"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_copy)
            }
            105 -> {
                text = "保存图片"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_download)
            }
            106 -> {
                text = "删除"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_delete)
            }
            107 -> {
                text = "举报"
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_pop_report)
            }
            else -> {
                text = ""
                drawable = null
            }
        }
        textView?.text = text
        textView?.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * 在锚点上方或下方显示弹窗
     */
    fun showAtAnchor(anchor: View?) {
        // A null anchor is logged and ignored; nothing is shown.
        if (anchor == null) {
            LogUtils.d(TAG_POP_WINDOW, "showPopupWindow anchorView == null")
            return
        }
        val popupMargin = DensityUtils.dpToPx(8F)

        val marginRes = DensityUtils.dpToPx(16F)

        // Index 0 holds x and index 1 holds y.
        val arrayPointYX = IntArray(2)
        anchor.getLocationOnScreen(arrayPointYX)

        // Only x is replaced, with the left edge of the visible part of the anchor; y stays the
        // on-screen top.
        if (useGlobalRect) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            arrayPointYX[0] = rect.left
        }
        LogUtils.d(
            TAG_POP_WINDOW,
            "showPopupWindow anchorView坐标：X:" + arrayPointYX[0] + ",Y:" + arrayPointYX[1]
        )
        val screenWidth = DisplayUtils.getScreenWidth(anchor.context)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(anchor.context)
        val actionBarHeight = DensityUtils.dpToPx(40F)
        // This height comes from a resource, not from the 71dp used when the window was created,
        // so the two can differ.
        val popWindowHeight =
            context.resources?.getDimensionPixelOffset(R.dimen.dimen_71) ?: DensityUtils.dpToPx(71F)
        LogUtils.d(
            TAG_POP_WINDOW,
            "showPopupWindow：statusBarHeight:$statusBarHeight,toolBarHeight:$actionBarHeight,popupWindowHeight:$popWindowHeight"
        )


        val anchorViewWith = anchor.width
        val anchorViewHeight = anchor.height

        LogUtils.d(
            TAG_POP_WINDOW,
            "showPopupWindow anchorView宽高：anchorViewWith:$anchorViewWith,anchorViewHeight:$anchorViewHeight"
        )

        val yPos: Int
        val content = popupWindow?.contentView
        // Space between the app bar and the anchor top. For example, anchor y 500, status bar 72
        // and app bar 120 give 308; at density 3 a 213 px popup fits above, so yPos = 500 - 213 -
        // 24 = 263.
        val remainY = (arrayPointYX[1] - statusBarHeight - actionBarHeight)
        val arrowUp = content?.findViewById<ImageView>(R.id.arrow_up)
        val arrowDown = content?.findViewById<ImageView>(R.id.arrow_down)

        // The arrow that points at the anchor is shown: the upper one when the window is above,
        // the lower one when it is below.
        if (remainY >= popWindowHeight) {
            yPos = arrayPointYX[1] - popWindowHeight - popupMargin
            arrowUp?.visibility = View.VISIBLE
            arrowDown?.visibility = View.GONE
        } else {
            yPos = arrayPointYX[1] + anchorViewHeight + popupMargin
            arrowUp?.visibility = View.GONE
            arrowDown?.visibility = View.VISIBLE
        }

        val popWidth = calculateWidth()
        // Left edge that centres the popup on the anchor, before any clamping.
        val xPopLeftPos = arrayPointYX[0] + anchorViewWith / 2 - popWidth / 2

        var xPos: Int
        val maxXPos = screenWidth - marginRes - popWidth
        // Right-aligned menus are kept inside the right margin, and others only inside the left
        // one. For example, anchor x 900 and width 300 with popWidth 426 give 837; on a 1080 px
        // screen with a 48 px margin the limit is 606, so xPos = 606.
        if (alignRight) {
            xPos = min(xPopLeftPos, maxXPos)
        } else {
            xPos = xPopLeftPos
            if (xPos < marginRes) xPos = marginRes
        }
        // 弹窗中心偏离锚点中心时，调整箭头的位置
        val anchorCentreXPosition = arrayPointYX[0] + anchorViewWith / 2
        // Runs only when clamping moved the window off-centre; a centred window leaves the arrow
        // margins untouched.
        if(xPos + popWidth/2 != anchorCentreXPosition){
            val lp: LinearLayout.LayoutParams?
            // 选择当前显示的箭头
            if (remainY >= popWindowHeight) {
                lp = arrowUp?.layoutParams as? LinearLayout.LayoutParams
            }else {
                lp = arrowDown?.layoutParams as? LinearLayout.LayoutParams
            }
            // In the example above, the popup centre is 819 and the anchor centre is 1050, so the
            // arrow gets a start margin of 231.
            val marginEnd = abs(((xPos + popWidth/2) - anchorCentreXPosition))

            // 根据箭头的位置添加EndMargin或StartMargin
            if (xPos + popWidth/2 > anchorCentreXPosition) {
                lp?.marginEnd = marginEnd
            }else {
                lp?.marginStart = marginEnd
            }
        }

        LogUtils.d(
            TAG_POP_WINDOW,
            "showPopupWindow popWith=$popWidth,xPopLeftPos=$xPopLeftPos,xPos=$xPos,yPos=$yPos"
        )
        // Coordinates are absolute screen positions from the top-left, because the gravity is TOP
        // or LEFT.
        popupWindow?.showAtLocation(anchor, Gravity.TOP or Gravity.LEFT, xPos, yPos)//this view's top-left exact position
    }

    /**
     * Also triggers the dismiss listener through the window's own listener.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Receives one of the action codes 101 to 107 from the item clicks.
     */
    fun interface MenuActionListener {
        fun onItemSelected(actionType: Int)
    }

    companion object {
        private const val TAG_POP_WINDOW = "UserChatPopupWindow"
    }
}
