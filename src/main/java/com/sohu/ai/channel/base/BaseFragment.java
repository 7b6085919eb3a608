/*
 * Gives ViewBinding-based fragments one lifecycle skeleton: each lifecycle callback logs in debug
 * builds and most also report to the networkbench tracing helpers. onCreateView asks the subclass
 * for its binding. onActivityCreated then runs the subclass setup hooks in a fixed order. mContext
 * is valid only between onAttach and onDetach, and the lazy ViewModel getters and fitStatusBar
 * depend on it. isViewDestroyed follows the view's lifetime, so async callbacks can check it
 * before touching mViewBinding.
 */
package com.sohu.ai.channel.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.sohuvideo.sdk.android.tools.StatusBarUtils;

/**
 * Abstract base whose subclasses supply the binding, a name for the log tag and the setup hooks
 * that onActivityCreated calls.
 */
@NBSInstrumented
public abstract class BaseFragment<VIEW_BINDING extends ViewBinding> extends Fragment {
    /**
     * tag
     */
    protected final String TAG = getFragmentName()+"-"+hashCode();
    /**
     * Appends this.toString() to TAG, so each fragment instance gets its own key; getStreamPageKey
     * and getChannelKey both return it.
     */
    protected final String STREAM_PAGE_KEY = TAG + "-" + this;
    /**
     * view binding
     */
    protected VIEW_BINDING mViewBinding;

    /**
     * Assigned in onAttach and set back to null in onDetach, so anything that reads it must run
     * while the fragment is attached.
     */
    protected Context mContext;

    /**
     * Created on first use by getActivityScopeViewModel and kept, so later calls reuse the store
     * of the context seen on that first call.
     */
    private ViewModelProvider mActVmp;
    /**
     * Created on first use by getFragmentScopeViewModel and bound to this fragment's own
     * ViewModelStore.
     */
    private ViewModelProvider mFraVmp;

    /**
     * Holds the view lifecycle owner, not the fragment itself, so observers registered with it
     * stop when the view is destroyed.
     */
    protected LifecycleOwner mLifecycleOwner;

    /**
     * view是否被销毁
     */
    private boolean isViewDestroyed = true;

    /**
     * Uses BaseActivity's stack-aware finish when the host is a BaseActivity, and a plain finish
     * otherwise.
     */
    public void finishActivityAfterCheckStack(BaseActivity.DestinationForLastActivity destinationForLastActivity){
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).finishAfterCheckStack(destinationForLastActivity);
        }else{
            getActivity().finish();
        }
    }

    /**
     * 处理頂部状态栏的高度偏移，如果需要自己替换
     */
    protected void fitStatusBar(){
        // Reads the binding root, so it may only be called after onCreateView has assigned
        // mViewBinding.
        fitStatusBar(mViewBinding.getRoot());
    }

    /**
     * 处理頂部状态栏的高度偏移，如果需要自己替换
     */
    protected void fitStatusBar(View sourceView){
        // A null view is ignored, and below API 23 nothing changes.
        if (sourceView == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Adds the status bar height to the existing top padding, so each call pushes the
            // content down again; for example, 10px padding plus a 24px bar gives 34px, and a
            // second call gives 58px.
            sourceView.setPadding(
                    sourceView.getPaddingLeft(),
                    sourceView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(mContext),
                    sourceView.getPaddingRight(),
                    sourceView.getPaddingBottom()
            );
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onAttach() called with: context = [" + context + "]");
        }
        super.onAttach(context);
        // Stored after super.onAttach; from here on mContext backs the ViewModel getters and the
        // status bar height lookup.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        }
        // Refreshes the screen type from the activity's current configuration before the framework
        // runs its own onCreate; it is skipped when there is no activity.
        if(getActivity() != null && getActivity().getResources() != null){
            ScreenManager.Companion.getInstanceLazy().checkScreenType(getActivity(), getActivity().getResources().getConfiguration());
        }
        super.onCreate(savedInstanceState );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end tracing calls surround only the binding inflation, so the recorded
        // time covers the view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if(LogUtils.isDebug()){
            LogUtils.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        }

        // The subclass inflates the layout; the binding's root becomes the fragment's view.
        mViewBinding = inflateViewBinding(inflater, container);
        View root = mViewBinding.getRoot();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        }

        // Cleared before super so the flag already reads false while the rest of onViewCreated
        // runs.
        isViewDestroyed = false;

        super.onViewCreated(view, savedInstanceState);

        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
         FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
        }

        super.onActivityCreated(savedInstanceState);

        // The view exists at this point, so getViewLifecycleOwner is valid here.
        this.mLifecycleOwner = getViewLifecycleOwner();

        // The order matters: arguments first, then view models, then views, then the refresh and
        // loading layouts, and listeners last, so each hook can use what the earlier ones
        // prepared.
        initParam(getArguments(), savedInstanceState);

        initViewModel(mContext);

        initView(mContext);

        configRefreshLayout(mContext);

        configLoadLayout(mContext);

        initListener(mContext);

    }

    @Override
    @CallSuper
    public void onDestroyView() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onDestroyView() called");
        }
        // Set before super.onDestroyView so callers see the view as gone during teardown.
        isViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onStart() called");
        }
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
         FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onResume() called");
        }
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStop() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onStop() called");
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onPause() called");
        }
        super.onPause();
        // The pause is reported to the tracking helper after the framework has handled onPause.
        FragmentTrackHelper.trackFragmentPause(this);

    }

    @Override
    public void onDestroy() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onDestroy() called");
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onDetach() called");
        }
        super.onDetach();
        // Cleared after super, so the ViewModel getters and fitStatusBar must not be called once
        // the fragment is detached.
        this.mContext = null;
    }

    protected boolean isViewDestroyed(){
        return isViewDestroyed;
    }

    protected abstract String getFragmentName();

    /**
     * Optional hook; it runs after initView, so it can configure views that initView created.
     */
    protected void configRefreshLayout(Context context) {
        //配置下拉刷新控件，可选调用,不需要刷新的子类可以不重写此方法
    }

    protected void configLoadLayout(Context context) {
        //配置加载提示控件，可选调用,不需要提示加载的子类可以不重写此方法
    }

    /**
     * Must return a non-null binding, since onCreateView reads its root right away.
     */
    protected abstract VIEW_BINDING inflateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Receives getArguments(), which may be null, and the saved state, which is null on first
     * creation.
     */
    protected abstract void initParam(Bundle bundle, Bundle savedInstanceState);

    protected abstract void initViewModel(Context context);

    protected abstract void initView(Context context);

    protected abstract void initListener(Context context);

    /**
     * Synchronized so the lazy provider is created once; a given modelClass returns the same
     * instance for as long as this fragment's store lives.
     */
    protected synchronized final <VM extends ViewModel> VM getFragmentScopeViewModel(Class<VM> modelClass) {
        if (mFraVmp == null) {
            mFraVmp = new ViewModelProvider(this);
        }
        return mFraVmp.get(modelClass);
    }

    /**
     * Casts mContext, so the host context must be a ViewModelStoreOwner, such as a
     * FragmentActivity, and the fragment must be attached; it returns the instance that the
     * activity and its other fragments share.
     */
    protected synchronized final <VM extends ViewModel> VM getActivityScopeViewModel(Class<VM> modelClass) {
        if (mActVmp == null) {
            mActVmp = new ViewModelProvider((ViewModelStoreOwner) mContext);
        }
        return mActVmp.get(modelClass);
    }

    /**
     * Easy access for the channelKey in the derivatives
     */
    public String getChannelKey() {
        // Returns exactly the stream page key, so both getters give the same value.
        return getStreamPageKey();
    }

    /**
     * Easy access for the STREAM_PAGE_KEY in the derivatives
     */
    public String getStreamPageKey() {
        return STREAM_PAGE_KEY;
    }


}
