/*
 * Gson target whose intent_data key arrives as a parsed JSON object. getNotificationBean copies
 * every field into a NotificationBean, which stores that object as a JSON string.
 */
package com.braroto.core.bean.notification;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bean.GenericBean;

public class SupportNotificationBean extends GenericBean {
	private static final long serialVersionUID = 1L;

	public String notificationId;
	
	@SerializedName("title")
	public  String  title;
	
	@SerializedName("text")
	public  String  text;
	
	@SerializedName("auto_display")
	public  boolean auto_display = true;
	
	@SerializedName("icon")
	public  String  icon;
	
	@SerializedName("image_url")
	public  String  image_url;

	@SerializedName("intent_action")
	public   String  intent_action;
	
	/**
	 * Same JSON key as NotificationBean.intent_data, but held as a JsonObject instead of a string.
	 */
	@SerializedName("intent_data")
	public   JsonObject  supportObject;
	
	@SerializedName("cid")
	public   String  cid;
	
	
	public SupportNotificationBean() {}
	
	
	/**
	 * Builds a new bean on each call; a null supportObject gives null intent_data.
	 */
	public NotificationBean getNotificationBean() {
		return new NotificationBean(notificationId, title, text, auto_display, icon, image_url, intent_action, supportObject, cid);
	}
	
}
