package com.common.sdk.net.connect.http;

import java.util.concurrent.FutureTask;

/**
 * A future that remembers the runnable it wraps, so a refused task can still be recognised.
 */
public class MyFutureTask<V> extends FutureTask<V> {

    private final Runnable realRunnable;

    public MyFutureTask(Runnable runnable, V result) {
        super(runnable, result);
        this.realRunnable = runnable;
    }

    public Runnable getRealRunnable() {
        return realRunnable;
    }
}
