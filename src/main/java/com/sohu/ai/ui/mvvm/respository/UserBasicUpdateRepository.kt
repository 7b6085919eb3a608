/*
 * Sends two kinds of HTTP requests through one shared OkhttpManager: an audit-status query and a
 * personal-info update. Each reply is turned into a WrapResultForOneReq that is posted to the
 * caller's LiveData. Each request gets its own listener instance holding the caller's type, extra
 * fields, LiveData and wrapper, so a reply never needs to look up who asked. Listeners sort the
 * outcome into SUCCESS, FAIL or CANCEL, stamp the caller's type back onto the model, and pass it
 * to a private dispatch method. cancelRequests stops whatever is in flight on the shared manager.
 */
package com.sohu.ai.ui.mvvm.respository

import androidx.lifecycle.MutableLiveData
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.model.HttpError
import com.common.sdk.net.connect.http.model.OkHttpSession
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener
import com.sohu.ai.control.http.checker.user.UserInfoUpdateChecker
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.models.UserBasicUpdateModel
import com.sohu.ai.models.UserInfoAuditStatusModel
import com.sohu.ai.models.common.RequestResult
import com.sohu.ai.models.common.WrapResultForOneReq
import com.sohu.ai.models.enums.AuditType
import com.sohu.ai.models.enums.UserInfoUpdateType
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser

class UserBasicUpdateRepository {

    /**
     * Built on first use by either request method or by cancelRequests; LazyThreadSafetyMode.NONE
     * means no locking, so the first access should come from a single thread.
     */
    private val requestManager by lazy(mode = LazyThreadSafetyMode.NONE) { OkhttpManager() }

    fun requestAuditStatus(type: UserInfoUpdateType?, auditType: AuditType?, liveData: MutableLiveData<WrapResultForOneReq<UserInfoAuditStatusModel>>, wrapData: WrapResultForOneReq<UserInfoAuditStatusModel>) {
        val request = DataRequestUtils.buildVerifyBasicInfoRequest()
        val resultParser = DefaultResultParser(UserInfoAuditStatusModel::class.java)
        // The audit query itself carries no type or audit type; both are kept only in the listener
        // and copied onto the parsed model when the reply arrives.
        requestManager.enqueue(request, AuditStatusListener(type, auditType, this, liveData, wrapData), resultParser, null)
    }

    fun requestBasicUpdate(type: UserInfoUpdateType?, params: Any?, liveData: MutableLiveData<WrapResultForOneReq<UserBasicUpdateModel>>, wrapData: WrapResultForOneReq<UserBasicUpdateModel>) {
        val request = DataRequestUtils.buildUpdatePersonalInfoRequest(type, params)
        val resultParser = DefaultResultNoStatusParser(UserBasicUpdateModel::class.java)
        // Unlike the audit query, the update passes a UserInfoUpdateChecker to enqueue and parses
        // with DefaultResultNoStatusParser.
        requestManager.enqueue(request, BasicUpdateListener(type, params, this, liveData, wrapData), resultParser, null, UserInfoUpdateChecker())
    }

    private fun dispatchAuditStatus(liveData: MutableLiveData<WrapResultForOneReq<UserInfoAuditStatusModel>>, req: WrapResultForOneReq<UserInfoAuditStatusModel>, result: RequestResult, model: UserInfoAuditStatusModel) {
        // The outcome is recorded on the wrapper before posting, since observers receive this same
        // wrapper object. postValue may be called from any thread and delivers on the main thread,
        // and quick successive posts can coalesce so only the last value arrives.
        req.onRequestReturned(result, model, false)
        liveData.postValue(req)
    }

    private fun dispatchBasicUpdate(liveData: MutableLiveData<WrapResultForOneReq<UserBasicUpdateModel>>, req: WrapResultForOneReq<UserBasicUpdateModel>, result: RequestResult, model: UserBasicUpdateModel) {
        // Same order as dispatchAuditStatus: fill the wrapper, then post it.
        req.onRequestReturned(result, model, false)
        liveData.postValue(req)
    }

    fun cancelRequests() {
        requestManager.cancel()
    }

    /**
     * Holds everything needed to answer one audit query; only onSuccess and onFailure are
     * overridden here, so cancellation is left to DefaultResponseListener.
     */
    private class AuditStatusListener(private val type: UserInfoUpdateType?, private val auditType: AuditType?, private val repository: UserBasicUpdateRepository, private val liveData: MutableLiveData<WrapResultForOneReq<UserInfoAuditStatusModel>>, private val wrapData: WrapResultForOneReq<UserInfoAuditStatusModel>) : DefaultResponseListener() {

        override fun onFailure(error: HttpError?, session: OkHttpSession?) {
            // A failure gets a fresh model carrying only the caller's type and auditType, so
            // observers can still tell which query failed.
            val model = UserInfoAuditStatusModel().apply {
                this.type = this@AuditStatusListener.type
                this.auditType = this@AuditStatusListener.auditType
            }
            repository.dispatchAuditStatus(liveData, wrapData, RequestResult.FAIL, model)
        }

        override fun onSuccess(result: Any?, session: OkHttpSession?) {
            if (result != null && result is UserInfoAuditStatusModel) {
                result.run {
                    type = this@AuditStatusListener.type
                    auditType = this@AuditStatusListener.auditType
                    // Success needs both status 200 and non-null data. For example, status 200
                    // with null data, or status 500, posts FAIL but still passes the parsed model
                    // with its server fields.
                    if (status == 200 && data != null) {
                        repository.dispatchAuditStatus(liveData, wrapData, RequestResult.SUCCESS, this)
                    } else {
                        repository.dispatchAuditStatus(liveData, wrapData, RequestResult.FAIL, this)
                    }
                }
            } else {
                // A null or wrongly typed result is treated as a failure, with no error or
                // session.
                onFailure(null, null)
            }
        }
    }

    /**
     * Unlike AuditStatusListener, this listener also overrides onCancelled and posts CANCEL with a
     * model holding only the type.
     */
    private class BasicUpdateListener(private val type: UserInfoUpdateType?, private val params: Any?, private val repository: UserBasicUpdateRepository, private val liveData: MutableLiveData<WrapResultForOneReq<UserBasicUpdateModel>>, private val wrapData: WrapResultForOneReq<UserBasicUpdateModel>) : DefaultResponseListener() {

        override fun onSuccess(result: Any?, session: OkHttpSession?) {
            if (result != null && result is UserBasicUpdateModel) {
                result.run {
                    type = this@BasicUpdateListener.type
                    params = this@BasicUpdateListener.params
                    // Here the success code is 0, not 200 as in the audit reply; any other status
                    // posts FAIL with the parsed model, which keeps type and params.
                    if (status == 0) {
                        repository.dispatchBasicUpdate(liveData, wrapData, RequestResult.SUCCESS, this)
                    } else {
                        repository.dispatchBasicUpdate(liveData, wrapData, RequestResult.FAIL, this)
                    }
                }
            } else {
                // The fallback model has only type set; params are not copied, unlike on the
                // parsed-result path.
                repository.dispatchBasicUpdate(liveData, wrapData, RequestResult.FAIL, UserBasicUpdateModel(type = type))
            }
        }

        override fun onFailure(error: HttpError?, session: OkHttpSession?) {
            repository.dispatchBasicUpdate(liveData, wrapData, RequestResult.FAIL, UserBasicUpdateModel(type = type))
        }

        override fun onCancelled(session: OkHttpSession?) {
            repository.dispatchBasicUpdate(liveData, wrapData, RequestResult.CANCEL, UserBasicUpdateModel(type = type))
        }
    }
}
