// Stand-in for Google Play services' availability check: Play services are missing here.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Fixed, whatever the device has, unlike the real check.
        return ConnectionResult.SERVICE_MISSING;
    }
}
