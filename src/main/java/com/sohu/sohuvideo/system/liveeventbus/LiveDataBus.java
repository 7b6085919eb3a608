package com.sohu.sohuvideo.system.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SohuMutableLiveData;

import com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one LiveData channel per name, created on first use. Values sent from any
 * thread reach the observers on the main thread.
 */
public final class LiveDataBus {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Map<String, Channel<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    private static class Holder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return Holder.INSTANCE;
    }

    /**
     * The channel of key; the type only types the caller's view of it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Channel<T> with(String key, Class<T> type) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    public <T> Channel<T> with(String key) {
        return with(key, (Class<T>) null);
    }

    /**
     * One named channel. observe/observeForever/observeWithOwner/addObserver get the last value
     * at once (sticky); observeEvent and subscribe get only values sent after they were added.
     */
    public static class Channel<T> extends SohuMutableLiveData<T> {

        Channel() {
            super();
        }

        /** Adds the observer on the main thread: at once when called there, else posted to it. */
        @Override
        public void observeForever(@NonNull final Observer<? super T> observer) {
            if (LiveEventBusHelper.isMainThread()) {
                super.observeForever(observer);
            } else {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Channel.super.observeForever(observer);
                    }
                });
            }
        }

        /** Sets the value on the main thread: at once when called there, else posted to it. */
        public void post(final T value) {
            if (LiveEventBusHelper.isMainThread()) {
                setValue(value);
            } else {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        setValue(value);
                    }
                });
            }
        }

        /** Sets the value on the main thread after delayMillis. */
        public void postDelay(final T value, long delayMillis) {
            MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            }, delayMillis);
        }

        public void postEvent(T value) {
            post(value);
        }

        public void setEvent(T value) {
            post(value);
        }

        public void send(T value) {
            post(value);
        }

        public void observeWithOwner(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            observe(owner, observer);
        }

        public void addObserver(@NonNull Observer<? super T> observer) {
            observeForever(observer);
        }

        public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            observeUnSticky(owner, observer);
        }

        public void subscribe(@NonNull Observer<? super T> observer) {
            observeForeverUnSticky(observer);
        }

        public void subscribe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            observeUnSticky(owner, observer);
        }

        public void unsubscribe(@NonNull Observer<? super T> observer) {
            removeObserver(observer);
        }

        public void detachObserver(@NonNull Observer<? super T> observer) {
            removeObserver(observer);
        }
    }
}
