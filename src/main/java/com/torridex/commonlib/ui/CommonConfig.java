/*
 * Global switches for the app wall: static flags that mark apps to hide, all shown by default, and
 * two booleans saved in the default shared preferences.
 */
package com.torridex.commonlib.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/** Which apps the app wall leaves out, and the app wall's state and status flags. */
public class CommonConfig {

    public static boolean honeyVideoHidden = false;
    public static boolean voiceRecorderHidden = false;
    public static boolean eyeProtectionHidden = false;
    public static boolean voiceChangerHidden = false;
    public static boolean callRecorderHidden = false;
    public static boolean ringtoneMakerHidden = false;

    /**
     * These keys are package-private, so only classes in this package can name them to read the
     * values back.
     */
    static final String KEY_STATE = "common_appwall_state";
    static final String KEY_STATUS = "common_appwall_status";

    public static void updateState(Context context, boolean state) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read in the same process sees the new value before the file does.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_STATE, state).apply();
    }

    public static void updateStatus(Context context, boolean status) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_STATUS, status).apply();
    }
}
