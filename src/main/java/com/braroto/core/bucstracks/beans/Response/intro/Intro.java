package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.IScreenSubType;

/**
 * Intro payload with native, web and video variants. Any of them is null when absent from the
 * JSON.
 */
public class Intro implements IScreenSubType{
	/**
	 * Same keyword mapping as in Overlay.
	 */
	@Expose
	@SerializedName("native")
	private IntroNative _native;
	@Expose
	private IntroWeb web;
	@Expose
	private IntroVideo video;
	@Expose
	private String sub_type;
	@Expose
	private String url;
	
	
	/**
	 * @return the sub_type
	 */
	public String getSub_type() {
		return sub_type;
	}
	/**
	 * @param sub_type the sub_type to set
	 */
	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the Native
	 */
	public IntroNative getNative() {
		return _native;
	}
	/**
	 * @param _native the _native to set
	 */
	public void setNative(IntroNative _native) {
		this._native = _native;
	}
	/**
	 * @return the web
	 */
	public IntroWeb getWeb() {
		return web;
	}
	/**
	 * @param web the web to set
	 */
	public void setWeb(IntroWeb web) {
		this.web = web;
	}
	/**
	 * @return the video
	 */
	public IntroVideo getVideo() {
		return video;
	}
	/**
	 * @param video the video to set
	 */
	public void setVideo(IntroVideo video) {
		this.video = video;
	}
	
}
