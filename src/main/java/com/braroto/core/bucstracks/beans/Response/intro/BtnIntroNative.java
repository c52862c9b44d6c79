package com.braroto.core.bucstracks.beans.Response.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One button of a native intro, parsed from JSON. Unlike the intro classes, it is not
 * Serializable.
 */
public class BtnIntroNative {
	@Expose
	@SerializedName("btn_id")
	private String btnId;	
	@Expose
	private String label;
	/**
	 * action_t and action_v are kept as raw strings, and nothing here checks their values.
	 */
	@Expose
	@SerializedName("action_t")
	private String actionT;
	@Expose
	@SerializedName("action_v")
	private String actionV;
	@Expose
	@SerializedName("event_id")
	private String eventId;
	@Expose
	@SerializedName("event_v")
	private String eventV;
	/**
	 * Colours stay as the server's strings, and turning them into colour values is left to the
	 * caller.
	 */
	@Expose
	@SerializedName("button_bg_color")
	private String buttonBgColor;
	@Expose
	@SerializedName("button_tx_color")
	private String buttonTxColor;
	/**
	 * @return the btnId
	 */
	public String getBtnId() {
		return btnId;
	}
	/**
	 * @param btnId the btnId to set
	 */
	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the actionT
	 */
	public String getActionT() {
		return actionT;
	}
	/**
	 * @param actionT the actionT to set
	 */
	public void setActionT(String actionT) {
		this.actionT = actionT;
	}
	/**
	 * @return the actionV
	 */
	public String getActionV() {
		return actionV;
	}
	/**
	 * @param actionV the actionV to set
	 */
	public void setActionV(String actionV) {
		this.actionV = actionV;
	}
	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}
	/**
	 * @param eventId the eventId to set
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
	 * @param eventV the eventV to set
	 */
	public void setEventV(String eventV) {
		this.eventV = eventV;
	}
	/**
	 * @return the buttonBgColor
	 */
	public String getButtonBgColor() {
		return buttonBgColor;
	}
	/**
	 * @param buttonBgColor the buttonBgColor to set
	 */
	public void setButtonBgColor(String buttonBgColor) {
		this.buttonBgColor = buttonBgColor;
	}
	/**
	 * @return the buttonTxColor
	 */
	public String getButtonTxColor() {
		return buttonTxColor;
	}
	/**
	 * @param buttonTxColor the buttonTxColor to set
	 */
	public void setButtonTxColor(String buttonTxColor) {
		this.buttonTxColor = buttonTxColor;
	}
	
}
