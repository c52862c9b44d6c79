/*
 * Gson target for a response with status, id and reason keys; the id key fills gcm_push_id.
 */
package com.braroto.core.bean;

import com.google.gson.annotations.SerializedName;

public class ResGcmBean extends GenericBean {
	private static final long serialVersionUID = 1L;

	@SerializedName("status")
	public String status;
	@SerializedName("id")
	public String gcm_push_id;
	@SerializedName("reason")
	public String reason;
}
