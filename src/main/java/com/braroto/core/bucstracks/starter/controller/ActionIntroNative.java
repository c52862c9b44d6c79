/*
 * Builds an intent for the native intro activity of the separate UI package and starts it on
 * demand. The check-screen response rides along as a serializable extra. The target class is
 * looked up by name once, when the object is built. If that class cannot be loaded, the error is
 * logged, and executeAction then does nothing.
 */
package com.braroto.core.bucstracks.starter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braroto.core.bucstracks.BucksTracksUiConst;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.util.BucksLog;

public class ActionIntroNative implements IActionScreen {
	public static String TAG=ActionIntroNative.class.getSimpleName();
	Context context;
	Intent intent;
	
	private ActionIntroNative(Context context,CheckScreenRes scType){
		this.context=context;
        this.intent = new Intent(); 
        intent.putExtra(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ, scType);
        // NEW_TASK is required because the stored context may be the application context, which
        // has no activity task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        try {
			// Resolves UI_PACKAGE_NAME plus SC_INTRO_NAT_ACT by name; on failure the intent is
			// left without a component.
			intent.setClass(context,Class.forName(UI_PACKAGE_NAME+SC_INTRO_NAT_ACT));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BucksLog.e(TAG, "It seems you are not using UI module!");
		}
	}
	
	/**
	 * Keeps only the application context, so the action holds no reference to the calling
	 * activity.
	 */
	public static ActionIntroNative buildInstance (Activity acti, CheckScreenRes scType){
		return buildInstance(acti.getApplicationContext(), scType);
	}
	
	public static ActionIntroNative buildInstance (Context context, CheckScreenRes scType){
		return new ActionIntroNative(context, scType);
	}

	@Override
	public void executeAction() {
		// Without the UI class the intent has no target: nothing to start.
		if (intent.getComponent() != null)
			context.startActivity(intent);
	}
}
