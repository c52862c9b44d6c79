package com.braroto.core.bucstracks.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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
public abstract class AbLayerScreenFragmentActivity extends FragmentActivity{


	InDataBeanActivityScreen bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Same flow as AbLayerScreenActivity, but on a support FragmentActivity. This class has no
		// clickEvent, so a subclass wanting custom event tracking must call Buckstracks itself.
		super.onCreate(savedInstanceState);

		// Any failed check skips dispatch without an error, including a null or non-IBeanResponse
		// value under the key. onReceive runs during super.onCreate of the subclass, before the
		// subclass's own onCreate code continues.
		if(getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ)
				&& getIntent().getExtras().get(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ) instanceof IBeanResponse){
			doListner(( IBeanResponse) getIntent().getExtras().get(BucksTracksUiConst.CHECK_SCREEN_DATA_JSON_OBJ));
		}
	}

	/**
	 * The branch order decides which listener wins when a subclass implements more than one. Only
	 * the first match receives data. Keep this order in step with AbLayerScreenActivity so both
	 * base classes dispatch alike.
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
