/*
 * Queues each start request on a private HandlerThread and handles them one at a time, stopping
 * itself once the queue is empty. onStart turns the Intent into a Message and sends it to
 * ServiceHandler: TRACK_ACTION or LOAD_LANDING with the keyed extra as obj, or else the Intent
 * itself. An AtomicInteger shared by both threads counts queued messages, and the handler stops
 * the service with the newest start id when the count reaches zero. onCreate must run first, since
 * it builds the looper and handler.
 */
package com.braroto.core.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.braroto.core.bean.LinkerBean;
import com.braroto.core.bean.MultiEventBean;
import com.braroto.core.configuration.ManageLink_v2;
import com.braroto.core.util.BucksLog;

import java.util.concurrent.atomic.AtomicInteger;

abstract class TestIntentService extends Service
{
	public static String TAG = "TestIntentService";
	public static String TRACK_ACTION_KEY ="track_action_key";
	public static String LOAD_LANDING_KEY ="load_landing";
    public static int LOAD_LANDING = 1002;
    
	private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;
    private boolean mRedelivery;
    private final AtomicInteger countIncomingAction;
    /**
     * Holds only the newest start id; stopSelf(int) stops the service only when that id is still
     * the latest one.
     */
    private int startIdToStop;
    private Context context;
    protected static int TRACK_ACTION = 1001;
	
    public TestIntentService(String name) {
        super();
        mName = name;
        countIncomingAction=new AtomicInteger(0);
        context=this;
    }

    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    	startIdToStop = startId;
        Message msg = mServiceHandler.obtainMessage();
        // TRACK_ACTION_KEY wins when both keys are present. The intent must not be null; no
        // START_STICKY is ever returned, so the system does not restart the service with a null
        // one.
        if((intent.getExtras()!=null) && intent.getExtras().containsKey(TRACK_ACTION_KEY))
    	{
    		msg.what = TRACK_ACTION;
    		msg.obj = intent.getExtras().get(TRACK_ACTION_KEY);
    	}else if((intent.getExtras()!=null) && intent.getExtras().containsKey(LOAD_LANDING_KEY)){
    		msg.what = LOAD_LANDING;
    		msg.obj = intent.getExtras().get(LOAD_LANDING_KEY);
    	}else{
    		msg.arg1 = startId;
        	msg.obj = intent;
    	}
    	
    	// Counted before sending, so the worker's decrement for this message cannot run first and
    	// push the count below zero, which would skip the stop.
    	countIncomingAction.incrementAndGet();
        mServiceHandler.sendMessage(msg);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	/**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(android.content.Intent)}.
     */
	protected abstract void onHandleIntent(Intent intent);
	
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            
        	if(msg.what == TRACK_ACTION)
        	{
        		if(msg.obj instanceof MultiEventBean){
        			MultiEventBean multiEvent = (MultiEventBean) msg.obj;
        			Runnable runnable = new ManageLink_v2(context, new LinkerBean(context, multiEvent), true);
        			executeInternal(runnable);
        		}
        	}
        	else if(msg.obj instanceof Intent){
        		onHandleIntent((Intent)msg.obj);
        	}
        	// Example: starts 1 and 2 raise the count to 2 and leave startIdToStop at 2; the two
        	// messages bring it to 1, then 0, which calls stopSelf(2).
        	if(countIncomingAction.decrementAndGet()==0){
        		stopSelf(startIdToStop);
        		BucksLog.v(TAG, TAG+" was stopped!!!");
        	}
            
        }
        
        /**
         * Catches every Throwable so a failing task cannot end the worker thread or skip the
         * countdown that follows in handleMessage.
         */
        private void executeInternal(Runnable task) {
    		try {
    			task.run();
    		} catch (Throwable t) {
    			BucksLog.e(TAG, "run task: " + task, t);
    		}
    	}
    }
}
