package com.sohu.sofa.sofaplayer_java;

/**
 * 一条预加载任务，交给native层的预加载队列。The Java side only passes it on.
 */
public class SofaPreloadItem {
}
