/*
 * Keeps no state and builds a fresh digest on every call.
 */
package com.quarira.transkey.hash;

import org.spongycastle.crypto.digests.SHA1Digest;

/**
 * Writes the first length bytes of SHA-1(a || b) into out.
 */
public class Mixer {
    public static void mix(byte[] out, byte[] a, byte[] b, int length) {
        SHA1Digest digest = new SHA1Digest();
        digest.update(a, 0, a.length);
        digest.update(b, 0, b.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        // A length above the 20-byte SHA-1 digest is capped at 20, so out is never written past
        // that; out must hold at least min(length, 20) bytes.
        System.arraycopy(hash, 0, out, 0, Math.min(length, hash.length));
    }
}
