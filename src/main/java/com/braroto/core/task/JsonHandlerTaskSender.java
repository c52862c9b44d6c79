/*
 * Sends a JSON string by HTTP POST to a URL, reads the whole response body into a string and logs
 * it, then signals the handler. doRun checks the inputs, retrieveStream performs the request and
 * returns the body stream or null, and processStream drains that stream. The body itself is never
 * passed on: the handler only gets what 1 with an empty string.
 */
package com.braroto.core.task;

import android.os.Handler;

import com.braroto.core.util.BucksLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class JsonHandlerTaskSender extends AbstractRunnable{

	private String url = null;
	private String jsonToSend = null;
	private String keyRequest = null;
	
	/**
	 * Leaves url and jsonToSend null, so doRun only logs the parameter error.
	 */
	public JsonHandlerTaskSender(Handler handle){
		super(handle);
    }
	
	public JsonHandlerTaskSender(Handler handle, String url, String jsonToSend, String keyRequest){
		super(handle);
		this.url=url;
		this.jsonToSend=jsonToSend;
		this.keyRequest=keyRequest;
    }
	 
	@Override
	protected void doRun() {
		// A null or empty url or JSON means no request is made and no message reaches the handler.
		if((url==null) || (url.equals("")) || (jsonToSend==null) || (jsonToSend.equals("")) ){
			BucksLog.e(this.getClass().getName(), "Errore passaggio parametri!!! url["+url+"] jsonToSend["+jsonToSend+"]");
		}else{
			
			BucksLog.i(this.getClass().getName(), "Request url["+url+"]");
			BucksLog.i(this.getClass().getName(), "Request jsonToSend["+jsonToSend+"]");
		
			InputStream resInputStream = retrieveStream(url, jsonToSend);
			String jsonRes = processStream(resInputStream);
		     
			BucksLog.i(this.getClass().getName(), "Res keyRequest["+keyRequest+"]   jsonRes["+jsonRes+"]");
			// No stream: the POST failed (already logged), so no completion message.
			if (resInputStream != null)
				handler.obtainMessage(1, "").sendToTarget();
		}
	}
	
	private InputStream retrieveStream(String url, String jsonToSend) {
		    
		DefaultHttpClient client = new DefaultHttpClient();
		
		// 10000 ms, a 10-second limit on opening the connection only; no read timeout is set.
		HttpConnectionParams.setConnectionTimeout(client.getParams(),10000); //Timeout Limit
		HttpResponse getResponse = null;
		InputStream content = null;
		try {
		
			HttpPost post = new HttpPost(url); 
		    StringEntity se = new StringEntity(jsonToSend);  
		    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));  
		    
		    post.setEntity(se);      
		    getResponse = client.execute(post);
            
		    // The status is logged but not checked, so an error status that has a body still
		    // produces the completion message.
		    int statusCode = getResponse.getStatusLine().getStatusCode();
    		
		    BucksLog.i(this.getClass().getName(), "statusCode["+statusCode+"]");
    		
            HttpEntity getResponseEntity = getResponse.getEntity();
            content = getResponseEntity.getContent();
		    
		} catch (Exception e) {
			// Any failure, including a null entity, leaves content null, which doRun treats as no
			// response.
			e.printStackTrace();
			BucksLog.e(this.getClass().getName(), "Action["+keyRequest+"] Exception["+e.getMessage()+"] url["+url+"]");
		}
		
		return content;
	}
	
	private String processStream(InputStream source) {
	    
		if (source==null)
			return "";
		
		// No charset is given, so bytes are decoded with the platform default.
		Reader reader = new InputStreamReader(source);
		StringBuffer buff = new StringBuffer();
		
		try {
			
			int data = reader.read();
			while (data != -1) {
			    char dataChar = (char) data;
	            data = reader.read();
			    buff.append(dataChar);  
			}
			reader.close();
			
		} catch (IOException e) {
			// On an IOException the reader is left open and whatever was read so far is returned.
			e.printStackTrace();
			BucksLog.e(this.getClass().getName(), "Action["+keyRequest+"] Exception["+e.getMessage()+"] url["+url+"]");
		}
		
		return buff.toString();
    }
}
