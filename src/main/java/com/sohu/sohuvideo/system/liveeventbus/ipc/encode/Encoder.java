/*
 * Marker interface with no members, implemented by the Gson-based encoder.
 */
package com.sohu.sohuvideo.system.liveeventbus.ipc.encode;

public interface Encoder {
}
