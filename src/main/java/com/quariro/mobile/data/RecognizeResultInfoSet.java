/*
 * Holds one recognized field as bytes plus its screen area. The constructors strip a trailing
 * four-zero-byte terminator from the UTF-32LE text, then store it in one of three ways: as is,
 * through CryptoManager, or reshaped according to the product ID. ResultOCRInterface reads the
 * bytes back through getInfo and getRect. cleanData zeroes the stored array in place, so it also
 * clears any array a caller already got from getInfo.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.mobile.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

public class RecognizeResultInfoSet {
	private byte[] data;
	private Rect rect;
		
	public RecognizeResultInfoSet (Context context, byte[] data, Rect rect){
		int paddCount = 4;
		int copyLength = 0;
		
		cleanData();
		
		if (data == null){
			this.data = null;			
			this.rect = new Rect(rect);
		}
		else
		{
			// 마지막 4바이트가 모두 0이면 종료 문자로 보고 제외한다.
			while (paddCount > 0){
				if (data[data.length - paddCount] == 0){
					copyLength = data.length - 4;
				}else{
					copyLength = data.length;
					break;
				}
				
				paddCount--;
			}
			
			byte[] temp = new byte[copyLength];
			System.arraycopy( data, 0, temp, 0, copyLength);
			
			// The stored form depends on the shared profile flag, which the readers in
			// ResultOCRInterface check again when decoding.
			if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && context != null){
				CryptoManager crypto = CryptoManager.newInstance(context);
	            this.data = crypto.getEncryptMem(temp);
	            crypto.destroy();
			}else{
				this.data = temp.clone();
			}
			
			// The working copy is zeroed whichever branch ran, so afterwards only this.data holds
			// the text.
			Arrays.fill(temp, (byte)0);
			this.rect= new Rect(rect);
		}
	}
	
	public RecognizeResultInfoSet (Context context, byte[] data, Rect rect, int fieldId, String prodID){
		int paddCount = 4;
		int copyLength = 0;
		
		cleanData();
		
		while (paddCount > 0){
			if (data[data.length - paddCount] == 0){
				copyLength = data.length - 4;
			}else{
				copyLength = data.length;
				break;
			}
			
			paddCount--;
		}
		
		byte[] temp = new byte[copyLength];
		System.arraycopy( data, 0, temp, 0, copyLength);
		
		if (prodID.equals("FSB") || prodID.equals("dbsb")){
			// Writes the shared profile singleton, so SEED mode stays set for later CryptoManager
			// use until something changes it.
			MIDReaderProfile.getInstance().ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_SEED;
			
			CryptoManager crypto = null;
			
			try {
				crypto = CryptoManager.newInstance(context);
				
				byte[] seedBytes = new byte[4];
				SecureRandom rand = new SecureRandom();
				rand.nextBytes(seedBytes);
				byte[] param = new byte[2];
				
				// For fields 101 and 105, the second param byte holds the byte length of the
				// trimmed text, cast to byte; otherwise both param bytes stay 0. The plaintext is
				// 4 random bytes, then 2 param bytes, then the text.
				if (fieldId == 101 
						|| fieldId == 105){
					byte[] hanValueSize = decodeUtf32Text(temp);
					param[1] = (byte)hanValueSize.length;
				}
				
				byte[] beforeEnc = CommonUtils.merge(CommonUtils.merge(seedBytes, param), decodeUtf32Text(temp));
				this.data = crypto.getEncryptMem(beforeEnc);
				
				if (this.data != null)
					this.data = CommonUtils.merge(new byte[]{0, 0, 0, 0}, this.data);
				
			} catch (UnsupportedEncodingException e) {
				if (MIDReaderProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					CommonUtils.log("e", "error 1");
			}finally{
				if (crypto != null)
					crypto.destroy();
			}
		}else{
			// Stores the trimmed text in the default charset, with digits swapped for letter
			// pairs, so the result is no longer UTF-32LE.
			if (prodID.equals("allienz")){
				try {
					String source = new String(temp, "UTF-32LE");
					source = source.trim();
					this.data = substituteDigits(source).getBytes();
				} catch (UnsupportedEncodingException e) {
					if (MIDReaderProfile.getInstance().DEBUGABLE)
						e.printStackTrace();
					else
						CommonUtils.log("e", "error 2");
				}
			}else{
				// Other products keep the original array, terminator included, not the stripped
				// copy.
				if(data != null)
					this.data = data.clone();
			}
		}
		
		this.rect= new Rect(rect);
	}
	
	/**
	 * Each digit becomes two capital letters, so "A1-2" becomes "AWS-ED". No substitute contains a
	 * digit, so the order of the replacements does not change the result.
	 */
	private String substituteDigits(String source){
		String destination = null;
		
		try {
			destination = source
					.replaceAll("0", "QA")
					.replaceAll("1", "WS")
					.replaceAll("2", "ED")
					.replaceAll("3", "RF")
					.replaceAll("4", "TG")
					.replaceAll("5", "YH")
					.replaceAll("6", "UJ")	
					.replaceAll("7", "IK")
					.replaceAll("8", "OL")
					.replaceAll("9", "ZX");
		} catch (Exception e) {
			
		}
		
		return destination;
	}
	
	/*
	 * UTF-32LE 텍스트를 trim 한 뒤 기본 인코딩의 바이트로 변환한다.
	 */
	private byte[] decodeUtf32Text(byte[] temp) throws UnsupportedEncodingException{
		String source = new String(temp, "UTF-32LE");
		source = source.trim();
		return source.getBytes();
	}
	
	public void cleanData(){
		this.rect = null;
	
		if (this.data != null){
			int dataLength = this.data.length;
			
			for(int i = 0; i < dataLength; i++)
				this.data[i] = 0;
		}
		
		this.data = null;
	}
	
	public byte[] getInfo(){
		return data;
	}
	
	public Rect getRect(){
		return rect;
	}
}
