/*
 * Wraps Digest and Base64Codec to give an HMAC-SHA1 as Base64 text.
 */
package com.dalleria.mvaccine.crypto;

public final class HmacSha1 {
    // Base64 text of the HMAC-SHA1 of message under key.
    public String compute(byte[] message, byte[] key) {
        // A new Digest each call, so calls share no state.
        Digest mac = new Digest(key);
        mac.update(message);
        // 20 MAC bytes encode to 28 Base64 characters, the last one '='.
        return new String(Base64Codec.unwrap(mac.doFinal()));
    }
}
