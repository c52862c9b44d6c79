/*
 * Serializable holder pairing an action with its action id; the constructor takes the id before
 * the action.
 */
package com.braroto.core.bean;

class EventBean extends GenericBean {
	private static final long serialVersionUID = 1L;

	String action	 = "";
	String actionId  = "";
	
	public EventBean(String actionIdStr, String actionStr) {
		this.action   = actionStr;
		this.actionId = actionIdStr;
	}
	
	public String getAction() {
		return action;
	}
	public String getActionId() {
		return actionId;
	}
}
