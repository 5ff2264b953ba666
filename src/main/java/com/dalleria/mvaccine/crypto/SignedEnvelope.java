/*
 * Reads and writes a small signed structure. parse splits an encoded SEQUENCE into an integer, a
 * whole inner SEQUENCE kept as payload, the OCTET STRING after it as digest, and the final 20
 * bytes as trailer. encodeEnvelope builds SEQUENCE { INTEGER 0, SEPARATOR, OCTET STRING data,
 * optional PAYLOAD_PREFIX plus extra }. The static decode turns a stored string back into text by
 * XOR.
 */
package com.dalleria.mvaccine.crypto;

public final class SignedEnvelope {
    private byte[] payload;
    private byte[] digest;
    private int keyLength;
    private byte[] trailer;
    public Asn1Codec codec = new Asn1Codec();

    public SignedEnvelope(byte[] data) throws CryptoException {
        this.parse(data);
    }

    public int getKeyLength() {
        return this.keyLength;
    }

    public byte[] getDigest() {
        return this.digest;
    }

    public byte[] encodeEnvelope(byte[] data, byte[] extra) {
        byte[] version = this.codec.encodeInteger(0);
        byte[] separator = Constants.SEPARATOR;
        byte[] octets = this.codec.wrapOctetString(data);
        byte[] prefix;
        int extraLength;
        // A null extra leaves out both PAYLOAD_PREFIX and extra, so the body ends after the OCTET
        // STRING.
        if(extra != null) {
            prefix = Constants.PAYLOAD_PREFIX;
            extraLength = prefix.length + extra.length;
        } else {
            prefix = null;
            extraLength = 0;
        }

        byte[] body = new byte[version.length + separator.length + octets.length + extraLength];
        System.arraycopy(version, 0, body, 0, version.length);
        int position = version.length + 0;
        System.arraycopy(separator, 0, body, position, separator.length);
        position += separator.length;
        System.arraycopy(octets, 0, body, position, octets.length);
        position += octets.length;
        if(extraLength != 0) {
            System.arraycopy(prefix, 0, body, position, prefix.length);
            System.arraycopy(extra, 0, body, position + prefix.length, extra.length);
        }

        return this.codec.wrapSequence(body);
    }

    public byte[] getTrailer() {
        return this.trailer;
    }

    public SignedEnvelope() {
    }

    public SignedEnvelope(byte[] data, byte[] extra) throws CryptoException {
        this.encodeEnvelope(data, extra);
    }

    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * payload keeps the inner SEQUENCE including its own header, so it can be parsed again on its
     * own; digest is read straight after it.
     */
    public void parse(byte[] data) throws CryptoException {
        int position = this.codec.readSequence(data, 0).offset + 0;
        ParseResult integer = this.codec.readInteger(data, position);
        this.keyLength = integer.flags;
        position += integer.offset;
        ParseResult sequence = this.codec.readSequence(data, position);
        int payloadLength = sequence.offset + sequence.length;
        this.payload = new byte[payloadLength];
        System.arraycopy(data, position, this.payload, 0, payloadLength);
        this.digest = this.codec.readOctetString(data, position + payloadLength).data;
        // the last 20 bytes form the trailer
        this.trailer = new byte[20];
        // data must be at least 20 bytes long, or arraycopy throws.
        System.arraycopy(data, data.length - 20, this.trailer, 0, 20);
    }

    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        // Pairing is counted from the end, so with an odd length the first character takes 0x4a
        // and with an even length 0x2b; length 3 uses 0x4a, 0x2b, 0x4a from first to last.
        int index = length - 1;

        // characters are XORed alternately with 0x4a and 0x2b, starting from the end
        while(index >= 0) {
            char current = encoded.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 0x4a);
            if(next < 0) {
                break;
            }

            index = next - 1;
            chars[next] = (char)(encoded.charAt(next) ^ 0x2b);
        }

        return new String(chars);
    }
}
