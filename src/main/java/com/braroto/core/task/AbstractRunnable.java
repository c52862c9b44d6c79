package com.braroto.core.task;

import android.os.Handler;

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
		} catch (Exception exception) {}
	}
	
	protected abstract void doRun() throws Exception;
}
