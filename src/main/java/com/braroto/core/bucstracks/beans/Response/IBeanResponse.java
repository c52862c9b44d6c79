/*
 * Serializable contract for response beans that report a type string.
 */
package com.braroto.core.bucstracks.beans.Response;

import java.io.Serializable;

public interface IBeanResponse extends Serializable {
	public String getType();

}
