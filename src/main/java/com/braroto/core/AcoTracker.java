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

            // An empty stored advertiser id returns here. That also skips the mat_referrer copy
            // below, so the referrer is then kept only under the "referrer" key.
            if (UtilsBucksTracks.getStringFromSP(context, "key_advertise_id").equals("")) {
                return;
            }
            AppTracker acoAppTracker = new AppTracker(context, UtilsBucksTracks.getStringFromSP(context, "key_advertise_id"));
            acoAppTracker.trackRefererrer();

        }else{
            BucksLog.i(getClass().getName()," referrer null!!!");
        }



        // This runs only when the advertiser id above is non-empty, because of the early return.
        if (referrer != null) {
            SharedPreferences sp = context.getSharedPreferences("mat_referrer", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("referrer", referrer);
            editor.commit();
        }

    }
}
