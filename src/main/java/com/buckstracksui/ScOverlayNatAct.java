/*
 * Screen for a native overlay: it sets the title text and colours, loads the image off the main
 * thread and adds one button per Btn, finishing at once when the bean has no overlay. Its three
 * static helpers are shared with ScIntroNatAct. They take the activity and views as parameters and
 * keep no state of their own, apart from the background thread that loadImage starts.
 */
package com.buckstracksui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroto.core.bucstracks.beans.Response.overlay.Btn;
import com.braroto.core.bucstracks.beans.Response.overlay.OverlayNative;
import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenOverlayNativeListner;
import com.braroto.core.bucstracks.controller.databean.DataOverlayNativoBean;
import com.braroto.core.util.BucksLog;
import com.gpaddy.hungdh.voicechange.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Native overlay: the title in its colours, the image and one button per Btn.
 */
public class ScOverlayNatAct extends AbLayerScreenActivity implements ScreenOverlayNativeListner {

	private static final String TAG = ScOverlayNatAct.class.getSimpleName();

	@Override
	public void onReceive(DataOverlayNativoBean recivedData) {
		OverlayNative data = recivedData.getOverlayNative();
		if (data == null) {
			finish();
			return;
		}
		setContentView(R.layout.sc_overlay_native);
		TextView title = (TextView) findViewById(R.id.sc_title);
		title.setText(data.getTitle());
		setColors(title, data.getTitleBgColor(), data.getTitleTxColor());
		loadImage((ImageView) findViewById(R.id.sc_image), data.getSrc());
		addButtons(this, (LinearLayout) findViewById(R.id.sc_buttons), data.getBtns());
	}

	/**
	 * A colour the server leaves out keeps the layout's own.
	 */
	static void setColors(TextView view, String bgColor, String txColor) {
		if (bgColor != null)
			view.setBackgroundColor(Color.parseColor(bgColor));
		if (txColor != null)
			view.setTextColor(Color.parseColor(txColor));
	}

	/**
	 * A tap tracks the button's event, opens action_v when action_t is "url", and closes the
	 * screen.
	 */
	static void addButtons(final AbLayerScreenActivity activity, LinearLayout container, List<Btn> btns) {
		if (btns == null)
			return;
		for (final Btn btn : btns) {
			// Buttons are appended in list order, and a null list adds none.
			Button button = new Button(activity);
			button.setText(btn.getLabel());
			setColors(button, btn.getButtonBgColor(), btn.getButtonTxColor());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tracking runs before any navigation, and every tap closes the screen whether
					// or not a link is opened.
					activity.clickEvent(v, btn.getEventId(), btn.getEventV());
					String link = btn.getActionV();
					// An action_t of "url" with an empty action_v only tracks and closes, and any
					// other action_t never opens a link.
					if ("url".equals(btn.getActionT()) && link != null && !link.equals("")) {
						// An ACTION_VIEW intent that no installed app can handle throws
						// ActivityNotFoundException here.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
					activity.finish();
				}
			});
			container.addView(button);
		}
	}

	/**
	 * Downloads the image in the background and shows it when it arrives.
	 */
	static void loadImage(final ImageView view, final String src) {
		if (src == null || src.equals(""))
			return;
		// The download runs on its own thread because Android refuses network calls on the main
		// thread; the bitmap comes back through view.post because views may only be touched on the
		// UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(src).openStream();
					// decodeStream returns null for data it cannot decode, and setting that null
					// clears the image.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					view.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// Failures are logged at error level, which the default LOG_TYPE still lets
					// through.
					BucksLog.e(TAG, "image[" + src + "] not loaded", e);
				}
			}
		}).start();
	}
}
