package com.sohu.sohuvideo.sohupush.bean;

import java.io.Serializable;

/**
 * A change of the user's attention (follow) list pushed by the server, broadcast as
 * "attention_change".
 */
public class AttentionChange implements Serializable {
    private static final long serialVersionUID = 1L;
}
