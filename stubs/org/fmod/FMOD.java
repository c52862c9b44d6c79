// Stand-in for the FMOD native audio engine, which cannot be had here: the app's JNIInterface
// computes the effects in Java, so there is nothing to start or stop.
package org.fmod;

import android.content.Context;

public class FMOD {

    /**
     * An empty body here, whereas the real init passes the context to FMOD.
     */
    public static void init(Context context) {
    }

    public static void close() {
    }
}
