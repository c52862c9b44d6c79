/*
 * Looks up the advertising id on a background thread through UtilsBucksTracks and stores it in
 * shared preferences under key_device_adv_id. The task holds its Context weakly, so if the Context
 * is gone before the task runs or finishes, nothing is saved.
 */
package com.braroto.core.configuration;

import android.content.Context;
import android.os.AsyncTask;

import com.braroto.core.util.UtilsBucksTracks;

import java.lang.ref.WeakReference;

public class ManageAdvertiserId {


	public ManageAdvertiserId(Context context){
		

		
	}
	
	public static void createAdvertiserId(final Context context){
		(new AdvertiserIdTask(context)).execute();
	}
	
	static class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

		WeakReference<Context> weakCtx;
		
		public AdvertiserIdTask(Context context) {
			weakCtx=new WeakReference<Context>(context);
        }

        @Override
        protected String doInBackground(Void... params) {
        	// Stays empty when the Context is gone or the lookup throws.
        	String adId ="";
        	
        	Context ctx=weakCtx.get();
        	if (ctx!=null) {
            	try {
    					adId=UtilsBucksTracks.getAdvertisingIdClient(ctx);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
			}
        	
			return adId;
        }

        @Override
        protected void onPostExecute(String result) {
          super.onPostExecute(result);
          Context ctx=weakCtx.get();
          // A failed lookup gives "" and keeps the id stored before.
          if (ctx!=null && !result.equals("")) {
        	  UtilsBucksTracks.saveStringInSP(ctx, "key_device_adv_id", result);
			}
         
        }            
      }
}
