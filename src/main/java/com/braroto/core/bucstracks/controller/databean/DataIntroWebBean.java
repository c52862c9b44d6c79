/*
 * Exposes the web intro of the kept config. A null config or intro makes getIntroWeb return null,
 * so callers must check before reading the url.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.intro.IntroWeb;

/**
 * Data of a web intro: the page ActionIntroWeb preloaded.
 */
public class DataIntroWebBean extends InDataBeanActivityScreen {

	public DataIntroWebBean(IBeanResponse response) {
		super(response);
	}

	public IntroWeb getIntroWeb() {
		return config == null || config.getIntro() == null ? null : config.getIntro().getWeb();
	}
}
