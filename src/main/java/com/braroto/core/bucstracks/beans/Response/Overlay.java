package com.braroto.core.bucstracks.beans.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.overlay.OverlayNative;
import com.braroto.core.bucstracks.beans.Response.overlay.OverlayWeb;

/**
 * Carries both a native and a web variant, and either is null when absent from the JSON.
 */
public class Overlay implements IScreenSubType{
	@Expose
	@SerializedName("sub_type")
	private String subType;
	@Expose
	@SerializedName("native")
	private OverlayNative _native;
	@Expose
	private OverlayWeb web;

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @param subType
	 *            the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @return the _native
	 */
	public OverlayNative getNative() {
		return _native;
	}

	/**
	 * @param _native
	 *            the _native to set
	 */
	public void setNative(OverlayNative _native) {
		this._native = _native;
	}

	/**
	 * @return the web
	 */
	public OverlayWeb getWeb() {
		return web;
	}

	/**
	 * @param web
	 *            the web to set
	 */
	public void setWeb(OverlayWeb web) {
		this.web = web;
	}

}
