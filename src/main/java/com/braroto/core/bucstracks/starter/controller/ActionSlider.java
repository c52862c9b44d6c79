/*
 * Shows a slide-in banner over an activity's content. The constructor posts init to the UI thread;
 * init inflates the slider layout, parks the banner just off the top or bottom edge and adds it
 * over the content. executeAction waits 800 ms on the main looper, then moveSlider fills in text,
 * colors and click handling and animates the banner into view. After the bean's duration,
 * AnimationCustom slides it back. Every view and layout is found by resource name, and swiping the
 * banner open removes it.
 */
package com.braroto.core.bucstracks.starter.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.beans.Response.slide.Slider;
import com.braroto.core.bucstracks.starter.controller.component.SwipeLayout;

import java.lang.ref.WeakReference;

public class ActionSlider implements IActionScreen{
	Activity activity;
	/**
	 * Root container of the slider; init and moveSlider each look it up again rather than trusting
	 * an earlier value.
	 */
	FrameLayout support;
	Slider beanResponse;
	
	private ActionSlider(final Activity activity, Slider beanResponse){
		this.activity=activity;
		this.beanResponse=beanResponse;
		//UI code should always run on UI Thread.
		this.activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					ActionSlider.this.init();
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}
	
	private void init(){
		if(this.activity==null) 
			new Throwable("Activity cannot be null!!!");
		else {
			//Remove a slider that is already attached before adding a new one
			if(this.activity.findViewById(getResourceId(activity,"frameContainer","id"))!=null){
				// The search starts at the window's root view, so the container is found wherever
				// addContentView placed it.
				ViewGroup vg=(ViewGroup) this.activity.findViewById(android.R.id.content).getRootView();
				support=(FrameLayout)vg.findViewById(getResourceId(activity,"frameContainer","id"));
				((ViewGroup)support.getParent()).removeView(support);
			}
			
			LayoutInflater inflater = (LayoutInflater) activity
		            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; its layout params come from addContentView at the end of
			// init.
			support=(FrameLayout) inflater.inflate( getResourceId(activity,"slider_layout","layout"), null);
			SwipeLayout slide=(SwipeLayout)support.findViewById(getResourceId(activity,"slide_banner","id"));
			final FrameLayout.LayoutParams param=(FrameLayout.LayoutParams)slide.getLayoutParams();
			// Any docked value other than "top" counts as bottom. The margin of minus height plus
			// 3 pushes the banner fully past the edge: a 120 px banner gets -123, so its top edge
			// falls outside the range isVisible accepts.
			if(beanResponse.getDocked().equals("top")){
				param.gravity=Gravity.TOP;
				param.topMargin=-(param.height+3);
			}else{
				param.gravity=Gravity.BOTTOM;
				param.bottomMargin=-(param.height+3);
			}
			slide.setDragEdge(SwipeLayout.DragEdge.Left);
			slide.addSwipeListener(new SwipeLayout.SwipeListener() {
				
				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				}
				
				@Override
				public void onStartOpen(SwipeLayout layout) {
				}
				
				@Override
				public void onStartClose(SwipeLayout layout) {
				}
				
				// A swipe from the left edge that fully opens the banner detaches the whole
				// container, dismissing it.
				@Override
				public void onOpen(SwipeLayout layout) {
					((ViewGroup)support.getParent()).removeView(support);
				}
				
				@Override
				public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				}
				
				@Override
				public void onClose(SwipeLayout layout) {
				}
			});
			// Full-size layer over the existing content; the banner sits at its own gravity inside
			// it.
			this.activity.addContentView(support, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}
	
	public static ActionSlider buildInstance(Activity activity, Slider bean){
		return new ActionSlider(activity, bean);
	}
	
	public static ActionSlider buildInstance(Activity activity, CheckScreenRes scType){
		Slider sliderBean=scType.getResult().getConfig().getSlider();
		return new ActionSlider(activity, sliderBean);
	}

	@Override
	public void executeAction() {
		final Slider beanResponse=this.beanResponse;
		// moveSlider needs the container that init attaches; if the container is not there yet,
		// moveSlider returns without effect.
		new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ActionSlider.this.moveSlider(beanResponse);
			}
		}, 800);
	}
	
	/**
	 * Fills the banner from the bean, animates it by its own height toward the screen, and
	 * schedules AnimationCustom to move it back after getDuration milliseconds. A null bean does
	 * nothing.
	 */
	public void moveSlider(final Slider beanResponse) {
		if(beanResponse!=null){
			// This finds the slider that init attached. If init failed it is missing: nothing to move.
			support=(FrameLayout) activity.findViewById(getResourceId(activity,"frameContainer","id"));
			if(support==null)
				return;
			final SwipeLayout slide=(SwipeLayout)(support.findViewById(getResourceId(activity,"slide_banner","id")));
			FrameLayout.LayoutParams param=(FrameLayout.LayoutParams)slide.getLayoutParams();
			int[] location=new int[2];
			slide.getLocationOnScreen(location); 
			// TODO : comapre this to texts widths
			RelativeLayout container=(RelativeLayout) support.findViewById(getResourceId(activity,"slider_text_container","id"));
			TextView textContent=(TextView) support.findViewById(getResourceId(activity,"slider_text_content","id"));
				// parseColor takes strings such as "#RRGGBB"; an unparsable value throws
				// IllegalArgumentException.
				container.setBackgroundColor(Color.parseColor(beanResponse.getBgColor()));
				textContent.setTextColor(Color.parseColor(beanResponse.getTextColor()));
				textContent.setText(beanResponse.getText());
				textContent.setOnClickListener(new View.OnClickListener() {
	            	@Override
	            	public void onClick(View v){
	            		String link = beanResponse.getActionV();
	            		// Only action type "url" with a non-empty link opens a view intent; any
	            		// other click returns the banner to translation 0, its hidden position.
	            		if(beanResponse.getActionT().equals("url") && link!=null && !link.equals("")){
	            			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	            			activity.startActivity(new Intent(browserIntent));
	            		}else{
	            			ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", -slide.getHeight(), 0);
		            		animator.start();
	            		}
	            	}
	            });
			// A bottom banner rests below the screen, so a translation of minus one height lifts
			// it into view; a top banner uses plus one height. A banner that already reads as
			// visible is moved back to 0 instead.
			if(param.gravity==Gravity.BOTTOM){
            	if(isVisible(slide,activity)){
            		ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", -slide.getHeight(), 0);
            		animator.start();
            	}else{
	            	ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", 0, -slide.getHeight());
	            	animator.start();
            	}
            }else{
            	if(isVisible(slide,activity)){
	                ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", slide.getHeight(), 0);
	                animator.start();
            	}else{
            		ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", 0, slide.getHeight());
	                animator.start();
            	}
            }
			final int duration= beanResponse.getDuration().intValue();
			// This Handler binds to the calling thread's looper, which is the main thread when the
			// call comes from executeAction.
			new Handler().postDelayed(new AnimationCustom(activity), duration);
		}
	}
	
	/**
	 * True when the view's top edge lies strictly between 0 and the display height; with a 1920 px
	 * display, y of -123 or 1923 counts as hidden and y of 500 as visible.
	 */
	static boolean isVisible(View view, Activity activity){
		int[] location = new int[2];
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        view.getLocationOnScreen(location); 
        return location[1]>0 && location[1]<height;  //Todo: Please change the logic to take the swipelayout height into consideration.
	}

	/**
	 * Looks up a resource by name and type in the host app's package; returns 0 when no such
	 * resource exists.
	 */
	public static int getResourceId(Context context, String name, String type){
		return context.getResources().getIdentifier(
			    name, type, context.getPackageName());
	}
	
	/**
	 * Holds the activity weakly, so a pending hide does not keep a finished activity alive; a gone
	 * activity or a removed container makes it do nothing.
	 */
	static class AnimationCustom implements Runnable{
		WeakReference<Activity> act;
		AnimationCustom(Activity activity){
			act=new WeakReference<Activity>(activity);
		}
		@Override
		public void run() {
			Activity activity=act.get();
			if(activity!=null){
				FrameLayout support=(FrameLayout) activity.findViewById(getResourceId(activity,"frameContainer","id"));
				if(support!=null){
					SwipeLayout slide=(SwipeLayout)(support.findViewById(getResourceId(activity,"slide_banner","id")));
					// Resets a visible banner to translation 0, its docked off-screen position.
					if(isVisible(slide, activity)){
						FrameLayout.LayoutParams param=(FrameLayout.LayoutParams)slide.getLayoutParams();
			    		if(param.gravity==Gravity.BOTTOM){
			    			ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", -slide.getHeight(), 0);
			        		animator.start();
			            }else{
	                        ObjectAnimator animator = ObjectAnimator.ofFloat(slide, "translationY", slide.getHeight(), 0);
	                        animator.start();
	                    }
			    	}
				}
			}
		}
	};
}
