/*
 * Wraps a native AES object reached through a handle. init() checks the license through CommonJNI,
 * creates the handle and a default Parameter; then each of encryptMem, decryptMem, encryptFile and
 * decryptFile re-applies the key and block settings on that handle before calling into
 * AESCryptoJNI. On every call the key comes from a key file name, a raw byte array or three
 * profile strings, tried in that order. When CryptConstants.SAVE_DATA is on, inputs and outputs
 * are also written to a cache folder under a shared timestamp prefix. release() zeroes the key
 * bytes, drops the parameter and destroys the handle.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.text.TextUtils;

import com.quariro.mobile.data.LibInfo;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.util.AESCryptoJNI;
import com.quariro.util.CommonJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@Deprecated
class SecureData {
	/**
	 * Null until init() or setParameter() assigns it; every operation reads its three fields.
	 */
	private Parameter parameter;
	private String keyFileName = null;
	private byte[] keyBytes = null;
	/**
	 * Static, so each constructor call overwrites it for all instances; it is the external files
	 * dir plus "/MLCrypt".
	 */
	private static String cacheDirectory;

	/**
	 * Zero means no native object: init() sets it from CreateObj(), release() resets it, and every
	 * AESCryptoJNI call passes it.
	 */
	private long nativeHandle = 0;
	private Context context;

	/**
	 * Sizes in bytes: 16, 24 and 32 bytes are 128, 192 and 256 bits. Parameter uses KEY_SIZE_256
	 * as its default block size.
	 */
	public static final int KEY_SIZE_128 = 16;
	public static final int KEY_SIZE_192 = 24;
	public static final int KEY_SIZE_256 = 32;

	public static final int CHAINING_MODE_0 = 0;
	public static final int CHAINING_MODE_1 = 1;
	public static final int CHAINING_MODE_2 = 2;
	public static final int PADDING_MODE_0 = 0;
	public static final int PADDING_MODE_1 = 1;
	public static final int PADDING_MODE_2 = 2;

	public SecureData(Context context){
		this(context,false,false);
	}

	/**
	 * Also writes the two static CryptConstants flags, so the last SecureData built decides debug
	 * logging and data dumping for every instance.
	 */
	public SecureData(Context context, boolean debugable, boolean saveimage){
		this.context = context;
		cacheDirectory = context.getExternalFilesDir(null) +"/MLCrypt";
		CryptConstants.DEBUGGABLE = debugable;
		CryptConstants.SAVE_DATA = saveimage;
	}

	/**
	 * Copies the whole file with one transferTo call over the source's full size.
	 */
	private void copyFile(String srcPath, String dstPath) throws Exception{
		FileInputStream inputStream = new FileInputStream(srcPath);
		FileOutputStream outputStream = new FileOutputStream(dstPath);
		FileChannel fcin = inputStream.getChannel();
		FileChannel fcout = outputStream.getChannel();
		long size = fcin.size();
		fcin.transferTo(0, size, fcout);
		fcout.close();
		fcin.close();
		outputStream.close();
		inputStream.close();
	}

	/**
	 * Produces a 14-digit local-time stamp down to the second; two dumps in the same second share
	 * the prefix, so a later file with the same suffix replaces the earlier one.
	 */
	private String currentTimestamp(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		return sdf.format(c.getTime());
	}

	/**
	 * 설명 : assets 의 키 파일을 내부 저장소로 복사하고 그 경로를 반환한다.
	 */
	private String getKeyFilePath(Context context) {
		FileOutputStream fos = null;
		InputStream is = null;
		String keyFileName = this.keyFileName;
		// The key file lives in the app's private files dir under the same name as the asset. If
		// it already exists it is reused as is; otherwise the asset is copied there once.
		File file = new File(context.getFilesDir(), keyFileName);
		String path = file.getAbsolutePath();
		try {
			if(file.exists()) {
				return path;
			}

			byte[] buffer = new byte[1024];
			int read = 0;


			is = context.getAssets().open(keyFileName);
			// MODE_PRIVATE creates the file or truncates an existing one.
			fos = context.openFileOutput(keyFileName, Context.MODE_PRIVATE);
			while((read = is.read(buffer)) > 0) {
				fos.write(buffer, 0, read);
			}

			is.close();
			fos.close();
		} catch(Exception e) {
			if(CryptConstants.DEBUGGABLE){
				if(MIDReaderProfile.getInstance().DEBUGABLE) {
					e.printStackTrace();
				}else CommonUtils.log("e", "error 10");
			}
		} finally {
			try{
				if(is != null) is.close();
				if(fos != null) fos.close();
			}catch(Exception e){
				if(CryptConstants.DEBUGGABLE){
					if(MIDReaderProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					}else CommonUtils.log("e", "error 11");
				}
			}
		}
		// The path is returned even when the copy failed, so such an error shows up later as a
		// failed SetKeysFromFile.
		return path;
	}

	private void applyDefaultKeyFileName() {
		// 초기화되지 않았다면 기본 키파일이름 적용
		if(TextUtils.isEmpty(keyFileName)) {
			// If the profile name is null as well, keyFileName stays null and the byte-array or
			// profile-string key sources are tried next.
			keyFileName = MIDReaderProfile.getInstance().ENC_FILE_NAME;
		}
	}

	/**
	 * Writes the whole array and replaces any existing file of that name.
	 */
	private void writeFile(File file, byte[] data) throws IOException{
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/**
	 * 설명 : 복호화된 평문을 반환한다.(파일)
	 * @param path
	 * 			암호화된 파일 경로
	 * @return 복호화된 byte[]
	 */
	public byte[] decryptFile(String path) {
		CommonUtils.log("d", "decryptFile");
		String timestamp = currentTimestamp();
		String errorStr = null;
		if(TextUtils.isEmpty(path)) {
			errorStr = "filePath is empty";
		} else {
			File file = new File(path);
			// Dumps a copy of the encrypted input only when the file exists and SAVE_DATA is on; a
			// copy failure is logged and decryption goes on.
			if(file.exists() && CryptConstants.SAVE_DATA) {
				try {
					copyFile(path, cacheDirectory+File.separator+timestamp+"_decrypt_origin.dat");
				}catch (Exception e) {
					if(MIDReaderProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					}else CommonUtils.log("e", "error 8");
				}
			}


			boolean bSet = false;
			applyDefaultKeyFileName();
			// Key source order is the file name (after the profile default is applied), then
			// keyBytes, then the three profile strings. Only the first two take success from the
			// native setter; the third sets bSet to true whatever the setters do.
			if(keyFileName != null) {
				CommonUtils.log("d", "key type : file");
				final String keyFilePath = getKeyFilePath(context);
				bSet = AESCryptoJNI.SetKeysFromFile(nativeHandle, keyFilePath);
			} else if(keyBytes != null) {
				CommonUtils.log("d", "key type : memory");
				bSet = AESCryptoJNI.SetKeysFromMemory(nativeHandle, keyBytes);
			} else if(!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_RANDOM) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_INTERNAL)){
				bSet = true;
				AESCryptoJNI.SetInternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_RANDOM);
			}

			// With no key source at all bSet stays false, so decryptFile ends with a set-key
			// error.
			if(!bSet) {
				errorStr = "set key error ("+getErrorCode()+")";
			} else {
				// Block size, padding and chaining are re-applied on every call from the current
				// Parameter, so a setParameter call takes effect on the next operation.
				AESCryptoJNI.SetBlockSize(nativeHandle, parameter.blockSize);
				AESCryptoJNI.SetBlockPaddingMode(nativeHandle, parameter.blockPaddingMode);
				AESCryptoJNI.SetChainingOperMode(nativeHandle, parameter.chainingOperMode);

				int[] version = new int[0];
				int[] subVersion = new int[0];

				//버전 판별
				if(AESCryptoJNI.GetEncVer(nativeHandle, path, version, subVersion)){

					// GetEncVer must succeed first; the output buffer is then allocated to exactly
					// the size the native side reports and filled by Decrypt.
					int dataSize = AESCryptoJNI.GetDecryptDataSize(nativeHandle, path);

					byte[] decryptData = new byte[dataSize];
					boolean decResult = AESCryptoJNI.Decrypt(nativeHandle, path, decryptData);

					CommonUtils.log("d", "decryptFile result : "+getErrorCode());

					if(decResult) {
						if(CryptConstants.SAVE_DATA) {
							try {
								File outputFile = new File(cacheDirectory, timestamp + "_decrypt_result.dat");
								writeFile(outputFile, decryptData);
							}catch (IOException e) {
								if(MIDReaderProfile.getInstance().DEBUGABLE) {
									e.printStackTrace();
								}else CommonUtils.log("e", "error 9");
							}
						}

						return decryptData;
					}
					// A failed Decrypt returns null here without the errorStr log; its error code
					// appears only in the result log above.
					return null;
				} else {
					errorStr = "GetEncVer error ("+getErrorCode()+")";
				}
			}
		}
		// Reached on an empty path, a key failure or a GetEncVer failure; errorStr names which
		// one.
		CommonUtils.log("d", errorStr);
		return null;
	}

	/**
	 * 설명 : 복호화된 평문을 반환한다.(메모리)
	 * @param encData
	 * 			암호화된 배열
	 * @return 복호화된 byte[]
	 */
	public byte[] decryptMem(byte[] encData) {
		CommonUtils.log("d", "decryptMem");
		String timestamp = currentTimestamp();
		String errorStr = null;
		// Same flow as decryptFile, but the ciphertext is in memory and the origin dump is written
		// with writeFile instead of copying a file.
		if(encData == null) {
			errorStr = "encrypt data is null";
		} else {
			if(CryptConstants.SAVE_DATA) {
				try {
					File outputFile = new File(cacheDirectory, timestamp+"_decrypt_origin.dat");
					writeFile(outputFile, encData);
				}catch (IOException e) {
					if(MIDReaderProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					}else CommonUtils.log("e", "error 6");
				}
			}

			// 키가 설정되지 않은 경우에도 진행한다
			boolean bSet = true;
			// Only a false result from SetKeysFromFile or SetKeysFromMemory can stop this path;
			// decryptFile, encryptFile and encryptMem start bSet at false instead.
			applyDefaultKeyFileName();
			if(keyFileName != null) {
				CommonUtils.log("d", "key type : file");
				final String keyFilePath = getKeyFilePath(context);
				bSet = AESCryptoJNI.SetKeysFromFile(nativeHandle, keyFilePath);
			} else if(keyBytes != null) {
				CommonUtils.log("d", "key type : memory");
				bSet = AESCryptoJNI.SetKeysFromMemory(nativeHandle, keyBytes);
			} else if(!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_RANDOM) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_INTERNAL)){
				AESCryptoJNI.SetInternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_RANDOM);
			}

			if(!bSet) {
				errorStr = "set key error ("+getErrorCode()+")";
			} else {
				AESCryptoJNI.SetBlockSize(nativeHandle, parameter.blockSize);
				AESCryptoJNI.SetBlockPaddingMode(nativeHandle, parameter.blockPaddingMode);
				AESCryptoJNI.SetChainingOperMode(nativeHandle, parameter.chainingOperMode);

				int[] version = new int[0];
				int[] subVersion = new int[0];

				//버전 판별
				if(AESCryptoJNI.GetEncVer(nativeHandle, encData, version, subVersion)){

					// Example: if the native side reports 48 bytes, a 48-byte buffer is allocated,
					// Decrypt fills it, and that same array is returned.
					int dataSize = AESCryptoJNI.GetDecryptDataSize(nativeHandle, encData);

					byte[] decryptData = new byte[dataSize];
					boolean decResult = AESCryptoJNI.Decrypt(nativeHandle, encData, decryptData);

					CommonUtils.log("d", "decryptMem result : "+getErrorCode());

					if(decResult) {
						if(CryptConstants.SAVE_DATA) {
							try {
								File outputFile = new File(cacheDirectory, timestamp + "_decrypt_result.dat");
								writeFile(outputFile, decryptData);
							}catch (IOException e) {
								if(MIDReaderProfile.getInstance().DEBUGABLE) {
									e.printStackTrace();
								}else CommonUtils.log("e", "error 7");
							}
						}
						return decryptData;
					}
					return null;
				} else {
					errorStr = "GetEncVer error ("+getErrorCode()+")";
				}
			}
		}
		CommonUtils.log("d", errorStr);
		return null;	}

	/**
	 * 설명 : 키 정보를 지우고 JNI 객체를 파괴한다.
	 */
	public void release() {
		CommonUtils.log("d", "destroy");

		// The key bytes are overwritten with zeros before the reference is dropped, so the array
		// passed to setKeyBytes is wiped for its caller too.
		keyFileName = null;
		if(keyBytes != null) {
			for(int i = 0; i < keyBytes.length; i++) {
				keyBytes[i] = 0x00;
			}
			keyBytes = null;
		}
		parameter = null;
		// Afterwards nativeHandle is 0, the same value init() treats as a failed CreateObj.
		AESCryptoJNI.DestroyObj(nativeHandle);
		nativeHandle = 0;
	}

	/**
	 * 설명 : 원문을 암호화 한다.(파일로 저장)
	 * @param data
	 * 			암호화할 byte[] data
	 * @param outFilePath
	 * 			암호화 파일 경로
	 * @return true : 성공, false : 실패
	 */
	public boolean encryptFile(byte[] data, String outFilePath) {
		CommonUtils.log("d", "encryptFile");
		String timestamp = currentTimestamp();
		String errorStr = null;
		if(data == null) {
			errorStr = "original data is null";
		} else {
			if(CryptConstants.SAVE_DATA) {
				try {
					File originFile = new File(cacheDirectory, timestamp + "_encrypt_origin.dat");
					writeFile(originFile, data);
				}catch (IOException e) {
					if(MIDReaderProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					}else CommonUtils.log("e", "error 4");
				}
			}

			// The original has already been dumped at this point, so an empty outFilePath still
			// leaves an origin dump when SAVE_DATA is on.
			if(TextUtils.isEmpty(outFilePath)) {
				errorStr = "filePath is empty";
			} else {
				boolean bSet = false;
				applyDefaultKeyFileName();
				if(keyFileName != null) {
					CommonUtils.log("d", "key type : file");
					final String keyFilePath = getKeyFilePath(context);
					bSet = AESCryptoJNI.SetKeysFromFile(nativeHandle, keyFilePath);
				} else if(keyBytes != null) {
					CommonUtils.log("d", "key type : memory");
					bSet = AESCryptoJNI.SetKeysFromMemory(nativeHandle, keyBytes);
				} else if(!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_RANDOM) &&
						!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL) &&
						!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_INTERNAL)){
					bSet = true;
					AESCryptoJNI.SetInternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_INTERNAL);
					AESCryptoJNI.SetExternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL);
					AESCryptoJNI.SetRandomKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_RANDOM);
				}
				if(!bSet) {
					errorStr = "set key error ("+getErrorCode()+")";
				} else {
					AESCryptoJNI.SetBlockSize(nativeHandle, parameter.blockSize);
					AESCryptoJNI.SetBlockPaddingMode(nativeHandle, parameter.blockPaddingMode);
					AESCryptoJNI.SetChainingOperMode(nativeHandle, parameter.chainingOperMode);

				/*
				 * 1. GetEncryptDataSize().
				 * 암호화된 데이터의 크기를 받는(미리 필요 공간 크기를 받음)
				 */
					AESCryptoJNI.GetEncryptDataSize(nativeHandle, outFilePath);

				/*
				 * 2. Encrypt().
				 * 원문을 암호화하여 파일로 저장함.
				 */
					boolean result = AESCryptoJNI.Encrypt(nativeHandle, data, outFilePath, true);

					CommonUtils.log("d", "encryptFile result : "+getErrorCode());


					// The result dump copies the output file Encrypt wrote, and only after a
					// successful Encrypt.
					if(result && CryptConstants.SAVE_DATA) {
						try{
							copyFile(outFilePath, cacheDirectory+File.separator+timestamp+"_encrypt_result.dat");
						}catch (Exception error){
							if(MIDReaderProfile.getInstance().DEBUGABLE) {
								error.printStackTrace();
							}else CommonUtils.log("e", "error 5");
						}
					}
					// Encrypt's result is returned directly; a failed dump does not change it.
					return result;
				}
			}
		}
		CommonUtils.log("d", errorStr);
		return false;
	}

	/**
	 * 설명 : 원문을 암호화 한다.(메모리로 저장)
	 * @param oriData
	 * 			암호화할 데이터
	 * @return 암호화된 byte[], 실패 시 null
	 */
	public byte[] encryptMem(byte[] oriData) {
		CommonUtils.log("d", "encryptMem");
		String timestamp = currentTimestamp();
		String errorStr = null;
		if(oriData == null) {
			errorStr = "original data is null";
		} else {

			if(CryptConstants.SAVE_DATA) {
				try {
					File originFile = new File(cacheDirectory, timestamp + "_encrypt_origin.dat");
					writeFile(originFile, oriData);
					// This log follows the origin dump, not the encryption.
					CommonUtils.log("i", "encryptMem 성공");
				}catch (IOException e) {
					if(MIDReaderProfile.getInstance().DEBUGABLE) {
						e.printStackTrace();
					}else CommonUtils.log("e", "error 2");
				}
			}

			boolean bSet = false;
			applyDefaultKeyFileName();
			if(keyFileName != null) {
				CommonUtils.log("d", "key type : file");
				final String keyFilePath = getKeyFilePath(context);
				bSet = AESCryptoJNI.SetKeysFromFile(nativeHandle, keyFilePath);
			} else if(keyBytes != null) {
				CommonUtils.log("d", "key type : memory");
				bSet = AESCryptoJNI.SetKeysFromMemory(nativeHandle, keyBytes);
			} else if(!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_RANDOM) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL) &&
					!TextUtils.isEmpty(MIDReaderProfile.getInstance().ENC_KEY_INTERNAL)){
				bSet = true;
				AESCryptoJNI.SetInternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(nativeHandle, MIDReaderProfile.getInstance().ENC_KEY_RANDOM);
			}
			if(!bSet) {
				errorStr = "set key error ("+getErrorCode()+")";
			} else {
				AESCryptoJNI.SetBlockSize(nativeHandle, parameter.blockSize);
				AESCryptoJNI.SetBlockPaddingMode(nativeHandle, parameter.blockPaddingMode);
				AESCryptoJNI.SetChainingOperMode(nativeHandle, parameter.chainingOperMode);

				/*
				 * 1. GetEncryptDataSize().
				 * 암호화된 데이터의 크기를 받는(미리 필요 공간 크기를 받음)
				 */
				int dataSize = AESCryptoJNI.GetEncryptDataSize(nativeHandle, oriData);
				// A zero size or a failed Encrypt counts as failure here. The Encrypt error code
				// shows up only in the log.
				if (dataSize != 0) {
				/*
				 * 2. Encrypt().
				 * 1에서 받은 사이즈만큼 공간 밑 실제로 암호화된 데이터를 전달 받음.
				 */
					byte[] cryptData = new byte[dataSize];
					// cryptData is sized from GetEncryptDataSize before this call; Encrypt writes
					// the ciphertext into it, and that array is what gets returned.
					boolean encResult = AESCryptoJNI.Encrypt(nativeHandle, oriData, cryptData, true);

					CommonUtils.log("d", "encryptMem result : "+getErrorCode());

					if(!encResult) {
						return null;
					}

					if(CryptConstants.SAVE_DATA) {
						try {
							File outputFile = new File(cacheDirectory, timestamp+"_encrypt_result.dat");
							writeFile(outputFile, cryptData);
						}catch (IOException e) {
							if(MIDReaderProfile.getInstance().DEBUGABLE) {
								e.printStackTrace();
							}else CommonUtils.log("e", "error 3");
						}
					}
					return cryptData;
				} else {
					errorStr = "GetEncryptDataSize error " + "( "+getErrorCode()+")";
				}
			}
		}
		CommonUtils.log("d", errorStr);
		return null;
	}

	/**
	 * 설명 : AESCryptoJNI 오류값 반환
	 * @return AESCryptoJNI 오류값
	 */
	public int getErrorCode() {
		// Reads the last native error for the current handle; the operation methods put it into
		// their failure and result logs.
		return AESCryptoJNI.GetErrNo(nativeHandle);
	}

	/**
	 * 설명 : JNI 인스턴스 생성
	 * @return : true - 성공 / false - 실패
	 */
	public boolean init() {
		CommonUtils.log("d", "init");
		try {
			// A negative license result returns before any native object is created, which leaves
			// nativeHandle at 0.
			if(0 > CommonJNI.CheckLicenseForAndroid(context)) {
				CommonUtils.log("d", "license check failed");
				return false;
			}
		}catch (UnsatisfiedLinkError fatal) {
			if(MIDReaderProfile.getInstance().DEBUGABLE) {
				if(MIDReaderProfile.getInstance().DEBUGABLE) {
					fatal.printStackTrace();
				}else CommonUtils.log("e", "error 1");
			}
			return false;
		}
		// The default Parameter set here replaces any earlier setParameter, which is why
		// SecureCryptoManager applies its own parameter after init().
		parameter = new Parameter();
		nativeHandle = AESCryptoJNI.CreateObj();
		if(nativeHandle == 0) {
			CommonUtils.log("d", "create obj failed");
			return false;
		}

		// The dump folder is created only when SAVE_DATA is on; later writes into it log their own
		// IOException if it is missing.
		if(CryptConstants.SAVE_DATA) {
			File file  = new File(cacheDirectory);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		LibInfo.printInfo();

		return true;
	}

	/**
	 * 설명 : keyFileName 을 설정한다.
	 * @param keyFileName
	 * 			설정할 kmf파일
	 */
	public void setKeyFileName(String keyFileName) {
		// Takes precedence over keyBytes on every operation; it names an asset that is copied into
		// the files dir on first use.
		this.keyFileName = keyFileName;
	}

	/**
	 * 설명 : 키 데이터를 keyBytes 변수로 저장한다.
	 * @param keyBytes
	 * 			키 데이터
	 */
	public void setKeyBytes(byte[] keyBytes) {
		// Stores the caller's array itself, not a copy, and release() zeroes it in place.
		this.keyBytes = keyBytes;
	}

	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}

	/**
	 * Holds the block size, padding mode and chaining mode passed to AESCryptoJNI on each
	 * operation. The defaults are a 32-byte block size, padding mode 1 and chaining mode 0.
	 */
	public static class Parameter {
		private int blockSize;
		private int blockPaddingMode;
		private int chainingOperMode;

		public Parameter() {
			blockSize = KEY_SIZE_256;
			blockPaddingMode = PADDING_MODE_1;
			chainingOperMode = CHAINING_MODE_0;
		}

		public int getBlockPaddingMode() {
			return blockPaddingMode;
		}

		public int getBlockSize() {
			return blockSize;
		}

		public int getChaningOperMode() {
			return chainingOperMode;
		}

		public void setBlockPaddingMode(int blockPaddingMode) {
			this.blockPaddingMode = blockPaddingMode;
		}

		public void setBlockSize(int blockSize) {
			this.blockSize = blockSize;
		}

		public void setChaningOperMode(int chainingOperMode) {
			this.chainingOperMode = chainingOperMode;
		}
	}
}
