package com.sohu.sofa.sofaplayer_java;

/**
 * 数据源的一个清晰度资源，由native层读取。The Java side only passes it on.
 */
public class SofaDataSourceSubItem {
}
