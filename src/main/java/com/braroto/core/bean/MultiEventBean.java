/*
 * Event bean that also carries extra key/value pairs. addKeyValue returns this so calls can be
 * chained, and a repeated key overwrites the earlier value.
 */
package com.braroto.core.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiEventBean extends EventBean {

	private static final long serialVersionUID = 1L;

	
	/**
	 * The getter returns this same map, and LinkerBean appends its entries as extra query pairs.
	 */
	Map<String, String> multiEventMap = new HashMap<String, String>();
	
	public MultiEventBean(String actionId, String action) {
		super(actionId, action);
	}

	public MultiEventBean addKeyValue(String key, String value) {
		multiEventMap.put(key, value);
		return this;
	}
	
	public Map<String, String> getMultiEventMap() {
		return multiEventMap;
	}

}
