/*
 * Reads the "aid" column from the attribution content provider, caches any non-null value in
 * shared preferences under "key_fb", and always returns that preference. A missing provider, an
 * empty cursor or a null value therefore yields the last cached id rather than nothing.
 */
package com.braroto.core.configuration;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.braroto.core.util.UtilsBucksTracks;

public class ManageFacebook {

	private static final Uri ATTRIBUTION_ID_CONTENT_URI =    Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");  
	
	private Context ctx;

	public ManageFacebook(Context context){
		ctx=context;
	}

	public String getFacebookAttributionId() {
		String[] projection = {"aid"};
		// ContentResolver.query can return null, for instance when no provider answers at this
		// URI, so every later use of the cursor is guarded.
		Cursor c = ctx.getContentResolver().query(ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);
		// falls back to the last stored value when the provider gives nothing
		if (c != null && c.moveToFirst() && c.getString(c.getColumnIndex("aid")) != null) {
			UtilsBucksTracks.saveStringInSP(ctx, "key_fb", c.getString(c.getColumnIndex("aid")));
		}
		// The cursor is closed whether or not a row was read.
		if (c != null) {
			c.close();
		}
		return UtilsBucksTracks.getStringFromSP(ctx, "key_fb");
	}
}
