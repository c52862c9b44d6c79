/*
 * Carries one native intro page as Gson reads it. title, text and src map to same-named keys,
 * while the two colours come from the snake_case keys bg_color and text_color.
 */
package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One page of a native intro. Colours stay as the server's strings; a key missing from the JSON
 * leaves its field null.
 */
public class PageIntroNative implements Serializable {
	@Expose
	private String title;
	@Expose
	private String text;
	@Expose
	private String src;
	@Expose
	@SerializedName("bg_color")
	private String bgColor;
	@Expose
	@SerializedName("text_color")
	private String textColor;

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the image address
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * @return the bgColor
	 */
	public String getBgColor() {
		return bgColor;
	}

	/**
	 * @return the textColor
	 */
	public String getTextColor() {
		return textColor;
	}
}
