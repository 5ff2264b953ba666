/*
 * Parses a SEQUENCE of SET-wrapped entries, each a SEQUENCE holding a known tag followed by a
 * PrintableString or UTF8String value. It keeps the certificate, key, signature and mac values it
 * finds. parseEntries walks the entries in turn through parseEntry, which matches the leading
 * bytes against four tag constants and skips unknown entries whole. After parsing, encode joins
 * the collected values into comma-separated text stored as the encoded bytes.
 */
package com.dalleria.mvaccine.crypto;

public final class ParsedCipherData {
    /**
     * Storing the tenth key entry makes parseEntry throw, so at most nine keys are accepted.
     */
    public static final int MAX_KEYS = 10;
    int version;
    Asn1Codec codec;
    byte[] encoded;
    byte[] certificate;
    byte[][] keys;
    byte[] signature;
    byte[] mac;
    int keyCount;

    /**
     * Parses on construction and then calls encode, so getEncoded is ready once the constructor
     * returns.
     */
    public ParsedCipherData(byte[] data, int offset) throws CryptoException {
        this.codec = new Asn1Codec();
        this.encoded = null;
        this.certificate = null;
        this.keys = new byte[MAX_KEYS][];
        this.signature = null;
        this.mac = null;
        this.keyCount = 0;
        ParseResult sequence = this.codec.readSequence(data, offset);
        int length = sequence.length;
        int position = sequence.offset + offset;
        // The value stored through setVersion is the number of bytes from offset to the end of the
        // last parsed entry.
        this.setVersion(position + this.parseEntries(data, position, length) - offset);
        this.encode();
    }

    public byte[] getMac() {
        return this.mac;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Each label comes from a decoded constant. A null field adds nothing after its label, and new
     * String uses the platform default charset.
     */
    public void encode() throws CryptoException {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecoderC.decode(""));
        buffer.append(this.certificate == null ? "" : new String(this.certificate));
        buffer.append(',');

        for(int index = 0; index < this.keyCount; ++index) {
            buffer.append(KeyBlobParser.decode(""));
            buffer.append(new String(this.keys[index]));
            buffer.append(',');
        }

        buffer.append(StringDecoderC.decode(""));
        buffer.append(this.signature == null ? "" : new String(this.signature));
        buffer.append(',');
        buffer.append(KeyBlobParser.decode(""));
        buffer.append(this.mac == null ? "" : new String(this.mac));
        String text = buffer.toString();
        this.encoded = text.getBytes();
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public byte[][] getKeys() {
        return this.keys;
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    /**
     * Rejects any tag other than PrintableString or UTF8String, then copies the content bytes that
     * follow the length header.
     */
    public byte[] readBytesField(byte[] data, int offset) throws CryptoException {
        byte tag = data[offset];
        int position = offset + 1;
        // accepts PrintableString or UTF8String
        if(tag != Asn1Codec.TAG_PRINTABLE_STRING && tag != Asn1Codec.TAG_UTF8_STRING) {
            throw new CryptoException(KeyBlobParser.decode(""));
        }

        ParseResult header = this.codec.readLength(data, position);
        position += header.offset;
        byte[] field = new byte[header.length];
        System.arraycopy(data, position, field, 0, header.length);
        return field;
    }

    /**
     * Returns the bytes this entry used, counted from offset. An unrecognised tag returns the SET
     * header plus its declared length, so the whole entry is skipped.
     */
    public int parseEntry(byte[] data, int offset) throws CryptoException {
        ParseResult set = this.codec.readSet(data, offset);
        int headerLength = set.offset;
        int position = offset + headerLength;
        int entryLength = headerLength + set.length;
        position += this.codec.readSequence(data, position).offset;
        int end;
        byte[] tag = Constants.MAC_TAG;
        if(this.codec.compareRange(tag, 0, data, position, tag.length) == 0) {
            position += tag.length;
            this.mac = this.readBytesField(data, position);
            // end covers the tag byte, one length byte and the content, so a 5-byte value gives
            // position + 7.
            end = position + this.mac.length + 2;
        } else {
            tag = Constants.SIGNATURE_TAG;
            if(this.codec.compareRange(tag, 0, data, position, tag.length) == 0) {
                position += tag.length;
                this.signature = this.readBytesField(data, position);
                end = position + this.signature.length + 2;
            } else {
                tag = Constants.KEY_TAG;
                if(this.codec.compareRange(tag, 0, data, position, tag.length) == 0) {
                    position += tag.length;
                    this.keys[this.keyCount] = this.readBytesField(data, position);
                    end = position + this.keys[this.keyCount].length + 2;
                    ++this.keyCount;
                    if(this.keyCount >= MAX_KEYS) {
                        throw new CryptoException(StringDecoderC.decode(""));
                    }
                } else {
                    tag = Constants.CERT_TAG;
                    if(this.codec.compareRange(tag, 0, data, position, tag.length) == 0) {
                        position += tag.length;
                        this.certificate = this.readBytesField(data, position);
                        end = position + this.certificate.length + 2;
                    } else {
                        return entryLength;
                    }
                }
            }
        }

        // a long-form length takes the bytes its first byte counts
        return end + (data[position + 1] < 0 ? data[position + 1] & 127 : 0) - offset;
    }

    public byte[] getCertificate() {
        return this.certificate;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Runs parseEntry at least once and stops when the running total reaches length or goes
     * negative; returns the total consumed.
     */
    public int parseEntries(byte[] data, int offset, int length) throws CryptoException {
        int parsed = 0;
        do {
            parsed += this.parseEntry(data, offset + parsed);
        } while(parsed < length && parsed >= 0);

        return parsed;
    }
}
