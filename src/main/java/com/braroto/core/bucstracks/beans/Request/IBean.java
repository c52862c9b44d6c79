/*
 * Serializable base for request beans, with the enum naming request methods.
 */
package com.braroto.core.bucstracks.beans.Request;

import java.io.Serializable;

public class IBean implements Serializable {
	public enum TYPE_LIST {		
		GETSCREEN
	}
	

}
