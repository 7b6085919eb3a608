package com.sohu.sofa.sofaplayer_java;

/**
 * 录制参数，交给native层。The Java side only passes it on.
 */
public class SofaRecordParams {
}
