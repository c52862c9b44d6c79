/*
 * Holds the library's version name and version code as mutable public statics.
 */
package com.braroto.core.util;

public class BuildBuckstracks {
	public static String VERSION = "2.3.2";
	public static int VERSION_CODE = 11;
}
