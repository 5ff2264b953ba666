package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * Base64 encoding only, with no key involved, so getEncryptMem and decrypt simply invert each
 * other.
 */
class Base64CryptoManager extends CryptoManager {

	public Base64CryptoManager(Context context) {

	}

	/**
	 * 설명 : Base64 디코딩
	 */
	private byte[] decodeBase64(byte[] source) {
		// DEFAULT accepts line breaks in the input; malformed input throws
		// IllegalArgumentException.
		return Base64.decode(source, Base64.DEFAULT);
	}

	/**
	 * 설명 : Base64 디코딩 후 byte[] -> String
	 */
	private String decodeBase64String(String source) {
		return new String(decodeBase64(source.getBytes()));
	}

	/**
	 * 설명 : byte[] -> 문자열(UTF-32LE)
	 */
	private String bytesToUtf32String(byte[] source) {
		String strData = "";
		try {
			// UTF-32LE uses 4 bytes per character, so 8 bytes give 2 characters. trim() then
			// strips leading and trailing characters up to U+0020.
			strData = new String(source, "UTF-32LE");
			// 밑에 부분 복사해서 다른 부분에서 사용하려면 trim() 추가 필요
			strData = strData.trim();
		}catch (Exception e){
			if(MIDReaderProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			}else{
				CommonUtils.log("e", "error 1");
			}
			strData = "";
		}
		return strData;

	}

	/**
	 * 설명 : Base64 디코딩 후, Bitmap(JPEG) 으로 반환
	 * @return Bitmap 데이터
	 */
	private Bitmap decodeBitmap(byte[] source) {
		return decodeBitmapWithFormat(source, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 설명 : Base64 디코딩 후, Bitmap 으로 반환
	 * @return Bitmap 데이터
	 */
	private Bitmap decodeBitmapWithFormat(byte[] source, Bitmap.CompressFormat format) {
		//이미지 처리 작업
		byte[] bitmap = decodeBase64(source);
		// format is not used here. BitmapFactory detects the image type from the bytes and returns
		// null if it cannot decode them.
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
	}

	/**
	 * 설명 : Bitmap 을 Base64 인코딩 후 byte[]로 반환
	 * @return byte[]
	 */
	private byte[] encodeBitmap(Bitmap bitmap) {
		return encodeBitmapWithFormat(bitmap, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 설명 : Bitmap 을 지정 형식으로 base64 인코딩 후 byte[]로 반환
	 * @return byte[]
	 */
	private byte[] encodeBitmapWithFormat(Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream os = new WeakReference<>(new ByteArrayOutputStream()).get();

		// Quality 100 is the maximum; PNG ignores it.
		bitmap.compress(format, 100, os);

		if(os == null) return new byte[0];

		byte[] bitmapByte = os.toByteArray();

		//Base64 로 인코딩 처리
		bitmapByte = encodeBase64(bitmapByte);
		return bitmapByte;
	}

	/**
	 * 설명 : Base64 인코딩
	 */
	private byte[] encodeBase64(byte[] source) {
		// DEFAULT adds a newline after every 76 output characters and at the end, so 3 input bytes
		// become 4 characters plus a newline.
		return android.util.Base64.encode(source, android.util.Base64.DEFAULT);
	}


	/**
	 * 설명 : "UTF-8" -> Base64 인코딩 후 byte[]->String
	 */
	private String encodeBase64String(String source) {
		byte[] sourceByte = null;
		try{
			sourceByte = source.getBytes("UTF-8");

		}catch(Exception error){
			if(MIDReaderProfile.getInstance().DEBUGABLE) {
				error.printStackTrace();
			}else CommonUtils.log("e", "error 2");
		}
		return encodeBase64ToString(sourceByte);
	}

	/**
	 * 설명 : byte[]-> Base64 인코딩
	 */
	private String encodeBase64ToString(byte[] source) {
		return Base64.encodeToString(source, Base64.DEFAULT);

	}

	/**
	 * 설명 : data 를 Base64로 디코딩된 값 반환
	 */
	@Override
	byte[] decrypt(byte[] data) {
		return decodeBase64(data);
	}

	/**
	 * 설명 : data 를 Base64로 디코딩된 값을 문자열(UTF-32LE)로 반환
	 */
	@Override
	String decryptToString(byte[] data) {
		return bytesToUtf32String(decodeBase64(data));
	}

	@Override
	public void destroy() {

	}

	@Override
	public byte[] getEncryptMem(byte[] data) {

		return encodeBase64(data);
	}

}
