/*
 * Builds the request for fetching a screen: each request carries a millisecond-timestamp id, the
 * lower-case method name and a Params object wrapping one Config. Config pulls device, app, locale
 * and network details from UtilsBucksTracks when it is constructed, so every value is a snapshot
 * taken at build time. Callers go through the static factories, which choose whether a tag, a
 * campaign id or neither is set, because the constructors are private. toString renders the whole
 * object tree as JSON with Gson.
 */
package com.braroto.core.bucstracks.beans.Request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.util.UtilsBucksTracks;

import java.io.Serializable;
import java.util.Locale;

public class CheckScreenReq extends IBean{
	/**
	 * Resolves to "getscreen", the enum name GETSCREEN lower-cased. It is static and not final, so
	 * reassigning it changes the method of every request built afterwards; being static, Gson
	 * leaves it out of the serialized output.
	 */
	public static String METHOD = IBean.TYPE_LIST.GETSCREEN.toString().toLowerCase();
	@Expose
	private String id;
	@Expose
	private String method;
	@Expose
	private Params params;
	
	private CheckScreenReq(){
		
	}
	/**
	 * Tagged request: the tag goes into Config while campaign_id stays an empty string.
	 */
	public static CheckScreenReq newInstance(Context ctx,String tag){
		return new CheckScreenReq(ctx, tag);
	}
	/**
	 * Campaign request: the tag is null, so with Gson's default of skipping nulls the tag key is
	 * absent, whereas the plain factory sends "tag":"" instead.
	 */
	public static CheckScreenReq newInstanceCampainId(Context ctx,String cid){
		return new CheckScreenReq(ctx,null, cid);		
	}
	public static CheckScreenReq newInstance(Context ctx){
		return new CheckScreenReq(ctx);
	}
	private CheckScreenReq(Context ctx){
		// Ids come from the wall clock, so two requests built in the same millisecond get the same
		// id.
		this.id = String.valueOf(System.currentTimeMillis());
		this.method = METHOD;
		this.params = new Params(ctx);
	}	
	private CheckScreenReq(Context ctx,String tag,String cid){
		this.id = String.valueOf(System.currentTimeMillis());
		this.method = METHOD;
		this.params = new Params(ctx,null, cid);
	}
	private CheckScreenReq(Context ctx,String tag){
		this.id = String.valueOf(System.currentTimeMillis());
		this.method = METHOD;
		this.params = new Params(ctx, tag);
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}
	/**
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		this.method = method;
	}
	/**
	 * @return the params
	 */
	public Params getParams() {
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public void setParams(Params params) {
		this.params = params;
	}
	
	@Override
	public String toString() {
		// A default Gson instance ignores @Expose, so every non-static field is written, and
		// fields holding null are skipped.
		return new Gson().toJson(this);
	}
	/**
	 * Non-static inner class, so it can only be created with an enclosing CheckScreenReq, as the
	 * outer constructors do.
	 */
	public class Params implements Serializable {
		@Expose
		private Config config;

		public Params(Context ctx){
			this.config = new Config(ctx);
		}
		public Params(Context ctx,String tag){
			this.config = new Config(ctx,tag);
		}
		public Params(Context ctx,String tag,String campaignId){
			this.config = new Config(ctx,tag,campaignId);
		}
		
		/**
		 * @return the config
		 */
		public Config getConfig() {
			return config;
		}

		/**
		 * @param config
		 *            the config to set
		 */
		public void setConfig(Config config) {
			this.config = config;
		}

	}

	/**
	 * Fields start as empty strings, so any value not filled in is still sent as an empty string
	 * rather than dropped; screenType, eventId and eventVal are never set by the constructors.
	 */
	public class Config implements Serializable {		
		@Expose
		private String devid = "";
		@Expose
		private String uuid = "";
		@Expose
		@SerializedName("app_id")
		private String appId = "";
		@Expose
		private String lang = "";
		@Expose
		@SerializedName("campaign_id")
		private String campaignId = "";
		@Expose
		@SerializedName("type")
		private String screenType="";
		@Expose
		@SerializedName("event_id")
		private String eventId = "";
		@Expose
		@SerializedName("event_val")
		private String eventVal = "";		
		@Expose
		private String tag="";
		
		@Expose
		@SerializedName("net_type")
		private String netType="";
		@Expose
		@SerializedName("net_op_code")
	    private String netOpCode="";
		@Expose
		@SerializedName("net_op_name")
		private String netOpName="";
		@Expose
		private String app_ver="";
		
		/**
		 * Each constructor reads the same device and network values; the variants differ only in
		 * whether tag and campaign id are assigned. lang is the default locale's string form, for
		 * example en_US.
		 */
		public Config(Context ctx){
			this.devid = UtilsBucksTracks.getAndroidId(ctx);
			this.uuid = UtilsBucksTracks.getUnid(ctx);
			// This value is read through UtilsBucksTracks.getStringFromSP under the key
			// key_advertise_id and is serialized as app_id.
			this.appId = UtilsBucksTracks.getStringFromSP(ctx, "key_advertise_id");			
			this.lang = Locale.getDefault().toString();
			this.app_ver=UtilsBucksTracks.getAppVersionName(ctx);
			this.netType=UtilsBucksTracks.getConnType(ctx);
			this.netOpCode=UtilsBucksTracks.getNetworkCode(ctx);
			this.netOpName=UtilsBucksTracks.getNetworkName(ctx);
			
		}
		public Config(Context ctx,String tag){
			this.devid = UtilsBucksTracks.getAndroidId(ctx);
			this.uuid = UtilsBucksTracks.getUnid(ctx);
			this.appId = UtilsBucksTracks.getStringFromSP(ctx, "key_advertise_id");			
			this.lang = Locale.getDefault().toString();
			this.app_ver=UtilsBucksTracks.getAppVersionName(ctx);
			this.netType=UtilsBucksTracks.getConnType(ctx);
			this.netOpCode=UtilsBucksTracks.getNetworkCode(ctx);
			this.netOpName=UtilsBucksTracks.getNetworkName(ctx);
			// A null tag overwrites the empty default and is then left out of the Gson output.
			this.tag=tag;
			
		}
		public Config(Context ctx,String tag,String cid){
			this.devid = UtilsBucksTracks.getAndroidId(ctx);
			this.uuid = UtilsBucksTracks.getUnid(ctx);
			this.appId = UtilsBucksTracks.getStringFromSP(ctx, "key_advertise_id");			
			this.lang = Locale.getDefault().toString();
			this.app_ver=UtilsBucksTracks.getAppVersionName(ctx);
			this.netType=UtilsBucksTracks.getConnType(ctx);
			this.netOpCode=UtilsBucksTracks.getNetworkCode(ctx);
			this.netOpName=UtilsBucksTracks.getNetworkName(ctx);
			// The same null rule holds for cid: a null campaign id drops campaign_id from the
			// JSON.
			this.campaignId=cid;
			this.tag=tag;
			
		}
		
		public String getApp_ver() {
			return app_ver;
		}

		public void setApp_ver(String app_ver) {
			this.app_ver = app_ver;
		}
		/**
		 * @return the tag
		 */
		public String getTag() {
			return tag;
		}

		/**
		 * @param tag the tag to set
		 */
		public void setTag(String tag) {
			this.tag = tag;
		}

		/**
		 * @return the devid
		 */
		public String getDevid() {
			return devid;
		}

		/**
		 * @param devid
		 *            the devid to set
		 */
		public void setDevid(String devid) {
			this.devid = devid;
		}

		/**
		 * @return the uuid
		 */
		public String getUuid() {
			return uuid;
		}

		/**
		 * @param uuid
		 *            the uuid to set
		 */
		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		/**
		 * @return the appId
		 */
		public String getAppId() {
			return appId;
		}

		/**
		 * @param appId
		 *            the appId to set
		 */
		public void setAppId(String appId) {
			this.appId = appId;
		}

		/**
		 * @return the lang
		 */
		public String getLang() {
			return lang;
		}

		/**
		 * @param lang
		 *            the lang to set
		 */
		public void setLang(String lang) {
			this.lang = lang;
		}

		/**
		 * @return the campaignId
		 */
		public String getCampaignId() {
			return campaignId;
		}

		/**
		 * @param campaignId
		 *            the campaignId to set
		 */
		public void setCampaignId(String campaignId) {
			this.campaignId = campaignId;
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
		 * @return the eventVal
		 */
		public String getEventVal() {
			return eventVal;
		}

		/**
		 * @param eventVal
		 *            the eventVal to set
		 */
		public void setEventVal(String eventVal) {
			this.eventVal = eventVal;
		}
	}
}
