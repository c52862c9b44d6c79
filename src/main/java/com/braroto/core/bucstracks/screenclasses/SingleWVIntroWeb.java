/*
 * Passes a WebView between screens through a static field. setVw and getVw are static, so they
 * work without getInstance, and the view stays referenced until it is replaced.
 */
package com.braroto.core.bucstracks.screenclasses;

import android.webkit.WebView;

/**
 * Holds the WebView that ActionIntroWeb loads before it starts the intro web screen, which then
 * shows it.
 */
public class SingleWVIntroWeb {

	private static SingleWVIntroWeb instance;
	private static WebView vw;

	private SingleWVIntroWeb() {
	}

	public static synchronized SingleWVIntroWeb getInstance() {
		if (instance == null)
			instance = new SingleWVIntroWeb();
		return instance;
	}

	public static void setVw(WebView webView) {
		vw = webView;
	}

	public static WebView getVw() {
		return vw;
	}
}
