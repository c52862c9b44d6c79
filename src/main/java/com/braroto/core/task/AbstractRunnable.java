/*
 * run calls the subclass's doRun and logs, rather than throws, any Exception under the subclass's
 * class name; handler is kept for subclasses to post results.
 */
package com.braroto.core.task;

import android.os.Handler;

import com.braroto.core.util.BucksLog;

public abstract class AbstractRunnable implements Runnable {

	protected String tag = this.getClass().getName();
	protected Handler handler;
	
	
	public AbstractRunnable(Handler handler){
		
		this.handler=handler;
		
	}
		
	
	@Override
	public void run() {
		
		try {
			doRun();
		} catch (Exception exception) {
			BucksLog.e(tag, "doRun failed", exception);
		}
	}
	
	protected abstract void doRun() throws Exception;
}
