// Stands in for part of the AppNexus SDK (an ad service, not served by any registry): the SDK-wide
// location switch. It has no location or advertising ID of its own.
package com.appnexus.opensdk;

import android.location.Location;

public class SDKSettings {

    private static boolean locationEnabled;

    public static void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public static boolean getLocationEnabled() {
        return locationEnabled;
    }

    public static Location getLocation() {
        return null;
    }

    public static String getAAID() {
        return null;
    }
}
