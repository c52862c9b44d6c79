/*
 * Sends one tracking GET request, meant to run on its own thread, whose URL comes either from a
 * LinkerBean or from a stored Events record. On HTTP 200 a stored event is deleted, and for a
 * linker the JSON body is read for a push id, which is saved and broadcast. Any other status or
 * any transport failure hands the link to ManageEvent for later sending when isNewCalls is true.
 * Each instance builds its own HttpClient in the constructor and shuts its connection manager down
 * at the end of run, so one instance serves exactly one run.
 */
package com.braroto.core.configuration;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.braroto.core.bean.LinkerBean;
import com.braroto.core.bean.ResGcmBean;
import com.braroto.core.model.Events;
import com.braroto.core.model.ManageEvent;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.ConstTracker;
import com.braroto.core.util.UtilsBucksTracks;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ManageLink_v2 implements Runnable {

	/**
	 * This counter is shared by all instances and is read only to number the log lines in
	 * manageResponse.
	 */
	public static int i=0;
	HttpResponse response=null;
    LinkerBean linker;
    private String link;
    HttpClient httpClient;
    Context ctx;
    /**
     * When false, saveCall does nothing, so a failed request is not stored again.
     */
    boolean isNewCalls=true;
    Events events=null;
    /**
     * Stays -2 until a response arrives, so it is still -2 after an empty link or an exception
     * thrown before any status line.
     */
    public int status=-2;


    /**
     * Linker-based call: run builds the URL with linker.createUrl() and handles the response body.
     */
    public ManageLink_v2(Context _ctx,LinkerBean _linker,boolean isNewCall) {
        linker=_linker;
        ctx=_ctx;
        httpClient= getHttpClient();
        this.isNewCalls=isNewCall;
    }

    /**
     * Event-based call: run sends the event's stored link and deletes the event on success.
     */
    public ManageLink_v2(Context _ctx,Events  evnts,boolean isNewCall) {
        events=evnts;
        ctx=_ctx;
        httpClient= getHttpClient();
        this.isNewCalls=isNewCall;
    }


    /**
     * Registers plain http on port 80 and https on port 443, sets 10-second connect and read
     * timeouts, and uses a thread-safe connection manager; shutting that manager down in run ends
     * the client.
     */
    private HttpClient getHttpClient() {

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpConnectionParams.setConnectionTimeout(params,10000);
        HttpConnectionParams.setSoTimeout(params,10000);

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

        return new DefaultHttpClient(cm, params);
    }

    @Override
    public void run() {

        HttpResponse response;

        // Each constructor sets only one of events and linker, so only one of these two branches
        // supplies the link.
        if (events!=null) {
            link = events.getLink_to_send();
        }
        if (linker!=null) {
            link = linker.createUrl();
        }
            if (link!=null && !link.equals("")) {

                HttpGet request = new HttpGet(link);
                try {
                    // In test mode an extra request is sent to the test URL first; any failure
                    // there is only printed and does not stop the real request.
                    if (ConstTracker.IS_TEST) {
                        HttpGet  requestTest = new HttpGet(linker.createUrlTest());
                        httpClient.execute(requestTest);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {

                    response = httpClient.execute(request);
                    this.response = response;
                    status = response.getStatusLine().getStatusCode();

                    // Only 200 counts as success; any other code, for example 204 or 500, stores
                    // the link through saveCall.
                    if (status == 200) {

                        if (events != null) {
                            ManageEvent.getInstance(ctx).deleteEvent(events);
                        }
                        if (linker != null) manageResponse(linker, response);
                        BucksLog.d(getClass().getName(), "ManageLink_v2 - Event was sent");
                    } else {
                        saveCall(link);
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    saveCall(link);
                } catch (IOException e) {
                    e.printStackTrace();
                    saveCall(link);
                }
            }else {
                BucksLog.e(getClass().getName(), "link["+link+"] NON e' valorizzato!!!!");
            }
            // Releases the connections of every request above, read to the end or not.
            httpClient.getConnectionManager().shutdown();



    }
    /**
     * An "OPEN" action first clears the stored notification id. A non-empty body is parsed as
     * ResGcmBean, and a non-empty gcm_push_id is stored under "key_psh_id". That push id is then
     * broadcast with the "key_receiver_trasmit_regid_pshid" extra, which GcmBroadcastReceiver
     * routes to eventPushIdArrived. Parse errors are logged and swallowed.
     */
    private void manageResponse(LinkerBean linker,HttpResponse response) throws IllegalStateException, IOException{

        if (linker.getAction()!=null && linker.getAction().equals("OPEN")) {
            UtilsBucksTracks.saveStringInSP(ctx, "key_notification_id", "");
        }

        InputStream in = response.getEntity().getContent();

        String responseString = processStream(in);
        // An empty body, including one where the entity stream was null, skips parsing entirely.
        if (!responseString.equals("")) {
            Gson gs=new Gson();
            try{
                ResGcmBean res=gs.fromJson(responseString,ResGcmBean.class);
                BucksLog.d(getClass().getName(), "ResGcmBean "
                        + "responseString[" + responseString + "] "
                        + "res.gcm_push_id[" + res.gcm_push_id + "]");

                if (res!=null && res.gcm_push_id!=null && !res.gcm_push_id.isEmpty()) {//gcm_push_id
                    UtilsBucksTracks.saveStringInSP(ctx, "key_psh_id", res.gcm_push_id);
                    Intent intent=new Intent("com.google.android.c2dm.intent.RECEIVE");
                    intent.putExtra("key_receiver_trasmit_regid_pshid", "key_receiver_trasmit_regid_pshid");
                    intent.putExtra("key_pushid_arrived", res.gcm_push_id);

                    ctx.sendBroadcast(intent);

                    BucksLog.d(getClass().getName(),i++ +". action: " +" " +
                            "["+linker.getAction()+"]" +" " +
                            " gcm push id ["+res.gcm_push_id+"]");
                }

            }catch (Exception ex){
                BucksLog.e(getClass().getName(),"error with response of ManageLink_v2");
                ex.printStackTrace();
            }


        }

    }

    /**
     * Stores the link through ManageEvent only for calls created with isNewCall true, and logs the
     * id that saveLink returns.
     */
    void saveCall(String link_to_send){
        if(isNewCalls==true){
            long id=ManageEvent.getInstance(ctx).saveLink(link_to_send);
            BucksLog.i(getClass().getName(),"saved link["+link_to_send+"] id["+id+"]");
        }
    }

    /**
     * Process an InputStream into a String
     */
    private String processStream(InputStream source) {
        if (source == null) return "";
        Reader reader = new InputStreamReader(source);
        StringBuffer buff = new StringBuffer();
        try {
            int data = reader.read();

            while (data != -1) {
                char dataChar = (char) data;
                data = reader.read();
                buff.append(dataChar);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return buff.toString();
    }
}
