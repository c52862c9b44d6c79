/*
 * Contract for screen actions, where executeAction shows a screen; the constants give the UI
 * package and activity names that implementations join to load classes by name.
 */
package com.braroto.core.bucstracks.starter.controller;

public interface IActionScreen {
	public static final String UI_PACKAGE_NAME= "com.buckstracksui.";
	public static final String SC_INTRO_NAT_ACT= "ScIntroNatAct";
	public static final String SC_INTRO_VID_ACT= "ScIntroVidAct";
	public static final String SC_INTRO_WEB_ACT= "ScIntroWebAct";
	public static final String SC_OVERLAY_NAT_ACT= "ScOverlayNatAct";
	public static final String SC_OVERLAY_WEB_ACT= "ScOverlayWebAct";
	public static final String SC_SLIDER_ACT= "ScSliderAct";
	public void executeAction();
}
