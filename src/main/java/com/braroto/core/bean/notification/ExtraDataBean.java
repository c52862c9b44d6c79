/*
 * Gson maps six annotated fields from JSON keys of the same names. Three further fields have plain
 * getters and setters.
 */
package com.braroto.core.bean.notification;

import com.google.gson.annotations.SerializedName;
import com.braroto.core.bean.GenericBean;

public class ExtraDataBean extends GenericBean {

	private static final long serialVersionUID = 1L;

	@SerializedName("gen_obj")
	public String gen_obj;
	
	@SerializedName("gen_str")
	public String gen_str;
	
	@SerializedName("category_id")
	public String category_id;

	@SerializedName("content_id")
	public String content_id;
	
	@SerializedName("service")
	public String service;
	
	@SerializedName("service_param")
	public String service_param;
	
	/**
	 * These have no SerializedName, so Gson maps them by field name (url, extra, everything) when
	 * such keys occur in the JSON. Otherwise they are set only through the setters.
	 */
	protected String url       ;
	protected String extra     ;
	protected String everything;

	
	public String getUrl() { return url; }
	public void setUrl(String url) {this.url = url;}
	public String getExtra() {return extra;}
	public void setExtra(String extra) {this.extra = extra;}
	public String getEverything() {return everything;}
	public void setEverything(String everything) {this.everything = everything;}
		
}
