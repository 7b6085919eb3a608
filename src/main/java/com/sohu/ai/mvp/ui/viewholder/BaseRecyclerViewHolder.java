/*
 * Base view holder that records the bound item and the screen type for each bind, hands the
 * binding to subclasses, and sends exposure logs when its view is attached. A full bind and a
 * payload bind both refresh the cached item and the screen type; the payload bind reports through
 * its return value whether it took part. On attach, a runnable is queued on a thread pool; it
 * skips items whose key is already cached and holders that say they are preloading, otherwise it
 * calls sendExposeLog. Image URIs registered by subclasses are evicted from the image memory cache
 * when recycle is called.
 */
package com.sohu.ai.mvp.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.MediatorViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.history.list.ListBuilder;
import com.sohu.ai.history.list.ListItemSource;
import com.sohu.ai.history.list.PreloadAware;
import com.sohu.ai.mvp.presenter.impl.statistics.PlayPageStatisticsManager;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.system.screen.ScreenType;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.LinkedHashSet;
import java.util.List;

@NBSInstrumented
public abstract class BaseRecyclerViewHolder extends MediatorViewHolder
        implements ListItemSource, View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "BaseRecyclerViewHolder";
    /**
     * First element of the latest bind arguments, used to build the exposure key.
     */
    protected Object mCacheItemData;

    /**
     * Shifted from mCurrScreenType on each bind, so it holds the screen type of the bind before.
     */
    protected ScreenType mPrevScreenType;
    protected ScreenType mCurrScreenType;

    protected final String DRAWABLE_SPAN_TAG = "* ";
    protected DetailHolderDeleteListener mListener;
    /**
     * Created lazily, keeps insertion order and drops duplicates; recycle sets it back to null.
     */
    private LinkedHashSet<Uri> cacheUriList;
    /**
     * Starts true and changes only through setAttachedToWindow, not through the dispatch methods.
     */
    protected boolean mAttachedToWindow = true;

    /**
     * 已废弃
     */
    @Deprecated
    protected int position = -1;

    protected View rootView;

    public BaseRecyclerViewHolder(Context context, int layoutId, ViewGroup root) {
        super(LayoutInflater.from(context).inflate(layoutId, root, false));
        rootView = itemView;
    }

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public BaseRecyclerViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        rootView = binding.getRoot();
    }

    /**
     * 添加会被清除的图片
     */
    public void addCacheUrl(Uri url) {
        // Null URIs and URIs whose text is empty are ignored.
        if (url != null && !StringUtils.isEmpty(url.toString())) {
            if (cacheUriList == null) {
                cacheUriList = new LinkedHashSet<>();
            }
            cacheUriList.add(url);
        }
    }

    /**
     * A null or empty list returns early; null entries inside a list are stored, and recycle skips
     * them.
     */
    public void addCacheUrl(List<Uri> urlList) {
        if (CollectionUtils.isEmpty(urlList)) {
            return;
        }
        if (cacheUriList == null) {
            cacheUriList = new LinkedHashSet<>();
        }
        cacheUriList.addAll(urlList);
    }

    /**
     * Screen types are updated before the subclass bind runs, so isScreenTypeChanged gives the
     * right answer inside bind(datas).
     */
    public void bind(int position, Object... datas) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "BaseRecyclerViewHolder bind");
        }
        mCacheItemData = getDefaultCacheItemData(datas);
        this.position = position;
        mPrevScreenType = mCurrScreenType;
        mCurrScreenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();

        bind(datas);
    }

    protected abstract void bind(Object... datas);

    protected void bindPayload(List<Object> payloads){

    }
    /**
     * 当payload 返回true的时候，认为已经处理完成。走后面的分发逻辑。
     */
    public boolean bind(List<Object> payloads, int position,Object... datas) {
        mCacheItemData = getDefaultCacheItemData(datas);

        if(payloads == null || payloads.size() <= 0){
            return false;
        }

        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "BaseRecyclerViewHolder bindPayload");
        }

        // Position and screen types are only updated when there are payloads to handle.
        this.position = position;
        mPrevScreenType = mCurrScreenType;
        mCurrScreenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();
        bindPayload(payloads);
        return true;
    }

    public void changeEditState(boolean showEdit) {

    }

    /**
     * Exposure runs on a pool thread, so it can finish after onViewAttachedToWindow has returned.
     */
    public void dispatchOnViewAttachedToWindow(){
        if(LogUtils.isDebug()){
            LogUtils.d(TAG,"dispatchOnViewAttachedToWindow() called with: ");
        }
        ThreadPoolManager.getInstance().addChannelNormalTask(mExposeLogRunnable);
        onViewAttachedToWindow();
    }
    public final void dispatchOnViewDetachedFromWindow(){
        if(LogUtils.isDebug()){
            LogUtils.d(TAG,"dispatchOnViewDetachedFromWindow() called with: ");
        }
        onViewDetachedFromWindow();
    }

    /**
     * Subclasses may override this to choose a different element as the cached item.
     */
    protected Object getDefaultCacheItemData(Object[] datas) {
        if (datas != null && datas.length > 0) {
            return datas[0];
        }
        return null;
    }

    @NonNull
    public String getExposeCacheKey() {
        if (mCacheItemData != null) {
            return mCacheItemData.getClass().getSimpleName() + mCacheItemData.hashCode();
        } else {
            return "";
        }
    }

    public List<RecyclerView> getChildRecyclerView() {
        return ListBuilder.buildPrimaryList(this);
    }

    public View getDownLoadAnimAnchorView() {
        return null;
    }

    public List<String> getExtraExposeCacheKeyList() {
        return ListBuilder.buildSecondaryList(this);
    }

    public void sendExposeLog(boolean onScrollStateChanged) {
    }

    public View getRootView() {
        return rootView;
    }

    protected void hideItemView() {
        ViewUtils.setViewVisibility(rootView, View.GONE);
    }

    public boolean isAttachedToWindow() {
        return mAttachedToWindow;
    }

    /**
     * 上一次与本次绑定时的屏幕类型是否不同
     */
    protected boolean isScreenTypeChanged() {
        // False on the first bind because no earlier type exists; e.g. previous type A and current
        // type B gives true.
        return mPrevScreenType != null && mCurrScreenType != mPrevScreenType;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onClick()");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v);
        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    public void onViewAttachedToWindow(){
        if(LogUtils.isDebug()){
            LogUtils.d(TAG,"onViewAttachedToWindow() called with: ");
        }
    }

    protected void onViewDetachedFromWindow(){
        if(LogUtils.isDebug()){
            LogUtils.d(TAG,"onViewDetachedFromWindow() called with: ");
        }
    }
    /**
     * Queues the same runnable as attach, so the same cache and preload checks apply.
     */
    public void reSendExposeAction(){
        ThreadPoolManager.getInstance().addChannelNormalTask(mExposeLogRunnable);
    }
    /**
     * A blank key skips the cache check. A PreloadAware holder logs only when it is not
     * preloading; any other holder always calls sendExposeLog(false), which does nothing unless
     * overridden.
     */
    private void sendLogWhenViewAttachedToWindow(){
        String expose = getExposeCacheKey();
        if (StringUtils.isNotBlank(expose) && PlayPageStatisticsManager.Companion.getInstance().isCached(expose)) {
            return;
        }

        if(this instanceof PreloadAware){
            if(!((PreloadAware) this).isPreload()){
                sendExposeLog(false);
            }
        }else{
            sendExposeLog(false);
        }
    }
    /**
     * Exceptions are caught and reported, so a failing log does not break the pool thread running
     * it.
     */
    private Runnable mExposeLogRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            try {
                sendLogWhenViewAttachedToWindow();
            }catch (Exception e){
                CrashHandler.reportCrash(new DebugLogException("BaseRecyclerViewHolder mExposeLogRunnable run Exception",e));
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * Each stored URI is evicted from the image memory cache; a later addCacheUrl creates a new
     * set.
     */
    public void recycle(){
        if(cacheUriList != null && cacheUriList.size() > 0){
            for (Uri uri : cacheUriList) {
                if(uri != null){
                    ImageRequestManager.getInstance().evictMemoryCache(uri);
                }
            }
        }
        cacheUriList = null;
    }


    public void setAttachedToWindow(boolean isAttached) {
        mAttachedToWindow = isAttached;
    }
    public interface DetailHolderDeleteListener{}
    public void setIDetailHolderDeleteListener(DetailHolderDeleteListener listener){
        this.mListener = listener;
    }

    /**
     * 控制 ItemView 的显示与高度，不可见时宽高均置为0.
     */
    public void setVisibility(int visibility) {
        // The cast below needs layout params of the RecyclerView kind, which the view has once a
        // RecyclerView lays it out.
        if( itemView == null){
            return;
        }
        itemView.setVisibility(visibility);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if(visibility == View.VISIBLE){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            // Any value other than VISIBLE, including INVISIBLE, collapses the item to zero size
            // so it takes no space in the list.
            params.width = 0;
            params.height = 0;
        }
        itemView.setLayoutParams(params);
    }

    protected void showItemView() {
        ViewUtils.setViewVisibility(rootView, View.VISIBLE);
    }

}
