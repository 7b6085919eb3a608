/*
 * Calls release() on outerAdapter when the observed lifecycle reaches ON_DESTROY and ignores every
 * other event; outerAdapter has to be assigned before that event, or the call throws a
 * NullPointerException.
 */
package com.sohu.ai.channel.base.recyclerview;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class AdapterReleaseObserver implements LifecycleEventObserver {
    BaseListAdapter outerAdapter;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                outerAdapter.release();
                break;
            default:
                break;
        }
    }
}
