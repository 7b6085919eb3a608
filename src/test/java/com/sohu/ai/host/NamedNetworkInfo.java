package com.sohu.ai.host;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up: Robolectric's default network (present while the application starts, before a test
 * can call AppStart.connectWifi()) has no type name, which a device's network always has. This
 * shadow names it by its type, so the start's network checks run as on a device (robolectric.properties
 * installs it for every test).
 */
@Implements(NetworkInfo.class)
public class NamedNetworkInfo extends ShadowNetworkInfo {

    @RealObject
    private NetworkInfo real;

    @Implementation
    protected String getTypeName() {
        String name = ReflectionHelpers.getField(real, "mTypeName");
        if (name != null) {
            return name;
        }
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
