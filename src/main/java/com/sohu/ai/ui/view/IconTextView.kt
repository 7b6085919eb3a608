/*
 * A compound view that inflates a layout holding a container with a left image, a text and a right
 * image, then configures them once from XML attributes. The init block finds the four child views.
 * parseAttributes reads each attribute by a fixed index into fields, and setAttr then copies those
 * fields onto the children. After construction only the text can be changed, through setText.
 */
package com.sohu.ai.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.sohu.ai.R
import com.sohu.ai.control.util.ColumnDisplayTools

class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mContainer: LinearLayout
    private var mImageView: ImageView
    private var mTextView: TextView
    private var mRightImageView: ImageView
    private var height = 0
    private var width = 0
    private var mPaddingLeft = 0
    private var mPaddingRight = 0
    private var mTextMarginLeft = 0
    private var mTextMarginRight = 0
    private var imageSrc = 0
    private var rightImageSrc = 0
    private var mBgSrc = 0
    private var text = ""
    private var textSize = 14f
    private var textColor = 0
    private var isBold = false

    /**
     * This block runs after the property initializers above, so the parsed values are not reset to
     * their defaults; it must stay below them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.zzzzzz_icon_text_linearlayout, this)
        orientation = HORIZONTAL
        // The inflated layout must contain all four ids, or the non-null assertions throw during
        // construction.
        mContainer = findViewById<LinearLayout>(R.id.container)!!
        mImageView = findViewById<ImageView>(R.id.iv_img)!!
        mTextView = findViewById<TextView>(R.id.tv_text)!!
        mRightImageView = findViewById<ImageView>(R.id.iv_img_right)!!
        parseAttributes(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun parseAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.IconTextLinearLayout)
        try {
            // Attributes are read by position, so each index must match the order of the entries
            // in the IconTextLinearLayout styleable.
            val INDEX_HEIGHT = 3
            height = typedArray.getDimension(INDEX_HEIGHT, 0f).toInt()

            val INDEX_WIDTH = 4
            width = typedArray.getDimension(INDEX_WIDTH, 0f).toInt()

            val INDEX_PADDING_LEFT = 5
            mPaddingLeft = typedArray.getDimension(INDEX_PADDING_LEFT, 0f).toInt()

            val INDEX_PADDING_RIGHT = 6
            mPaddingRight = typedArray.getDimension(INDEX_PADDING_RIGHT, 0f).toInt()

            val INDEX_IMAGE_SRC = 1
            imageSrc =
                typedArray.getResourceId(INDEX_IMAGE_SRC, 0)

            val INDEX_RIGHT_IMAGE_SRC = 7
            rightImageSrc =
                typedArray.getResourceId(INDEX_RIGHT_IMAGE_SRC, 0)

            val INDEX_BG = 0
            mBgSrc = typedArray.getResourceId(INDEX_BG, 0)

            val INDEX_TEXT = 8
            // Missing text falls back to the btn_clear string resource.
            text = typedArray.getString(INDEX_TEXT) ?: context.getString(R.string.btn_clear)

            val INDEX_TEXT_MARGIN_LEFT = 10
            mTextMarginLeft = typedArray.getDimension(INDEX_TEXT_MARGIN_LEFT, 0f).toInt()

            val INDEX_TEXT_MARGIN_RIGHT = 11
            mTextMarginRight = typedArray.getDimension(INDEX_TEXT_MARGIN_RIGHT, 0f).toInt()

            val INDEX_TEXT_SIZE = 12
            // The size is read in pixels and defaults to 10sp converted with the display metrics;
            // setAttr applies it as PX, so it is not scaled twice.
            textSize = typedArray.getDimension(
                INDEX_TEXT_SIZE,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
            )

            val INDEX_TEXT_COLOR = 9
            textColor = typedArray.getColor(INDEX_TEXT_COLOR, Color.parseColor("#ffffff"))

            val INDEX_IS_BOLD = 2
            isBold = typedArray.getBoolean(INDEX_IS_BOLD, false)

            setAttr()
        } finally {
            typedArray.recycle()
        }
    }

    private fun setAttr() {
        // The container's parent must be a LinearLayout for this cast. Width and height replace
        // the inflated values, and a missing attribute writes 0.
        val lp = mContainer.layoutParams as LayoutParams
        lp.height = height
        lp.width = width

        mContainer.setPadding(mPaddingLeft, 0, mPaddingRight, 0)
        // A resource id of 0 clears the background, so unset image and background attributes leave
        // those views without one.
        mContainer.setBackgroundResource(mBgSrc)

        mImageView.setBackgroundResource(imageSrc)
        mTextView.text = text
        mTextView.setTextColor(textColor)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val lp2 = mTextView.layoutParams as LayoutParams
        // On devices that ColumnDisplayTools.isSamsung reports, the text is moved up by 1dp
        // through a negative top margin.
        if (ColumnDisplayTools.isSamsung()) {
            val topMargin = DisplayUtils.dipToPx(context, -1f)
            lp2.topMargin = topMargin
        }

        lp2.leftMargin = mTextMarginLeft
        lp2.rightMargin = mTextMarginRight

        if (isBold) {
            mTextView.setTypeface(null, Typeface.BOLD)
        }

        mRightImageView.setBackgroundResource(rightImageSrc)
    }

    /**
     * Changes only the displayed text; the text field read at construction is left as it was.
     */
    fun setText(text: String) {
        mTextView.text = text
    }
}
