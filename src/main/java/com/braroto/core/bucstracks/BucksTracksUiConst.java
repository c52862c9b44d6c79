/*
 * Holds a mutable debug switch and one string key constant.
 */
package com.braroto.core.bucstracks;

public final class BucksTracksUiConst {
	public static boolean DEBUG=false;
	public final static String CHECK_SCREEN_DATA_JSON_OBJ="CheckScreenDataJsonObj";
}
