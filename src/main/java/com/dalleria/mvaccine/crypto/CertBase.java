/*
 * Walks a DER certificate's TBSCertificate once, in field order, copying out the serial, issuer,
 * validity, subject, public key and first certificatePolicies OID. A malformed certificate can
 * throw CryptoException or, where indexes run past the array, an ArrayIndexOutOfBoundsException.
 */
package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;

// The fields of a DER X.509 certificate that CertInfo reads.
public class CertBase {
    /**
     * The DER encoding of the certificatePolicies extension's OID, searched for byte by byte.
     */
    static final byte[] POLICIES_OID = {0x06, 0x03, 0x55, 0x1d, 0x20};

    public static final class Policy {
        /**
         * Stays empty when no certificatePolicies extension is found.
         */
        public byte[] oid = new byte[0];
    }

    public static final class CertData {
        /**
         * The whole DER certificate as passed to the constructor.
         */
        public byte[] encoded;
        public Policy policy = new Policy();
    }

    public CertData certData = new CertData();
    public String name;
    public String providerName;
    public String description;
    public BigInteger nameValue;
    // serial number INTEGER (whole TLV), issuer Name (whole TLV), subject Name (whole TLV)
    public byte[] privateBytes;
    public byte[] hashBytes;
    public byte[] subjectBytes;
    // SubjectPublicKeyInfo (whole TLV) and the RSAPublicKey inside it
    public byte[] keyBytes;
    public byte[] publicKey;
    // validity as UTCTime text, YYMMDDHHMMSSZ
    public byte[] notBefore;
    public byte[] notAfter;
    public byte[] dateBytes;
    /**
     * Built from the issuer Name (issuerRecord) and the subject Name (subjectRecord); name,
     * providerName and description come from them.
     */
    public ParsedCipherData issuerRecord;
    public ParsedCipherData subjectRecord;

    public CertBase() {
    }

    public CertBase(byte[] encoded) throws CryptoException {
        // A null certificate throws ERROR_201.
        if (encoded == null) {
            throw new CryptoException(ErrorCodes.ERROR_201);
        }
        Asn1Codec codec = new Asn1Codec();
        certData.encoded = encoded;
        // The offset of the outer Certificate SEQUENCE is its header, so this steps into its
        // content, the TBSCertificate.
        int position = codec.readSequence(encoded, 0).offset;
        ParseResult tbs = codec.readSequence(encoded, position);
        // End of the TBSCertificate; the policy search does not go past it.
        int end = position + tbs.offset + tbs.length;
        position += tbs.offset;
        // The version is optional and tagged [0] (0xA0); v1 certificates leave it out.
        if ((encoded[position] & 255) == 0xa0) {
            ParseResult version = codec.readContextTag(encoded, position);
            position += version.offset + version.length;
        }
        ParseResult serial = codec.readInteger(encoded, position);
        privateBytes = copy(encoded, position, serial.offset);
        // The serial's content as a signed BigInteger.
        nameValue = new BigInteger(serial.data);
        position += serial.offset;
        // Skips the signature AlgorithmIdentifier whole.
        position += skip(codec, encoded, position);
        int length = skip(codec, encoded, position);
        hashBytes = copy(encoded, position, length);
        issuerRecord = new ParsedCipherData(encoded, position);
        position += length;
        // Steps into the Validity SEQUENCE, to its first time.
        position += codec.readSequence(encoded, position).offset;
        notBefore = readTime(codec, encoded, position);
        // Adding 2 steps over the tag byte and one length byte, which readTime also assumes.
        position += notBefore.length + 2;
        notAfter = readTime(codec, encoded, position);
        position += notAfter.length + 2;
        // The first 12 characters of notAfter, so the UTCTime "301231235959Z" gives
        // "301231235959".
        dateBytes = copy(notAfter, 0, Math.min(12, notAfter.length));
        length = skip(codec, encoded, position);
        subjectBytes = copy(encoded, position, length);
        subjectRecord = new ParsedCipherData(encoded, position);
        position += length;
        length = skip(codec, encoded, position);
        keyBytes = copy(encoded, position, length);
        // Inside SubjectPublicKeyInfo: skip its AlgorithmIdentifier, then read the BIT STRING that
        // holds the key.
        int inner = position + codec.readSequence(encoded, position).offset;
        inner += skip(codec, encoded, inner);
        publicKey = codec.readBitString(encoded, inner).data;
        position += length;
        // Extensions follow the SubjectPublicKeyInfo, so the search starts there and stops at the
        // end of the TBSCertificate.
        readPolicy(codec, encoded, position, end);
        // A part missing from the subject or issuer becomes "", never null. new String uses the
        // default charset.
        name = subjectRecord.getCertificate() == null ? "" : new String(subjectRecord.getCertificate());
        providerName = subjectRecord.getSignature() == null ? "" : new String(subjectRecord.getSignature());
        description = issuerRecord.getCertificate() == null ? "" : new String(issuerRecord.getCertificate());
    }

    public String getIdentifier() {
        return name;
    }

    public String getCodeText() {
        return providerName;
    }

    /**
     * "" when the subject record has no such part.
     */
    public String getRegionText() {
        return subjectRecord.getMac() == null ? "" : new String(subjectRecord.getMac());
    }

    // Finds the first policy OID in the certificatePolicies extension.
    private void readPolicy(Asn1Codec codec, byte[] encoded, int position, int end) throws CryptoException {
        byte[] tag = POLICIES_OID;
        // The first match wins; when nothing matches, the OID stays the empty array.
        for (int i = position; i + tag.length < end; i++) {
            if (codec.compareRange(encoded, i, tag, 0, tag.length) == 0) {
                int p = i + tag.length;
                // The critical BOOLEAN is optional and comes before the extension's value.
                if (encoded[p] == Asn1Codec.TAG_BOOLEAN) {
                    p += codec.readBoolean(encoded, p).offset;
                }
                // Steps over the OCTET STRING header: 2 bytes, plus the count of extra length
                // bytes when the first length byte has its high bit set (long form).
                p += 2 + (encoded[p + 1] < 0 ? (encoded[p + 1] & 127) : 0);
                // The first step enters the CertificatePolicies SEQUENCE, the second the first
                // PolicyInformation; its OID comes next.
                p += codec.readSequence(encoded, p).offset;
                p += codec.readSequence(encoded, p).offset;
                certData.policy.oid = codec.readOID(encoded, p).data;
                return;
            }
        }
    }

    private static byte[] readTime(Asn1Codec codec, byte[] encoded, int position) throws CryptoException {
        // Either UTCTime or GeneralizedTime is accepted; any other tag throws ERROR_202.
        if (encoded[position] != Asn1Codec.TAG_UTC_TIME && encoded[position] != Asn1Codec.TAG_GENERALIZED_TIME) {
            throw new CryptoException(ErrorCodes.ERROR_202);
        }
        // The length is taken from one byte, so only short-form lengths, up to 127, read
        // correctly.
        return copy(encoded, position + 2, encoded[position + 1]);
    }

    /**
     * Size of the whole TLV at position: one tag byte, then the length field and the content as
     * readLength reports them.
     */
    private static int skip(Asn1Codec codec, byte[] encoded, int position) {
        ParseResult header = codec.readLength(encoded, position + 1);
        return 1 + header.offset + header.length;
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }
}
