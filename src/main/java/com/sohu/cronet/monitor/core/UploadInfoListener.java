package com.sohu.cronet.monitor.core;

/**
 * Supplies extra app information sent along with the monitor's uploads.
 */
public interface UploadInfoListener {

    String getUploadInfo();
}
