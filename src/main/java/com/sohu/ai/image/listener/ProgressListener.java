/*
 * Callback reporting progress as an int and a byte count.
 */
package com.sohu.ai.image.listener;

public interface ProgressListener {

    void onProgress(int progress);

    void onBytes(long bytes);
}
