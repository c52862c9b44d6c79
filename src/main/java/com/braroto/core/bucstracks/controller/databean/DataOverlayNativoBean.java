/*
 * Reaches into the kept config for the overlay's native part. When either the config or its
 * overlay is missing, the getter returns null, and callers have to handle that.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.overlay.OverlayNative;

/**
 * Data of a native overlay: title, image and buttons, with their colours.
 */
public class DataOverlayNativoBean extends InDataBeanActivityScreen {

	public DataOverlayNativoBean(IBeanResponse response) {
		super(response);
	}

	public OverlayNative getOverlayNative() {
		return config == null || config.getOverlay() == null ? null : config.getOverlay().getNative();
	}
}
