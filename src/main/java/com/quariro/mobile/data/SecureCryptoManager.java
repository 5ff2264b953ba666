/*
 * Adapts SecureData to the CryptoManager contract. The constructor builds one SecureData from the
 * MIDReaderProfile singleton, calls init() and applies the profile's key and block settings;
 * decrypt, decryptToString and getEncryptMem then forward to its in-memory methods, and destroy
 * releases it. Any exception during setup is only logged, so a partly configured instance can
 * still be used.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.text.TextUtils;

import com.quariro.mobile.util.CommonUtils;

class SecureCryptoManager extends CryptoManager {
	private SecureData secureData = null;

	public SecureCryptoManager(Context context) {
		try{
			secureData = new SecureData(context, MIDReaderProfile.getInstance().DEBUGABLE, MIDReaderProfile.getInstance().SAVE_IMAGE);
			secureData.init();
			if(!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_FILE_NAME)) {
				secureData.setKeyFileName(MIDReaderProfile.getInstance().ENC_FILE_NAME);
			} else if(MIDReaderProfile.getInstance().ENC_KEY != null) {
				// A copy is handed over because SecureData.release() zeroes its key array in
				// place, which leaves the profile's own ENC_KEY intact; a non-empty ENC_FILE_NAME
				// takes precedence over it.
				byte[] key = MIDReaderProfile.getInstance().ENC_KEY.clone();
				secureData.setKeyBytes(key);
			}

			if(MIDReaderProfile.getInstance().ENC_PARAM != null) {
				SecureData.Parameter parameter = new SecureData.Parameter();
				parameter.setBlockPaddingMode(MIDReaderProfile.getInstance().ENC_PARAM.getBlockPaddingMode());
				parameter.setBlockSize(MIDReaderProfile.getInstance().ENC_PARAM.getBlockSize());
				parameter.setChaningOperMode(MIDReaderProfile.getInstance().ENC_PARAM.getChaningOperMode());
				secureData.setParameter(parameter);
			}
		}catch (Exception e){
			if(MIDReaderProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			}else{
				CommonUtils.log("e", "error 1");
			}
		}
	}

	/**
	 * 설명 : 데이터 복호화
	 */
	@Override
	byte[] decrypt(byte[] data) {
		return secureData.decryptMem(data);
	}

	/**
	 * 설명 : 데이터 복호화 후 문자열로 변경하여 반환
	 */
	@Override
	String decryptToString(byte[] data) {
		String strData = "";
		try {
			// A null result from decryptMem makes the String constructor throw, and the catch
			// turns that into an empty string.
			strData = new String(secureData.decryptMem(data), "UTF-32LE");
			// 밑에 부분 복사해서 다른 부분에서 사용하려면 trim() 추가 필요
			strData = strData.trim();
		}catch (Exception e){
			// 실패 시 빈 문자열 반환
			strData = "";
		}
		return strData;
	}

	@Override
	public void destroy() {
		if(secureData != null) {
			secureData.release();
			secureData = null;
		}
	}

	@Override
	public byte[] getEncryptMem(byte[] data) {
		return secureData.encryptMem(data);
	}

}
