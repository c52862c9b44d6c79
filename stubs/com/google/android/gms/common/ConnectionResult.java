// Stand-in for Google Play services' result codes (the two the availability check gives here).
package com.google.android.gms.common;

/**
 * The real class defines many more codes.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
