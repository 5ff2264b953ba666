/*
 * Builds and parses the gateway's reply, a TSGWHeader with body type "10" followed by a body of a
 * 2-byte error code, a 4-digit error-message length, the UTF-8 message, a 10-digit token length
 * and the timestamp token. The three-argument constructor sets the fields and computes the
 * header's body length, so encode can follow it directly. decode reads the body only, from offset
 * zero, after the header has been parsed separately. It leaves errMsg or tsToken null when the
 * declared length is zero. checkValidation then checks the error code against ErrorCode.
 */
package com.selberia.tsa.common.gwproto;

import com.selberia.tsa.common.util.Utils;

import java.io.UnsupportedEncodingException;

public class TSGWResponse implements StreamCodec{
    public static final int ERRCODE_SIZE = 2;

    public static final int ERRMSGLEN_SIZE = 4;

    public static final int TOKENLEN_SIZE = 10;

    // 에러 코드 (00 : 정상, 01 : 일반적인 오류, 02 : TSA Client 오류, 03 : TSA Common 오류)
    private byte[] errCode;

    // 에러코드가 "00" 이아닌 경우 오류 메시지 전송
    private byte[] errMsg;

    // 정상일 경우 타임스탬프 토큰 전송
    private byte[] tsToken;

    // Header
    private TSGWHeader header = new TSGWHeader();

    public void checkValidation() throws Exception {
        // errCode가 정의된 값이 아니면 예외 발생
        ErrorCode.fromCode(new String(this.errCode));
    }

    @Override
    public void decode(byte[] byteData) throws Exception {
        int index = 0;
        errCode = Utils.extractBytes(byteData, index, ERRCODE_SIZE);
        index += ERRCODE_SIZE;

        // The length fields are decimal text, so "0012" gives 12; a zero length means the field is
        // absent and no bytes are read for it.
        int errMsgLen = Integer.valueOf(new String(Utils.extractBytes(byteData, index, ERRMSGLEN_SIZE)));
        index += ERRMSGLEN_SIZE;
        if (errMsgLen > 0) {
            errMsg  = Utils.extractBytes(byteData, index, errMsgLen);
            index += errMsgLen;
        }

        // The token length sits at an offset that depends on the message length, so the message
        // has to be skipped first.
        int tsTokenLen = Integer.valueOf(new String(Utils.extractBytes(byteData, index, TOKENLEN_SIZE)));
        index += TOKENLEN_SIZE;
        if (tsTokenLen > 0) {
            tsToken  = Utils.extractBytes(byteData, index, tsTokenLen);
            index += tsTokenLen;
        }
    }

    @Override
    public byte[] encode()  throws Exception {
        if (errCode == null) {
            throw new RuntimeException("errCode has been not set");
        }

        byte[] headerBytes = header.encode();

        // The body buffer is sized from the header's bodyLen, which has to match the field
        // lengths; the three-argument constructor computes it that way.
        int bodylen = header.getBodyLen();
        byte[] body = new byte[bodylen];

        int index = 0;

        // errCode
        Utils.fillBytes(errCode, body, index);
        index += errCode.length;

        // errMsgLen
        byte[] leftZeroPaddedErrMsgLen = Utils.leftZeroPadding(((errMsg == null ? "0" : (String.valueOf(errMsg.length))).getBytes()), ERRMSGLEN_SIZE);
        Utils.fillBytes(leftZeroPaddedErrMsgLen, body, index);
        index += leftZeroPaddedErrMsgLen.length;

        // errMsg
        if (errMsg != null) {
            Utils.fillBytes(errMsg, body, index);
            index += errMsg.length;
        }

        // tsTokenLen
        byte[] leftZeroPaddedTokenLen = Utils.leftZeroPadding(((tsToken == null ? "0" : (String.valueOf(getTsToken().length))).getBytes()), TOKENLEN_SIZE);
        Utils.fillBytes(leftZeroPaddedTokenLen, body, index);
        index += leftZeroPaddedTokenLen.length;

        // tsToken
        if (tsToken != null) {
            Utils.fillBytes(tsToken, body, index);
            index += tsToken.length;
        }

        byte[] returnValue = new byte[headerBytes.length + bodylen];
        System.arraycopy(headerBytes, 0, returnValue, 0, headerBytes.length);
        System.arraycopy(body, 0, returnValue, headerBytes.length, body.length);

        return returnValue;
    }

    public byte[] getErrCode() {
        return errCode;
    }

    public byte[] getErrMsg() {
        return errMsg;
    }

    public TSGWHeader getHeader() {
        return header;
    }

    public byte[] getTsToken() {
        return tsToken;
    }

    public void setErrCode(byte[] errCode) {
        if (errCode.length != ERRCODE_SIZE) {
            throw new IllegalArgumentException(String.format("errCode must be %d digit", ERRCODE_SIZE));
        }

        this.errCode = errCode;
    }

    public void setErrMsg(byte[] errMsg) {  // UTF-8 일 경우 3byte , 한글일 경우 3000자 제한
        // ( 3bytes * 한글 3000 자 ));
        if (errMsg.length > 9999) {
            throw new IllegalArgumentException(String.format("errMsg length must be less than %d", 9999));
        }

        this.errMsg = errMsg;
    }

    public void setHeader(TSGWHeader header) {
        this.header = header;
    }

    public void setTsToken(byte[] tsToken) {
        if (tsToken.length > 9999999999L) {
            throw new IllegalArgumentException(String.format("errMsg length must be less than %d", 9999999999L));
        }
        this.tsToken = tsToken;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(header.toString());
        sb.append("\nerrCode :" + new String(errCode));
        try {
            if (errMsg != null) {
                sb.append("\nerrMsgLen :" + errMsg.length);
                // The message is decoded as UTF-8, which matches the constructor's encoding of
                // errMsg.
                sb.append("\nerrMsg :" + new String(errMsg, "UTF-8"));
            } else {
                sb.append("\nerrMsgLen : 0");
                sb.append("\nerrMsg : null");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (tsToken != null) {
            sb.append("\ntsTokenLen :" + tsToken.length);
            sb.append("\ntsToken (HEX) : " + Utils.toHexString(tsToken));
        } else {
            sb.append("\ntsTokenLen : null");
            sb.append("\ntsToken (HEX) : null");
        }

        return  sb.toString();
    }

    public TSGWResponse() {

    }

    /**
     * Example: errCode "01", errMsg "fail" and no token give a body of 2 + 4 + 4 + 10 + 0 = 20
     * bytes; a null or empty message and a null token each count as length zero.
     */
    public TSGWResponse(String errCode, String errMsg, byte[] tsToken)  throws UnsupportedEncodingException {
        int errMsgLen = 0;
        int tsTokenLen = 0;

        if (errMsg != null && !errMsg.isEmpty()) {
            setErrMsg(errMsg.getBytes("UTF-8"));
            // 바디 길이는 UTF-8 바이트 수 기준
            errMsgLen = this.errMsg.length;
        }

        // errCode must encode to exactly two bytes, such as "00", or setErrCode throws
        // IllegalArgumentException.
        setErrCode(errCode.getBytes());

        if (tsToken != null) {
            setTsToken(tsToken);
            tsTokenLen = tsToken.length;
        }

        header.setMagicNum(TSGWHeader.MAGICNUM.getBytes());
        header.setVersion(TSGWHeader.VERSION.getBytes());
        header.setBodytype(TSGWHeader.BODYTYPE.TSTOKEN_RESPONSE.getValue().getBytes());

        int bodyLen = ERRCODE_SIZE + ERRMSGLEN_SIZE + errMsgLen + TOKENLEN_SIZE + tsTokenLen;
        header.setBodyLen(bodyLen);
    }
}
