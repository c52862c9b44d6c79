package com.braroto.core.bucstracks.starter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroto.core.bucstracks.BucksTracksUiConst;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.screenclasses.SingleWVIntroWeb;
import com.braroto.core.util.BucksLog;

public class ActionIntroWeb implements IActionScreen {
	public static String TAG=ActionIntroWeb.class.getSimpleName();
	Context context;
	Intent intent;
	
	private ActionIntroWeb(Context context,CheckScreenRes scType){
		this.context=context;
        this.intent = new Intent(); 
        intent.putExtra(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ, scType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        try {
			intent.setClass(context,Class.forName(UI_PACKAGE_NAME+SC_INTRO_WEB_ACT));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BucksLog.e(TAG, "It seems you are not using UI module!");
		}
	}
	
	public static ActionIntroWeb buildInstance (Activity acti, CheckScreenRes scType){
		return buildInstance(acti.getApplicationContext(), scType);
	}
	
	public static ActionIntroWeb buildInstance (Context context, CheckScreenRes scType){
		return new ActionIntroWeb(context, scType);
	}

	@Override
	public void executeAction() {
		// A WebView must be created on the main thread, so the work is posted to the main looper.
		// Without the UI class the intent has no target: nothing to load or start.
		if (intent.getComponent() != null)
			new Handler(context.getMainLooper()).post(new WebRunnable(context.getApplicationContext(),intent));
	}
	
	/**
	 * The page is loaded in a hidden WebView first. The intro activity starts only once loading
	 * finishes.
	 */
	private static void startScreen(final Context context, final Intent in){
		final WebView webview = new WebView(context);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.clearCache(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setVisibility(View.GONE);
		webview.setWebViewClient(new WebViewClient() {
			  // onPageFinished may come more than once (reloads, frames): the screen starts once.
			  boolean started;
			  @Override
			  public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    //Process url in order to identify if a page was clicked
			    Log.i(TAG, "Processing webview url click...");
			    // True if the host application wants to leave the current WebView and handle the url itself, otherwise return false.
			    return true;
			  }
			  @Override
			  public void onPageFinished(WebView view, String url) {
			    //Webview loading is complete
			    Log.i(TAG, "Finished loading URL: " +url);
			    if (started) return;
			    started = true;
			    context.startActivity(in);
			    webview.setVisibility(View.VISIBLE);
			  }
		});
		
		SingleWVIntroWeb.getInstance();
		// The view is handed to SingleWVIntroWeb before loading starts.
		SingleWVIntroWeb.setVw(webview);
		CheckScreenRes response=(CheckScreenRes) in.getExtras().getSerializable(
				BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ);
		// Every step of this chain must be present in the response, or this throws on the main
		// thread.
		String url=response.getResult().getConfig()
				.getIntro().getWeb().getUrl();
		webview.loadUrl(url);
	}
	
	static class WebRunnable implements Runnable{
    	Context context;
    	Intent intent;
    	WebRunnable(Context context, Intent intent){
    		this.context=context;
    		this.intent=intent;
    	}
		@Override
		public void run() {
			startScreen(context, intent);
		}
	}
}
