package com.braroto.core.bucstracks.controller;

import com.braroto.core.bucstracks.controller.databean.DataIntroNativeBean;
import com.braroto.core.bucstracks.controller.databean.DataIntroVideoBean;
import com.braroto.core.bucstracks.controller.databean.DataIntroWebBean;
import com.braroto.core.bucstracks.controller.databean.DataOverlayNativoBean;
import com.braroto.core.bucstracks.controller.databean.DataOverlayWebBean;
import com.braroto.core.bucstracks.controller.databean.DataSliderBean;

/**
 * Interface class for listner for all types of sub data set.
 * <li>{@link ScreenIntroNativeListner}
 * <li>{@link ScreenIntroVideoListner}
 * <li>{@link ScreenIntroWebListner}
 * <li>{@link ScreenOverlayNativeListner}
 * <li>{@link ScreenOverlayWebListner}
 * <li>{@link ScreenSliderListner} 
 *
 */
public class ILayerScreenListner {


	/**
	 * Add below interface in your implelment class
	 * <p>Data structure class set <ul>
	 * <li>{@link DataIntroNativeBean}
	 */
	public interface ScreenIntroNativeListner {
		/**
		 * Called from onCreate of the abstract base activities, on the main thread. It fires once
		 * per creation, and again after each recreation. It is never called when the intent lacks
		 * a valid response.
		 */
		public abstract void onReceive( DataIntroNativeBean recivedData);
	}

	/**
	 * Add below interface in your implelment class
	 * <p>
	 * Data structure class set
	 * <ul>
	 * <li>{@link DataIntroVideoBean}
	 */
	public interface ScreenIntroVideoListner {
		/**
		 * Comes after the native intro listener in the dispatch order, so an activity implementing
		 * both gets only the native call.
		 */
		public abstract void onReceive( DataIntroVideoBean recivedData);
	}
	/**
	 * Add below interface in your implelment class 
	 * <p> <ul>
	 * <li>{@link DataIntroWebBean}
	 *
	 */

	public interface ScreenIntroWebListner {
		public abstract void onReceive( DataIntroWebBean recivedData);
	}
	/**
	 * Add below interface in your implelment class 
	 * <p> Data structure class set <ul>
	 * <li>{@link DataOverlayNativoBean}
	 *
	 */

	public interface ScreenOverlayNativeListner {
		/**
		 * The bean is built from the raw response on every dispatch. Its contents depend on the
		 * DataOverlayNativoBean constructor.
		 */
		public abstract void onReceive(DataOverlayNativoBean recivedData);
	}

	/**
	 * Add below interface in your implelment class 
	 * <p> Data structure class set <ul>
	 * <li>{@link DataOverlayWebBean}
	 *
	 */
	public interface ScreenOverlayWebListner {
		public abstract void onReceive(DataOverlayWebBean recivedData);
	}

	/**
	 * Add below interface in your implelment class <p> Data structure class set <ul>
	 * <li>{@link DataSliderBean}
	 *
	 */
	public interface ScreenSliderListner {
		/**
		 * Last in the dispatch order, so it fires only when no other listener interface is
		 * implemented.
		 */
		public abstract void onReceive(DataSliderBean recivedData);
	}

}
