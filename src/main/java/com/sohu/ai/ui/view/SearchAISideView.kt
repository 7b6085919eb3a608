/*
 * Drawer view that lists AI search chat sessions, fed by a SearchAIChatViewModel for server data
 * and by AiSearchDaoHelper for a local copy. Callers must run init first; it binds the view model,
 * builds the list and registers listeners. loadData then requests the server list and, on a worker
 * thread, reads the local DB. Server results arrive through the LiveData observer, replace the
 * list, are mirrored into the DB and set hasGetServerData, so a later DB result is dropped. Row
 * callbacks either delete a session through a cancellable OkhttpManager request or switch to it,
 * and both report to the host's StatusCallback.
 */
package com.sohu.ai.ui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.control.util.SearchAiManager
import com.sohu.ai.database.room.search.AiSearchDaoHelper
import com.sohu.ai.databinding.ViewSearchAiSideContainerBinding
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.models.AISearchHistorySessionListModel
import com.sohu.ai.models.AISearchSessionListUIType
import com.sohu.ai.models.common.ISimpleResult
import com.sohu.ai.models.common.RequestResult
import com.sohu.ai.models.common.SimpleResult
import com.sohu.ai.system.IntentTools
import com.sohu.ai.system.NetworkChangeDetector
import com.sohu.ai.system.NetworkMonitor
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.WebViewLauncher
import com.sohu.ai.ui.adapter.SearchAISessionHistoryAdapter
import com.sohu.ai.ui.listener.StatusCallback
import com.sohu.ai.ui.listener.TextInputCallback
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import com.sohu.ai.ui.mvvm.viewModel.event.LiveEvent
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.PullListMaskController
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.tools.StatusBarUtils
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 抽屉UI
 */
@NBSInstrumented
class SearchAISideView constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    companion object{
        private const val TAG = "SearchAISideView"
    }
    /**
     * Set from live connectivity in loadData and on changedToNoNet; cleared on wifi or mobile
     * recovery, so one outage triggers at most one recovery refetch.
     */
    private var isNoNet : Boolean = false

    /**
     * Obtained in init; until then fetchDataFromServer sends nothing and isCurSession returns
     * false.
     */
    private var mViewModel: SearchAIChatViewModel? = null

    /**
     * Created in initView; initListener and the observer's null-payload branch dereference it with
     * !!, which holds because init calls initView before initListener.
     */
    private var mPullListMaskController:PullListMaskController? = null

    var mSessionCallbackOut:StatusCallback? = null

    private var lifecycleOwner: LifecycleOwner? = null
    var mClickNewSessionBtnListener:ClickNewSessionListener? = null


    /**
     * Mirrors the popup state reported through onEnabledChanged; while true the list's touch
     * listener intercepts every gesture.
     */
    private var isPopupDialogShow = false

    /**
     * Non-null while a loading dialog is tracked; showLoadingLayout returns early when it is set,
     * so at most one dialog is tracked at a time.
     */
    private var mLoadingDialog: Dialog? = null



    /**
     * Lazy so it is built after construction, because sessionItemCallbackInstance is initialised
     * later in declaration order; init is the first place that touches the adapter.
     */
    private val mAdapter by lazy { SearchAISessionHistoryAdapter(context,sessionItemCallbackInstance) }

    /**
     * Cleared before each server request and set when a non-null payload arrives; the DB callback
     * in loadData fills the list only while this is still false.
     */
    private val hasGetServerData = AtomicBoolean(false)//服务端数据是否已经请求到
    /**
     * Kept per view so the loading dialog's cancel button can cancel the delete request that runs
     * through it.
     */
    private val deleteRequestManager by lazy {
        OkhttpManager()
    }

    /**
     * Inflates and attaches the layout during construction, so every child view exists before init
     * runs.
     */
    private val mViewBinding = ViewSearchAiSideContainerBinding.inflate(LayoutInflater.from(context), this, true)



    private fun closeSelf(){
        LogUtils.d(TAG,"fyf--------closeSelf(): ")
    }


    /**
     * Registered in initListener and unregistered when the lifecycle owner is destroyed.
     */
    private val mNetworkChangedListener : NetworkChangeDetector.NetworkChangeListener = object : NetworkChangeDetector.NetworkChangeListener {
        override fun changedToNoNet() {
            LogUtils.d(TAG,"NetworkChangedListener changedToNoNet ")

           isNoNet = true

        }

        override fun changedNetworkType() {
        }

        override fun changedToWifi() {
            LogUtils.d(TAG,"NetworkChangedListener changedToWifi ")
            // Only a transition out of the no-network state refetches; switching between connected
            // network types does nothing.
            if(isNoNet){
                isNoNet = false

                // Refetch with from = 1 when the list is empty or the last request has not yet
                // delivered server data.
                if (CollectionUtils.isEmpty(mAdapter.dataList) || !hasGetServerData.get()){
                    fetchDataFromServer(1)
                }
            }

        }

        override fun changedToMobile() {
            LogUtils.d(TAG,"NetworkChangedListener changedToMobile, isNoNet = ${isNoNet}, hasGetServerData = ${hasGetServerData.get()} ")


            // Same recovery rule as changedToWifi.
            if(isNoNet){
                isNoNet = false
                if (CollectionUtils.isEmpty(mAdapter.dataList) || !hasGetServerData.get()){
                    fetchDataFromServer(1)
                }
            }

        }

    }



    /**
     * 服务端历史会话列表回调：刷新列表并同步本地DB；
     * 当前会话不在列表中时通知外部重置。
     */

    private val aiSessionHistoryFromServerObserver: Observer<LiveEvent<AISearchHistorySessionListModel>> =
        Observer {
                    liveEvent ->
            if(isInvalidState()){
                return@Observer
            }
            // isRefreshing selects the delivered-response branch; any other event shows the retry
            // mask.
            if (liveEvent.isRefreshing){
                // A null payload leaves hasGetServerData false, so a pending DB read can still
                // fill the list.
                if(liveEvent.data?.data!=null){
                    hasGetServerData.set(true)
                    val oldVersionData = liveEvent.data?.data?.items
                    val hasData = CollectionUtils.isNotEmpty(oldVersionData)
                    if(hasData){
                        // Non-empty list: hide the empty-state container and show the server rows.
                        ViewUtils.setViewVisibility(mViewBinding.aiSearchContainer,View.GONE)
                        val uiDataList = AISearchUtils.convertSessionServerToUI(oldVersionData)

                        mAdapter.setData(uiDataList)

                        // The DB copy is written on a worker thread after the adapter already
                        // shows the rows, so the UI does not wait on storage.
                        ThreadPoolManager.getInstance().addNormalTask {
                            val dbList = AISearchUtils.convertSessionServerToDB(oldVersionData)
                            AiSearchDaoHelper.saveSessionList2(context,dbList)
                        }

                        // 校验当前sessionId是否仍在列表中
                        if(liveEvent.limit != 3){
                            val sessionId = mViewModel?.sessionId
                            var hasCurSession = false
                            if(CollectionUtils.isNotEmpty(uiDataList)){

                                // Only SESSION_CONTENT rows carry comparable ids; e.g. rows
                                // [header, "a", "b"] with current id "b" set hasCurSession on the
                                // third row and stop.
                                for(item in uiDataList){
                                    if(item.uiType == AISearchSessionListUIType.SESSION_CONTENT){
                                        if(item.session_id == sessionId){
                                            hasCurSession = true
                                            break
                                        }
                                    }
                                }
                            }
                            //不存在当前sessionId的数据时通知外部重置
                           if(!hasCurSession && mSessionCallbackOut?.isReady() == true){
                                mSessionCallbackOut?.onReset()
                            }

                        }

                    }else{


                        // Empty server list: show the empty state, clear the adapter, reset the
                        // host without the isReady check used above, and wipe all DB sessions in
                        // the background so a later local read cannot show them.
                        ViewUtils.setViewVisibility(mViewBinding.aiSearchContainer,View.VISIBLE)

                        mAdapter.clearData()

                            mSessionCallbackOut?.onReset()

                        ThreadPoolManager.getInstance().addNormalTask {
                            AiSearchDaoHelper.deleteAllSession(context)
                        }

                    }
                    // Ends the pull-to-refresh, then marks the list as having no more pages,
                    // matching load-more being disabled in initView.
                    mPullListMaskController?.setViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE)
                    mPullListMaskController?.setViewState(PullListMaskController.ListViewState.LIST_NO_MORE)


                }else{
                    LogUtils.e(TAG,"aiSessionHistoryFromServerObserver(): 服务端返回data字段为空");
                    // Stops the refresh spinner but keeps whatever rows are showing.
                    mPullListMaskController!!.setViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE)
                }
            }else{
                LogUtils.e(TAG,"aiSessionHistoryFromServerObserver(): LiveEvent NOT Success");
                // The retry mask's button calls fetchDataFromServer(5), wired in initListener.
                mPullListMaskController?.setViewState(PullListMaskController.ListViewState.EMPTY_RETRY)
            }
        }

    /**
     * 从服务端拉取会话列表
     * @param from  触发场景，1-网络恢复, 2-下拉刷新, 3-登录触发, 4-删除会话后触发, 5-点击重试
     */
    private fun fetchDataFromServer(from:Int){

        // Logged-out users send no request, and hasGetServerData keeps its previous value.
        if(!SohuUserManager.getInstance().isLogin){
            LogUtils.d(TAG,"用户未登录，不请求历史会话接口")
            return
        }

        // Reset before requesting so a DB read that finishes before the response can still
        // populate the list.
        hasGetServerData.set(false)
        mViewModel?.requestHistorySessionList(from)

    }



    private fun isInvalidState(): Boolean {
        // Always returns false, so every guard that checks it lets the call continue.
        return false
    }

    private fun toast(toastStr:String){

        // Posts to the main thread so a toast can be raised from any calling thread.
        SohuApplication.getInstance4().runOnMainThread(Runnable {
            run {
                ToastUtils.showToast(context,toastStr)
            }
        })

    }

    private fun showLoadingLayout(loadingText: String = ""){
        if (mLoadingDialog != null || context == null || isInvalidState()) { return }

        mLoadingDialog = UserDialogHelper().showFloatingLoadingDialog(context, loadingText);
        // Not cancelable by back press or outside touch, so the cancel_btn, shown when the layout
        // has one, is the user's way out and it also cancels the pending delete.
        mLoadingDialog?.setCancelable(false)

        val cancelBtn: ImageView? = mLoadingDialog?.findViewById(R.id.cancel_btn)
        cancelBtn?.let {
            ViewUtils.setViewVisibility(cancelBtn, View.VISIBLE)
            it.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                deleteRequestManager?.cancel()
                hideLoadingLayout()
                NBSActionInstrumentation.onClickEventExit()
            }
        }
        mLoadingDialog?.show()
    }

    private fun hideLoadingLayout(){
        // The reference is cleared only when the dialog was still showing.
        if (mLoadingDialog != null) {
            if (mLoadingDialog?.isShowing == true) {
                mLoadingDialog?.cancel()
                mLoadingDialog = null
            }
        }
    }

    private fun setUserIcon(smallimg: String?) {
        if (StringUtils.isNotEmpty(smallimg)) {
            ColumnDisplayTools.startColumnImageRequest(smallimg, mViewBinding.widgetIcon)
        } else {
            val uri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.img_tv_channel_avatar_bg) //获取本地资源图片
            ColumnDisplayTools.loadUriImage(uri, mViewBinding.widgetIcon)
        }
    }

    private fun setBottomView(){
        // Logged out hides the user block; logged in shows avatar and nick, and a blank nick
        // leaves the previous title text in place.
        val isLogin = SohuUserManager.getInstance().isLogin
        if (!isLogin) {
            ViewUtils.setViewVisibility(mViewBinding.innerContentContainer, View.GONE)
            return
        }
        ViewUtils.setViewVisibility(mViewBinding.innerContentContainer, View.VISIBLE)
        setUserIcon(SohuUserManager.getInstance().showSmallImg)
        if (!SohuUserManager.getInstance().showNick.isNullOrBlank()) {
            mViewBinding.widgetTitle.text = SohuUserManager.getInstance().showNick
        }
    }

    private fun goToRule(){
        val intent = WebViewLauncher.buildWebViewIntent(
            context, "https://m.tv.example/upload/h5/agreement/app_search_ai.html", false, ""
        )
        context.startActivity(intent)
    }


    /**
     * Must run before the other public methods: it stores the owner and view model, then initView
     * creates mPullListMaskController, which initListener needs. ViewModelProvider returns the
     * instance held by viewModelOwner, so this view shares state with other users of that owner.
     */
    fun init(owner:LifecycleOwner, viewModelOwner: ViewModelStoreOwner, mSessionCallbackOut:StatusCallback?,mClickNewSessionBtnListener:ClickNewSessionListener?){
        this.lifecycleOwner = owner
        this.mViewModel = ViewModelProvider(viewModelOwner).get<SearchAIChatViewModel>(SearchAIChatViewModel::class.java)
        this.mSessionCallbackOut = mSessionCallbackOut
        this.mClickNewSessionBtnListener = mClickNewSessionBtnListener
        LogUtils.d(TAG,"fyf--------init(): mViewModel@${mViewModel.hashCode()}")
        initView()
        initListener()


    }

    fun loadData(refreshFrom:Int){
        // Records current connectivity so a later recovery callback knows whether a refetch is
        // due.
        isNoNet = !NetworkUtils.isActiveNetworkConnected(context)
        fetchDataFromServer(refreshFrom)
        // 从本地DB拉取数据
        ThreadPoolManager.getInstance().addNormalTask {
            // Runs on a worker thread and posts to main; rows apply only if server data has not
            // arrived, e.g. a response landing first sets hasGetServerData and these DB rows are
            // dropped.
            val dbList = AiSearchDaoHelper.getHistorySessions(context)
            // 回到主线程更新UI
            SohuApplication.getInstance4().postToMain(Runnable {
                if(!hasGetServerData.get()){
                LogUtils.d(TAG,"fyf--------showView(): 服务端数据还未回到， 展示本地数据")
                    // An empty DB shows the empty-state container but leaves existing adapter rows
                    // untouched.
                    if (CollectionUtils.isEmpty(dbList)){
                        ViewUtils.setViewVisibility(mViewBinding.aiSearchContainer,View.VISIBLE)
                    }else{
                        ViewUtils.setViewVisibility(mViewBinding.aiSearchContainer,View.GONE)
                        // 填充本地数据
                        mAdapter.setData(dbList)

                    }
                    mPullListMaskController?.setViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE)
                    mPullListMaskController?.setViewState(PullListMaskController.ListViewState.LIST_NO_MORE)
                }

            })
        }
    }


    fun updateDataOnly(){
        // Rebinds the current rows without any fetch.
        mAdapter.notifyDataSetChanged()
    }

    fun updateUserInfo(){
        // Asks for a user refresh with no callback, then redraws the footer from the values
        // SohuUserManager holds at that moment.
        UserLoginManager.getInstance().refreshUser(null)
        setBottomView()
    }

    /**
     * 登陆后
     */
    fun login(){
        // Redraws the footer, then loads with from = 3, which also reads the local DB.
        setBottomView()
        loadData(3)
    }

    fun logOut(){
        // Footer hides because the user is logged out; rows are cleared and the empty state shown,
        // while the DB is left as is.
        setBottomView()
        mAdapter.clearData()
        ViewUtils.setViewVisibility(mViewBinding.aiSearchContainer,View.VISIBLE)
    }

    fun sendExposeLog(){
        val map = HashMap<String,String>();
        map.put("channeled","1000380001");
        UserActionStatistUtil.sendMappedActionLog(5028,map);
    }

    fun isCurSession(sessionId: String):Boolean{
        // False whenever the view model has not been set by init.
        return mViewModel?.sessionId == sessionId
    }

    /**
     * Receives results of deletes started from onTextEntered; every outcome hides the loading
     * dialog.
     */
    val delSessionCallback: ISimpleResult = object : ISimpleResult {
        override fun onResult(result: SimpleResult?) {
            if (isInvalidState()) {
                return
            }

            // A null result counts as a failed delete.
            if (null == result) {
                hideLoadingLayout()
                toast("删除失败");
                return
            }
            if (result.requestResult == RequestResult.SUCCESS) {
                // The success payload is read as the deleted session id; if it is the open session
                // the host is reset before its cached chat model is removed.
                val sessionId = result.data as String?
                if(StringUtils.isNotEmpty(sessionId)){
                    if(isCurSession(sessionId!!)){
                        mSessionCallbackOut?.onReset()
                    }
                    // 缓存中删除对应sessionId
                    SearchAiManager.getInstance().removeChatModel(sessionId)//该接口删除缓存
                }
                // Refetch with from = 4 so the list drops the deleted row; the server's message is
                // toasted when present, else a default text.
                hideLoadingLayout()
                fetchDataFromServer(4)
                UserActionStatistUtil.sendAiSearchFuncBtnLog2(91160, 2, null, null)

                toast(result.message?:"删除成功");

            }else{
                hideLoadingLayout()
                toast(result.message?:"删除失败");
            }
        }
    }

    private fun initListener() {

        // Tied to lifecycleOwner, so LiveData delivers only while the owner is active and drops
        // the observer when it is destroyed.
        mViewModel?.getAIHistorySessionListLiveData?.observe(lifecycleOwner!!, aiSessionHistoryFromServerObserver)

        mPullListMaskController!!.setOnRetryClickListener(View.OnClickListener { v:View ->
            NBSActionInstrumentation.onClickEventEnter(v)
            fetchDataFromServer(5);
            NBSActionInstrumentation.onClickEventExit()})

        mPullListMaskController!!.setOnRefreshListener {
            fetchDataFromServer(2);
        }

        // The header background and the title both open the personal info page and send the same
        // action log.
        mViewBinding.titleBgView.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            IntentTools.startPersonalInfoActivity(context)
            UserActionStatistUtil.sendAiSearchFuncBtnLog2(91160, 4, null, null)
            NBSActionInstrumentation.onClickEventExit()
        }

        mViewBinding.widgetTitle.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            IntentTools.startPersonalInfoActivity(context)
            UserActionStatistUtil.sendAiSearchFuncBtnLog2(91160, 4, null, null)
            NBSActionInstrumentation.onClickEventExit()
        }

        // Opens the settings screen.
        mViewBinding.imageView2.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            val intent: Intent = IntentTools.buildSettingsIntent(context)
            context.startActivity(intent)
            UserActionStatistUtil.sendAiSearchFuncBtnLog2(91160, 5, null, null)
            NBSActionInstrumentation.onClickEventExit()
        }

        // The new-session button only forwards to the host's listener.
        mViewBinding.shareTitle.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            //构建新会话
            closeSelf()
            mClickNewSessionBtnListener?.let {
                it.onNewSessionClick()
            }
            NBSActionInstrumentation.onClickEventExit()
        }

            // While isPopupDialogShow is true, onInterceptTouchEvent returns true and the gesture
            // goes to onTouchEvent, which only logs, so rows do not react while a popup is open.
            mViewBinding.vlContent.addOnItemTouchListener(object :
                RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    LogUtils.d(TAG,"fyf------recycler--onInterceptTouchEvent(): $isPopupDialogShow")
                    return isPopupDialogShow

                }
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    LogUtils.d(TAG,"fyf------recycler--onRequestDisallowInterceptTouchEvent(): $disallowIntercept")
                }
                // 处理事件
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    LogUtils.d(TAG,"fyf------recycler--onTouchEvent(): $isPopupDialogShow")
                 }
            })
        NetworkMonitor.getInstance().register(mNetworkChangedListener)
        // The monitor is process-wide, so the listener leaves it when the owner is destroyed.
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                NetworkMonitor.getInstance().unRegister(mNetworkChangedListener)
            }
        })

    }

    private fun initView() {
        // On API 23 and above, pushes the refresh container below the status bar by its height,
        // only when its params are RelativeLayout.LayoutParams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val layoutParams = mViewBinding.swipe.getLayoutParams()
            if (layoutParams is RelativeLayout.LayoutParams) {
                val params = layoutParams as RelativeLayout.LayoutParams
                params.topMargin = StatusBarUtils.getStatusBarHeight(context)
                mViewBinding.swipe.setLayoutParams(params)
            }
        }

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mViewBinding.vlContent.setLayoutManager(manager)
        mAdapter?.attachToRecyclerView(mViewBinding.vlContent)
        mViewBinding.vlContent.adapter = mAdapter
        // Offset in pixels from the common_delta_2 dimension, passed to the sticky header
        // decoration.
        val h1 = context.resources.getDimensionPixelOffset(R.dimen.common_delta_2)
        val itemDecoration = StickyHeaderItemDecoration(mAdapter,h1)
        mViewBinding.vlContent.addItemDecoration(itemDecoration)
        // No item animator, so setData swaps rows without change animations.
        mViewBinding.vlContent.setItemAnimator(null)
        // Ties refresh layout, mask, adapter and list together; with load-more off, only
        // pull-to-refresh and retry start fetches from here.
        mPullListMaskController = PullListMaskController(mViewBinding.swipe, mViewBinding.maskView, mAdapter, mViewBinding.vlContent)
        mPullListMaskController?.setLoadMoreEnabled(false);

        setBottomView()
    }



    /**
     * Implemented by the host to start a new session.
     */
    interface ClickNewSessionListener {
        fun onNewSessionClick()
    }

    /**
     * Row callbacks for the adapter: onTextEntered deletes a session, onTextCleared switches to
     * it, isValidText marks the current one and onEnabledChanged reports popup visibility.
     */
    val sessionItemCallbackInstance = object : TextInputCallback {
        override fun onTextEntered(sessionId: String) {
            // The blocking dialog appears before the request; delSessionCallback hides it when the
            // result comes back.
            showLoadingLayout("正在删除");

            AISearchUtils.deleteSession(deleteRequestManager, sessionId, delSessionCallback)
        }

        override fun onTextCleared(sessionId: String) {

            //切换会话
            closeSelf()
            // The action log is sent only when switching to a different session; the host gets
            // onMessage either way.
            if(!isCurSession(sessionId)){
                UserActionStatistUtil.sendAiSearchFuncBtnLog2(91160, 1, null, null)
            }
            mSessionCallbackOut?.onMessage(sessionId)


        }

        override fun isValidText(sessionId: String): Boolean {
            return isCurSession(sessionId)
        }

        override fun onEnabledChanged(enabled: Boolean) {
            // Stored for the touch interceptor and forwarded to the host.
            isPopupDialogShow = enabled;
            mSessionCallbackOut?.onVisibilityChanged(enabled);
        }
    }

}
