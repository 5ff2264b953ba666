/*
 * Builds and parses the hash-signing request message, which is a TSGWHeader followed by a body of
 * a 2-byte algorithm code, a 4-byte decimal hash length and the raw hash bytes. The
 * hash-and-algorithm constructor fills every field and the header, so encode can be called right
 * after it. With the no-arg constructor the caller decodes the body and supplies the header.
 * decode reads the body only, starting at offset zero, so the 19-byte header must be split off and
 * decoded separately first. checkValidation runs after decode and compares the declared length
 * with the bytes received.
 */
package com.selberia.tsa.common.gwproto;

import com.selberia.tsa.common.util.Utils;

public class TSGWHashRequest implements StreamCodec {
    /**
     * Each constant pairs the two-character wire code with a standard digest algorithm name;
     * fromValue throws a RuntimeException for any code outside "00" to "03".
     */
    public enum AlgId {
        SHA256("00", "SHA-256"),
        SHA1("01", "SHA-1"),
        SHA384("02", "SHA-384"),
        SHA512("03", "SHA-512");

        private String value;
        private String algrothism;

        AlgId(String value, String algrothism) {
            this.value = value;
            this.algrothism = algrothism;
        }

        public static AlgId fromValue(String value) {
            for (AlgId algId : AlgId.values()) {
                if (algId.getValue().equals(value)) {
                    return algId;
                }
            }
            throw new RuntimeException("no matching value");
        }

        public String getAlgrothism() {
            return algrothism;
        }

        public String getValue() {
            return value;
        }
    }
    public static final int ALGID_SIZE = 2;
    public static final int HASHLEN_SIZE = 4;


    // 체크 서명할 해쉬 알고리즘 (00: SHA-256, 01: SHA-1, 02: SHA-384, 03: SHA-512)
    private byte[] algId;
    // 원본 데이타 체크서명할 해쉬 데이타 길이
    private byte[] hashlen;
    // 원본 데이타를 해슁한 값
    private byte[] hash;

    // Header
    private TSGWHeader header = new TSGWHeader();


    public TSGWHashRequest() {
    }

    public TSGWHashRequest(byte[] hash, AlgId algId) throws Exception {
        this.setAlgId(algId.getValue().getBytes());
        // The length is written as decimal text, so a 32-byte SHA-256 hash gives "32" left-padded
        // to four bytes; setHashlen rejects anything that is not exactly four bytes long.
        this.setHashlen(Utils.leftZeroPadding(String.valueOf(hash.length).getBytes(), HASHLEN_SIZE));
        this.setHash(hash);

        header.setMagicNum(TSGWHeader.MAGICNUM.getBytes());
        header.setVersion(TSGWHeader.VERSION.getBytes());
        header.setBodytype(TSGWHeader.BODYTYPE.HASH_REQUEST.getValue().getBytes());

        // Body length counts the body only, without the header: for a 32-byte hash it is 2 + 4 +
        // 32 = 38.
        int bodyLen = ALGID_SIZE + HASHLEN_SIZE + hash.length;
        header.setBodyLen(bodyLen);
    }

    public void checkValidation() throws Exception {
        // TODO : algId 정의 값과 일치여부 검증 할 것

        // hashlen 이 0 이하 일때할 때 또는 hash의 길이와 다를 때
        int _hashlen = Integer.valueOf(new String(hashlen));
        if (_hashlen <= 0 || _hashlen != hash.length) {
            throw new Exception(String.format("Invalid hash length (%d)", _hashlen));
        }
    }

    @Override
    public void decode(byte[] byteData) throws Exception {
        int index = 0;
        algId = Utils.extractBytes(byteData, index, ALGID_SIZE);
        index += ALGID_SIZE;

        hashlen = Utils.extractBytes(byteData, index, HASHLEN_SIZE);
        index += HASHLEN_SIZE;

        // Every byte after the six fixed bytes is taken as the hash, whatever hashlen declares;
        // the two are only compared in checkValidation.
        int hashLen = byteData.length - index;
        hash  = Utils.extractBytes(byteData, index, hashLen);
        index += hashLen;
    }

    @Override
    public byte[] encode() throws Exception {
        if (algId == null) {
            throw new RuntimeException("algId has been not set");
        }

        if (hashlen == null) {
            throw new RuntimeException("hashlen has been not set");
        }

        if (hash == null) {
            throw new RuntimeException("hash has been not set");
        }

        byte[] headerBytes = header.encode();

        // The body buffer is sized from the header's bodyLen, so that value must equal 6 plus the
        // hash length for the three fields to fill it exactly.
        int bodylen = header.getBodyLen();
        byte[] body = new byte[bodylen];

        int index = 0;

        Utils.fillBytes(algId, body, index);
        index += algId.length;

        Utils.fillBytes(hashlen, body, index);
        index += hashlen.length;

        Utils.fillBytes(hash, body, index);
        index += hash.length;

        // The output is the 19-byte header directly followed by the body, for example 19 + 38 = 57
        // bytes for a SHA-256 hash.
        byte[] returnValue = new byte[headerBytes.length + bodylen];
        System.arraycopy(headerBytes, 0, returnValue, 0, headerBytes.length);
        System.arraycopy(body, 0, returnValue, headerBytes.length, body.length);

        return returnValue;
    }

    @Override
    public String toString() {
        String returnValue = header.toString();
        returnValue += "\nAlgId :" + new String(algId);
        returnValue += "\nhashlen :" + new String(hashlen);
        returnValue += "\nhash (HEX) : " + Utils.toHexString(hash);

        return  returnValue;
    }

    public byte[] getAlgId() {
        return algId;
    }

    public byte[] getHash() {
        return hash;
    }

    public byte[] getHashlen() {
        return hashlen;
    }

    public TSGWHeader getHeader() {
        return header;
    }

    public void setAlgId(byte[] algId) {
        if (algId.length != ALGID_SIZE) {
            throw new IllegalArgumentException(String.format("algId size must be %d digit", ALGID_SIZE));
        }

        this.algId = algId;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public void setHashlen(byte[] hashlen) {
        if (hashlen.length != HASHLEN_SIZE) {
            throw new IllegalArgumentException(String.format("hashLen size must be %d digit", HASHLEN_SIZE));
        }

        this.hashlen = hashlen;
    }

    public void setHeader(TSGWHeader header) {
        this.header = header;
    }
}
