/*
 * Screen that shows the WebView held by SingleWVIntroWeb by moving it into this layout's
 * container; with no WebView held, it closes.
 */
package com.buckstracksui;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroWebListner;
import com.braroto.core.bucstracks.controller.databean.DataIntroWebBean;
import com.braroto.core.bucstracks.screenclasses.SingleWVIntroWeb;
import com.gpaddy.hungdh.voicechange.R;

/**
 * Web intro: shows the WebView that ActionIntroWeb loaded before it started this screen.
 */
public class ScIntroWebAct extends AbLayerScreenActivity implements ScreenIntroWebListner {

	@Override
	public void onReceive(DataIntroWebBean recivedData) {
		WebView web = SingleWVIntroWeb.getVw();
		if (web == null) {
			finish();
			return;
		}
		setContentView(R.layout.sc_intro_web);
		// A view can have only one parent and addView throws IllegalStateException if the WebView
		// is still attached elsewhere, so it is detached first.
		if (web.getParent() != null)
			((ViewGroup) web.getParent()).removeView(web);
		((FrameLayout) findViewById(R.id.sc_web_container)).addView(web);
	}
}
