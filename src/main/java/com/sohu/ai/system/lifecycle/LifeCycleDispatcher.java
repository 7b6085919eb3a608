/*
 * Fans lifecycle and app-state callbacks out to registered AppLifecycleListener instances, each
 * optionally bound to one activity. App-state events go to every listener. Activity callbacks go
 * to unbound listeners and to those bound to the callback's activity. Each call is wrapped in a
 * ListenerAction that carries the activity used for matching. A listener bound to a LifecycleOwner
 * activity is removed through a main-thread post once that activity's lifecycle reports
 * ON_DESTROY, and removeListener also detaches that observer.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.system.SohuApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LifeCycleDispatcher implements AppLifecycleListener {

    /**
     * Keyed by listener, so each listener has one binding. Iterators of a concurrent map do not
     * throw ConcurrentModificationException, so entries can be added or removed while dispatch
     * iterates.
     */
    private final ConcurrentHashMap<AppLifecycleListener, ActivityWrapper> listeners = new ConcurrentHashMap<>();

    private void dispatch(ListenerAction action, boolean dispatchToAll) {
        for (Iterator<Map.Entry<AppLifecycleListener, ActivityWrapper>> it =
             listeners.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<AppLifecycleListener, ActivityWrapper> next = it.next();
            AppLifecycleListener listener = next.getKey();
            Activity activity = next.getValue().activity;
            // The listener is invoked for a broadcast, for an unbound listener, or for an action
            // without an activity; otherwise only when the activities are equal. Example: a
            // listener bound to A gets onActivityResumed(A) but not onActivityResumed(B).
            if (dispatchToAll || activity == null || action.activity == null) {
                action.invoke(listener);
            } else {
                if (activity.equals(action.activity)) {
                    action.invoke(listener);
                }
            }
        }
    }

    private void dispatchToAll(ListenerAction action) {
        dispatch(action, true);
    }

    private void dispatchToActivity(ListenerAction action) {
        dispatch(action, false);
    }

    @Override
    public void onEnterForeground(Activity activity, boolean isFirstEnter) {
        dispatchToAll(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onEnterForeground(activity, isFirstEnter);
            }
        });
    }

    @Override
    public void onReDisplayLauncher3(Activity activity) {
        // The action carries null because broadcast ignores it; listeners still receive this
        // method's activity.
        dispatchToAll(new ListenerAction(null) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onReDisplayLauncher3(activity);
            }
        });
    }

    @Override
    public void onEnterBackground(long stayTime, Activity activity) {
        dispatchToAll(new ListenerAction(activity) {
            @Override
            void invoke(AppLifecycleListener listener) {
                listener.onEnterBackground(stayTime, activity);
            }
        });
    }

    @Override
    public void onAppInstalledActivate() {
        dispatchToAll(new ListenerAction(null) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onAppInstalledActivate();
            }
        });
    }

    public void addListener(@NonNull AppLifecycleListener listener, @Nullable Activity activity) {
        // A listener that is already present keeps its original binding, so re-adding it with
        // another activity has no effect.
        if (!listeners.containsKey(listener)) {
            ActivityWrapper value = new ActivityWrapper(activity, listener);
            listeners.put(listener, value);
        }
    }

    public void removeListener(@NonNull AppLifecycleListener listener) {
        // The observer is detached and references dropped before the entry is removed; an unknown
        // listener is just a no-op removal.
        ActivityWrapper wrapper = listeners.get(listener);
        if (wrapper != null) {
            wrapper.release();
        }
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityDestroyed(activity);
            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityPaused(activity);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityResumed(activity);
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityStarted(activity);
            }
        });
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchToActivity(new ListenerAction(activity) {
            @Override
            public void invoke(AppLifecycleListener listener) {
                listener.onActivityStopped(activity);
            }
        });
    }

    /**
     * activity is read only by dispatch for matching; invoke makes the actual listener call.
     */
    private abstract class ListenerAction {
        private Activity activity;

        public ListenerAction(Activity activity) {
            this.activity = activity;
        }

        abstract void invoke(AppLifecycleListener listener);
    }

    /**
     * Holds the bound activity and, for LifecycleOwner activities, an observer that removes the
     * listener on destroy. Activities that are not LifecycleOwner get no observer, so their
     * listener stays until removeListener.
     */
    private class ActivityWrapper {

        private Activity activity;
        private AppLifecycleListener listener;
        private LifecycleEventObserver lifecycleObserver;

        ActivityWrapper(Activity activity, AppLifecycleListener listener) {
            this.activity = activity;
            this.listener = listener;

            if (activity instanceof LifecycleOwner) {
                lifecycleObserver = new LifecycleEventObserver() {

                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        switch (event) {
                            case ON_DESTROY:
                                // Removal is posted with 0 delay rather than run inline, so it
                                // happens in a later main-thread message and not inside the
                                // lifecycle event. The listener field is null-checked because
                                // release may have cleared it by then.
                                SohuApplication.getInstance4().postToMainDelayed(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        if (ActivityWrapper.this.listener != null) {
                                            removeListener(ActivityWrapper.this.listener);
                                        }
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                }, 0);
                                break;
                        }
                    }
                };
                ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
            }
        }

        /**
         * Can be called again: once the fields are cleared, the null check skips removing the
         * observer.
         */
        public void release() {
            if (activity instanceof LifecycleOwner && lifecycleObserver != null) {
                ((LifecycleOwner) activity).getLifecycle().removeObserver(lifecycleObserver);
            }
            activity = null;
            listener = null;
            lifecycleObserver = null;
        }
    }
}
