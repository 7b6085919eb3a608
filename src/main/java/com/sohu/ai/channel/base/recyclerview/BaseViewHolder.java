/*
 * Holds one bound item plus optional extras, tracks the holder's lifecycle and ViewModel owners,
 * and sends an exposure log when the view attaches. The constructor resolves context, lifecycle
 * owner and ViewModelStore owner, using the context for either owner when it implements that
 * interface. It also registers an observer that calls recycle() on ON_DESTROY. bindHolder stores
 * the data, records the screen type, clears the recycled flag and runs bindInit and then the
 * subclass bind(). Attaching queues a reusable task that checks canSendExpose and then calls
 * sendExposeLog. The adapter swaps owners and context between binds through setLifecycleOwner and
 * setContext.
 */
package com.sohu.ai.channel.base.recyclerview;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.MediatorViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.channel.base.BaseFragment;
import com.sohu.ai.history.list.ListBuilder;
import com.sohu.ai.history.list.ListItemSource;
import com.sohu.ai.history.list.PreloadAware;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.system.screen.ScreenType;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.List;

/**
 * RecyclerView和VLayout使用的adapter都需要继承这个 BaseViewHolder
 */
@NBSInstrumented
public abstract class BaseViewHolder<MODEL> extends MediatorViewHolder
        implements ListItemSource, View.OnClickListener,
        View.OnLongClickListener {
    private static final String TAG = "BaseViewHolder";
    /**
     * item在列表中的索引，0：是第一个
     */
    protected int position = RecyclerView.NO_POSITION;
    /**
     * item在列表中的Child Position
     */
    protected int mChildPos;
    /**
     * holder所在的item的rootView
     */
    protected View rootView;
    /**
     * ViewHolder的LifcycleOwner，传了用传的，没传一般就用mContext
     */
    @NonNull
    protected LifecycleOwner mFrgLifecycleOwner;
    /**
     * ViewHolder的ViewModelStoreOwner，传了用传的，没传一般就用mContext
     */
    @NonNull
    protected ViewModelStoreOwner mFrgVMSOwner;
    /**
     * 当前item的context
     */
    @NonNull
    protected Context mContext;
    /**
     * 当前holder的Activity级别的ViewModel-Provider
     */
    private ViewModelProvider mActVmp;
    /**
     * 当前holder的Fragment级别的ViewModel-Provider
     */
    private ViewModelProvider mFraVmp;
    /**
     * Set true after the exposure task is queued on attach and cleared after the detach hook;
     * setAttachedToWindow can also force it.
     */
    private boolean mAttachedToWindow = false;
    /**
     * Cleared by every bindHolder and set by recycle(), so it tells whether the holder has been
     * recycled since its last bind.
     */
    private boolean mRecycled = false;

    /**
     * 上次的屏幕类型
     */
    protected ScreenType mPrevScreenType;
    /**
     * 当前的屏幕类型
     */
    protected ScreenType mCurrScreenType;

    /**
     * 绑定过来的data
     */
    protected MODEL mItemData;
    /**
     * 额外绑定过来的data
     */
    protected Object[] mExtraData;

    /**
     * Passing nulls makes context and owners resolve from the root view's context.
     */
    public BaseViewHolder(@NonNull ViewBinding binding) {
        this(binding, null, null, null);
    }

    public BaseViewHolder(@NonNull ViewBinding binding, LifecycleOwner lifecycleOwner, ViewModelStoreOwner viewModelStoreOwner, Context context) {
        this(binding.getRoot(), lifecycleOwner, viewModelStoreOwner, context);
    }

    public BaseViewHolder(@NonNull View rootView) {
        this(rootView, null, null, null);
    }

    public BaseViewHolder(@NonNull View rootView, LifecycleOwner lifecycleOwner, ViewModelStoreOwner viewModelStoreOwner, Context context) {
        super(rootView);
        this.rootView = rootView;
        this.mFrgLifecycleOwner = lifecycleOwner;
        this.mFrgVMSOwner = viewModelStoreOwner;

        // With no context passed, the root view's context is used; an androidx ComponentActivity
        // context then serves as both lifecycle owner and ViewModelStore owner.
        if (context == null) {
            context = rootView.getContext();
        }
        this.mContext = context;
        if (this.mFrgLifecycleOwner == null) {
            if (mContext instanceof LifecycleOwner) {
                // 如果 mContext 是 lifecycleOwner，则默认为 mContext
                this.mFrgLifecycleOwner = (LifecycleOwner) mContext;
            }
        }
        if (this.mFrgVMSOwner == null) {
            if (mContext instanceof ViewModelStoreOwner) {
                // 如果 mContext 是 viewModelStoreOwner，则默认为 mContext
                this.mFrgVMSOwner = (ViewModelStoreOwner) mContext;
            }
        }

        // Instance field initializers run before this body, so the observer is already non-null
        // here. If no owner was passed and the context does not implement LifecycleOwner, no
        // observer is registered and ON_DESTROY never recycles the holder.
        if (this.mFrgLifecycleOwner != null) {
            this.mFrgLifecycleOwner.getLifecycle().addObserver(mLifecycleEventObserver);
        }
    }

    /**
     * ViewHolder的lifecycle监听器，Android系统事件传到ViewHolder的地方
     */
    private final LifecycleEventObserver mLifecycleEventObserver = new LifecycleEventObserver() {
        // On ON_DESTROY, recycle() also removes this observer from the owner.
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == null) {
                return;
            }
            switch (event) {
                case ON_DESTROY:
                    LogUtils.d(TAG, "mLifecycleEventObserver onStateChanged: event is " + event);
                    recycle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Activity级别的ViewModelProvider
     */
    protected final synchronized <VM extends ViewModel> VM getActivityScopeViewModel(Class<VM> cls) {
        // Casts mContext, so a context that is not a ViewModelStoreOwner throws
        // ClassCastException. The provider is built lazily and cached until recycle() or an owner
        // change clears it.
        if (mActVmp == null) {
            mActVmp = new ViewModelProvider((ViewModelStoreOwner) mContext);
        }
        return mActVmp.get(cls);
    }

    /**
     * Fragment级别的ViewModelProvider
     */
    protected final synchronized <VM extends ViewModel> VM getFragmentScopeViewModel(Class<VM> cls) {
        // Prefers the fragment-level store owner and falls back to the context; after recycle()
        // has cleared mFrgVMSOwner, this falls back to the context.
        if (mFraVmp == null) {
            if (mFrgVMSOwner != null) {
                mFraVmp = new ViewModelProvider(mFrgVMSOwner);
            } else {
                mFraVmp = new ViewModelProvider((ViewModelStoreOwner) mContext);
            }
        }
        return mFraVmp.get(cls);
    }

    public void onLifecycleOwnerChanged(LifecycleOwner lifecycleOwner) {
        // Both providers are cleared and built again on next use, so later ViewModel lookups use
        // the new stores.
        mActVmp = null;
        mFraVmp = null;
    }

    /**
     * Empty hook, called by setContext after mContext is replaced. Cached providers are not
     * cleared here, so an activity provider built earlier keeps its store.
     */
    public void onContextChanged(Context context) {

    }

    public Context getContext() {
        return mContext;
    }

    public void addCacheUrl(Uri uri) {
        if (uri != null && StringUtils.isNotEmpty(uri.toString())) {
        }
    }

    public void addCacheUrl(List<Uri> uris) {
        if (CollectionUtils.isNotEmpty(uris)) {
        }
    }


    /**
     * The MODEL cast is unchecked under erasure, so a wrong item type fails only where mItemData
     * is later used as MODEL.
     */
    public final void bindHolder(Object itemData, Object... extraData) {
        mItemData = (MODEL) itemData;
        mExtraData = extraData;
        // 第二次点进来，pre是第一次的屏幕类型
        mPrevScreenType = mCurrScreenType;
        // On the first bind mPrevScreenType becomes null, so only isScreenTypeChangedIncludeFirst
        // can report a change; from the second bind on it compares against the previous bind's
        // type.
        mCurrScreenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();
        mRecycled = false;
        position = getBindingAdapterPosition();

        // bindInit runs outside the try, so its exceptions propagate in every build.
        bindInit();

        // Only Exception is caught: debug builds rethrow it, other builds call bindError and log
        // it. Errors always propagate.
        try {
            bind();
        } catch (Exception e) {
            /* 开发环境下，直接抛出 */
            if (LogUtils.isDebug()) {
                throw e;
            }
            /* 加载错误 */
            bindError();
            LogUtils.e(TAG, "bind() Exception:" + e);
        }
    }

    protected abstract void bind();

    protected void bindInit() {

    }

    protected void bindError() {
    }

    /**
     * 是否在WindowAttached的时候发送曝光上报
     */
    public boolean canSendExpose() {
        // Any non-blank exposure cache key makes this return false; the base key is blank only
        // while no item is bound. Otherwise a PreloadAware holder is exposed only when not
        // preloading, and every other holder is exposed.
        if (StringUtils.isNotBlank(getExposeCacheKey())) {
            return false;
        }
        // 预加载的holder不进行曝光
        if (this instanceof PreloadAware) {
            return !((PreloadAware) this).isPreload();
        }
        return true;
    }

    /**
     * 该ViewHolder是否在windowManager中
     */
    public final boolean isAttachedToWindow() {
        return mAttachedToWindow;
    }

    /**
     * The same runnable is queued on each attach before the flag and hook run, so the task's
     * canSendExpose check is not ordered against them.
     */
    public final void dispatchOnViewAttachedToWindow() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "dispatchOnViewAttachedToWindow() called with: ");
        }
        ThreadPoolManager.getInstance().addChannelNormalTask(mExposeLogRunnable);
        mAttachedToWindow = true;
        onViewAttachedToWindow();
    }

    public void onViewAttachedToWindow() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onViewAttachedToWindow() called with: ");
        }
    }

    /**
     * Exceptions from the exposure path are reported to CrashHandler instead of propagating, so
     * sufRunMethod still runs; an Error would skip it.
     */
    private final Runnable mExposeLogRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            try {
                sendLogWhenViewAttachedToWindow();
            } catch (Exception e) {
                CrashHandler.reportCrash(new DebugLogException("BaseViewHolder mExposeLogRunnable run Exception", e));
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * 重新发送AttachedToWindow的操作
     */
    public void reSendExposeAction() {
        // Queues the same runnable again, which repeats the canSendExpose check.
        ThreadPoolManager.getInstance().addChannelNormalTask(mExposeLogRunnable);
    }

    /**
     * 当 ViewHolder 可见时，进行曝光
     */
    private void sendLogWhenViewAttachedToWindow() {
        if (canSendExpose()) {
            sendExposeLog(false);
        }
    }

    /**
     * Empty in the base class; the attach path always passes false.
     */
    public void sendExposeLog(boolean isManualExpose) {
    }

    /**
     * The subclass hook runs while isAttachedToWindow is still true; the flag is cleared
     * afterwards.
     */
    public final void dispatchOnViewDetachedFromWindow() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "dispatchOnViewDetachedFromWindow() called with: ");
        }
        onViewDetachedFromWindow();
        mAttachedToWindow = false;
    }

    protected void onViewDetachedFromWindow() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onViewDetachedFromWindow() called with: ");
        }
    }

    protected void printItemPositions() {
        LogUtils.d(TAG, "printItemPositions: adapterPosition is " + getAdapterPosition());
        LogUtils.d(TAG, "printItemPositions: bindingAdapterPosition is " + getBindingAdapterPosition());
        LogUtils.d(TAG, "printItemPositions: absoluteAdapterPosition is " + getAbsoluteAdapterPosition());
        LogUtils.d(TAG, "printItemPositions: getChildPos is " + getChildPos());
    }

    public final boolean isRecycled() {
        return mRecycled;
    }

    /**
     * 当 ViewHolder 被回收时，需要自定义另外的行为执行完，需要先调用super
     */
    @CallSuper
    public void recycle() {
        // The observer is removed before the owner is nulled, since the owner reference is needed
        // for the removal. The bound item and extras are kept; position and mChildPos both become
        // -1.
        LogUtils.d(TAG, "recycle() called");
        if (mFrgLifecycleOwner != null) {
            mFrgLifecycleOwner.getLifecycle().removeObserver(mLifecycleEventObserver);
        }
        mFrgLifecycleOwner = null;
        mFrgVMSOwner = null;
        mActVmp = null;
        mFraVmp = null;
        mRecycled = true;
        position = RecyclerView.NO_POSITION;
        mChildPos = -1;
    }


    /**
     * Returns 0 while the holder is not bound to any adapter.
     */
    public int getItemCount() {
        if (getBindingAdapter() != null) {
            return getBindingAdapter().getItemCount();
        } else {
            return 0;
        }
    }

    public int getChildPos() {
        return mChildPos;
    }

    public void setChildPos(int childPos) {
        mChildPos = childPos;
    }

    @NonNull
    public String getExposeCacheKey() {
        LogUtils.isDebug();
        // An item of class Foo whose hashCode is 42 gives "Foo@42", with the hash in decimal; with
        // no item bound the key is "".
        return mItemData != null ? mItemData.getClass().getSimpleName() + "@" + mItemData.hashCode() : "";
    }

    public List<String> getExtraExposeCacheKeyList() {
        return ListBuilder.buildSecondaryList(this);
    }

    /**
     * 获取当前Adapter的DownloadView
     */
    public ImageView getDownLoadView() {
        return null;
    }

    /**
     * A BaseFragment owner supplies its channel key; any other owner yields its hashCode in
     * decimal, for example "12345", and no owner yields "".
     */
    public String getChannelKey() {
        if (mFrgVMSOwner instanceof BaseFragment) {
            return ((BaseFragment) mFrgVMSOwner).getChannelKey();
        } else {
            return mFrgVMSOwner != null ? String.valueOf(mFrgVMSOwner.hashCode()) : "";
        }
    }

    public MODEL getModel() {
        return mItemData;
    }

    /**
     * 获取滚动组件
     */
    public List<RecyclerView> getChildRecyclerView() {
        return ListBuilder.buildPrimaryList(this);
    }

    /**
     * False on the first bind because the previous type is still null; after that, true only when
     * two consecutive binds saw different types.
     */
    protected final boolean isScreenTypeChanged() {
        return mPrevScreenType != null && mPrevScreenType != mCurrScreenType;
    }

    /**
     * Also true on the first bind whenever the current type is non-null, because the previous type
     * is null.
     */
    protected final boolean isScreenTypeChangedIncludeFirst() {
        return mPrevScreenType != mCurrScreenType;
    }

    protected void hideViewHolder() {
        // GONE, so the item takes no layout space.
        ViewUtils.setViewVisibility(itemView, View.GONE);
    }

    protected void showViewHolder() {
        ViewUtils.setViewVisibility(itemView, View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Changes the flag only; no exposure task is queued and no attach or detach hook runs.
     */
    public void setAttachedToWindow(boolean attachedToWindow) {
        mAttachedToWindow = attachedToWindow;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner, ViewModelStoreOwner viewModelStoreOwner) {
        // The early return stops the observer from being added twice to the same owner. When the
        // owner changes, the observer is removed from the previous one first.
        if (lifecycleOwner == mFrgLifecycleOwner && viewModelStoreOwner == mFrgVMSOwner) {
            return;
        }
        if (mFrgLifecycleOwner != null) {
            mFrgLifecycleOwner.getLifecycle().removeObserver(mLifecycleEventObserver);
        }
        mFrgLifecycleOwner = lifecycleOwner;
        mFrgVMSOwner = viewModelStoreOwner;
        // A null owner leaves the holder without an observer, so ON_DESTROY no longer recycles it.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mLifecycleEventObserver);
        }
        onLifecycleOwnerChanged(lifecycleOwner);
    }

    public void setContext(Context context) {
        // A null context keeps the previous one, and the hook fires only when the reference
        // actually changes.
        if (context == null || context == mContext) {
            return;
        }
        mContext = context;
        onContextChanged(context);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        LogUtils.d(TAG, "onClick() called with: v = [" + view + "]");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view);
        LogUtils.d(TAG, "onLongClick() called with: v = [" + view + "]");
        NBSActionInstrumentation.onLongClickEventExit();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
