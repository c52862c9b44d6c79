/*
 * Exposes the web overlay of the kept config. It returns null when the config or its overlay is
 * missing, so callers check before reading its url.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.overlay.OverlayWeb;

/**
 * Data of a web overlay: the page it shows.
 */
public class DataOverlayWebBean extends InDataBeanActivityScreen {

	public DataOverlayWebBean(IBeanResponse response) {
		super(response);
	}

	public OverlayWeb getOverlayWeb() {
		return config == null || config.getOverlay() == null ? null : config.getOverlay().getWeb();
	}
}
