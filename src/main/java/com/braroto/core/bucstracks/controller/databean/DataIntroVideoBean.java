/*
 * Returns the video intro from the kept config. It checks the config and then the intro, so an
 * absent part yields null rather than a NullPointerException.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.intro.IntroVideo;

/**
 * Data of a video intro: the video it plays.
 */
public class DataIntroVideoBean extends InDataBeanActivityScreen {

	public DataIntroVideoBean(IBeanResponse response) {
		super(response);
	}

	public IntroVideo getIntroVideo() {
		return config == null || config.getIntro() == null ? null : config.getIntro().getVideo();
	}
}
