/*
 * Exposes a lifecycle that trails another owner's by one step: the wrapped ON_START moves it only
 * to CREATED, ON_RESUME drives ON_START then ON_RESUME, ON_PAUSE drives ON_PAUSE then ON_STOP, and
 * remaining events pass through unchanged. The mirror registry is therefore STARTED or RESUMED
 * only while the wrapped owner is resumed; for example, a paused but still started screen reads
 * CREATED. getLifecycle returns the owner's own custom lifecycle when it provides one, else this
 * registry.
 */
package androidx.lifecycle;

import androidx.annotation.NonNull;

import app.channel.lifecycle.owner.custom.base.api.CustomLifecycleOwner;

public class ChannelLifeCycleOwnerWrapper implements LifecycleOwner {
    private LifecycleRegistry mCustomLifecycleRegistry;
    @NonNull
    private LifecycleOwner originOwner;

    public ChannelLifeCycleOwnerWrapper(@NonNull LifecycleOwner lifecycleOwner) {
        originOwner = lifecycleOwner;

        mCustomLifecycleRegistry = new LifecycleRegistry(lifecycleOwner);

        // When the wrapped lifecycle is a LifecycleRegistry already past INITIALIZED, addObserver
        // replays the missed events at once, so the mirror catches up inside the constructor.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    case ON_START:
                        // 从后台切换至前台时，会重新发生该事件
                        mCustomLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                        break;

                    case ON_RESUME:
                        mCustomLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                        mCustomLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                        break;

                    case ON_PAUSE:
                        mCustomLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                        mCustomLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        break;

                    default:
                        mCustomLifecycleRegistry.handleLifecycleEvent(event);
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (originOwner == null) {
            return null;
        }

        if (originOwner instanceof CustomLifecycleOwner) {
            return ((CustomLifecycleOwner) originOwner).getCustomLifecycle();
        }

        return mCustomLifecycleRegistry;
    }
}
