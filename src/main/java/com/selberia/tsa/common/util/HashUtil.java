/*
 * Computes one-shot message digests through JCA MessageDigest, either from a standard algorithm
 * name or from a dotted digest OID that is first mapped to that name.
 */
package com.selberia.tsa.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static byte[] digest(String algId, byte[] message) throws NoSuchAlgorithmException {
        // A new instance is made on every call, so no digest state is shared between callers; an
        // unknown name throws NoSuchAlgorithmException.
        MessageDigest digest = MessageDigest.getInstance(algId);
        digest.update(message);
        return digest.digest();
    }

    public static byte[] digestSHA1(byte[] message) throws NoSuchAlgorithmException {
        return digest("SHA-1", message);
    }

    public static byte[] digestSHA256(byte[] message) throws NoSuchAlgorithmException {
        return digest("SHA-256", message);
    }

    public static byte[] digestSHA384(byte[] message) throws NoSuchAlgorithmException {
        return digest("SHA-384", message);
    }

    public static byte[] digestSHA512(byte[] message) throws NoSuchAlgorithmException {
        return digest("SHA-512", message);
    }

    /**
     * Matches the dotted OID exactly against four values. Anything else, including a name such as
     * "SHA-256", raises IllegalArgumentException rather than NoSuchAlgorithmException.
     */
    public static byte[] digestWithOID(String algId, byte[] message) throws NoSuchAlgorithmException {
        String stdAlgId;
        if(algId.equals("1.3.14.3.2.26")) {
            stdAlgId = "SHA-1";
        } else if(algId.equals("2.16.840.1.101.3.4.2.2")) {
            stdAlgId = "SHA-384";
        } else if(algId.equals("2.16.840.1.101.3.4.2.1")) {
            stdAlgId = "SHA-256";
        } else if(algId.equals("2.16.840.1.101.3.4.2.3")) {
            stdAlgId = "SHA-512";
        } else {
            throw new IllegalArgumentException("Invalid or Unsupported digestAlgorithm OID");
        }

        return HashUtil.digest(stdAlgId, message);
    }
}
