/*
 * Holds one screen action and runs it when startAction is called.
 */
package com.braroto.core.bucstracks.starter.controller;

public class ActionController {
	IActionScreen action;
	public ActionController(IActionScreen action){
		this.action=action;
	}
	
	public void startAction(){
		action.executeAction();
	}

}
