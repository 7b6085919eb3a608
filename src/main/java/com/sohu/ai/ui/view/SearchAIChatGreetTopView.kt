/*
 * A greeting header that shows either a picture or a fallback clear button above two lines of
 * text. initView takes the greeting model. A null model gives fixed default texts with the
 * fallback layout. A blank picture URL also gives the fallback layout. Otherwise the picture is
 * loaded asynchronously, and a load failure later switches to the fallback layout.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.sohu.ai.control.util.TextViewUtil
import com.sohu.ai.databinding.ViewSearchAiChatGreetTopBinding
import com.sohu.ai.models.SearchAIGreetInfo

class SearchAIChatGreetTopView constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    private val TAG = "SearchAIChatGreetTopView"
    private val mViewBinding: ViewSearchAiChatGreetTopBinding = ViewSearchAiChatGreetTopBinding.inflate(LayoutInflater.from(context), this, true)
    private var mGreetInfoModel: SearchAIGreetInfo? = null

    fun initView(greetInfoModel: SearchAIGreetInfo?) {
        this.mGreetInfoModel = greetInfoModel
        // Null model: the picture is hidden, the clear button is shown and built-in texts are
        // used.
        if (greetInfoModel == null) {
            ViewUtils.setViewVisibility(mViewBinding.imageView, GONE);
            ViewUtils.setViewVisibility(mViewBinding.clearBtn, VISIBLE);
            mViewBinding.textView.text = "Hi 我是你的AI助理"
            mViewBinding.textView2.text = "我可以为你提供各种关注流播主&长短视频问答服务，请向我提问吧~"
            return
        }

        // Blank or null URL gets the same fallback, but the model's texts are still applied below.
        if (greetInfoModel.greet_picture.isNullOrBlank()) {
            ViewUtils.setViewVisibility(mViewBinding.imageView, GONE);
            ViewUtils.setViewVisibility(mViewBinding.clearBtn, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mViewBinding.imageView, VISIBLE);
            ViewUtils.setViewVisibility(mViewBinding.clearBtn, GONE);
            // Passing the current controller lets the image view reuse it across repeated initView
            // calls; animated images start playing on their own.
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(greetInfoModel.greet_picture))
                .setAutoPlayAnimations(true)
                .setOldController(mViewBinding.imageView.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {

                    // Runs after loading fails, possibly well after initView returned, and reverts
                    // to the fallback layout.
                    override fun onFailure(id: String, throwable: Throwable) {
                        ViewUtils.setViewVisibility(mViewBinding.imageView, GONE);
                        ViewUtils.setViewVisibility(mViewBinding.clearBtn, VISIBLE);
                    }
                })
                .build();
            mViewBinding.imageView.controller = controller;
        }
        // The texts are set whatever the picture outcome.
        TextViewUtil.setText(greetInfoModel.greet, mViewBinding.textView)
        TextViewUtil.setText(greetInfoModel.tip, mViewBinding.textView2)
    }

}
