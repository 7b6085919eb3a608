/*
 * Single no-argument unit of work that TaskExecutor and WorkHandler run on the thread they choose.
 */
package com.sohu.passport.task;

public interface Task {
    void run();
}
