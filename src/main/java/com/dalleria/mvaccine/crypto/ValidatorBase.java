/*
 * Decrypts and builds the encrypted private-key container. openEnvelope walks the DER to the salt,
 * the iteration count and the ciphertext, decrypts, then strips and checks the block padding.
 * encodeKey does the reverse with a new 8-byte salt and ITERATIONS rounds. Both go through cipher,
 * which derives the 16-byte key and IV from the password and salt.
 */
package com.dalleria.mvaccine.crypto;

// Opens and writes the password-protected private-key file (EncryptedPrivateKeyInfo with
// pbeWithSHA1AndSEED-CBC: PBKDF1-SHA1 gives the key, the SHA1 of its last 4 bytes the IV).
public class ValidatorBase {
    /**
     * The iteration count that encodeKey writes; openEnvelope instead uses whatever count the file
     * carries.
     */
    static final int ITERATIONS = 2048;

    // The private key in the file, or null when the password does not open it.
    SignedEnvelope openEnvelope(byte[] encrypted, byte[] password) throws CryptoException {
        Asn1Codec codec = new Asn1Codec();
        // Skips the outer SEQUENCE header, so position points at the AlgorithmIdentifier SEQUENCE.
        int position = codec.readSequence(encrypted, 0).offset;
        ParseResult algorithm = codec.readSequence(encrypted, position);
        int inner = position + algorithm.offset;
        byte[] oid = Constants.PBE_SEED;
        // The OID bytes must match Constants.PBE_SEED exactly at the start of the
        // AlgorithmIdentifier content, otherwise ERROR_101 is thrown.
        if (codec.compareRange(encrypted, inner, oid, 0, oid.length) != 0) {
            throw new CryptoException(ErrorCodes.ERROR_101);
        }
        inner += oid.length;
        // Steps past the parameters SEQUENCE header to its first member, the salt OCTET STRING.
        inner += codec.readSequence(encrypted, inner).offset;
        ParseResult salt = codec.readOctetString(encrypted, inner);
        ParseResult iterations = codec.readInteger(encrypted, inner + salt.offset);
        // The ciphertext OCTET STRING follows the whole AlgorithmIdentifier, so its start is the
        // header offset plus the content length of that SEQUENCE.
        byte[] body = codec.readOctetString(encrypted, position + algorithm.offset + algorithm.length).data;
        byte[] plain = cipher(false, body, password, salt.data, iterations.flags);
        // The last plaintext byte gives the pad length; an empty result gives 0 and so fails the
        // check below.
        int padding = plain.length == 0 ? 0 : plain[plain.length - 1] & 255;
        // A pad length outside 1 to 16, or one longer than the data, means the password did not
        // give valid plaintext, so null is returned instead of an exception.
        if (padding < 1 || padding > 16 || padding > plain.length) {
            return null;
        }
        // Every pad byte must equal the pad length; for example, a pad of 3 needs the last three
        // bytes all to be 3.
        for (int i = plain.length - padding; i < plain.length; i++) {
            if ((plain[i] & 255) != padding) {
                return null;
            }
        }
        byte[] keyInfo = new byte[plain.length - padding];
        System.arraycopy(plain, 0, keyInfo, 0, keyInfo.length);
        try {
            return new SignedEnvelope(keyInfo);
        } catch (CryptoException | RuntimeException e) {
            return null;
        }
    }

    // The private key (RSAPrivateKey DER) with its 20-byte random number, encrypted under password.
    byte[] encodeKey(byte[] privateKey, byte[] password, byte[] randomNum) throws CryptoException {
        Asn1Codec codec = new Asn1Codec();
        byte[] keyInfo = new SignedEnvelope().encodeEnvelope(privateKey, randomNum);
        // Always adds 1 to 16 bytes: a 48-byte keyInfo gets a full block of sixteen 16s, and a
        // 50-byte one gets fourteen 14s.
        int padding = 16 - keyInfo.length % 16;
        byte[] padded = new byte[keyInfo.length + padding];
        System.arraycopy(keyInfo, 0, padded, 0, keyInfo.length);
        for (int i = keyInfo.length; i < padded.length; i++) {
            padded[i] = (byte) padding;
        }
        // A new salt on each call, so the same key and password give different output each time.
        byte[] salt = new RandomBytes().generate(8);
        byte[] body = cipher(true, padded, password, salt, ITERATIONS);
        // Parameters are written as SEQUENCE of the salt OCTET STRING and the INTEGER count, the
        // layout openEnvelope reads back.
        byte[] params = codec.wrapSequence(concat(codec.wrapOctetString(salt), codec.encodeInteger(ITERATIONS)));
        byte[] algorithm = codec.wrapSequence(concat(Constants.PBE_SEED, params));
        return codec.wrapSequence(concat(algorithm, codec.wrapOctetString(body)));
    }

    private static byte[] cipher(boolean encrypt, byte[] data, byte[] password, byte[] salt, int iterations)
            throws CryptoException {
        // The first hash is SHA1 of password followed by salt, and each loop pass hashes the
        // previous digest; iterations of 1 or less leave just that first hash.
        byte[] derived = new Sha1Digest().digest(concat(password, salt));
        for (int i = 1; i < iterations; i++) {
            derived = new Sha1Digest().digest(derived);
        }
        byte[] key = new byte[16];
        // The key is the first 16 of the 20 digest bytes; the other 4 bytes are hashed again and
        // the first 16 bytes of that hash become the IV.
        System.arraycopy(derived, 0, key, 0, 16);
        byte[] tail = new byte[4];
        System.arraycopy(derived, 16, tail, 0, 4);
        byte[] iv = new byte[16];
        System.arraycopy(new Sha1Digest().digest(tail), 0, iv, 0, 16);
        CbcCipher cbc = new CbcCipher();
        return encrypt ? cbc.encrypt(data, iv, key) : cbc.decrypt(data, iv, key);
    }

    /**
     * Returns a new array holding a followed by b; neither input is changed.
     */
    static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = new byte[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }
}
