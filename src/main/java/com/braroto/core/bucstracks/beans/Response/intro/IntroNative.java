package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.overlay.Btn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntroNative implements Serializable{
	@Expose
	@SerializedName("tpl_name")
	private String tplName;
	
	@Expose
	@SerializedName("event_id")
	private String eventId;
	
	@Expose
	@SerializedName("event_v")
	private String eventV;
	
	/**
	 * Starts as an empty list, so a response without "pages" leaves it empty. An explicit JSON
	 * null replaces it with null.
	 */
	@Expose
	private List<PageIntroNative> pages = new ArrayList<PageIntroNative>();
	
	@Expose
	private String title;
	
	/**
	 * Same rule as for pages. The buttons use the overlay package's Btn, not BtnIntroNative.
	 */
	@Expose
	private List<Btn> btns = new ArrayList<Btn>();
	
	/**
	 * @return the tplName
	 */
	public String getTplName() {
		return tplName;
	}

	/**
	 * @param tplName
	 *            the tplName to set
	 */
	public void setTplName(String tplName) {
		this.tplName = tplName;
	}

	/**
	 * @return the pages
	 */
	public List<PageIntroNative> getPages() {
		return pages;
	}

	public List<Btn> getBtns() {
		return btns;
	}

	/**
	 * @param pages
	 *            the pages to set
	 */
	public void setPages(List<PageIntroNative> pages) {
		this.pages = pages;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the eventV
	 */
	public String getEventV() {
		return eventV;
	}

	/**
	 * @param eventV
	 *            the eventV to set
	 */
	public void setEventV(String eventV) {
		this.eventV = eventV;
	}

}
