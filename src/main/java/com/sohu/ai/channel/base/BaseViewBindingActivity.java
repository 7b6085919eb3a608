/*
 * Sets up activities that use ViewBinding: onCreate inflates the binding and installs its root as
 * the content view. It then fills a shared multi-window ViewModel and calls the subclass hooks in
 * order: view models, parameters, views, listeners. The no-argument initView and initListener from
 * BaseActivity are overridden with empty bodies, so the Context versions are the ones that run.
 * Later multi-window changes are pushed into the same ViewModel, so fragments in this activity can
 * observe them.
 */
package com.sohu.ai.channel.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.channel.viewmodel.MultiWindowViewModel;
import com.sohu.ai.ui.BaseActivity;

public abstract class BaseViewBindingActivity<VIEW_BINDING extends ViewBinding> extends BaseActivity {
    /**
     * tag
     */
    protected final String TAG = getActivityName()+"-"+ hashCode();

    /**
     * view binding
     */
    protected VIEW_BINDING mViewBinding;

    /**
     * Activity-scoped, so fragments that fetch MultiWindowViewModel at activity scope read the
     * same state; it is assigned in onCreate.
     */
    protected MultiWindowViewModel mMultiWindowViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        }

        // super.onCreate must run before setContentView and before the ViewModel lookups below.
        super.onCreate(savedInstanceState);

        mViewBinding = inflateViewBinding(LayoutInflater.from(this));
        setContentView(mViewBinding.getRoot());

        // Runs before the subclass hooks so initViewModel and initView can already read the
        // multi-window state.
        initCommonViewModel(this);

        initViewModel(this);

        // Unlike BaseFragment, parameters are read after the view models are set up here.
        initParam(this, savedInstanceState);

        initView(this);

        initListener(this);
    }

    /**
     * isInMultiWindowMode exists only from API 24, so earlier versions always record false.
     */
    private void initCommonViewModel(Context context){
        mMultiWindowViewModel = getActivityScopeViewModel(MultiWindowViewModel.class);
        if(Build.VERSION.SDK_INT >= 24) {
            mMultiWindowViewModel.setMultiWindowVisible(isInMultiWindowMode());
        } else {
            mMultiWindowViewModel.setMultiWindowVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onDestroy() called");
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onStop() called");
        }
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onResume() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onResume() called");
        }
        super.onResume();
    }

    @CallSuper
    @Override
    protected void onPause() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onPause() called");
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onStart() called");
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onRestart() called");
        }
        super.onRestart();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "onMultiWindowModeChanged() called with: isInMultiWindowMode = [" + isInMultiWindowMode + "]");
        }
        // Skipped while the ViewModel has not been assigned yet; otherwise the new mode is stored
        // before the framework handles the change.
        if(mMultiWindowViewModel != null) {
            mMultiWindowViewModel.setMultiWindowVisible(isInMultiWindowMode);
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * 子类重写此方法，返回该界面的名称，用于组成TAG
     *
     * @return 界面名称
     */
    protected abstract String getActivityName();


    /**
     * Called once in onCreate with this activity's inflater; the result must not be null, because
     * its root is set as the content view.
     */
    protected abstract VIEW_BINDING inflateViewBinding(@NonNull LayoutInflater inflater);

    /**
     * 空实现，子类使用 initView(Context)
     */
    @Override
    protected void initView() {
    }

    /**
     * 初始化ViewModel
     * @param context
     */
    protected abstract void initViewModel(Context context);

    /**
     * 初始化参数
     * @param context
     */
    protected abstract void initParam(Context context, Bundle savedInstanceState);

    /**
     * 初始化view
     * @param context
     */
    protected abstract void initView(Context context);

    /**
     * 空实现，子类使用 initListener(Context)
     */
    @Override
    protected void initListener() {
    }

    /**
     * Runs last in onCreate, so listeners can attach to views that initView set up.
     */
    protected abstract void initListener(Context context);
}
