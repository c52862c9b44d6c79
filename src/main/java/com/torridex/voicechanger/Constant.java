/*
 * Holds the ad feed base URL, the app id appended to it, and a preference key.
 */
package com.torridex.voicechanger;

public class Constant {

    public static final String heraurl = "http://appsdk.hera.pe/offer/feed?appid=";

    public static final String HeraappId = "YOUR_HERA_APP_ID";

    public static final String INSTALL_FIRSTTIME = "INSTALL_FIRSTTIME";
}
