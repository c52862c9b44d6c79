/*
 * Screen that loads the overlay's URL into its WebView with JavaScript on, and closes at once when
 * the bean has no overlay.
 */
package com.buckstracksui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroto.core.bucstracks.beans.Response.overlay.OverlayWeb;
import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenOverlayWebListner;
import com.braroto.core.bucstracks.controller.databean.DataOverlayWebBean;
import com.gpaddy.hungdh.voicechange.R;

/**
 * Web overlay: the page of the campaign in a WebView.
 */
public class ScOverlayWebAct extends AbLayerScreenActivity implements ScreenOverlayWebListner {

	@Override
	public void onReceive(DataOverlayWebBean recivedData) {
		OverlayWeb data = recivedData.getOverlayWeb();
		if (data == null) {
			finish();
			return;
		}
		setContentView(R.layout.sc_overlay_web);
		WebView web = (WebView) findViewById(R.id.sc_web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
		// browser app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(data.getUrl());
	}
}
