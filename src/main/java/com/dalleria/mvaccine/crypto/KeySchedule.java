/*
 * Parses a PKCS#1 RSAPrivateKey DER into its eight BigInteger parts. The outer SEQUENCE header is
 * skipped, then nine INTEGERs are read in order, and each one moves the read position on by the
 * offset the codec reports.
 */
package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;

// An RSA private key read from its PKCS#1 RSAPrivateKey DER.
public final class KeySchedule {
    BigInteger modulus, publicExponent, privateExponent, primeP, primeQ, exponentP, exponentQ, coefficient;

    public KeySchedule(byte[] der) throws CryptoException {
        if (der == null) {
            throw new CryptoException(ErrorCodes.ERROR_102);
        }
        Asn1Codec codec = new Asn1Codec();
        int position = codec.readSequence(der, 0).offset;
        // There are nine slots because the version INTEGER comes first; it is read but not kept,
        // and indices 1 to 8 follow the RSAPrivateKey field order.
        BigInteger[] values = new BigInteger[9];
        for (int i = 0; i < values.length; i++) {
            ParseResult integer = codec.readInteger(der, position);
            // Signum 1 makes every value non-negative, whatever the top bit of its first byte.
            values[i] = new BigInteger(1, integer.data);
            position += integer.offset;
        }
        modulus = values[1];
        publicExponent = values[2];
        privateExponent = values[3];
        primeP = values[4];
        primeQ = values[5];
        exponentP = values[6];
        exponentQ = values[7];
        coefficient = values[8];
    }
}
