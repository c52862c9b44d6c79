package com.braroto.core.bucstracks.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.braroto.core.Buckstracks;
import com.braroto.core.bucstracks.BucksTracksUiConst;
import com.braroto.core.bucstracks.beans.Response.IBeanResponse;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroNativeListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroVideoListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroWebListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenOverlayNativeListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenOverlayWebListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenSliderListner;
import com.braroto.core.bucstracks.controller.databean.DataIntroNativeBean;
import com.braroto.core.bucstracks.controller.databean.DataIntroVideoBean;
import com.braroto.core.bucstracks.controller.databean.DataIntroWebBean;
import com.braroto.core.bucstracks.controller.databean.DataOverlayNativoBean;
import com.braroto.core.bucstracks.controller.databean.DataOverlayWebBean;
import com.braroto.core.bucstracks.controller.databean.DataSliderBean;
import com.braroto.core.bucstracks.controller.databean.InDataBeanActivityScreen;

/**
 * Abstract clas for implimentation call <i><b>onCreate</b></i> in your activity screen
 * for check screen OBJ data if user recive data from the server user want to show in particular activity
 * under follwing class Data set passed to your class in screen Bundle intent in your activity.
 * 	Various screen type data set passed please check  for Example 
 * your activity screen implimented one of below Interface
 * <li> {@link ScreenIntroNativeListner}
 *  <li> {@link ScreenIntroVideoListner}
 *  <li>{@link ScreenIntroWebListner}
 *  <li>{@link ScreenOverlayNativeListner}
 *  <li>{@link ScreenOverlayWebListner}
 *  <li>{@link ScreenSliderListner}
 *  <br><b>Data set passed</b>
 *  <li> {@link DataIntroNativeBean}  
 *  <li> {@link DataIntroVideoBean}
 *  <li>{@link DataIntroWebBean}
 *  <li>{@link DataOverlayNativoBean}
 *  <li>{@link DataOverlayWebBean} 
 *  <li>{@link DataSliderBean}
 *  <br> <b>Notes</b>
 *  Must For interface Class <code> ILayerScreenListner</code> Implement with methods or you Activity agree to implement from 'AbLayerScreenActivity' Class 
 *  on clicks call function -
 *  <code>clickEvent(//View position , user clicked, String event if pass ?,String Event value If passed ?)</code>
 * @see DataIntroNativeBean
 * <br> <b>Example</b>
 * <br> {@code public class TestActivity extends AbLayerScreenActivity } 
 *      
 */
public abstract class AbLayerScreenActivity  extends  Activity{

	private static final String TAG = AbLayerScreenActivity.class.getSimpleName();
	InDataBeanActivityScreen bean;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The subclass's onReceive runs inside this onCreate. A subclass that calls super.onCreate
		// before setContentView has no views yet when onReceive fires.
		super.onCreate(savedInstanceState);

		// All three checks must pass or no listener is called, with no error. The instanceof test
		// also rejects a null value stored under the key. The extras lookup is repeated for each
		// check.
		if(getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ)
				&& getIntent().getExtras().get(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ) instanceof IBeanResponse){
			// Runs again each time the activity is recreated, because getIntent keeps returning
			// the same extras.
			doListner(( IBeanResponse) getIntent().getExtras().get(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ));
		}
	}

	/**
	 * Must for tracking custom Event actionId and Event Value <code>trackCustomEvent</code>
	 * @param view
	 * @param actionId
	 * @param actionValue
	 */

	public void clickEvent(View view,String actionId ,String actionValue) {
		// Both values must be non-null or the click is dropped without tracking. Empty strings
		// still pass and are tracked.
		if(actionId !=null && actionValue !=null)
		Buckstracks.trackCustomEvent(actionId, actionValue,this);
	}

	/**
	 * Only the first matching branch runs. An activity that implements several listeners gets only
	 * the earliest one in this order, and one that implements none gets nothing. Every Data*Bean
	 * is built from the same raw response.
	 */
	private void doListner(IBeanResponse bean) {

		if (this instanceof ScreenIntroNativeListner) {
			//Intro Native
			((ScreenIntroNativeListner)this).onReceive(new DataIntroNativeBean(bean));
		}
		else if(this instanceof ScreenIntroVideoListner){
			((ScreenIntroVideoListner)this).onReceive(new DataIntroVideoBean(bean));
		}
		else if(this instanceof ScreenIntroWebListner){
			((ScreenIntroWebListner)this).onReceive(new DataIntroWebBean(bean));
		}
		else if(this instanceof ScreenOverlayNativeListner ){
			((ScreenOverlayNativeListner)this).onReceive(new DataOverlayNativoBean(bean));
		}
		else if(this instanceof ScreenOverlayWebListner){
			((ScreenOverlayWebListner)this).onReceive(new DataOverlayWebBean(bean));
		}
		else if(this instanceof ScreenSliderListner){
			((ScreenSliderListner)this).onReceive(new DataSliderBean(bean));
		}
	}

}
