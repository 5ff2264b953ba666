/*
 * Encodes and decodes the fixed 19-byte header that comes before every gateway message: a 5-byte
 * magic number, a 2-byte version, a 2-byte body type and the body length as 10 decimal digits. The
 * request and response classes fill it through the setters, each of which checks the field width,
 * and call encode to put it in front of their body. On receipt, decode parses the header bytes and
 * checkValidation then compares every field with the constants. The parsed bodyLen tells the
 * reader how many body bytes follow.
 */
package com.selberia.tsa.common.gwproto;

import com.selberia.tsa.common.util.Utils;

public class TSGWHeader  implements StreamCodec {
    /**
     * Two-character codes for the three message kinds; checkValidation accepts only these values.
     */
    public enum BODYTYPE {
        TSREQ_REQUEST("00"),
        HASH_REQUEST("01"),
        TSTOKEN_RESPONSE("10");

        private String value;

        BODYTYPE(String value) {
            this.value = value;
        }

        public String getValue() { return value; }
    }

    public static final int MAGICNUM_SIZE = 5;
    public static final int VERSION_SIZE = 2;
    public static final int BODYTYPE_SIZE = 2;

    public static final int BODYLEN_SIZE = 10;

    // 헤더 사이즈
    public static final int HEADER_SIZE = MAGICNUM_SIZE + VERSION_SIZE + BODYTYPE_SIZE + BODYLEN_SIZE;

    // Magic Number
    public static final String MAGICNUM = "TSAGW";
    // 프로토콜 버전
    public static final String VERSION = "01";

    // Magic Number
    private byte[] magicNum;
    // 프로토콜 버전 0x01 : 현재버전
    private byte[] version;
    // 바디 타입 0x00 : 타임스탬프요청, 0x01 : 해쉬서명 요청, 0x10 : 타임스탬프토큰 응답
    private byte[] bodytype;
    // 바디길이
    private int bodyLen;

    /**
     * 유효성 검사
     *
     * @throws Exception
     */
    public void checkValidation() throws Exception {
        // magicNum이 TSAGW가 아닌경우
        String MagicNum = new String(magicNum);
        if (!MagicNum.equals(MAGICNUM)) {
            throw new RuntimeException(String.format("invalid MagicNum (%s)", MagicNum));
        }

        // version이 01이 아닐 때
        String _version = new String(version);
        if (!_version.equals(VERSION)) {
            throw new RuntimeException(String.format("Invalid version (%s)", _version));
        }

        // bodytype이 00, 01, 10이 아닐 때
        String _bodytype = new String(bodytype);
        if (!_bodytype.equals(BODYTYPE.TSREQ_REQUEST.getValue()) &&
                !_bodytype.equals(BODYTYPE.HASH_REQUEST.getValue()) &&
                !_bodytype.equals(BODYTYPE.TSTOKEN_RESPONSE.getValue())) {

            throw new RuntimeException(String.format("invalid bodytype (%s)", _bodytype));
        }

        // bodyLen이 0 이하일 때
        if (bodyLen <= 0) {
            throw new RuntimeException(String.format("Invalid body length (%d)", bodyLen));
        }
    }

    /**
     * Socket으로 부터 읽은 데이터를 Object로 변환
     *
     * @param byteData
     * @throws Exception
     */
    @Override
    public void decode(byte[] byteData) throws Exception {
        int index = 0;
        this.magicNum = Utils.extractBytes(byteData, index, MAGICNUM_SIZE);
        index += MAGICNUM_SIZE;

        this.version = Utils.extractBytes(byteData, index, VERSION_SIZE);
        index += VERSION_SIZE;

        this.bodytype = Utils.extractBytes(byteData, index, BODYTYPE_SIZE);
        index += BODYTYPE_SIZE;

        byte[] bodyLenBytes = Utils.extractBytes(byteData, index, BODYLEN_SIZE);
        // The ten length bytes are parsed as decimal text, so "0000000038" gives 38; bytes that
        // are not digits raise NumberFormatException.
        this.bodyLen = Integer.valueOf(new String(bodyLenBytes));
    }

    /**
     * Object를 Socket으로 전송하기 위해 바이트 배열로 변환
     * @return
     * @throws Exception
     */
    @Override
    public byte[] encode() throws Exception {
        // Fields are copied in wire order, and each index step uses the stored array's length,
        // which the setters keep equal to the size constants.
        byte[] headerBytes = new byte[HEADER_SIZE];

        int index = 0;
        Utils.fillBytes(magicNum, headerBytes, index);
        index += magicNum.length;

        Utils.fillBytes(version, headerBytes, index);
        index += version.length;

        Utils.fillBytes(bodytype, headerBytes, index);
        index += bodytype.length;

        // bodyLen is written as decimal text, so 38 becomes "38" left-padded into the ten-byte
        // field.
        byte[] bodylenByte = Utils.leftZeroPadding(String.valueOf(bodyLen).getBytes() , BODYLEN_SIZE);
        Utils.fillBytes(bodylenByte, headerBytes, index);

        return  headerBytes;
    }

    public int getBodyLen() {
        return bodyLen;
    }

    public byte[] getBodytype() {
        return bodytype;
    }

    public byte[] getMagicNum() {
        return magicNum;
    }

    public byte[] getVersion() {
        return version;
    }

    public void setBodyLen(int bodyLen) {
        // The value is capped at eight decimal digits.
        if (bodyLen > 99999999L) {
            throw new IllegalArgumentException("bodyLen is so big");
        }

        this.bodyLen = bodyLen;
    }

    public void setBodytype(byte[] bodytype) {
        if (bodytype.length != BODYTYPE_SIZE) {
            throw new IllegalArgumentException(String.format("bodytype must be %d digit", BODYTYPE_SIZE));
        }
        this.bodytype = bodytype;
    }

    public void setMagicNum(byte[] magicNum) {
        if (magicNum.length != MAGICNUM_SIZE) {
            throw new IllegalArgumentException(String.format("magicNum must be %d digit", MAGICNUM_SIZE));
        }
        this.magicNum = magicNum;
    }

    public void setVersion(byte[] version) {
        if (version.length != VERSION_SIZE) {
            throw new IllegalArgumentException(String.format("version must be %d digit", VERSION_SIZE));
        }
        this.version = version;
    }

    @Override
    public String toString() {
        String returnValue = "";
        returnValue += "magicNum: " + (magicNum != null ? new String(magicNum) : "null") ;
        returnValue += "\nversion:  " + (version != null ? new String(version) : "null");
        returnValue += "\nbodytype: " + (bodytype != null ? new String(bodytype) : "null");
        // bodyLen is a primitive, so it prints as 0 until it is set or decoded.
        returnValue += "\nbodyLen: " + (bodyLen);

        return  returnValue;
    }
}
