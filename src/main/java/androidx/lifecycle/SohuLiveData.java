package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LiveData that can also be observed "unsticky": such an observer gets only the values set after
 * it was added, not the value the LiveData already holds.
 */
public class SohuLiveData<T> extends LiveData<T> {

    /** Number of values set so far; an unsticky observer skips those set before it was added. */
    private final AtomicInteger setCount = new AtomicInteger(0);

    /** Caller's observer -> the wrapper registered for it. */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new ConcurrentHashMap<>();

    public SohuLiveData() {
        super();
    }

    @Override
    protected void setValue(T value) {
        setCount.incrementAndGet();
        super.setValue(value);
    }

    public void observeUnSticky(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrapUnSticky(observer));
    }

    /**
     * Like observeForever, but only values set after this call reach the observer.
     */
    public void observeForeverUnSticky(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapUnSticky(observer));
    }

    /**
     * Also removes the wrapper added for observer by an unsticky observe.
     */
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper != null) {
            super.removeObserver(wrapper);
            return;
        }
        // called with a wrapper itself, e.g. when its owner is destroyed
        Iterator<Map.Entry<Observer<? super T>, Observer<T>>> it = wrappers.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == observer) {
                it.remove();
            }
        }
        super.removeObserver(observer);
    }

    private Observer<T> wrapUnSticky(final Observer<? super T> observer) {
        final int startCount = setCount.get();
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (setCount.get() > startCount) {
                    observer.onChanged(t);
                }
            }
        };
        Observer<T> old = wrappers.put(observer, wrapper);
        if (old != null) {
            super.removeObserver(old);
        }
        return wrapper;
    }
}
