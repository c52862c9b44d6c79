/*
 * Handles an incoming broadcast that carries a "referrer" extra. The value is saved through the
 * preference helper and, when an advertiser id was stored earlier, an AppTracker is built from it
 * to send the referrer event. The value is also copied into the private "mat_referrer" preferences
 * file. A broadcast without the extra only logs.
 */
package com.braroto.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braroto.core.util.BucksLog;
import com.braroto.core.util.UtilsBucksTracks;

/**
 * Receives the install referrer broadcast and tracks it.
 */
public class AcoTracker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            BucksLog.i(getClass().getName(),"123 receiver  AcoTracker referrer["+referrer+"]");

            UtilsBucksTracks.saveStringInSP(context, "referrer", referrer);

            // Only a stored advertiser id lets the referrer be tracked; the mat_referrer copy below
            // is written either way.
            if (!UtilsBucksTracks.getStringFromSP(context, "key_advertise_id").equals("")) {
                // Building the tracker runs its full initialization, including stored-call replay
                // and the install check, before the referrer event is sent.
                AppTracker acoAppTracker = new AppTracker(context, UtilsBucksTracks.getStringFromSP(context, "key_advertise_id"));
                acoAppTracker.trackReferrer();
            }

        }else{
            BucksLog.i(getClass().getName()," referrer null!!!");
        }



        if (referrer != null) {
            SharedPreferences sp = context.getSharedPreferences("mat_referrer", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("referrer", referrer);
            editor.commit();
        }

    }
}
