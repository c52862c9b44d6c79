/*
 * Notification payload read and written with Gson. notificationId has no annotation, so Gson maps
 * it by its field name. The full constructor turns a JsonObject into the JSON string held in
 * intent_data.
 */
package com.braroto.core.bean.notification;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bean.GenericBean;

public class NotificationBean extends GenericBean {
	
	private static final long serialVersionUID = 1L;
	
	public String notificationId;
	
	@SerializedName("title")
	public  String  title;
	
	@SerializedName("text")
	public  String  text;
	
	/**
	 * Defaults to true. When Gson builds the bean through the no-argument constructor, the default
	 * remains if the JSON lacks this key.
	 */
	@SerializedName("auto_display")
	public  boolean auto_display = true;
	
	@SerializedName("icon")
	public  String  icon;
	
	@SerializedName("image_url")
	public  String  image_url;

	@SerializedName("intent_action")
	public   String  intent_action;
	
	@SerializedName("cid")
	public   String  cid;
	
	@SerializedName("intent_data")
	public   String  intent_data;	// JSON
	
	
	
	/**
	 * Lets Gson create instances through this constructor, so field defaults such as auto_display
	 * stay in place.
	 */
	public NotificationBean() {}
	
	
	public NotificationBean(String notificationId, String title, String text, boolean auto_display, String icon, String image_url, String intent_action, JsonObject obj, String cid) {
		this.notificationId = notificationId;
		this.title          = title;
		this.text           = text;
		this.auto_display   = auto_display;
		this.icon           = icon;
		this.image_url      = image_url;
		this.intent_action  = intent_action;
		this.cid            = cid;
		
		// A null object leaves intent_data null instead of the text null.
		if(obj != null) {
			this.intent_data    = new Gson().toJson(obj);
		}
	}
	
		
}
