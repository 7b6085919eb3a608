/*
 * Categories a task reports as its type, from network and IO work to main-thread work.
 */
package com.sohu.ai.system.tasks;

public enum TaskType {
    NET,
    IO,
    NORMAL,
    FULL,
    MAIN_THREAD;
}
