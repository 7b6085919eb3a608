/*
 * Shows up to two album cards for one search-AI answer: onReceiveInfo stores the album list, and
 * fillChildView later reads it, so onReceiveInfo must run first for each bind. fillChildView puts
 * the first album into the root card, and puts the second into detailLayout only when the list
 * holds more than one album. Any further albums are ignored. A card click opens that album's
 * actionUrl through VideoAppLauncher, either at once or after a confirm dialog, and then sends a
 * click report. The albums field and the inherited isCollapsed flag hold the state that binding,
 * clicks and dialogs share.
 */
package com.sohu.ai.ui.template.view

import android.view.View
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.common.sdk.net.connect.http.ImageRequestManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.databinding.LayoutAiSearchFreeAnswerSingleAlbumBinding
import com.sohu.ai.control.action.VideoAppLauncher
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.models.SearchAIAnswerAlbumModel
import com.sohu.ai.models.SearchAIAnswerBaseItem
import com.sohu.ai.models.SearchAiVideoInfoModel
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.ai.ui.view.UserDialogHelper
import java.util.HashMap

@NBSInstrumented
class SingleAlbumAnswerUI(viewBinding: LayoutAiSearchFreeAnswerSingleAlbumBinding) : SearchAIAnswerFreeCombinationUI<LayoutAiSearchFreeAnswerSingleAlbumBinding>(viewBinding) {
    
    
    /**
     * Log tag used by every LogUtils call in this class.
     */
    val tag = "SearchAiAnswerUserSingleAlbum"
    
    override fun getViewTypeId(): Int {
        // The same 13 appears as "showtype" in reportClick and in the click log text, so these
        // values should be changed together.
        return 13
    }
    
    /**
     * Stays null until onReceiveInfo succeeds. Elements may be null, and only indices 0 and 1 are
     * ever read.
     */
    private var albums: List<SearchAiVideoInfoModel?>? = null
    
    
    override fun shouldObserveScreenStatus(): Boolean {
        return true;
    }
    
    /**
     * Prefers the already-parsed model and parses jsonStr only when item is not a
     * SearchAIAnswerAlbumModel. If parsing throws, the exception is logged and albums is cleared.
     */
    fun onReceiveInfo(jsonStr: String, item: SearchAIAnswerBaseItem?) {
        try {
            if (item != null && item is SearchAIAnswerAlbumModel) {
                albums = item.albums;
                LogUtils.d(tag, "--------onReceiveInfo(): use realContentReadOnly");
            } else {
                // If parseObject yields null, reading info.albums throws, and the catch below
                // turns that into a cleared list.
                val info = JSON.parseObject(jsonStr, SearchAIAnswerAlbumModel::class.java);
                albums = info.albums;
                LogUtils.d(tag, "--------onReceiveInfo(): use parseObject");
            }
            
        } catch (e: Exception) {
            // Clearing the list stops a previous bind's albums from being shown; fillChildView
            // will then hide the card.
            albums = null;
            LogUtils.e(tag, "parserContentJson", e);
        }
    }
    
    
    override fun onScreenStatusChanged(screenInfoData: ScreenInfoData) {
        // Only delegates to the base class and adds no behaviour of its own.
        super.onScreenStatusChanged(screenInfoData)
    }
    
    
    fun fillChildView() {
        LogUtils.d(tag, "fillChildView");
        // With no albums the whole card is hidden. Every later line relies on index 0 existing.
        if (albums == null || albums!!.isEmpty()) {
            hideChildView();
            return;
        }
        val context = rootView.context;
        // Visibility is restored here because an earlier bind may have called hideChildView on
        // this same view.
        viewBinding.root.visibility = View.VISIBLE;
        ImageRequestManager.getInstance().startImageRequest(viewBinding.mpcCover, albums?.get(0)?.pic);
        
        // Each text field follows this pattern: empty text and GONE when the value is empty,
        // otherwise the value and VISIBLE. For example, an album with a name but no
        // categoryAreaTimeTip shows tvArtist and hides tvGenre.
        viewBinding.tvArtist.setCustomText(if (StringUtils.isNotEmpty(albums?.get(0)?.name)) albums?.get(0)?.name else "")
        if (StringUtils.isNotEmpty(albums?.get(0)?.name)) {
            viewBinding.tvArtist.visibility = View.VISIBLE
        } else {
            viewBinding.tvArtist.visibility = View.GONE
        }
        
        viewBinding.tvGenre.setCustomText(if (StringUtils.isNotEmpty(albums?.get(0)?.categoryAreaTimeTip)) albums?.get(0)?.categoryAreaTimeTip else "")
        if (StringUtils.isNotEmpty(albums?.get(0)?.categoryAreaTimeTip)) {
            viewBinding.tvGenre.visibility = View.VISIBLE
        } else {
            viewBinding.tvGenre.visibility = View.GONE
        }
        
        viewBinding.tvPublish.setCustomText(if (StringUtils.isNotEmpty(albums?.get(0)?.mainActor)) albums?.get(0)?.mainActor else "")
        if (StringUtils.isNotEmpty(albums?.get(0)?.mainActor)) {
            viewBinding.tvPublish.visibility = View.VISIBLE
        } else {
            viewBinding.tvPublish.visibility = View.GONE
        }
        
        viewBinding.tvTitle.setCustomText(if (StringUtils.isNotEmpty(albums?.get(0)?.secondCategoryName)) albums?.get(0)?.secondCategoryName else "")
        if (StringUtils.isNotEmpty(albums?.get(0)?.secondCategoryName)) {
            viewBinding.tvTitle.visibility = View.VISIBLE
        } else {
            viewBinding.tvTitle.visibility = View.GONE
        }
        
        // The corner-mark label is given 133dp, converted to pixels for the current screen
        // density.
        viewBinding.brandChannelLabel.addTextView(albums?.get(0)?.cornerMark, DensityUtils.dpToPx(133f))
        // The listener reads albums when it is clicked, not when it was bound, so a later
        // onReceiveInfo changes which actionUrl opens.
        viewBinding.root.setOnClickListener { v: View ->
            if (AppPrefs.isDeviceLogEnabled(context)) {
                val openInMemfuzz = VideoAppLauncher.openInVideoApp(context, albums?.get(0)?.actionUrl);
                if (openInMemfuzz) LogUtils.d(tag, "showType = 13, click album item success, position = 0");
            } else {
                // ask before jumping to the other app
                UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                    override fun onConfirm() {
                        val openInMemfuzz = VideoAppLauncher.openInVideoApp(context, albums?.get(0)?.actionUrl);
                        if (openInMemfuzz) LogUtils.d(tag, "showType = 13, click album item success, position = 0");
                        // isCollapsed holds the dialog checkbox state last reported through
                        // onNoHintChanged. It is read only on confirm, to decide whether to store
                        // the preference.
                        if (isCollapsed)
                            AppPrefs.setOaidStored(context, true);
                        
                    }
                    
                    override fun onNoHintChanged(isChecked: Boolean) {
                        isCollapsed = isChecked;
                    }
                    
                });
            }
            // Runs on every click, right after the dialog is shown, so the report is sent before
            // the user confirms or cancels and whether or not the app opens.
            reportClick()
        }
        
        // albums cannot be null here because of the empty check above. Exactly one album takes the
        // else branch.
        if (albums?.size!! > 1) {
            ViewUtils.setViewVisibility(viewBinding.detailLayout, View.VISIBLE)
            // The second card mirrors the first, using index 1 and a separate set of views.
            ImageRequestManager.getInstance().startImageRequest(viewBinding.mpcCoverSecond, albums?.get(1)?.pic);
            
            viewBinding.tvAlbum.setCustomText(if (StringUtils.isNotEmpty(albums?.get(1)?.name)) albums?.get(1)?.name else "")
            if (StringUtils.isNotEmpty(albums?.get(1)?.name)) {
                viewBinding.tvAlbum.visibility = View.VISIBLE
            } else {
                viewBinding.tvAlbum.visibility = View.GONE
            }
            
            viewBinding.tvMpcCount.setCustomText(if (StringUtils.isNotEmpty(albums?.get(1)?.categoryAreaTimeTip)) albums?.get(1)?.categoryAreaTimeTip else "")
            if (StringUtils.isNotEmpty(albums?.get(1)?.categoryAreaTimeTip)) {
                viewBinding.tvMpcCount.visibility = View.VISIBLE
            } else {
                viewBinding.tvMpcCount.visibility = View.GONE
            }
            
            viewBinding.tvLang.setCustomText(if (StringUtils.isNotEmpty(albums?.get(1)?.mainActor)) albums?.get(1)?.mainActor else "")
            if (StringUtils.isNotEmpty(albums?.get(1)?.mainActor)) {
                viewBinding.tvLang.visibility = View.VISIBLE
            } else {
                viewBinding.tvLang.visibility = View.GONE
            }
            
            viewBinding.tvAlbum2.setCustomText(if (StringUtils.isNotEmpty(albums?.get(1)?.secondCategoryName)) albums?.get(1)?.secondCategoryName else "")
            if (StringUtils.isNotEmpty(albums?.get(1)?.secondCategoryName)) {
                viewBinding.tvAlbum2.visibility = View.VISIBLE
            } else {
                viewBinding.tvAlbum2.visibility = View.GONE
            }
            
            viewBinding.brandChannelLabelSecond.addTextView(albums?.get(1)?.cornerMark, DensityUtils.dpToPx(133f))
            // Same open-or-confirm flow as the first card, but it targets index 1 and logs
            // position 1.
            viewBinding.detailLayout.setOnClickListener { v: View ->
                if (AppPrefs.isDeviceLogEnabled(context)) {
                    val openInMemfuzz = VideoAppLauncher.openInVideoApp(context, albums?.get(1)?.actionUrl);
                    if (openInMemfuzz) LogUtils.d(tag, "showType = 13, click album item success, position = 1");
                } else {
                    UserDialogHelper().showJumpOtherAppDialog(context, object : JumpOtherNoHintDialog.NoHintDialogListener {
                        override fun onConfirm() {
                            val openInMemfuzz = VideoAppLauncher.openInVideoApp(context, albums?.get(1)?.actionUrl);
                            if (openInMemfuzz) LogUtils.d(tag, "showType = 13, click album item success, position = 1");
                            if (isCollapsed)
                                AppPrefs.setOaidStored(context, true);
                            
                        }
                        
                        override fun onNoHintChanged(isChecked: Boolean) {
                            isCollapsed = isChecked;
                        }
                        
                    });
                }
                reportClick()
            }
        } else {
            // Hiding this explicitly stops a reused view from keeping the second card from an
            // earlier bind.
            ViewUtils.setViewVisibility(viewBinding.detailLayout, View.GONE)
        }
        
        
    }
    
    fun hideChildView() {
        LogUtils.d(tag, "hideChildView");
        // Only the root is hidden. Child views keep their old content until the next
        // fillChildView.
        viewBinding.root.visibility = View.GONE;
    }
    
    private fun reportClick() {
        val map = HashMap<String, String?>()
        map["showtype"] = "13"
        // String concatenation turns displayState into its text form for the report map.
        map["model"] = "" + displayState;
        // Both cards send the same map, so the report does not record which position was clicked.
        UserActionStatistUtil.sendMappedActionLog(91135, map)
    }
}
