package com.sohu.sofa.sofaplayer_java;

/**
 * 网络流量统计：由native层填充后交给OnNetworkTrafficUploadListener。The Java side only passes it on.
 */
public class SofaMediaNetworkTrafficMonitor {
}
