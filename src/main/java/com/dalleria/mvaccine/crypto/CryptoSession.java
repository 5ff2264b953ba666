/*
 * Builds and parses nested DER-style structures that carry CBC-encrypted content, a content key
 * encrypted for a certificate, and a signed variant keyed by stored key material. On the build
 * side, buildPrefixedMessage nests buildMessage. That first makes a random content key through
 * decryptPayload and encryptWithRandomIv, then a random IV and the ciphertext through
 * buildHeaderMessage. On the parse side, decryptToBuffer walks marker, record, section and
 * signature: it recovers the content key with the static key set by initKey, then the IV, then the
 * plaintext into output. contentKey and contentIv are instance state written by one step and read
 * by a later one, so each flow depends on its call order.
 */
package com.dalleria.mvaccine.crypto;

public class CryptoSession {
    /**
     * Plaintext left by the last successful parseIv; decryptToBuffer returns this same array.
     */
    public byte[] output;
    /**
     * Set by signAndEncrypt from the certificate manager and handed out by getSessionInfo.
     */
    SignedEnvelope sessionInfo;
    /**
     * Milliseconds spent inside signAndStore during the last signAndEncrypt call.
     */
    public long elapsedMillis = 0;
    public Asn1Codec codec = new Asn1Codec();
    /**
     * Written by encryptWithRandomIv or parseKeyParam and read by padAndEncrypt and parseIv.
     */
    private byte[] contentKey = null;
    /**
     * Written by generateHeader (16 random bytes) or by parseKeyBlock, and read by padAndEncrypt
     * and parseIv.
     */
    private byte[] contentIv = null;
    /**
     * Nonzero makes buildPayload embed the certificate under context tag [0]; zero leaves it out.
     */
    int paddingEnabled = 1;
    /**
     * Static, so initKey on any instance replaces the key that every instance uses in
     * parseKeyParam.
     */
    private static KeySchedule sharedKey;

    /**
     * Returns SEQUENCE { HEADER_PREFIX, [0] { OCTET STRING content } }, with the prefix bytes
     * copied raw ahead of the tagged part.
     */
    public byte[] wrapEncrypted(byte[] content) {
        byte[] prefix = Constants.HEADER_PREFIX;
        byte[] octets = this.codec.wrapOctetString(content);
        byte[] tagged = this.codec.wrapContextTagOffset(octets, (byte) 0);
        byte[] body = new byte[prefix.length + tagged.length];
        System.arraycopy(prefix, 0, body, 0, prefix.length);
        System.arraycopy(tagged, 0, body, prefix.length, tagged.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Wraps the certificate message in a SET; as a side effect, buildCertificateMessage replaces
     * contentKey with a fresh random key.
     */
    public byte[] decryptPayload(byte[] certificate) throws CryptoException {
        return this.codec.wrapSet(this.buildCertificateMessage(certificate));
    }

    /**
     * Reads a SEQUENCE header and returns its full encoded size, header plus content; offset
     * cancels out, so a 2-byte header over 30 content bytes gives 32.
     */
    public int readLength(byte[] data, int offset) throws CryptoException {
        ParseResult result = this.codec.readSequence(data, offset);
        return result.offset + offset + result.length - offset;
    }

    /**
     * Must run before any parse that reaches parseKeyParam, which throws while the shared key is
     * null.
     */
    public void initKey(byte[] keyBytes) throws CryptoException {
        sharedKey = new KeySchedule(keyBytes);
    }

    /**
     * Concatenates the hash bytes and private bytes from CertInfo, in that order, inside one
     * SEQUENCE; no cipher is applied here.
     */
    public byte[] packEncrypted(byte[] certificate) throws CryptoException {
        CertInfo info = new CertInfo(certificate);
        byte[] hashBytes = info.getHashBytes();
        byte[] privateBytes = info.getPrivateBytes();
        byte[] body = new byte[hashBytes.length + privateBytes.length];
        System.arraycopy(hashBytes, 0, body, 0, hashBytes.length);
        System.arraycopy(privateBytes, 0, body, hashBytes.length, privateBytes.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Both inputs are checked before any work. The result is SEQUENCE { MARKER, [0] { message } },
     * the shape that checkMarker and decryptToBuffer read back.
     */
    public byte[] buildPrefixedMessage(byte[] data, byte[] certificate) throws CryptoException {
        if(data == null) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else if(certificate == null) {
            throw new CryptoException(Transport.decode(""));
        } else {
            byte[] marker = Constants.MARKER;
            byte[] message = this.buildMessage(data, certificate);
            byte[] tagged = this.codec.wrapContextTagOffset(message, (byte) 0);
            byte[] body = new byte[marker.length + tagged.length];
            System.arraycopy(marker, 0, body, 0, marker.length);
            System.arraycopy(tagged, 0, body, marker.length, tagged.length);
            return this.codec.wrapSequence(body);
        }
    }

    /**
     * Layout is version 0, the packed certificate fields, SEPARATOR, then the encrypted content
     * key. Because encryptWithRandomIv runs here, contentKey changes on every call.
     */
    public byte[] buildCertificateMessage(byte[] certificate) throws CryptoException {
        byte[] version = this.buildVersionTag(0);
        byte[] packed = this.packEncrypted(certificate);
        byte[] separator = Constants.SEPARATOR;
        byte[] encrypted = this.encryptWithRandomIv(certificate);
        byte[] body = new byte[version.length + packed.length + separator.length + encrypted.length];
        System.arraycopy(version, 0, body, 0, version.length);
        System.arraycopy(packed, 0, body, 0 + version.length, packed.length);
        System.arraycopy(separator, 0, body, 0 + version.length + packed.length, separator.length);
        System.arraycopy(encrypted, 0, body, 0 + version.length + packed.length + separator.length, encrypted.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Returns the integer value that readInteger reports, not a byte count.
     */
    public int readTag(byte[] data, int offset) throws CryptoException {
        return this.codec.readInteger(data, offset).flags;
    }

    public byte[] buildMessage(byte[] data, byte[] certificate) throws CryptoException {
        byte[] version = this.buildVersionTag(0);
        // This step must come before buildHeaderMessage: it sets contentKey, and the header step
        // then encrypts the data with that key and a new IV.
        byte[] payload = this.decryptPayload(certificate);
        byte[] header = this.buildHeaderMessage(data);
        byte[] body = new byte[version.length + payload.length + header.length];
        System.arraycopy(version, 0, body, 0, version.length);
        System.arraycopy(payload, 0, body, 0 + version.length, payload.length);
        System.arraycopy(header, 0, body, 0 + version.length + payload.length, header.length);
        return this.codec.wrapSequence(body);
    }

    public byte[] buildHeaderMessage(byte[] data) throws CryptoException {
        byte[] prefix = Constants.HEADER_PREFIX;
        // generateHeader must run before padAndEncrypt because it replaces contentIv, so the
        // header carries the same IV the ciphertext is made with.
        byte[] header = this.generateHeader();
        byte[] encrypted = this.padAndEncrypt(data);
        byte[] body = new byte[prefix.length + header.length + encrypted.length];
        System.arraycopy(prefix, 0, body, 0, prefix.length);
        System.arraycopy(header, 0, body, 0 + prefix.length, header.length);
        System.arraycopy(encrypted, 0, body, 0 + prefix.length + header.length, encrypted.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Expects a SEQUENCE, then exactly the VERSION_TAG bytes, then an OCTET STRING that becomes
     * contentIv. Returns the bytes consumed from offset, which callers add to their position.
     */
    public int parseKeyBlock(byte[] data, int offset) throws CryptoException {
        int position = this.codec.readSequence(data, offset).offset + offset;
        byte[] tag = Constants.VERSION_TAG;
        if(this.codec.compareRange(data, position, tag, 0, tag.length) != 0) {
            throw new CryptoException(Transport.decode(""));
        } else {
            position += tag.length;
            ParseResult octets = this.codec.readOctetString(data, position);
            position += octets.offset;
            this.contentIv = new byte[octets.length];
            System.arraycopy(octets.data, 0, this.contentIv, 0, octets.length);
            return position - offset;
        }
    }

    /**
     * Generates a fresh 16-byte content key and stores it in contentKey. It then encrypts that key
     * through Kdf.deriveKey with the key parsed from the certificate and returns the result as an
     * OCTET STRING.
     */
    public byte[] encryptWithRandomIv(byte[] certificate) throws CryptoException {
        RandomBytes random = new RandomBytes();
        this.contentKey = random.generate(16);
        KeyBlobParser publicKey = (new CertInfo(certificate)).parseKey();
        Kdf kdf = new Kdf();
        byte[] encrypted = kdf.deriveKey(publicKey, this.contentKey);
        return this.codec.wrapOctetString(encrypted);
    }

    /**
     * Decrypts the [0] content with contentIv and contentKey, so parseKeyParam and parseKeyBlock
     * must already have run on this instance.
     */
    public int parseIv(byte[] data, int offset) throws CryptoException {
        ParseResult tagged = this.codec.readContextTag(data, offset);
        int position = offset + tagged.offset;
        CbcCipher cipher = new CbcCipher();
        byte[] encrypted = new byte[tagged.length];
        System.arraycopy(data, position, encrypted, 0, tagged.length);
        byte[] decrypted = cipher.decrypt(encrypted, this.contentIv, this.contentKey);
        // the last byte gives the block padding length
        int padding = decrypted.length == 0 ? 0 : decrypted[decrypted.length - 1] & 255;
        // The pad count must be 1 to 16 and no longer than the plaintext; an empty result gives 0
        // and fails.
        boolean validPadding = padding >= 1 && padding <= 16 && padding <= decrypted.length;
        if(validPadding) {
            int mismatch = 0;
            for(int index = decrypted.length - padding; index < decrypted.length; ++index) {
                // OR-ing every difference checks all padding bytes with no early exit; for a tail
                // of 03 03 03 the mismatch stays 0, and three bytes are stripped.
                mismatch |= (decrypted[index] & 255) ^ padding;
            }
            validPadding = mismatch == 0;
        }
        if(!validPadding) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else {
            // Only the bytes before the padding are kept in output.
            this.output = new byte[decrypted.length - padding];
            System.arraycopy(decrypted, 0, this.output, 0, decrypted.length - padding);
            return offset + tagged.offset - offset;
        }
    }

    /**
     * Throws unless the INTEGER at offset equals expected; otherwise returns the size readInteger
     * reports in offset.
     */
    public int checkFlags(byte[] data, int offset, int expected) throws CryptoException {
        ParseResult result = this.codec.readInteger(data, offset);
        if(result.flags != expected) {
            throw new CryptoException(Transport.decode(""));
        } else {
            return offset + result.offset - offset;
        }
    }

    /**
     * Decrypts the OCTET STRING content with the static sharedKey to recover contentKey, and
     * returns the bytes consumed.
     */
    public int parseKeyParam(byte[] data, int offset) throws CryptoException {
        ParseResult octets = this.codec.readOctetString(data, offset);
        int position = offset + octets.offset;
        if(sharedKey == null) {
            throw new CryptoException(Transport.decode(""));
        } else {
            Kdf kdf = new Kdf();
            this.contentKey = kdf.decryptKey(sharedKey, octets.data);
            return position - offset;
        }
    }

    /**
     * Parts go in this order: version 1, the SET signature header, the wrapped data, the optional
     * [0] certificate and the SET from encryptData.
     */
    public byte[] buildPayload(byte[] data, byte[] certificate, byte[] keyBytes) throws CryptoException {
        byte[] header = this.defaultHeader();
        byte[] signatureHeader = this.buildSignatureHeader();
        byte[] wrapped = this.wrapEncrypted(data);
        byte[] tagged;
        int taggedLength;
        if(this.paddingEnabled != 0) {
            tagged = this.codec.wrapContextTagOffset(certificate, (byte) 0);
            taggedLength = tagged.length;
        } else {
            tagged = null;
            taggedLength = 0;
        }

        byte[] encrypted = this.encryptData(data, certificate, keyBytes);
        byte[] body = new byte[header.length + signatureHeader.length + wrapped.length + taggedLength + encrypted.length];
        System.arraycopy(header, 0, body, 0, header.length);
        int position = header.length + 0;
        System.arraycopy(signatureHeader, 0, body, position, signatureHeader.length);
        position += signatureHeader.length;
        System.arraycopy(wrapped, 0, body, position, wrapped.length);
        position += wrapped.length;
        // taggedLength is zero exactly when the certificate is left out, so this copy is skipped
        // and position stays put.
        if(taggedLength != 0) {
            System.arraycopy(tagged, 0, body, position, tagged.length);
            position += taggedLength;
        }

        System.arraycopy(encrypted, 0, body, position, encrypted.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Requires a SEQUENCE and then HEADER_PREFIX. parseKeyBlock sets contentIv before parseIv
     * decrypts with it, so these two calls cannot be swapped.
     */
    public int parseSignature(byte[] data, int offset) throws CryptoException {
        ParseResult sequence = this.codec.readSequence(data, offset);
        int position = offset + sequence.offset;
        byte[] prefix = Constants.HEADER_PREFIX;
        if(this.codec.compareRange(data, position, prefix, 0, prefix.length) != 0) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else {
            position += prefix.length;
            position += this.parseKeyBlock(data, position);
            position += this.parseIv(data, position);
            return position - offset;
        }
    }

    /**
     * These two toggles only affect later buildPayload calls.
     */
    public void enablePadding() {
        this.paddingEnabled = 1;
    }

    public void disablePadding() {
        this.paddingEnabled = 0;
    }

    /**
     * Parsing entry point: it reads a SEQUENCE, then MARKER, then a [0] element whose tag must be
     * 0; skipRecord fills output, which is returned.
     */
    public byte[] decryptToBuffer(byte[] data) throws CryptoException {
        ParseResult sequence = this.codec.readSequence(data, 0);
        int position = 0 + sequence.offset;
        position += this.checkMarker(data, position);
        ParseResult tagged = this.codec.readContextTag(data, position);
        if(tagged.tag != 0) {
            throw new CryptoException(Transport.decode(""));
        } else {
            position += tagged.offset;
            // The count returned here is not used; the call is made for what it leaves in
            // contentKey, contentIv and output.
            this.skipRecord(data, position);
            return this.output;
        }
    }

    /**
     * Returns marker.length when the bytes at offset match MARKER exactly, and throws otherwise.
     */
    public int checkMarker(byte[] data, int offset) throws CryptoException {
        byte[] marker = Constants.MARKER;
        if(this.codec.compareRange(data, offset, marker, 0, marker.length) != 0) {
            throw new CryptoException(Transport.decode(""));
        } else {
            return offset + marker.length - offset;
        }
    }

    /**
     * The steps run in order: the version must be 0, the SET section recovers contentKey, then
     * parseSignature reads the IV and decrypts.
     */
    public int skipRecord(byte[] data, int offset) throws CryptoException {
        int position = this.codec.readSequence(data, offset).offset + offset;
        position += this.checkFlags(data, position, 0);
        position += this.skipSection(data, position);
        position += this.parseSignature(data, position);
        return position - offset;
    }

    /**
     * An INTEGER with value 1, used as the version of the signed forms.
     */
    public byte[] defaultHeader() {
        return this.buildVersionTag(1);
    }

    /**
     * Always adds 1 to 16 bytes, each equal to the pad count, so the length becomes a multiple of
     * 16. For example, 5 bytes get 11 bytes of 0x0b and 32 bytes get 16 bytes of 0x10; the current
     * contentIv and contentKey are used.
     */
    public byte[] padAndEncrypt(byte[] data) throws CryptoException {
        int padding = 16 - (data.length & 15);
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);
        int index = data.length;

        for(int end = padded.length; index < end; ++index) {
            padded[index] = (byte)padding;
        }

        CbcCipher cipher = new CbcCipher();
        byte[] encrypted = cipher.encrypt(padded, this.contentIv, this.contentKey);
        return this.codec.wrapContextTag(encrypted, (byte) 0);
    }

    /**
     * Signs data through Kdf.sign with a key schedule built from keyBytes, and returns the
     * signature as an OCTET STRING.
     */
    public byte[] decryptWithKey(byte[] data, byte[] keyBytes) throws CryptoException {
        KeySchedule schedule = new KeySchedule(keyBytes);
        Kdf kdf = new Kdf();
        byte[] result = kdf.sign(schedule, data);
        return this.codec.wrapOctetString(result);
    }

    /**
     * Expects a SEQUENCE, INTEGER 0, one element skipped whole via readLength, exactly the
     * SEPARATOR bytes, then the key OCTET STRING for parseKeyParam; returns the bytes consumed.
     */
    public int parseSection(byte[] data, int offset) throws CryptoException {
        ParseResult sequence = this.codec.readSequence(data, offset);
        int position = offset + sequence.offset;
        position += this.checkFlags(data, position, 0);
        position += this.readLength(data, position);
        byte[] separator = Constants.SEPARATOR;
        if(this.codec.compareRange(data, position, separator, 0, separator.length) != 0) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else {
            position += separator.length;
            position += this.parseKeyParam(data, position);
            return position - offset;
        }
    }

    public byte[] encryptData(byte[] data, byte[] certificate, byte[] keyBytes) throws CryptoException {
        byte[] envelope = this.buildEnvelope(data, certificate, keyBytes);
        return this.codec.wrapSet(envelope);
    }

    /**
     * Layout is version 1, the packed certificate fields, SIGNATURE_HEADER, SEPARATOR, then the
     * signature OCTET STRING.
     */
    public byte[] buildEnvelope(byte[] data, byte[] certificate, byte[] keyBytes) throws CryptoException {
        byte[] header = this.defaultHeader();
        byte[] packed = this.packEncrypted(certificate);
        byte[] signatureHeader = Constants.SIGNATURE_HEADER;
        byte[] separator = Constants.SEPARATOR;
        byte[] encrypted = this.decryptWithKey(data, keyBytes);
        byte[] body = new byte[header.length + packed.length + signatureHeader.length + separator.length + encrypted.length];
        System.arraycopy(header, 0, body, 0, header.length);
        System.arraycopy(packed, 0, body, 0 + header.length, packed.length);
        System.arraycopy(signatureHeader, 0, body, 0 + header.length + packed.length, signatureHeader.length);
        System.arraycopy(separator, 0, body, 0 + header.length + packed.length + signatureHeader.length, separator.length);
        System.arraycopy(encrypted, 0, body, 0 + header.length + packed.length + signatureHeader.length + separator.length, encrypted.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * password is converted first, so it must be non-null even when a later check would throw;
     * data, certificate and storedKey are each checked before signing.
     */
    public byte[] signAndEncrypt(byte[] data, byte[] certificate, byte[] storedKey, String password) throws CryptoException {
        byte[] passwordBytes = password.getBytes();
        if(data == null) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else if(certificate == null) {
            throw new CryptoException(Transport.decode(""));
        } else if(storedKey == null) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else {
            CertificateManager manager = new CertificateManager();
            long start = System.currentTimeMillis();
            // Only signAndStore is timed; the keyBytes it returns feed the signature in
            // buildEnvelope.
            byte[] keyBytes = manager.signAndStore(storedKey, passwordBytes);
            this.elapsedMillis = System.currentTimeMillis() - start;
            this.sessionInfo = manager.getResult();
            return this.buildSecureEnvelope(data, certificate, keyBytes);
        }
    }

    /**
     * Returns SEQUENCE { ENVELOPE_PREFIX, [0] { payload } }.
     */
    public byte[] buildSecureEnvelope(byte[] data, byte[] certificate, byte[] keyBytes) throws CryptoException {
        byte[] prefix = Constants.ENVELOPE_PREFIX;
        byte[] payload = this.buildPayload(data, certificate, keyBytes);
        byte[] tagged = this.codec.wrapContextTagOffset(payload, (byte) 0);
        byte[] body = new byte[prefix.length + tagged.length];
        System.arraycopy(prefix, 0, body, 0, prefix.length);
        System.arraycopy(tagged, 0, body, prefix.length, tagged.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Throws until signAndEncrypt has set sessionInfo on this instance.
     */
    public SignedEnvelope getSessionInfo() throws CryptoException {
        if(this.sessionInfo == null) {
            throw new CryptoException(Asn1Codec.decode(""));
        } else {
            return this.sessionInfo;
        }
    }

    /**
     * Encodes a DER INTEGER (tag 2, length 1) holding only the low 8 bits of version, so 1 gives
     * {2, 1, 1}.
     */
    public byte[] buildVersionTag(int version) {
        byte[] tag = new byte[]{2, 1, 0};
        tag[2] = (byte)version;
        return tag;
    }

    public byte[] buildSignatureHeader() {
        byte[] signatureHeader = Constants.SIGNATURE_HEADER;
        byte[] result = new byte[signatureHeader.length + 2];
        // SET tag (0x31) with length 11
        result[0] = Asn1Codec.TAG_SET;
        result[1] = 11;
        System.arraycopy(signatureHeader, 0, result, 2, signatureHeader.length);
        return result;
    }

    /**
     * Replaces contentIv with 16 fresh random bytes and returns SEQUENCE { VERSION_TAG, OCTET
     * STRING iv }, the shape that parseKeyBlock reads back.
     */
    public byte[] generateHeader() {
        byte[] tag = Constants.VERSION_TAG;
        RandomBytes random = new RandomBytes();
        this.contentIv = random.generate(16);
        byte[] octets = this.codec.wrapOctetString(this.contentIv);
        byte[] body = new byte[tag.length + octets.length];
        System.arraycopy(tag, 0, body, 0, tag.length);
        System.arraycopy(octets, 0, body, 0 + tag.length, octets.length);
        return this.codec.wrapSequence(body);
    }

    /**
     * Steps over a SET header and returns its header size plus what parseSection consumed.
     */
    public int skipSection(byte[] data, int offset) throws CryptoException {
        ParseResult set = this.codec.readSet(data, offset);
        int position = offset + set.offset;
        return position + this.parseSection(data, position) - offset;
    }

    /**
     * Returns the encoded size that readInteger reports for the INTEGER at offset.
     */
    public int skipInteger(byte[] data, int offset) throws CryptoException {
        return this.codec.readInteger(data, offset).offset + offset - offset;
    }
}
