/*
 * Encrypts a byte block with a caller-supplied Base64 X.509 public key and wraps the result and a
 * plain payload in a length-prefixed string. encrypt() produces the cipher output and the framing.
 * randomPadding() supplies filler so that the encrypted part plus padding spans 256 characters
 * whenever the segment is shorter. The cipher transformation is resolved through the default
 * provider search, so the implementation used depends on which providers are installed at call
 * time.
 */
package com.quarira.transkey.crypto;

import android.util.Base64;

import com.me.zhanghai.android.patternlock.z;
import com.quarira.transkey.text.StringDecoder;
import com.quarira.transkey.util.RandomSource;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaPayloadEncrypter {

    // Builds: 4-digit segment length + encrypted segment + random padding up to 256 chars
    // + 4-digit payload length + payload. On failure the exception message is returned.
    public static String encrypt(String publicKeyBase64, String corePayload, byte[] xp) {

        byte[] encryptedMessageSegment = null;

        try {

            PublicKey publicKey = null;
            KeyFactory factory = KeyFactory.getInstance(z.E_4(""));
            // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or
            // generatePublic throws and the catch below returns the error text.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT));
            publicKey = factory.generatePublic(pubKeySpec);

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedMessageSegment = cipher.doFinal(xp);

            String segmentEncodedData = Base64.encodeToString(encryptedMessageSegment, Base64.DEFAULT);
            // Removes every occurrence of a decoded substring from the formatted text before its
            // length is measured, so both the length field and the 256-character padding target
            // count the stripped text.
            segmentEncodedData = String.format(z.E_4(""), segmentEncodedData).replace(StringDecoder.decode(""), "");
            int remainder = 256 - segmentEncodedData.length();
            String paddedRandomData = randomPadding(remainder);

            String segmentLengthString = String.valueOf(segmentEncodedData.length());
            String coreLengthString = String.valueOf(corePayload.length());
            int index = segmentLengthString.length();
            int indext = coreLengthString.length();

            // Runs 4 minus the digit count times: a 3-digit length gets one prefix, while a
            // 5-digit length gets none and stays five characters wide.
            for (int i = 0; i < 4 - index; i++) {

                segmentLengthString = z.E_4("") + segmentLengthString;
            }

            for (int i = 0; i < 4 - indext; i++) {

                coreLengthString = StringDecoder.decode("") + coreLengthString;
            }

            String message = segmentLengthString + segmentEncodedData + paddedRandomData + coreLengthString + corePayload;

            return message;

        } catch (Exception e) {
            e.printStackTrace();
            // Returns the exception text in place of a message; getMessage() may be null, in which
            // case null is returned.
            return e.getMessage();

        }
    }

    private static String randomPadding(int remainder) {

        RandomSource rng = RandomSource.getInstance();
        StringBuffer paddedStringBuffer = new StringBuffer();

        for (int i = 0; i < remainder; ++i) {

            if (rng.nextBoolean()) {

                // Letter or digit with equal odds at each position; a zero or negative remainder
                // yields an empty string.
                paddedStringBuffer.append((char)('a' + rng.nextInt(26)));

            } else {

                paddedStringBuffer.append(rng.nextInt(10));
            }
        }

        return paddedStringBuffer.toString();
    }
}
