/*
 * Computes HMAC-SHA1 over everything passed to update since the last doFinal, with a key fixed at
 * construction.
 */
package com.dalleria.mvaccine.crypto;

import java.io.ByteArrayOutputStream;

// HMAC-SHA1 (RFC 2104) on Sha1Digest.
public final class Digest {
    /**
     * The key padded with zeros to SHA-1's 64-byte block.
     */
    private final byte[] key = new byte[64];
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    public Digest(byte[] secret) {
        // Secrets longer than 64 bytes are replaced by their 20-byte SHA-1; shorter ones are
        // padded with zeros.
        byte[] k = secret.length > 64 ? new Sha1Digest().digest(secret) : secret;
        System.arraycopy(k, 0, key, 0, k.length);
    }

    public void update(byte[] data) {
        message.write(data, 0, data.length);
    }

    /**
     * Computes SHA1((key XOR opad) || SHA1((key XOR ipad) || message)).
     */
    public byte[] doFinal() {
        Sha1Digest sha = new Sha1Digest();
        byte[] pad = new byte[64];
        // 0x36 is the inner pad byte of HMAC.
        for (int i = 0; i < 64; i++) pad[i] = (byte) (key[i] ^ 0x36);
        sha.update(pad, 0, 64);
        byte[] body = message.toByteArray();
        sha.update(body, 0, body.length);
        byte[] inner = new byte[20];
        sha.finishInto(inner, 0);
        // 0x5c is the outer pad; the same Sha1Digest is used again after finishInto for the outer
        // hash.
        for (int i = 0; i < 64; i++) pad[i] = (byte) (key[i] ^ 0x5c);
        sha.update(pad, 0, 64);
        sha.update(inner, 0, 20);
        byte[] mac = new byte[20];
        sha.finishInto(mac, 0);
        // Clearing the buffered message lets the same Digest sign another message with the same
        // key.
        message.reset();
        return mac;
    }
}
