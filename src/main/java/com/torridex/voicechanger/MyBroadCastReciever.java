/*
 * Push-message receiver that hands incoming intents to MyIntentService by class name and ignores
 * push-id arrivals.
 */
package com.torridex.voicechanger;

import android.content.Context;

import com.braroto.core.gcm.GcmBroadcastReceiver;

public class MyBroadCastReciever extends GcmBroadcastReceiver {

    @Override
    protected String getServiceIntentName() {
        return MyIntentService.class.getName();
    }

    @Override
    protected void eventPushIdArrived(String s, Context context) {

    }
}
