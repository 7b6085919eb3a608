package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.io.Serializable;

/**
 * A frame the push socket sends; parse() gives its bytes.
 */
public abstract class BaseBean implements ISendable, Serializable {

    @Override
    public abstract byte[] parse();
}
