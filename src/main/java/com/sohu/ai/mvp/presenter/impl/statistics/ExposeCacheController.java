/*
 * Lifecycle observer that, when its owner is destroyed, detaches a stored layout-change listener
 * from a stored RecyclerView and drops that view reference. release() does the same work and can
 * also be called directly.
 */
package com.sohu.ai.mvp.presenter.impl.statistics;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.channel.component.lifecycle.BaseLifecycleObserver;

public class ExposeCacheController extends BaseLifecycleObserver {
    private View.OnLayoutChangeListener layoutChangeListener;
    private RecyclerView recyclerView;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private synchronized void onDestroy() {
        release();
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        // Cleared even when already null, so repeated release calls or a later destroy event do
        // nothing.
        recyclerView = null;
    }

}
