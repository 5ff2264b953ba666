/*
 * Builds DER-encoded RFC 3161 time-stamp requests for a hash the caller has already computed,
 * using the Spongy Castle TSP request generator. Both overloads ask the server to return its
 * signing certificate, add a fresh random nonce, and map a case-insensitive digest name to its
 * algorithm identifier before encoding. The second overload can also set a request policy OID and
 * lets the caller choose the nonce size.
 */
package com.selberia.tsa.common.tsp;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.tsp.TSPAlgorithms;
import org.spongycastle.tsp.TimeStampRequest;
import org.spongycastle.tsp.TimeStampRequestGenerator;

public class TimeStampReqGenerator {
    public static byte[] generateTimeStampReq(byte[] hash, String algId) throws Exception {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        generator.setCertReq(true);

        SecureRandom random = new SecureRandom();
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        BigInteger nonceBigInteger = new BigInteger(nonce);

        // Only these four names are accepted, compared ignoring case, so "sha-256" works but
        // "SHA256" without the hyphen ends in a plain Exception; a null algId throws
        // NullPointerException here.
        ASN1ObjectIdentifier id;
        if(algId.equalsIgnoreCase("SHA-512")) {
            id = TSPAlgorithms.SHA512;
        } else if(algId.equalsIgnoreCase("SHA-384")) {
            id = TSPAlgorithms.SHA384;
        } else if(algId.equalsIgnoreCase("SHA-256")) {
            id = TSPAlgorithms.SHA256;
        } else if(algId.equalsIgnoreCase("SHA-1")) {
            id = TSPAlgorithms.SHA1;
        } else {
            throw new Exception("invalid(or not support) algId");
        }

        // The hash bytes are passed on as given and are not computed or checked here.
        TimeStampRequest request = generator.generate(id, hash, nonceBigInteger);

        return request.getEncoded();
    }

    public static byte[] generateTimeStampReq(byte[] hash, String algId, String reqPoliceOid, int nonceSize) throws Exception {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();

        // A null or empty policy OID leaves the request without a policy field.
        if(reqPoliceOid != null && !reqPoliceOid.isEmpty()) {
            generator.setReqPolicy(reqPoliceOid);
        }

        generator.setCertReq(true);

        SecureRandom random = new SecureRandom();
        // The nonce is capped at 128 bytes, so nonceSize 200 gives 128 and 8 gives 8. A nonceSize
        // of zero makes new BigInteger throw NumberFormatException on the empty array, and a
        // negative size throws NegativeArraySizeException.
        byte[] nonce = new byte[Math.min(128, nonceSize)];
        random.nextBytes(nonce);
        BigInteger nonceBigInteger = new BigInteger(nonce);

        ASN1ObjectIdentifier id;
        if(algId.equalsIgnoreCase("SHA-512")) {
            id = TSPAlgorithms.SHA512;
        } else if(algId.equalsIgnoreCase("SHA-384")) {
            id = TSPAlgorithms.SHA384;
        } else if(algId.equalsIgnoreCase("SHA-256")) {
            id = TSPAlgorithms.SHA256;
        } else if(algId.equalsIgnoreCase("SHA-1")) {
            id = TSPAlgorithms.SHA1;
        } else {
            throw new Exception("invalid(or not support) algId");
        }

        TimeStampRequest request = generator.generate(id, hash, nonceBigInteger);

        return request.getEncoded();
    }
}
