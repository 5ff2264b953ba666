/*
 * Encrypts a byte block with a caller-supplied public key and frames the Base64 result together
 * with a plain payload into one string. encrypt() does the cipher work and builds the length
 * fields, calling randomPadding() to fill the encrypted part out to 256 characters. Loading the
 * class installs the SpongyCastle provider first in the provider list, and the cipher here is
 * requested from a provider selected by name.
 */
package com.quarira.transkey.crypto;

import android.util.Base64;

import com.me.zhanghai.android.patternlock.l;
import com.me.zhanghai.android.patternlock.z;
import com.quarira.transkey.util.LogUtil;
import com.quarira.transkey.util.RandomSource;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class EphemeralRsaEncrypter {
	
	private static final String emptyString = "";

	static{

		// Runs once per class load; position 1 gives this provider top preference for every later
		// lookup in the process.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	// Encrypts with the given server public key and builds the same framed message as RsaPayloadEncrypter.
	public static String encrypt(String publicKeyBase64, String corePayload, byte[] xp) {

		byte[] encryptedMessageSegment = null;

		try {

			KeyFactory factory = KeyFactory.getInstance(z.E_4(""));
			PublicKey pub = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));

			// Naming a provider makes getInstance throw, caught below, when no provider of that
			// name is installed.
			Cipher cipher = Cipher.getInstance(l.E(""), RandomSource.decode(""));
			cipher.init(Cipher.ENCRYPT_MODE, pub);
			encryptedMessageSegment = cipher.doFinal(xp);

			String segmentEncodedData = Base64.encodeToString(encryptedMessageSegment, Base64.DEFAULT);
			segmentEncodedData = String.format(l.E(""), segmentEncodedData).replace(RandomSource.decode(""), "");
			// Zero or negative when the encoded segment is 256 characters or longer, and the
			// padding loop then adds nothing; a 172-character segment gets 84 padding characters.
			int remainder = 256 - segmentEncodedData.length();
			String paddedRandomData = randomPadding(remainder);

			String segmentLengthString = String.valueOf(segmentEncodedData.length());
			String coreLengthString = String.valueOf(corePayload.length());
			int index = segmentLengthString.length();
			int indext = coreLengthString.length();

			// Left-pads each length to four characters by prepending the fill string once per
			// missing digit: 172 gets one fill, 12 gets two, and a length of 10000 or more keeps
			// all its digits.
			for (int i = 0; i < 4 - index; i++) {

				segmentLengthString = l.E("") + segmentLengthString;
			}

			for (int i = 0; i < 4 - indext; i++) {

				coreLengthString = RandomSource.decode("") + coreLengthString;
			}

			String message = segmentLengthString + segmentEncodedData + paddedRandomData + coreLengthString + corePayload;

			return message;

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("", l.E("") + e.getMessage());
			return e.getMessage() + RandomSource.decode("");
		}
	}

	private static String randomPadding(int remainder) {

		RandomSource rng = RandomSource.getInstance();
		StringBuffer paddedStringBuffer = new StringBuffer();

		for (int i = 0; i < remainder; ++i) {

			if (rng.nextBoolean()) {

				// Each character is a lowercase letter or a decimal digit with equal odds;
				// nextInt(10) is appended as its decimal text, which is one character.
				paddedStringBuffer.append((char)('a' + rng.nextInt(26)));

			} else {

				paddedStringBuffer.append(rng.nextInt(10));
			}
		}

		return paddedStringBuffer.toString();
	}
}
