package com.sohu.sofa.sofaplayer_java;

/**
 * 最近的下载速度：getRecentDownloadSpeed 交给native层填充。The Java side only passes it on.
 */
public class SofaMediaPlayerNetworkInfo {
}
