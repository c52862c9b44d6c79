/*
 * Returns the slider straight from the kept config; one null check is enough, since the slider
 * sits directly under it.
 */
package com.braroto.core.bucstracks.controller.databean;

import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.beans.Response.slide.Slider;

/**
 * Data of a slider: text, colours, duration and action.
 */
public class DataSliderBean extends InDataBeanActivityScreen {

	public DataSliderBean(IBeanResponse response) {
		super(response);
	}

	public Slider getSlider() {
		return config == null ? null : config.getSlider();
	}
}
