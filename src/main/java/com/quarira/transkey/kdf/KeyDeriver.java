/*
 * Looks up the digest by name, checks the inputs, and runs spongycastle's
 * PKCS5S2ParametersGenerator with the password, salt and iteration count. TransKeyCipher calls it
 * with SHA-256 and 1024 rounds.
 */
package com.quarira.transkey.kdf;

import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.jcajce.provider.util.DigestFactory;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * PBKDF2 (PKCS #5 v2) over the HMAC of the named digest, for example "SHA-256".
 */
public class KeyDeriver {
    public static byte[] derive(String digestName, byte[] password, byte[] salt, int iterations, int keyLength)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        Digest digest = DigestFactory.getDigest(digestName);
        // An unknown digest name is reported as NoSuchAlgorithmException before any other input is
        // checked.
        if (digest == null) {
            throw new NoSuchAlgorithmException("no digest named \"" + digestName + "\"");
        }
        if (password == null || iterations < 1 || keyLength < 1) {
            throw new InvalidKeySpecException("password, iterations and key length are required");
        }
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(digest);
        // A null salt is replaced by an empty one, so the derivation runs without a salt instead
        // of failing.
        generator.init(password, salt == null ? new byte[0] : salt, iterations);
        // The generator takes its length in bits, so 16 bytes ask for 128 bits.
        return ((KeyParameter) generator.generateDerivedParameters(keyLength * 8)).getKey();
    }
}
