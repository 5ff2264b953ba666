/*
 * Supplies the SQLCipher passphrase for the Room database and wraps SafeRoom utilities around it.
 * The key arrives from native code as Base64, is decoded, decrypted with CryptoUtil, and turned
 * into chars; every public method re-derives it. create builds the helper VansDB opens with, while
 * the other two methods convert an existing file between plain and encrypted form.
 */
package com.lanvonor.ods.database;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Base64;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.pelsanor.nativekey.VansJNI;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.CryptoUtil;
import com.lanvonor.ods.utils.VanLog;

import java.nio.CharBuffer;

public class VansSafeHelperFactory {
	private VansJNI vansJNI;

	public VansSafeHelperFactory() {
		vansJNI = new VansJNI();
	}

	private char[] getDatabaseKey(Context context) {
		byte[] key = CryptoUtil.decrypt(context, Base64.decode(vansJNI.getNativeKey(), Base64.DEFAULT));
		return CommonUtils.byteArrayToCharArray(key);
	}

	public boolean checkDBEncryption(final Context context, String dbName) {

		SQLCipherUtils.State state = SQLCipherUtils.getDatabaseState(context, dbName);
		VanLog.log("d", "Database sate - " + state);
		// Returns false only after a plaintext file was encrypted; true covers already-encrypted,
		// absent, or failed-encryption cases.
		if (state == SQLCipherUtils.State.UNENCRYPTED) {
			try {
				SQLCipherUtils.encrypt(context, dbName, getDatabaseKey(context));
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public SafeHelperFactory create(Context context) {
		return SafeHelperFactory.fromUser(new SpannableStringBuilder(CharBuffer.wrap(getDatabaseKey(context))), "PRAGMA cipher_migrate;");
	}

	public boolean decryptDB(final Context context, String dbName) {

		SQLCipherUtils.State state = SQLCipherUtils.getDatabaseState(context, dbName);
		VanLog.log("d", "Database sate - " + state);
		if (state == SQLCipherUtils.State.ENCRYPTED) {
			try {
				SQLCipherUtils.decrypt(context, context.getDatabasePath(dbName), getDatabaseKey(context));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
