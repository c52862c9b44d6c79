/*
 * Gson fills url from the same-named JSON key of a web intro; with no such key, the getter returns
 * null.
 */
package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Web intro: the page that ActionIntroWeb loads before the intro screen starts.
 */
public class IntroWeb implements Serializable {
	@Expose
	private String url;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
}
