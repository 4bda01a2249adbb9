/*
 * Downloads four colon-separated integers when a network is active, shows the raw reply in a
 * toast, and saves them in private preferences as AdsProp0 to AdsProp3. ConnTools does the
 * connectivity check and the blocking download.
 */
package com.ixroza.simon_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class AdsTools {
	
	public final static String PREFS_NAME = "MyPrefsFile";
	
	static void retrieveAdProp(Context cntx) {
		
		if(ConnTools.isNetworkAvailableSync(cntx)) {
			String strurl = "http://ads.example/props/adsprop?a=simon";
			String result = ConnTools.openURL(strurl);	
			Toast.makeText(cntx,"Result=" + result , 
					Toast.LENGTH_LONG).show();
			
			boolean testErr=false;
			int[] prop = new int[4];
			if(result.compareToIgnoreCase("") != 0) {
				String[] separated = result.split(":");
				// Fields past the fourth are ignored, so "1:2:3:4:9" stores 1, 2, 3 and 4. With
				// fewer than four fields, or any field that fails to parse, nothing is written.
				if(separated.length >= 4) { 					
					for(int i=0; i < 4; i++) {
						try {
							prop[i] = Integer.parseInt(separated[i]);
						}catch (NumberFormatException e) {
							testErr = true;
						}
					}
				} else 
					testErr = true;
				
				if(!testErr) {
					SharedPreferences settings = cntx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					for(int i=0; i < 4; i++) 
						editor.putInt("AdsProp"+i, prop[i]);
					editor.commit();
				}
			}
		}
	}
}
