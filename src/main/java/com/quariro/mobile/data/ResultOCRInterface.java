/*
 * Base for document results, giving subclasses null-tolerant readers over RecognizeResultInfoSet:
 * UTF-32LE text, decrypted text, raw bytes and areas. A field the recognizer never reported yields
 * "", null or a (-1,-1,-1,-1) rect instead of throwing.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.mobile.util.CommonUtils;

public abstract class ResultOCRInterface {
	
	public abstract void cleanData();
	
	protected String getCheckedDate(String date) {
		// Keeps digits only, so "1990.01.02" becomes "19900102"; a null date throws.
		return date.replaceAll("[^0-9]", "");
	}

	protected String getCheckedName(String engName) {
		return engName;
	}

	protected byte[] getInfo(RecognizeResultInfoSet info) {
		if (info == null)
			return null;
		else
			return info.getInfo();
	}
	
	/**
	 * Returns "" unless the profile flag is set and a context is given, in which case the stored
	 * bytes are decrypted to a string.
	 */
	protected String getInfoString(Context context, RecognizeResultInfoSet info) {
		String result = "";
		
		if (info == null)
			return result;
		
		if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && context != null) {
			CryptoManager crypt = CryptoManager.newInstance(context); 				
			if (crypt != null){
				result = crypt.decryptToString(info.getInfo());
				crypt.destroy();
			}
		}		
		
		return result;
	}
	
	protected String getInfoString(Context context, RecognizeResultInfoSet info, int from, int to) {
		String result = "";
		
		if (info == null)
			return result;
		
		if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && context != null) {
			CryptoManager crypt = CryptoManager.newInstance(context); 				
			if (crypt != null){
				result = crypt.decryptToString(info.getInfo());
				crypt.destroy();
			}
		}			
		
		// Cuts only when the result is longer than to: a 10-character result with from 2 and to 6
		// gives characters 2 to 5, while shorter results come back whole.
		if (result.length() > to)
			result = result.substring(from, to);
					
		return result;
	}
	
	protected String getInfoString(RecognizeResultInfoSet info) {
		if (info == null)
			return "";
		
		// Any exception, including one from null bytes, is logged and turned into "".
		try {
			String temp = new String(info.getInfo(), "UTF-32LE");
			temp = temp.trim();
			return temp;
		} catch (Exception e) {
			CommonUtils.log("e", "exception, when getting InfoString");
			return "";
		}
	}
	
	protected Rect getRect(RecognizeResultInfoSet info) {
		if (info == null)
			return new Rect(-1, -1, -1, -1);
		else
			return info.getRect();
	}
}
