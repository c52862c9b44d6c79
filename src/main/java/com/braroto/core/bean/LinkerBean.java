/*
 * Builds a tracking URL for one action. createUrl or createUrlTest rebuilds the parameter list
 * from stored preferences, device and app data and the action values, appends any extra pairs from
 * a MultiEventBean, logs every pair, and encodes them as the query string of an HTTPS URL on one
 * of two hosts. The result is empty unless a non-empty advertise id is stored and a MAC address is
 * available. The qparams list is instance state shared by these methods, so addParameter only has
 * an effect after a create call, and the next create call discards it.
 */
package com.braroto.core.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.braroto.core.util.BucksLog;
import com.braroto.core.util.BuildBuckstracks;
import com.braroto.core.util.UtilsBucksTracks;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class LinkerBean extends GenericBean {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "LinkerBean";
 
    Context context            = null;
    String  url                = null;
    /**
     * Null until createUrl or createUrlTest runs; each of those replaces it with a fresh list.
     */
    List<NameValuePair> qparams = null;
    
    String action   =  null;
    String actionId =  null;
    /**
     * Stays null with the string constructor, in which case no extra pairs are appended.
     */
    MultiEventBean multiEvent ;
    
    /**
     * Keeps a reference to the bean; its map is read only when a URL is created, so entries added
     * to it after construction still appear.
     */
    public LinkerBean(Context context, MultiEventBean multiEventBean) {
    	this.context    =  context;
    	this.action     =  multiEventBean.action;
    	this.actionId   =  multiEventBean.actionId;
    	this.multiEvent =  multiEventBean;
	}
    
    public LinkerBean(Context context, String action, String actionId) {
        this.context    = context;
        this.action     = action;
        this.actionId   = actionId;
    }
 
    /**
     * The key is resolved from a string resource id through the context. Before any create call
     * qparams is null and this does nothing. Because each create call rebuilds the list, a pair
     * added here is missing from the URL already returned and is dropped by the next create call.
     */
    public void addParameter(int resourceKey, String value) {
    	if(qparams != null) {
    		qparams.add(new BasicNameValuePair(context.getString(resourceKey), value));
    	}
    }
 
    /**
     * Builds a fresh list of coded keys in a fixed order. The keys are not in numeric order (ts117
     * sits between ts71 and ts73, ts121 before ts98), so anything that depends on position must
     * follow this list, not the key numbers.
     */
    private List<NameValuePair> initParameter(Context context, String action, String actionId) {
 
	    List<NameValuePair> qparams = new ArrayList<NameValuePair>();
	    qparams.add(new BasicNameValuePair("ts31",  UtilsBucksTracks.getStringFromSP(context, "key_advertise_id")));
	    qparams.add(new BasicNameValuePair("ts45",  UtilsBucksTracks.getDeviceId(context)));
	    // The Android ID is read three times: sent as is here, then as MD5 and SHA-1 hashes in the
	    // next two pairs.
	    qparams.add(new BasicNameValuePair("ts46",  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
	    qparams.add(new BasicNameValuePair("ts47",  UtilsBucksTracks.md5Hashing(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))));
	    qparams.add(new BasicNameValuePair("ts48",  UtilsBucksTracks.sha1(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))));
	    qparams.add(new BasicNameValuePair("ts49",  UtilsBucksTracks.getOdin(context)));
	    qparams.add(new BasicNameValuePair("ts50",  UtilsBucksTracks.getMacAddr(context)));
	    qparams.add(new BasicNameValuePair("ts51",  UtilsBucksTracks.getMacAddressl(context)));
	    qparams.add(new BasicNameValuePair("ts52",  UtilsBucksTracks.getMacAddressAlpha(context)));
	    qparams.add(new BasicNameValuePair("ts53",  UtilsBucksTracks.getMacAddressAlphal(context)));
	    qparams.add(new BasicNameValuePair("ts54",  UtilsBucksTracks.getMacAddressSha1(context)));
	    qparams.add(new BasicNameValuePair("ts55",  UtilsBucksTracks.getMacAddressSha1l(context)));
	    qparams.add(new BasicNameValuePair("ts56",  UtilsBucksTracks.getMacAddressMD5(context)));
	    qparams.add(new BasicNameValuePair("ts57",  UtilsBucksTracks.getMacAddressMD5l(context)));
	    qparams.add(new BasicNameValuePair("ts58",  UtilsBucksTracks.getMacAddressAlphalMD5(context)));
	    qparams.add(new BasicNameValuePair("ts59",  UtilsBucksTracks.getMacAddrAlphalSha1(context)));
	    qparams.add(new BasicNameValuePair("ts60",  UtilsBucksTracks.getUnid(context)));  
	    qparams.add(new BasicNameValuePair("ts61",  android.os.Build.MANUFACTURER));                    
	    qparams.add(new BasicNameValuePair("ts62",  android.os.Build.MODEL));                           
	    qparams.add(new BasicNameValuePair("ts63",  UtilsBucksTracks.getCarrier(context)));                
	    qparams.add(new BasicNameValuePair("ts64",  android.os.Build.VERSION.RELEASE));                 
	    qparams.add(new BasicNameValuePair("ts65",  UtilsBucksTracks.getCountryCode(context)));            
	    // Language and country of the default locale, for example en_US.
	    qparams.add(new BasicNameValuePair("ts66",  createLocaleString()));                             
	    qparams.add(new BasicNameValuePair("ts67",  context.getPackageName()));                         
	    qparams.add(new BasicNameValuePair("ts68",  UtilsBucksTracks.getApplicationName(context)));        
	    qparams.add(new BasicNameValuePair("ts69",  UtilsBucksTracks.getAppVersionName(context)));         
	    qparams.add(new BasicNameValuePair("ts71",  UtilsBucksTracks.getStringFromSP(context, "key_user_agent"))); 
	    qparams.add(new BasicNameValuePair("ts117", UtilsBucksTracks.getReferrer(context)));               
	    qparams.add(new BasicNameValuePair("ts73",  UtilsBucksTracks.getIpAddress()));                             
	    qparams.add(new BasicNameValuePair("ts75",  UtilsBucksTracks.getNetworkCode(context)));            
	    qparams.add(new BasicNameValuePair("ts76",  UtilsBucksTracks.getScreenDensity(context)));      
	    qparams.add(new BasicNameValuePair("ts77",  UtilsBucksTracks.getConnType(context)));               
	    qparams.add(new BasicNameValuePair("ts78",  UtilsBucksTracks.getScreenSize(context)));             
	    // The event date is looked up by the action id, so it differs per event.
	    qparams.add(new BasicNameValuePair("ts79",  UtilsBucksTracks.getEventDate(context, actionId))); 
	    // Action and id are sent unchanged, so a null from the string constructor becomes a pair
	    // with a null value.
	    qparams.add(new BasicNameValuePair("ts80",  action));                                             
	    qparams.add(new BasicNameValuePair("ts81",  actionId));                                           
	    qparams.add(new BasicNameValuePair("ts82",  UtilsBucksTracks.getCurrencyCode(context)));        
	    qparams.add(new BasicNameValuePair("ts83",  UtilsBucksTracks.getFacebookId(context)));             
	    qparams.add(new BasicNameValuePair("ts84",  UtilsBucksTracks.getInstallDate(context)));
	    qparams.add(new BasicNameValuePair("ts88",  UtilsBucksTracks.getTimeZone())); 
	    qparams.add(new BasicNameValuePair("ts121", UtilsBucksTracks.getStringFromSP(context, "key_device_adv_id")));
	    qparams.add(new BasicNameValuePair("ts98",  BuildBuckstracks.VERSION));                 
	    qparams.add(new BasicNameValuePair("ts89",  UtilsBucksTracks.getStringFromSP(context, "key_gcm")));
	    qparams.add(new BasicNameValuePair("ts118", UtilsBucksTracks.getStringFromSP(context, "key_notification_id")));
	    qparams.add(new BasicNameValuePair("ts74",  UtilsBucksTracks.getStringFromSP(context, "key_profile_id")));  
	    return qparams;
	}
 
    public String createUrl() {
    	// The fixed list must exist before addMoreParams appends to it, so these two calls stay in
    	// this order.
    	qparams = initParameter(this.context, this.action, this.actionId);
    	addMoreParams(qparams, this.multiEvent);
        
    	// The counter is incremented before printing i-1, so the first pair is logged as "0.
    	// Key[ts31] ..." and the last index is size minus one.
    	int i = 0;
        BucksLog.i(this.getClass().getName(), "Elementi di query string:");
        for (NameValuePair element : this.qparams) {
        	i++;
            BucksLog.i(this.getClass().getName(), (i-1) + ".  Key[" + element.getName()+ "] Value[" + element.getValue() +"]");
        }
 
    	return getUrl(this.qparams);
    }
    
    /**
     * Same steps as createUrl; only the final step differs, with getUrlTest building the URL on
     * the beta host.
     */
    public String createUrlTest() {
    	qparams = initParameter(this.context, this.action, this.actionId);
    	addMoreParams(qparams, this.multiEvent);
        
    	int i = 0;
        BucksLog.i(this.getClass().getName(), "Elementi di query string:");
        for (NameValuePair element : this.qparams) {
        	i++;
            BucksLog.i(this.getClass().getName(), (i-1) + ".  Key[" + element.getName()+ "] Value[" + element.getValue() +"]");
        }
 
    	return getUrlTest(this.qparams);
    }
 
    /**
     * Joins language and country with an underscore: en and US give en_US. A locale with no
     * country gives a trailing underscore, such as fr_.
     */
    private String createLocaleString() {
    	Locale locale = Locale.getDefault();
    	String  languageCountry = locale.getLanguage() + "_" +	locale.getCountry();

        BucksLog.d(TAG, "Language, Country: " + languageCountry);
        
        return languageCountry;
	}
    
    /**
     * Entries follow HashMap iteration order, not insertion order. A map key equal to a fixed key
     * such as ts80 adds a second pair with that name rather than replacing the first.
     */
    private void addMoreParams(List<NameValuePair> qparams, MultiEventBean multiEvent) {
    	if(multiEvent != null){
    		Set<String> set = multiEvent.getMultiEventMap().keySet();
    		for (String key : set) {
    			qparams.add(new BasicNameValuePair(key, multiEvent.getMultiEventMap().get(key)));
			}
    	}
	}

    /**
     * The query is built from the qparams field, the same list the callers pass in, so it must
     * already be set. The URL uses https, port 443 and path /ts_m, with the pairs form-encoded as
     * UTF-8.
     */
    String getUrl(List<NameValuePair> qparams) {
    	String url = "";
		 // Without a non-empty stored advertise id and a non-null MAC address, the empty string is
		 // logged and returned.
		 if (isConfigComplete(this.context)) {
			 try {
				 // URLEncodedUtils escapes the parameters
		         URI uriObj = URIUtils.createURI("https", "tracking.sdk.example", 443, "/ts_m", URLEncodedUtils.format(this.qparams, "UTF-8"), null);
		         url = uriObj.toString();
			 } 
			 catch (URISyntaxException e) {
				 // On a URI syntax error the stack trace is printed and the empty URL is returned.
				 e.printStackTrace();
			 }
		 }
		 BucksLog.i(this.getClass().getName(), "--> url[" + url + "]");
		 return url;
	}
    /**
     * Identical to getUrl except that the host is the beta host.
     */
    String getUrlTest(List<NameValuePair> qparams) {
    	String url = "";
		 if (isConfigComplete(this.context)) {
			 try {
				 // URLEncodedUtils escapes the parameters
		         URI uriObj = URIUtils.createURI("https", "beta.tracking.sdk.example", 443, "/ts_m", URLEncodedUtils.format(this.qparams, "UTF-8"), null);
		         url = uriObj.toString();
			 } 
			 catch (URISyntaxException e) {
				 e.printStackTrace();
			 }
		 }
		 BucksLog.i(this.getClass().getName(), "--> url[" + url + "]");
		 return url;
	}
    
    /**
     * Calls equals on the stored value, so the preference lookup must return non-null. An empty
     * stored id counts as incomplete.
     */
    boolean isConfigComplete(Context context) {
    	return !(UtilsBucksTracks.getStringFromSP(context, "key_advertise_id").equals("")) && UtilsBucksTracks.getMacAddr(context)!=null;
    }
    
    /**
     * True only for the exact, case-sensitive action GCM. The action must be non-null or equals
     * throws NullPointerException.
     */
    public boolean hasResponse() {
    	boolean res = false;
    	if(action.equals("GCM")){
    		res = true;
    	}
    	return res;
    }
    
    public String getAction() {
		return action;
	}
    
}
