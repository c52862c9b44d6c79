/*
 * Gson fills url from the JSON key of the same name; it stays null when that key is absent.
 */
package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Video intro: the address of the video the intro screen plays.
 */
public class IntroVideo implements Serializable {
	@Expose
	private String url;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
}
