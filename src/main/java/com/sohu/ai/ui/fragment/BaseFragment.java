/*
 * Adds logging and third-party tracking calls to the fragment lifecycle, and gives subclasses
 * visibility checks that take the parent fragment into account. View creation, pause, hidden
 * changes and user-visible-hint changes are each forwarded to FragmentTrackHelper after the
 * framework call. Permission results for the storage and media-read permissions send a statistics
 * log of 1 when granted or 0 when denied.
 */
package com.sohu.ai.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.control.util.ActivityThemeUtil;
import com.sohu.ai.report.UserActionStatistUtil;

@NBSInstrumented
public abstract class BaseFragment extends Fragment {
    private final static String TAG = BaseFragment.class.getSimpleName();

    @Override
    public Context getContext() {
        // Returns the host activity, not a separate fragment context, so the value is null before
        // attach and after detach.
        return getActivity();
    }

    /**
     * 是否是当前频道
     *
     * @return true当前频道
     */
    protected boolean isCurrentChannel() {
        // True only when this fragment has the user-visible hint, is visible (added, not hidden,
        // view attached), and its parent passes the same two checks or it has no parent.
        return getUserVisibleHint() && isVisible() && isParentFragmentVisibleOrNotHave();
    }

    protected boolean isInMultiWindowMode(){
        return ActivityThemeUtil.isInMultiWindowMode(getActivity());
    }

    protected boolean isParentFragmentVisibleOrNotHave() {
        // A fragment with no parent counts as visible; a nested one needs its parent to be both
        // visible and hinted as visible to the user.
        return this.getParentFragment() == null || this.getParentFragment() != null &&
                this.getParentFragment().isVisible() && this.getParentFragment().getUserVisibleHint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.d(TAG, "onDestroy " + this);
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause " + this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Walks permissions by index and reads grantResults at the same index; the length check
        // below skips entries without a result, as when the request was cancelled and the result
        // arrays are empty.
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])
                    || TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])
                    || TextUtils.equals(Manifest.permission.READ_MEDIA_IMAGES, permissions[i])
                    || TextUtils.equals(Manifest.permission.READ_MEDIA_VIDEO, permissions[i])) {
                if (grantResults.length > i) {
                    // Each matching permission sends its own log, e.g. permissions
                    // [READ_EXTERNAL_STORAGE, CAMERA] with results [GRANTED, DENIED] send one log
                    // of 1, and CAMERA is ignored; a request for both read and write storage sends
                    // two logs.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 调用上报
                        UserActionStatistUtil.INSTANCE.sendAdsTagChoiceLog(1);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        UserActionStatistUtil.INSTANCE.sendAdsTagChoiceLog(0);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "this ? " + this);
        LogUtils.d(TAG, "onResume " + this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
