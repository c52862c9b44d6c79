/*
 * Builds an intent for the native overlay activity of the UI package and starts it when
 * executeAction is called. The check-screen response is passed to that activity as an extra. The
 * activity class is loaded by name in the constructor. If it is missing, a log line is written and
 * executeAction starts nothing.
 */
package com.braroto.core.bucstracks.starter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braroto.core.bucstracks.BucksTracksUiConst;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.util.BucksLog;

public class ActionOverlayNative implements IActionScreen {
	
	public static String TAG=ActionOverlayNative.class.getSimpleName();
	Context context;
	Intent intent;
	
	/**
	 * Delegates with the application context, so no activity is retained by this action.
	 */
	public static ActionOverlayNative buildInstance (Activity acti, CheckScreenRes scType){
		return buildInstance(acti.getApplicationContext(), scType);
	}
	
	private ActionOverlayNative(Context context,CheckScreenRes scType){
		this.context=context;
        this.intent = new Intent(); 
        intent.putExtra(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ, scType);
        // Starting from an application context throws unless the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        try {
			// The class name is UI_PACKAGE_NAME plus SC_OVERLAY_NAT_ACT; if loading fails, the
			// intent stays without a component.
			intent.setClass(context,Class.forName(UI_PACKAGE_NAME+SC_OVERLAY_NAT_ACT));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BucksLog.e(TAG, "It seems you are not using UI module!");
		}
	}
	
	public static ActionOverlayNative buildInstance (Context context, CheckScreenRes scType){
		return new ActionOverlayNative(context, scType);
	}

	@Override
	public void executeAction() {
		// Without the UI class the intent has no target: nothing to start.
		if (intent.getComponent() != null)
			context.startActivity(intent);
	}
}
