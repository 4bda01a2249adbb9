package com.ixroza.simon_free;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;

/**
 * Fetches params[0] off the UI thread, then calls onSuccess with the body for HTTP 200, otherwise
 * onFailure with the code as text.
 */
public class HttpTask extends AsyncTask<String, Integer, Boolean> {

	private int responseCode;
	private HttpResponse response;
	private String resultString="";
	private OnResponseListener responder;
	private android.app.ProgressDialog progressDialog;
	
    // Nested class with a non-cancelable progress dialog
	public class ProgressDialog extends android.app.ProgressDialog 
    {
        public ProgressDialog(Context context, String message) 
        {
            super(context);
            setCancelable(false);
            setMessage(message);           
        }
    }

	// Interface implemented in the class that will use the HttpTask
	public interface OnResponseListener {
		void onFailure (String errorCode);
		void onSuccess (String responseString);
	}
	
	// Constructor
	public HttpTask(android.app.ProgressDialog progressDialog, OnResponseListener responder) {
		// Captures the used responder
		this.responder = responder;
		this.progressDialog = progressDialog;
	}
	
	// Another constructor without explicitly using a progress dialog
	public HttpTask(Context context, String progressMessage, OnResponseListener responder) {	
		// Captures the used responder
		this.responder = responder;
		this.progressDialog = new ProgressDialog(context, progressMessage);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	// Real logic but executed in background for UI's happiness
	protected Boolean doInBackground(String... params) {

		responseCode = 0;
		HttpURLConnection urlConnection = null;

		try {
			/*
			 * Gets the input stream and reads the string inside
			 */
			URL url = new URL(params[0]);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = urlConnection.getInputStream();					        
			InputStreamReader isw = new InputStreamReader(in);
			int data = isw.read();			
			while (data != -1) {
				resultString = resultString + Character.toString ((char) data);
				data = isw.read();
			}
			// Any code other than 200, such as 204, is reported as a failure.
			responseCode = urlConnection.getResponseCode();
		} catch(Exception e) {			
			// 4xx and 5xx replies make getInputStream throw, so they reach the listener as 400
			// rather than their own code.
			responseCode = HttpURLConnection.HTTP_BAD_REQUEST;
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
		}

		return responseCode == HttpURLConnection.HTTP_OK;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		if(result) {
			responder.onSuccess(resultString);
		}
		else {
			responder.onFailure(Integer.toString(responseCode));
		}
	}
}
