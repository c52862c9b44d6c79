package com.braroto.core.bucstracks.screenclasses;

import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;

/**
 * Answer of GetScreenThread, called on its background thread.
 */
public interface CallbackInt {

	/**
	 * The parsed answer of the screen service; its own error code is for the callee to check.
	 */
	public void callbackMethod(CheckScreenRes result);

	/**
	 * The request failed: an HTTP status other than 200 (the code is that status), or no answer
	 * or one that is not JSON (code -1).
	 */
	public void responseError(String msg, int code);
}
