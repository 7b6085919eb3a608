// Stand-in for EasyProtector (com.lahm.library, not served by any registry):
// told when a multi-open (virtual app) check finds a suspect.
package com.lahm.library;

public interface VirtualCheckCallback {
    void findSuspect();
}
