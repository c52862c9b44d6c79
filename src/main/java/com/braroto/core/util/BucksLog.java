/*
 * Filters log output by one global threshold. Each of v, d, i, w and e passes its message to
 * android.util.Log only when its level's ordinal is at or above that of LOG_TYPE. Setting LOG_TYPE
 * to NONE, the last constant, silences every call, and so does null.
 */
package com.braroto.core.util;

import android.util.Log;

/**
 * The SDK's log: writes to android.util.Log what is at or above LOG_TYPE, which AppTracker sets
 * from the manifest meta-data TatsLogLevel.
 */
public class BucksLog {

    /**
     * The constants are ordered by severity and enabled compares ordinals, so inserting a constant
     * changes which calls pass the filter.
     */
    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
    }

    public static LEVEL LOG_TYPE = LEVEL.ERROR;

    private static boolean enabled(LEVEL level) {
        return LOG_TYPE != null && level.ordinal() >= LOG_TYPE.ordinal();
    }

    public static void v(String tag, String msg) {
        if (enabled(LEVEL.VERBOSE)) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled(LEVEL.DEBUG)) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled(LEVEL.INFO)) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled(LEVEL.WARN)) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled(LEVEL.ERROR)) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled(LEVEL.ERROR)) Log.e(tag, msg, t);
    }
}
