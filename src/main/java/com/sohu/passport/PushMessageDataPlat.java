/*
 * Declares no fields; serialVersionUID is fixed rather than computed by the JVM.
 */
package com.sohu.passport;

import java.io.Serializable;

/**
 * PushMessageData 的平台子项；只作为列表元素随消息序列化。
 */
public class PushMessageDataPlat implements Serializable {
    private static final long serialVersionUID = 1L;
}
