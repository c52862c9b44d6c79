/*
 * Performs one screen request synchronously inside run, blocking for up to the timeouts, so it
 * needs a thread other than the main one. getUrl picks the target: a stored override wins,
 * otherwise the test or live address is built from ConstTracker depending on IS_TEST. Each run
 * calls exactly one of the two callback methods.
 */
package com.braroto.core.bucstracks.screenclasses;

import android.content.Context;

import com.braroto.core.bucstracks.beans.Request.IBean;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.ConstTracker;
import com.braroto.core.util.UtilsBucksTracks;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts the request's JSON to the screen service and hands the parsed CheckScreenRes, or the
 * error, to the callback on this thread.
 */
public class GetScreenThread implements Runnable {

	private static final String TAG = GetScreenThread.class.getSimpleName();
	/**
	 * Shared-preference key: when it holds an address (e.g. "http://127.0.0.1:8080/ts_m"), the
	 * request goes there instead of the address built from ConstTracker.
	 */
	public static final String KEY_SCREEN_URL = "key_screen_url";

	private Context ctx;
	private IBean request;
	private CallbackInt callback;

	public GetScreenThread(Context ctx, IBean request, CallbackInt callback) {
		this.ctx = ctx;
		this.request = request;
		this.callback = callback;
	}

	static String getUrl(Context ctx) throws Exception {
		String url = UtilsBucksTracks.getStringFromSP(ctx, KEY_SCREEN_URL);
		// Only a non-empty stored value replaces the built address.
		if (!url.equals(""))
			return url;
		if (ConstTracker.IS_TEST)
			return URIUtils.createURI(ConstTracker.SCHEME, ConstTracker.HOST_TEST, ConstTracker.PORT, ConstTracker.PATH_TEST, null, null).toString();
		return URIUtils.createURI(ConstTracker.SCHEME, ConstTracker.HOST, ConstTracker.PORT, ConstTracker.PATH, null, null).toString();
	}

	@Override
	public void run() {
		CheckScreenRes result;
		try {
			String url = getUrl(ctx);
			String json = request.toString();
			BucksLog.i(TAG, "Request url[" + url + "] json[" + json + "]");

			DefaultHttpClient client = new DefaultHttpClient();
			// The connect wait and the read wait are each limited to 10 seconds. A timeout
			// surfaces as an exception and reaches responseError with -1.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
			HttpPost post = new HttpPost(url);
			StringEntity se = new StringEntity(json, "UTF-8");
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post.setEntity(se);

			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read for every status, so that a non-200 answer can pass it to
			// responseError as the message.
			String jsonRes = EntityUtils.toString(response.getEntity(), "UTF-8");
			BucksLog.i(TAG, "statusCode[" + statusCode + "] jsonRes[" + jsonRes + "]");
			if (statusCode != 200) {
				callback.responseError(jsonRes, statusCode);
				return;
			}
			// Gson returns null for an empty body, in which case callbackMethod receives null.
			result = new Gson().fromJson(jsonRes, CheckScreenRes.class);
		} catch (Exception e) {
			BucksLog.e(TAG, "Exception[" + e.getMessage() + "]", e);
			// String.valueOf turns a null exception message into the text "null" instead of
			// passing null on.
			callback.responseError(String.valueOf(e.getMessage()), -1);
			return;
		}
		// This call sits outside the try, so an exception thrown by the callback is not reported a
		// second time as a request error.
		callback.callbackMethod(result);
	}
}
