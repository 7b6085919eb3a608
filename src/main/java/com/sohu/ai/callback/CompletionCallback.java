/*
 * Callback with one no-argument method, onComplete, that a caller invokes to report that its work
 * has finished.
 */
package com.sohu.ai.callback;

public interface CompletionCallback {

    void onComplete();
}
