package app.channel.lifecycle.owner.custom.base.api;

import androidx.lifecycle.Lifecycle;

/**
 * An owner that drives a lifecycle of its own, which channel wrappers use instead of theirs.
 */
public interface CustomLifecycleOwner {

    Lifecycle getCustomLifecycle();
}
