package com.braroto.core.bucstracks.beans.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braroto.core.bucstracks.beans.Response.intro.Intro;
import com.braroto.core.bucstracks.beans.Response.slide.Slider;

import java.io.Serializable;

/**
 * Response to the screen request. Gson writes fields directly, so the private setters are not
 * needed for parsing.
 */
public class CheckScreenRes implements IBeanResponse {
	/**
	 * Screen kinds. getType returns the server's raw string, which is not converted to these
	 * constants.
	 */
	public enum TYPE_SCREEN{
			INTRO,
			OVERLAY,
			SLIDER
	}

	
	@Expose
	private String id;
	@Expose
	private Result result;
	/**
	 * Only filled when the response carries an error object, and result may then be null.
	 */
	@Expose
	private Error error;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	private void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the result
	 */
	public Result getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	private void setResult(Result result) {
		this.result = result;
	}
	/**
	 * @return the error
	 */
	public Error getError() {
		return error;
	}
	/**
	 * @param error the error to set
	 */
	private void setError(Error error) {
		this.error = error;
	}
	public class Result implements java.io.Serializable {
		@Expose
		private Config config;

		public class Config implements Serializable{
			@Expose
			@SerializedName("screen_id")
			private String screenId;
			@Expose
			private String type;
			@Expose
			private com.braroto.core.bucstracks.beans.Response.overlay.Overlay overlay;
			@Expose
			private Slider slider;
			@Expose
			private Intro intro;

			/**
			 * @return the screenId
			 */
			public String getScreenId() {
				return screenId;
			}

			/**
			 * @param screenId
			 *            the screenId to set
			 */
			public void setScreenId(String screenId) {
				this.screenId = screenId;
			}

			/**
			 * @return the type
			 */
			public String getType() {
				return type;
			}

			/**
			 * @param type
			 *            the type to set
			 */
			private void setType(String type) {
				this.type = type;
			}

			/**
			 * @return the overlay
			 */
			public com.braroto.core.bucstracks.beans.Response.overlay.Overlay getOverlay() {
				return overlay;
			}

			/**
			 * @param overlay
			 *            the overlay to set
			 */
			private void setOverlay(com.braroto.core.bucstracks.beans.Response.overlay.Overlay overlay) {
				this.overlay = overlay;
			}

			/**
			 * @return the slider
			 */
			public Slider getSlider() {
				return slider;
			}

			/**
			 * @return the intro
			 */
			public Intro getIntro() {
				return intro;
			}

			/**
			 * @param intro
			 *            the intro to set
			 */
			public void setIntro(Intro intro) {
				this.intro = intro;
			}
		}

		/**
		 * @return the config
		 */
		public Config getConfig() {
			return config;
		}

		/**
		 * @param config
		 *            the config to set
		 */
		public void setConfig(Config config) {
			this.config = config;
		}

	}
	public class Error implements Serializable{
		@Expose
		private Integer code;
		@Expose
		private String message;
		/**
		 * @return the code
		 */
		public Integer getCode() {
			return code;
		}
		/**
		 * @param code the code to set
		 */
		private void setCode(Integer code) {
			this.code = code;
		}
		/**
		 * @return the message
		 */
		public String getMessage() {
			return message;
		}
		/**
		 * @param message the message to set
		 */
		private void setMessage(String message) {
			this.message = message;
		}
	}
	@Override
	public String getType() {
		// Never returns null. A missing result, config or type yields "".
		String res = "";
        if (result != null && result.config != null && result.config.type != null) {
            res = result.config.type;
        }
		return res;
	}
	
}
