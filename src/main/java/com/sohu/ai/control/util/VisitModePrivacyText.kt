/*
 * Builds privacy-notice text for TextViews by turning fixed character ranges of string resources
 * into tappable links that open policy pages in a web view. Each public method loads one string
 * resource and appends it to a SpannableStringBuilder. It then attaches ClickableSpans from the
 * private factory methods at hard-coded offsets, enables LinkMovementMethod and sets the text.
 * Every factory's span, when tapped, calls SessionTracker.setVisible(false) unless keepVisible is
 * true, then calls WebViewLauncher.openWebPage with a WebRequestUtils URL, and it draws in
 * LINK_COLOR with no underline. The offsets are tied to the exact wording of each resource, so
 * editing a string means recounting its link ranges.
 */
package com.sohu.ai.control.util

import android.content.Context
import com.sohu.ai.R
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.SessionTracker
import com.sohu.ai.system.WebViewLauncher

object VisitModePrivacyText {
    private val TAG = "VisitModeUIUtils"
    /**
     * ARGB hex value that Color.parseColor parses on every draw; the leading FF means full
     * opacity.
     */
    private val LINK_COLOR = "#FF5993D2"

    //隐私政策
    private fun linkSpanFifth(context: Context?, keepVisible: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                // With keepVisible false, the tracker is updated before the web page is opened;
                // with true, the tracker is never touched.
                if (!keepVisible) {//不要改变页面显示状态
                    SessionTracker.getInstance().setVisible(false)
                }
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.privacyUrl,
                    false,
                    ""
                )
            }

            /**
             * Runs whenever the span's text is drawn, replacing the link colour and underline that
             * the TextView would otherwise apply.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(LINK_COLOR)
                ds.isUnderlineText = false
            }
        }
    }

    //隐私协议
    private fun linkSpanFirst(context: Context?, keepVisible: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                if (!keepVisible) {//不要改变页面显示状态
                    SessionTracker.getInstance().setVisible(false)
                }
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.privacyUrl,
                    false,
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(LINK_COLOR)
                ds.isUnderlineText = false
            }
        }
    }

    //用户协议
    private fun linkSpanSecond(context: Context?, keepVisible: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                if (!keepVisible) {//不要改变页面显示状态
                    SessionTracker.getInstance().setVisible(false)
                }
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.userAgreementUrl,
                    false,
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(LINK_COLOR)
                ds.isUnderlineText = false
            }
        }
    }

    //第三方信息共享清单
    private fun linkSpanThird(context: Context?, keepVisible: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                if (!keepVisible) {//不要改变页面显示状态
                    SessionTracker.getInstance().setVisible(false)
                }
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.privacyBUrl,
                    false,
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(LINK_COLOR)
                ds.isUnderlineText = false
            }
        }
    }
    //小狐隐私协议
    private fun linkSpanFourth(context: Context?, keepVisible: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                if (!keepVisible) {//不要改变页面显示状态
                    SessionTracker.getInstance().setVisible(false)
                }
                WebViewLauncher.openWebPage(
                    context,
                    WebRequestUtils.xiaohuPrivacyUrl,
                    false,
                    ""
                )
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor(LINK_COLOR)
                ds.isUnderlineText = false
            }
        }
    }


    /**
     * A null context yields a null string, which takes the early return and leaves textView
     * unchanged; a null textView still gets the text built, but nothing is shown.
     */
    fun showPrivacyBasicFirst(
        textView: TextView?,
        context: Context?,
        keepVisible: Boolean
    ) {
        val spannableStringBuilder = SpannableStringBuilder()
        //隐私政策基础页 第一段
        val disclosureText = context?.resources?.getString(R.string.board_service_prompt)
        if (disclosureText.isNullOrBlank()) {
            LogUtils.e(TAG, "setPrivacyBasicFirst content is  empty")
            return
        }

        spannableStringBuilder.append(
            disclosureText
        )

        val linkSpanFifth = linkSpanFifth(context, keepVisible)
        val linkSpanFourth = linkSpanFourth(context,  keepVisible)

        // Fixed offsets into board_service_prompt with exclusive ends: the first link covers
        // characters 25 to 30 and the second covers 32 to 37, so character 31 stays plain. The
        // resource must be at least 38 characters long or setSpan throws.
        val start5 = 25
        val end5 = 25+6

        val start4 = 32
        val end4 = 32 + 6

        spannableStringBuilder.setSpan(linkSpanFifth,start5,end5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(linkSpanFourth,start4,end4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView?.linksClickable = true
        // Without LinkMovementMethod the TextView never routes taps to ClickableSpan.onClick; the
        // transparent highlight hides the background shown while a link is pressed.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.highlightColor = Color.TRANSPARENT


        textView?.text = spannableStringBuilder
    }

    /**
     * Link ranges are counted back from the end of off_color_visitor_mode_three, so wording can
     * change before them without recounting, but not inside or after them.
     */
    fun showPrivacyVisitorAdditional(
        textView: TextView?,
        context: Context?,
        keepVisible: Boolean) {
        val spannableStringBuilder = SpannableStringBuilder()
        //访客模式非常规登场景 第三段
        val spanText3 = context?.resources?.getString(R.string.off_color_visitor_mode_three)
        if (spanText3.isNullOrBlank()) {
            LogUtils.e(TAG, "setPrivacyVisitorAdditional content is  empty")
            return
        }
        val sentenceLength = spanText3.length
        spannableStringBuilder.append(spanText3)
        val linkSpanFifth = linkSpanFifth(context, keepVisible)

        val linkSpanSecond = linkSpanSecond(context,  keepVisible)

        val linkSpanFirst = linkSpanFirst(context,  keepVisible)


        // For a 40-character string this gives 9 to 16, 18 to 27 and 29 to 38, and the last
        // character, 39, stays plain. A string under 31 characters gives a negative start and
        // setSpan throws.
        val start5 = sentenceLength - 31
        val end5 = sentenceLength - 31+8
        val start3 = sentenceLength-22
        val end3 = sentenceLength - 22 + 10
        val start2 = sentenceLength - 11
        val end2 = sentenceLength - 11 + 10

        spannableStringBuilder.setSpan(linkSpanFifth,start5,end5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(linkSpanSecond,start3,end3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(linkSpanFirst,start2,end2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView?.linksClickable = true
        textView?.movementMethod = LinkMovementMethod.getInstance()


        textView?.text = spannableStringBuilder
    }

    /**
     * As in showPrivacyVisitorAdditional, the ranges are measured from the end of
     * off_color_visitor_mode_one.
     */
    fun showPrivacyVisitorProduce(
        textView: TextView?,
        context: Context?,
        keepVisible:Boolean) {
        val spannableStringBuilder = SpannableStringBuilder()
        //访客模式剧透场景 第一段
        val spanText1 = context?.resources?.getString(R.string.off_color_visitor_mode_one)
        if (spanText1.isNullOrBlank()) {
            LogUtils.e(TAG, "setPrivacyVisitorProduce content is  empty")
            return
        }
        val sentenceLength = spanText1.length
        spannableStringBuilder.append(spanText1)


        val linkSpanFifth = linkSpanFifth(context, keepVisible)
        val linkSpanSecond = linkSpanSecond(context, keepVisible)

        val linkSpanThird = linkSpanThird(context, keepVisible)



        // For a 40-character string: 7 to 15, 15 to 26 and 27 to 39, all with exclusive ends, so
        // the first two links meet at index 15 and the final character stays plain. Strings
        // shorter than 33 characters make setSpan throw.
        val start5 = sentenceLength - 33
        val end5 = sentenceLength - 33+8
        val start3 = sentenceLength - 15 - 10
        val end3 = sentenceLength - 14
        val start4 = sentenceLength - 1 - 12
        val end4 = sentenceLength - 1 - 12 + 12

        spannableStringBuilder.setSpan(linkSpanFifth, start5, end5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(linkSpanSecond,start3,end3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(linkSpanThird,start4,end4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        textView?.linksClickable = true
        textView?.movementMethod = LinkMovementMethod.getInstance()

        textView?.text = spannableStringBuilder
    }
}
