/*
 * Screen that plays an intro video from the bean's URL in a VideoView and finishes when playback
 * completes, or at once when the bean has no video.
 */
package com.buckstracksui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.braroto.core.bucstracks.beans.Response.intro.IntroVideo;
import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroVideoListner;
import com.braroto.core.bucstracks.controller.databean.DataIntroVideoBean;
import com.gpaddy.hungdh.voicechange.R;

/**
 * Video intro: plays the video and closes when it ends.
 */
public class ScIntroVidAct extends AbLayerScreenActivity implements ScreenIntroVideoListner {

	@Override
	public void onReceive(DataIntroVideoBean recivedData) {
		IntroVideo data = recivedData.getIntroVideo();
		if (data == null) {
			finish();
			return;
		}
		setContentView(R.layout.sc_intro_video);
		VideoView video = (VideoView) findViewById(R.id.sc_video);
		// Without this listener the screen would stay on the last frame after playback ends.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		video.setVideoURI(Uri.parse(data.getUrl()));
		video.start();
	}
}
