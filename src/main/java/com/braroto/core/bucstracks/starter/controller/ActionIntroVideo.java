/*
 * Prepares an intent that opens the video intro activity of the UI package, with the check-screen
 * response attached as an extra. executeAction starts it later. The activity class is found by
 * name at construction. When it is absent, the failure is logged, the intent keeps no target, and
 * executeAction skips the start.
 */
package com.braroto.core.bucstracks.starter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braroto.core.bucstracks.BucksTracksUiConst;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.util.BucksLog;

public class ActionIntroVideo implements IActionScreen {
	
	public static String TAG=ActionIntroVideo.class.getSimpleName();
	Context context;
	Intent intent;
	
	private ActionIntroVideo(Context context,CheckScreenRes scType){
		this.context=context;
        this.intent = new Intent(); 
        intent.putExtra(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ, scType);
        // A new task is needed to start an activity from a non-activity context, which the
        // builders below may pass.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        try {
			// Joins UI_PACKAGE_NAME and SC_INTRO_VID_ACT and loads that class; a
			// ClassNotFoundException leaves the component unset.
			intent.setClass(context,Class.forName(UI_PACKAGE_NAME+SC_INTRO_VID_ACT));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BucksLog.e(TAG, "It seems you are not using UI module!");
		}
	}
	
	/**
	 * Swaps the activity for its application context before building.
	 */
	public static ActionIntroVideo buildInstance (Activity acti, CheckScreenRes scType){
		return buildInstance(acti.getApplicationContext(), scType);
	}
	
	public static ActionIntroVideo buildInstance (Context context, CheckScreenRes scType){
		return new ActionIntroVideo(context, scType);
	}

	@Override
	public void executeAction() {
		// Without the UI class the intent has no target: nothing to start.
		if (intent.getComponent() != null)
			context.startActivity(intent);
	}
}
