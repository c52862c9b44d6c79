/*
 * Screen that receives a native intro bean and builds the title, a swipeable ViewPager of pages
 * and a row of buttons; it closes at once when the bean carries no intro. Buttons and images come
 * from ScOverlayNatAct's static helpers, so taps are tracked and close the screen the same way as
 * on the native overlay. The inner adapter inflates one page view per position and removes it when
 * the pager drops it.
 */
package com.buckstracksui;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroto.core.bucstracks.beans.Response.intro.IntroNative;
import com.braroto.core.bucstracks.beans.Response.intro.PageIntroNative;
import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroNativeListner;
import com.braroto.core.bucstracks.controller.databean.DataIntroNativeBean;
import com.gpaddy.hungdh.voicechange.R;

import java.util.List;

/**
 * Native intro: the title, the pages the user swipes through and the buttons.
 */
public class ScIntroNatAct extends AbLayerScreenActivity implements ScreenIntroNativeListner {

	@Override
	public void onReceive(DataIntroNativeBean recivedData) {
		IntroNative data = recivedData.getIntroNative();
		// There is nothing to show, so the empty screen closes instead of staying up.
		if (data == null) {
			finish();
			return;
		}
		// The layout is set here rather than in onCreate, so findViewById only works from this
		// line on.
		setContentView(R.layout.sc_intro_native);
		((TextView) findViewById(R.id.sc_title)).setText(data.getTitle());
		((ViewPager) findViewById(R.id.sc_pages)).setAdapter(new PagesAdapter(data.getPages()));
		ScOverlayNatAct.addButtons(this, (LinearLayout) findViewById(R.id.sc_buttons), data.getBtns());
	}

	private class PagesAdapter extends PagerAdapter {
		private final List<PageIntroNative> pages;

		PagesAdapter(List<PageIntroNative> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			// A null page list gives an empty pager rather than a crash.
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PageIntroNative page = pages.get(position);
			View view = getLayoutInflater().inflate(R.layout.sc_intro_native_page, container, false);
			TextView title = (TextView) view.findViewById(R.id.sc_page_title);
			TextView text = (TextView) view.findViewById(R.id.sc_page_text);
			title.setText(page.getTitle());
			text.setText(page.getText());
			// Color.parseColor throws IllegalArgumentException on text it can't read: "red" or
			// "#FF0000" works, "#12" does not. A missing colour keeps the layout's.
			if (page.getBgColor() != null)
				view.setBackgroundColor(Color.parseColor(page.getBgColor()));
			if (page.getTextColor() != null) {
				title.setTextColor(Color.parseColor(page.getTextColor()));
				text.setTextColor(Color.parseColor(page.getTextColor()));
			}
			ScOverlayNatAct.loadImage((ImageView) view.findViewById(R.id.sc_page_image), page.getSrc());
			// The adapter has to attach the page view to the container itself; returning it is not
			// enough.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
