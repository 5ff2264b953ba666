/*
 * Demonstrates one timestamp request end to end: settings from the classpath properties file
 * configure a client, a fixed string's SHA-256 digest is sent as the message imprint under the
 * matching algorithm name, and the returned token bytes are printed as hex.
 */
package com.selberia.tsa.client;

import com.selberia.tsa.common.PropertiesConfig;
import com.selberia.tsa.common.TSACommonException;
import com.selberia.tsa.common.util.HashUtil;
import com.selberia.tsa.common.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

public class App 
{
    public static void main( String[] args ) throws TSAClientException, NoSuchAlgorithmException, UnsupportedEncodingException, TSACommonException
    {
    	PropertiesConfig dicProperties = new PropertiesConfig();
    	// getFile returns a URL-encoded path, so decoding turns sequences such as %20 back into
    	// real characters before the file is loaded.
    	dicProperties.load(URLDecoder.decode(App.class.getResource("/tsaclient.properties").getFile(), "UTF-8"));
    	TSAClientParameter tParam = new TSAClientParameter(dicProperties);

    	//create TSA Client
    	TSAClient tClient = new TSAClientImpl(tParam);

    	//create hash
    	String strHash = "test document content";
    	byte[] rawHash = HashUtil.digestSHA256(strHash.getBytes("UTF-8"));
    	
    	//get datetime token
    	byte[] timeToken = tClient.getTimeStampToken(rawHash, "SHA-256");
    	
    	System.out.println(Utils.toHexString(timeToken));
    }
}
