/*
 * Empty Serializable base that all the beans here extend, directly or indirectly.
 */
package com.braroto.core.bean;

import java.io.Serializable;

public class GenericBean implements Serializable
{
	private static final long serialVersionUID = 1L;
}
