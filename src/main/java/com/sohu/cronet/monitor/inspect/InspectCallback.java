/*
 * Supplies the previous and current request logs added to each upload pass.
 */
package com.sohu.cronet.monitor.inspect;

import com.sohu.cronet.monitor.proto.RequestLog;

public interface InspectCallback {
    RequestLog getPreviousInfo();
    RequestLog getCurrentInfo();
}
