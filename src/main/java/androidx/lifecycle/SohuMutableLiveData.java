package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * SohuLiveData with public setValue and postValue.
 * sticky: when false, observe and observeForever behave as their unsticky forms, so a new observer
 * does not get the value set before it was added (default true).
 * keepEveryValue: when true, every postValue reaches the observers; LiveData's own postValue keeps
 * only the last of the values posted before the main thread runs (default false).
 */
public class SohuMutableLiveData<T> extends SohuLiveData<T> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final boolean sticky;
    private final boolean keepEveryValue;

    public SohuMutableLiveData() {
        this(true, false);
    }

    public SohuMutableLiveData(boolean sticky) {
        this(sticky, false);
    }

    public SohuMutableLiveData(boolean sticky, boolean keepEveryValue) {
        super();
        this.sticky = sticky;
        this.keepEveryValue = keepEveryValue;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (sticky) {
            super.observe(owner, observer);
        } else {
            observeUnSticky(owner, observer);
        }
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        if (sticky) {
            super.observeForever(observer);
        } else {
            observeForeverUnSticky(observer);
        }
    }

    @Override
    public void postValue(final T value) {
        if (!keepEveryValue) {
            super.postValue(value);
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
