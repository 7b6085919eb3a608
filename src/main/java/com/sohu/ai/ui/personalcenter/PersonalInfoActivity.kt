/*
 * Shows the logged-in user's nickname and avatar, and opens the nickname editor or the image
 * picker only after a server check says that item is not under audit. A click goes to
 * checkNickAuditStatus or checkPhotoAuditStatus, then to viewModel.requestAuditStatus, then to
 * mAuditRequestObserver, and finally to onAuditSuccess, which either shows a toast or opens the
 * editor. The atomic flags allow only one audit request and one update request at a time.
 * LiveDataBus channels for login state, invalid user, basic info and avatar upload keep the page
 * in step with user changes made elsewhere.
 */
package com.sohu.ai.ui.personalcenter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.channel.base.BaseViewBindingActivity
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.control.user.UserLoginManager.UpdateType
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.databinding.ActPersonalInfoBinding
import com.sohu.ai.models.UploadAvatarResponse
import com.sohu.ai.models.UserBasicUpdateModel
import com.sohu.ai.models.UserInfoAuditStatusModel
import com.sohu.ai.models.UserInfoUpdateTemplate
import com.sohu.ai.models.common.RequestResult
import com.sohu.ai.models.common.WrapResultForOneReq
import com.sohu.ai.models.enums.ChoseModeEnum
import com.sohu.ai.models.enums.ChosePicTypeEnum
import com.sohu.ai.models.enums.UserInfoUpdateType
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.PageId
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.mvvm.viewModel.UserBasicUpdateViewModel
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.sohuvideo.sdk.android.R
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 头像上传 / 个人基本资料设置
 */
public class PersonalInfoActivity : BaseViewBindingActivity<ActPersonalInfoBinding>(), View.OnClickListener {

    /**
     * Set by a successful compareAndSet in the two audit checks and cleared when any audit result
     * arrives. The nickname and avatar checks share this flag, so a tap on one while the other is
     * pending is dropped.
     */
    private var isRequesting = AtomicBoolean(false)
    /**
     * Set only by sendUpdateUserInfoRequest and cleared when any update result arrives. While it
     * is true, onResume skips the user refresh.
     */
    private var isUpdating = AtomicBoolean(false)
    /**
     * Null until initViewModel runs. Every use goes through a null check, so nothing is requested
     * or observed without it.
     */
    private var viewModel: UserBasicUpdateViewModel? = null
    /**
     * Keeps the last invalid-login dialog so that a second event does not stack another dialog on
     * top, and so that onPause can dismiss it.
     */
    private var userInvalidDialog: Dialog? = null

    override fun getPageId(): PageId {
        return PageId.PersonalInfoActivity
    }

    /**
     * All three rows share one ClickProxy that forwards to onClick. The view-model observers below
     * are attached only if viewModel is already set at this point.
     */
    override fun initListener(context: Context?) {
        val clickProxy = ClickProxy(this)
        mViewBinding.secondItemView.setOnClickListener(clickProxy)
        mViewBinding.firstItemView.setOnClickListener(clickProxy)
        mViewBinding.avatarView.setOnClickListener(clickProxy)

        //注册用户状态更新回调
        LiveDataBus.get().with<Any>("USER_INVALID").subscribe(this, mUserInvalidObserver)
        LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UpdateType::class.java)
            .subscribe(this, mLoginObserver)
        //注册用户信息更新回调
        LiveDataBus.get().with("USER_BASIC_INFO_UPDATE", UserInfoUpdateType::class.java)
            .subscribe(this, mUserUpdateObserver)
        //注册状态校验回调
        viewModel?.auditStatusLiveData?.observe(this, mAuditRequestObserver)
        //注册更新结果回调
        viewModel?.basicUpdateLiveData?.observe(this, mUpdateRequestObserver)
        // Avatar upload results come back on this channel and are handled by
        // mUserInfoUpdateObserver.
        LiveDataBus.get().with("USER_INFO_UPDATE", UserInfoUpdateTemplate::class.java)
            .subscribe(this, mUserInfoUpdateObserver)
    }

    override fun initView(context: Context?) {
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mViewBinding.titleBar.setCenterTitleInfo(com.sohu.ai.R.string.personal_info_title, true)
        mViewBinding.titleBar.getLeftButton().setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun initViewModel(context: Context?) {
        viewModel = getActivityScopeViewModel(UserBasicUpdateViewModel::class.java)
    }

    override fun initParam(context: Context?, savedInstanceState: Bundle?) {
    }

    /**
     * The settings row is matched by resource id, while the nickname and avatar rows are matched
     * by identity with the bound views.
     */
    override fun onClick(v: View?) {
        if (v == null || isFinishing()) {
            return
        }
        val id = v.getId()
        if (id == R.id.second_item_view) {
            startActivity(IntentTools.buildSettingsIntent(this))
        } else if (v === mViewBinding.firstItemView) {
            checkNickAuditStatus()
        } else if (v === mViewBinding.avatarView) {
            checkPhotoAuditStatus()
        }
    }

    /**
     * Any update type simply re-reads the nickname and avatar from SohuUserManager.
     */
    private val mUserUpdateObserver: Observer<UserInfoUpdateType?> =
        Observer<UserInfoUpdateType?> { updateType: UserInfoUpdateType? ->
            LogUtils.d(TAG, "UserUpdateObserver: type=$updateType")
            updateView()
        }

    private val mLoginObserver: Observer<UpdateType?> =
        Observer<UpdateType?> { updateType: UpdateType? ->
            LogUtils.d(
                TAG,
                "LoginObserver: type=$updateType"
            )
            // Only a logout closes the page; every other login-state type is just logged.
            if (updateType == UpdateType.LOGOUT_TYPE) {
                finish()
                return@Observer
            }
        }

    /**
     * Shows the invalid-login dialog only for a UserInfoDataModel payload, and only while the page
     * is alive and no such dialog is already showing.
     */
    private val mUserInvalidObserver: Observer<Any?> =
        Observer<Any?> { data: Any? ->
            LogUtils.d(TAG, "UserInvalidObserver, onChanged")
            if (context == null || isFinishing()) {
                return@Observer
            }
            if (userInvalidDialog != null && userInvalidDialog!!.isShowing()) {
                return@Observer
            }
            if (data is UserInfoDataModel) {
                val userDialogHelper = UserDialogHelper()
                userInvalidDialog = userDialogHelper.showLoginInvalidDialog(
                    context,
                    data.status,
                    data.statusText
                )
                // Posting null on the same channel replaces the model payload. When the null comes
                // back to this observer it fails the type check, so no second dialog appears.
                LiveDataBus.get().with<Any>("USER_INVALID").send(null)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a login the page stays open but shows only a toast: the views are not filled and
        // no exposure log is sent.
        if (!SohuUserManager.getInstance().isLogin()) {
            ToastUtils.showResToast(this, com.sohu.ai.R.string.please_login_first)
            return
        }
        updateView()
        sendExposeLog()
    }

    override fun onResume() {
        super.onResume()
        // While a basic-info update is in flight, the user is not refreshed on resume.
        if (isUpdating.get()) {
            LogUtils.d(TAG, "onResume: isUpdating userInfo")
            return
        }
        UserLoginManager.getInstance().refreshUser(null)
    }

    /**
     * 刷新页面信息
     */
    private fun updateView() {
        // A null or blank nickname shows the empty-nickname text, and handleTextColor(true) marks
        // it as a placeholder. Otherwise the real nickname is shown with handleTextColor(false).
        if (isFinishing() || mViewBinding == null) {
            return
        }
        //刷新昵称的显示效果
        val showNick = SohuUserManager.getInstance().getShowNick()
        if (showNick == null || showNick.isBlank()) {
            mViewBinding.firstItemView.setRightText(getString(com.sohu.ai.R.string.personal_info_nick_empty))
        } else {
            mViewBinding.firstItemView.setRightText(SohuUserManager.getInstance().getShowNick())
        }
        val showNick1 = SohuUserManager.getInstance().getShowNick()
        mViewBinding.firstItemView.handleTextColor(showNick1 == null || showNick1.isBlank())

        //刷新头像
        setUserIcon(SohuUserManager.getInstance().getShowSmallImg())
    }

    /**
     * Unsubscribes the bus and view-model observers before super.onDestroy.
     */
    override fun onDestroy() {
        //注销用户失效回调
        LiveDataBus.get().with<Any>("USER_INVALID").unsubscribe(mUserInvalidObserver)

        //注销回调
        LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UpdateType::class.java)
            .unsubscribe(mLoginObserver)
        //注销回调
        LiveDataBus.get().with("USER_BASIC_INFO_UPDATE", UserInfoUpdateType::class.java)
            .unsubscribe(mUserUpdateObserver)
        //释放状态校验回调
        viewModel?.auditStatusLiveData?.removeObserver(mAuditRequestObserver)
        //释放更新结果回调
        viewModel?.basicUpdateLiveData?.removeObserver(mUpdateRequestObserver)
        super.onDestroy()
    }

    override fun getActivityName(): String {
        return "PersonalInfoActivity"
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActPersonalInfoBinding {
        return ActPersonalInfoBinding.inflate(inflater)
    }

    override fun isActivityHasHorizontal(): Boolean {
        return false
    }

    override fun isSwipeRightEnable(): Boolean {
        return true
    }

    /**
     * Sends action 5028 with a fixed channel value every time the page is created for a logged-in
     * user.
     */
    private fun sendExposeLog() {
        val map = HashMap<String, String>()
        map["channeled"] = "1000051000"
        UserActionStatistUtil.sendMappedActionLog(5028, map)
    }

    /**
     * Dismissing the dialog here leaves the reference in place. Because isShowing then returns
     * false, a later invalid-user event can show a new dialog.
     */
    override fun onPause() {
        super.onPause()
        if (userInvalidDialog != null) {
            userInvalidDialog!!.dismiss()
        }
    }

    //用户基本信息更新结果的观察者
    private val mUpdateRequestObserver: Observer<WrapResultForOneReq<UserBasicUpdateModel>?> =
        Observer<WrapResultForOneReq<UserBasicUpdateModel>?> { modelWrapResult: WrapResultForOneReq<UserBasicUpdateModel>? ->
            val result = modelWrapResult!!.data
            when (modelWrapResult.getRequestResult()) {
                RequestResult.SUCCESS -> onUpdateSuccess(result)
                RequestResult.FAIL -> onUpdateFail(result)
                else -> {}
            }
            isUpdating.set(false)
        }

    private fun onUpdateSuccess(result: UserBasicUpdateModel?) {
        if (result == null) {
            return
        }
        result.type
        result.params
        try {
            LogUtils.d(TAG, "onSuccess -> updateSohuUser")
            ToastUtils.showResToast(SohuApplication.getInstance().applicationContext, com.sohu.ai.R.string.personal_info_update_success)
        } catch (e: CloneNotSupportedException) {
            LogUtils.printStackTrace(e)
        }
    }

    /**
     * A missing result is treated as a network error. A blank server status text falls back to the
     * generic failure message; otherwise the server's own text is shown.
     */
    private fun onUpdateFail(result: UserBasicUpdateModel?) {
        if (result == null) {
            ToastUtils.showResToast(SohuApplication.getInstance().applicationContext, com.sohu.ai.R.string.network_error_retry)
            return
        }
        val statusText = result.getStatusText()
        if (statusText == null || statusText.isBlank()) {
            ToastUtils.showResToast(SohuApplication.getInstance().applicationContext, com.sohu.ai.R.string.personal_info_update_failed)
        } else {
            ToastUtils.showToast(SohuApplication.getInstance().applicationContext, result.getStatusText())
        }
    }

    /**
     * The network check comes before the flag, so an offline attempt leaves isUpdating false.
     * compareAndSet lets only the first caller through until mUpdateRequestObserver clears the
     * flag.
     */
    private fun sendUpdateUserInfoRequest(type: UserInfoUpdateType, params: Any) {
        if (!NetworkUtils.isActiveNetworkConnected(SohuApplication.getInstance().applicationContext)) {
            ToastUtils.showResToast(SohuApplication.getInstance().applicationContext, R.string.net_error)
            return
        }
        if (!isUpdating.compareAndSet(false, true)) {
            LogUtils.d(TAG, "sendUpdateRequest: isRequesting")
            return
        }
        viewModel?.requestBasicUpdate(type, params)
    }


    /**
     * 校验结果的观察者
     */
    private val mAuditRequestObserver: Observer<WrapResultForOneReq<UserInfoAuditStatusModel>?> =
        Observer<WrapResultForOneReq<UserInfoAuditStatusModel>?> { wrapResultForOneReq: WrapResultForOneReq<UserInfoAuditStatusModel>? ->
            LogUtils.d(TAG, "AuditRequestObserver: " + wrapResultForOneReq!!.getRequestResult())
            // The flag is released before dispatching, so any result, even one matching neither
            // branch, unlocks the next nickname or avatar tap.
            isRequesting.set(false)
            val requestResult: RequestResult? = wrapResultForOneReq.getRequestResult()
            when (requestResult) {
                RequestResult.SUCCESS -> onAuditSuccess(wrapResultForOneReq.getData())
                RequestResult.FAIL -> onAuditFail(wrapResultForOneReq.getData())
                else -> {}
            }
        }

    /**
     * 昵称或头像校验失败
     */
    private fun onAuditFail(result: UserInfoAuditStatusModel?) {
        // Only a non-null failed result shows the audit-failure toast; a null result is ignored
        // silently.
        if (result == null) {
            return
        }
        LogUtils.d(TAG, "onAuditSuccess -> " + result.type + ", " + result)
        ToastUtils.showResToast(
            SohuApplication.getInstance().applicationContext,
            com.sohu.ai.R.string.personal_info_audit_fail
        )
    }

    /**
     * 校验成功的回调
     *
     * 当前正在审核不允许更改显示对应的提示，否则直接跳转对应的编辑界面
     *
     * @param result 返回的结果参数
     */
    private fun onAuditSuccess(result: UserInfoAuditStatusModel?) {
        if (result == null) {
            return
        }
        LogUtils.d(
            TAG,
            "onAuditSuccess -> " + result.type + ", " + result.getData()
        )
        // A value of 1 in getNick or getPhoto means that item is under audit. Missing data counts
        // as not under audit. For example, TYPE_NICK with nick == 1 shows the auditing toast,
        // while nick == 0 opens the editor.
        when (result.type) {
            UserInfoUpdateType.TYPE_NICK -> onNickAuditSuccess(
                result.getData() != null && result.getData().getNick() == 1
            )
            UserInfoUpdateType.TYPE_HEADER -> onPhotoAuditSuccess(
                result.getData() != null && result.getData()
                    .getPhoto() == 1
            )
            else -> {}
        }
    }

    /**
     * 昵称审核状态回调
     *
     * 审核中给出提示，否则跳转编辑页
     *
     * @param isAuditing 是否正在审核状态
     */
    private fun onNickAuditSuccess(isAuditing: Boolean) {
        if (isAuditing) {
            ToastUtils.showResToast(
                SohuApplication.getInstance().applicationContext,
                com.sohu.ai.R.string.personal_info_auditing
            )
        } else {
            //进入昵称编辑页
            IntentTools.startNicknameEditActivity(context, 0L)
        }
    }

    /**
     * 头像审核状态回调
     *
     * 正在审核中不允许切换 图库主要用于切换头像
     *
     * @param isAuditing 头像是否正在审核中
     */
    private fun onPhotoAuditSuccess(isAuditing: Boolean) {
        if (isAuditing) {
            ToastUtils.showResToast(
                SohuApplication.getInstance().applicationContext,
                com.sohu.ai.R.string.personal_info_auditing
            )
        } else {
            // Picking a new avatar is allowed only when the avatar is not under audit.
            openGallery()
        }
    }

    private fun openGallery() {
        // Asks for a single picture with cropping. Any exception while building or starting the
        // intent is logged, and the page stays as it was.
        try {
            val intent = IntentTools.buildMediaPickerIntent(
                context,
                null,
                ChoseModeEnum.SINGLE,
                ChosePicTypeEnum.USER_SINGLE_AND_CUT
            )
            startActivity(intent)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    private fun setUserIcon(smallimg: String?) {
        if (StringUtils.isNotBlank(smallimg)) {
            ColumnDisplayTools.startColumnImageRequest(
                smallimg,
                mViewBinding.avatarView
            )
        } else {
            val uri: Uri = Uri.parse(
                "res://" + context.getPackageName()
                        + "/" + com.sohu.ai.R.drawable.ic_default_avatar
            )
            ColumnDisplayTools.loadUriImage(uri, mViewBinding.avatarView)
        }
    }

    /**
     * 头像上传结果回调
     */
    private val mUserInfoUpdateObserver: Observer<UserInfoUpdateTemplate?> =
        object : Observer<UserInfoUpdateTemplate?> {
            // Acts only on TYPE_HEADER events that carry an UploadAvatarResponse. It sets the
            // avatar from smallPhoto and logs update event 1, leaving the nickname row untouched.
            override fun onChanged(userInfoUpdateTemplate: UserInfoUpdateTemplate?) {
                if (userInfoUpdateTemplate == null) {
                    return
                }
                val type: UserInfoUpdateType? = userInfoUpdateTemplate.getUpdateType()
                val `object`: Any? = userInfoUpdateTemplate.getUpdateObject()
                LogUtils.d(TAG, "UserInfoUpdateObserver: $type")
                if (type != UserInfoUpdateType.TYPE_HEADER) {
                    return
                }
                if (`object` is UploadAvatarResponse) {
                    LogUtils.d(
                        TAG,
                        "UserInfoUpdateObserver: newSmallPhoto=" + (`object` as UploadAvatarResponse?)!!.smallPhoto
                    )
                    val imgUrl = (`object` as UploadAvatarResponse).smallPhoto
                    //更新头像信息
                    LogUtils.d(
                        TAG,
                        "UserInfoUpdateObserver: newSmallPhoto=imgUrl=" + (`object` as UploadAvatarResponse?)!!
                            .smallPhoto
                    )
                    setUserIcon(imgUrl)
                    UserActionStatistUtil.sendUserInfoUpdateLog(1)
                }
            }
        }

    /**
     * 校验头像的正在审核或审核失败状态
     */
    private fun checkPhotoAuditStatus() {
        // The network check runs before the flag is taken, so being offline never blocks a later
        // tap.
        if (!NetworkUtils.isActiveNetworkConnected(this)) {
            ToastUtils.showResToast(this, R.string.net_error)
            LogUtils.d(TAG, "net error, photo audit fail")
            return
        }
        if (!isRequesting.compareAndSet(false, true)) {
            LogUtils.d(TAG, "isRequesting, photo audit fail")
            return
        }
        // The request goes out only when viewModel is set.
        if (viewModel != null) {
            viewModel!!.requestAuditStatus(UserInfoUpdateType.TYPE_HEADER)
        }
    }

    /**
     * 校验昵称的正在审核或审核失败状态
     */
    private fun checkNickAuditStatus() {
        // Same order as the avatar check: the network first, then the shared isRequesting flag,
        // then the request typed TYPE_NICK.
        if (!NetworkUtils.isActiveNetworkConnected(this)) {
            ToastUtils.showResToast(this, R.string.net_error)
            return
        }
        if (!isRequesting.compareAndSet(false, true)) {
            LogUtils.d(TAG, "isRequesting, nick audit fail")
            return
        }
        if (viewModel != null) {
            viewModel!!.requestAuditStatus(UserInfoUpdateType.TYPE_NICK)
        }
    }
}
