/*
 * Captures the default user agent of a WebView and stores it in shared preferences under
 * "key_user_agent". setUserAgent reads that same preference back.
 */
package com.braroto.core.configuration;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.braroto.core.util.BucksLog;
import com.braroto.core.util.UtilsBucksTracks;

public class ManageUserAgent {

	private Context context;
	
	
	public ManageUserAgent(Context ctx){
		this.context=ctx;

		
	}
	
	public void setUserAgent(){

    	UtilsBucksTracks.getStringFromSP(context, "key_user_agent");
		
	}
	
	/**
	 * Builds a hidden WebView only to read its settings, then destroys it. If this throws, a
	 * warning is logged and any previously stored value is left unchanged.
	 */
	public static void createUserAgent(Context context){
		try {
			 WebView ws = new WebView(context);
			    ws.setVisibility(View.GONE);
			    String userAgent = ws.getSettings().getUserAgentString();
			    
			    UtilsBucksTracks.saveStringInSP(context, "key_user_agent", userAgent);
			    
			    ws.destroy();
			    } catch (Exception e) {
			        BucksLog.w("ManageUserAgent", "Context is not from Activity");
			    }
	}
	
}
