/*
 * Picks the native intro out of the config the base class kept. A missing config or a missing
 * intro gives null instead of throwing.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.intro.IntroNative;

/**
 * Data of a native intro: title, pages and buttons.
 */
public class DataIntroNativeBean extends InDataBeanActivityScreen {

	public DataIntroNativeBean(IBeanResponse response) {
		super(response);
	}

	public IntroNative getIntroNative() {
		return config == null || config.getIntro() == null ? null : config.getIntro().getNative();
	}
}
