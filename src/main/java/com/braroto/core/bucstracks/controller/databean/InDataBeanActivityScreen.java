/*
 * Extracts the config from a screen-check response once, in the constructor, and leaves it in a
 * protected field for the subclasses to read. Any other response type, or a response without a
 * result, leaves config null.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.beans.Response.IBeanResponse;

/**
 * Base of the data beans that the layer screen activities receive. Each subclass hands its screen
 * its own part of the response's config, or null when the response has none.
 */
public class InDataBeanActivityScreen {

	/**
	 * The screen types; the server's type matches a name case-insensitively.
	 */
	public enum TYPE_SCREEN_BEAN {
		INTRO, OVERLAY, SLIDER
	}

	/**
	 * The sub types of INTRO and OVERLAY, matched the same way.
	 */
	public enum SUB_TYPE_SCREEN_BEAN {
		NATIVE, WEB, VIDEO
	}

	/**
	 * Null when the response is not a CheckScreenRes or has no result or config.
	 */
	protected CheckScreenRes.Result.Config config;

	public InDataBeanActivityScreen(IBeanResponse response) {
		// instanceof is false for null, so a null response also leaves config null.
		if (response instanceof CheckScreenRes && ((CheckScreenRes) response).getResult() != null) {
			config = ((CheckScreenRes) response).getResult().getConfig();
		}
	}
}
