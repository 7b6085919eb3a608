/*
 * Exposes audit-status and basic-info-update results to the UI as two public LiveData streams and
 * forwards each request to one UserBasicUpdateRepository. Every call makes a new
 * WrapResultForOneReq, so each posted value belongs to a single request. Both streams are fed only
 * by repository callbacks, and onCleared cancels requests still running.
 */
package com.sohu.ai.ui.mvvm.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sohu.ai.models.UserBasicUpdateModel
import com.sohu.ai.models.UserInfoAuditStatusModel
import com.sohu.ai.models.common.WrapResultForOneReq
import com.sohu.ai.models.enums.AuditType
import com.sohu.ai.models.enums.UserInfoUpdateType
import com.sohu.ai.system.network.HttpInitializer
import com.sohu.ai.ui.mvp.model.vo.BasicUserInfoModel
import com.sohu.ai.ui.mvvm.respository.UserBasicUpdateRepository

class UserBasicUpdateViewModel : ViewModel() {

    private val aiPhotoTipsClickLiveData by lazy { MutableLiveData<Any>() }
    val auditStatusLiveData = MutableLiveData<WrapResultForOneReq<UserInfoAuditStatusModel>>()
    val basicUpdateLiveData = MutableLiveData<WrapResultForOneReq<UserBasicUpdateModel>>()
    private val repository = UserBasicUpdateRepository()

    private val basicUserInfoRepository by lazy(mode = LazyThreadSafetyMode.NONE) {HttpInitializer()}
    private val basicUserInfoLiveData by lazy (mode = LazyThreadSafetyMode.NONE) {MutableLiveData<BasicUserInfoModel>()}

    /**
     * 获取审核结果
     */
    fun requestAuditStatus(type: UserInfoUpdateType?, auditType: AuditType? = null) {
        // A new wrapper per call, so two overlapping calls post separate wrappers to the same
        // auditStatusLiveData.
        val req = WrapResultForOneReq<UserInfoAuditStatusModel>()
        repository.requestAuditStatus(type, auditType, auditStatusLiveData, req)
    }

    /**
     * 上传基本信息
     */
    fun requestBasicUpdate(type: UserInfoUpdateType?, params: Any?) {
        val req = WrapResultForOneReq<UserBasicUpdateModel>()
        repository.requestBasicUpdate(type, params, basicUpdateLiveData, req)
    }


    override fun onCleared() {
        // Stops in-flight requests on the repository's shared manager once the ViewModel is being
        // destroyed.
        repository.cancelRequests()
    }
}
