/*
 * Provides network checks and a plain HTTP text download. isNetworkAvailableSync asks the
 * connectivity service for the active network. isNetworkAvailableAsync scans connection types and
 * then probes an endpoint expected to answer 204, treating any other reply or an I/O error as a
 * walled garden. openURL reads a whole response body into a string and returns an empty string on
 * any error, so callers cannot tell a failure from an empty reply.
 */
package com.ixroza.simon_free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnTools {
	
	/*
	 * Online verification functions
	 */
	
	public static boolean isNetworkAvailableSync(Context cntx) {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public static boolean isNetworkAvailableAsync(final Context cntx) {
		boolean status=false;
		try {
			ConnectivityManager cm =
					(ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null){
				return false;
			}
			// Checks network type indices 0 through 7. status becomes true if any of them is
			// connected, and a later disconnected type cannot reset it.
			for (int i=0; i<8; i++) {
				NetworkInfo netInfo = cm.getNetworkInfo(i);
				if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
					status = true;
				}
			}
		} catch(Exception e) {
			return false;
		}
		// Because && short-circuits, the probe runs only when some network is connected. It blocks
		// for up to 5 seconds to connect and 5 more to read.
		return status && !isWalledGardenConnection();
	}	

	private static boolean isWalledGardenConnection() {
		HttpURLConnection urlConnection = null;
		// URL used for generating a 204 response from the server
		String mWalledGardenUrl = "http://clients3.google.com/generate_204";
		// Time out for requesting above url, specified in miliseconds
		int WALLED_GARDEN_SOCKET_TIMEOUT_MS = 5000; 

		try{
			URL url = new URL(mWalledGardenUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a portal's redirect shows up as a 3xx code rather
			// than the target page's status.
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setConnectTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
			urlConnection.setReadTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
			urlConnection.setUseCaches(false);
			urlConnection.getInputStream();
			// We got a valid response, but not from the real google
			return urlConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
		} catch (IOException e) {
			// We did not get the valid response code
			return true;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
	
	public static String openURL(String strurl) {
		
		String result="";			
		HttpURLConnection urlConnection = null;
		try {
			/*
			 * Gets the input stream and reads the string inside
			 */
			URL url = new URL(strurl);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = urlConnection.getInputStream();					        
			InputStreamReader isw = new InputStreamReader(in);
			int data = isw.read();			
			while (data != -1) {
				// Each read returns one character decoded with the default charset, and the result
				// grows by one character per loop until -1 marks the end of the stream.
				result = result + Character.toString ((char) data);
				data = isw.read();
			}			
		} catch(Exception e) {			
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
		}
		return result;
	}
}
