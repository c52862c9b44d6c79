/*
 * Push-message service whose error, message and delete callbacks are all empty, so pushes trigger
 * no action here.
 */
package com.torridex.voicechanger;

import com.braroto.core.gcm.GcmIntentService;

public class MyIntentService extends GcmIntentService {

    @Override
    protected void recivedErrorMsgFromServer(String msg) {
    }

    @Override
    protected void recivedMessageFromServer(String msg) {
    }

    @Override
    protected void deleteMessageFromServer(String s) {
    }

}
