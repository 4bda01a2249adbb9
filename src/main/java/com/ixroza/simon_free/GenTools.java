/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and renders it as lowercase hex. SHA1 wraps
 * sha1encrypt and returns an empty string if any exception occurs.
 */
package com.ixroza.simon_free;

import java.security.MessageDigest;

public class GenTools {
	
	/*
	 * General declarations 
	 */
	public static int NO_OPTIONS = 0;
	/*
	 * Function definitions
	 */

	private static String convertToHex (byte[] data) {
	    String text = "";

	    for (int i = 0; i < data.length; i++) {
	        // %02x gives two digits per byte, so byte -1 prints ff and a 20-byte digest yields 40
	        // characters.
	        text = text + String.format("%1$02x", data[i]);
	    }
	    return text;
	}

	public static String sha1encrypt (String x) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.reset();
        md.update(x.getBytes("UTF-8"));
		return convertToHex(md.digest());
    }

	public static String SHA1(String text) 
	{ 
		String tmp = "";

		try {
			tmp = sha1encrypt(text);
		} catch(Exception e) {	}	
		
		return tmp;
	}

}
