/*
 * Builds and parses the timestamp request message that carries an RFC 3161 request: a TSGWHeader
 * with body type "00", followed by a 10-digit request length and the raw request bytes. The
 * byte-array constructor sets both fields and the header's body length, so encode can follow it.
 * decode reads the body only, from offset zero, and checkValidation compares the declared length
 * with the bytes actually received.
 */
package com.selberia.tsa.common.gwproto;

import com.selberia.tsa.common.util.Utils;

public class TSGWTSReqRequest implements StreamCodec {
    public static final int TSREQLEN_SIZE = 10;

    // RFC 3161 TimeStamping 서비스 요청 데이타 길이
    private byte[] tsRequestLen;

    // RFC 3161 TimeStamping 서비스 요청 데이타
    private byte[] tsRequest;

    // Header
    private TSGWHeader header = new TSGWHeader();


    public TSGWTSReqRequest() {
    }

    public TSGWTSReqRequest(byte[] tsrequest) throws Exception {
        this.setTsRequest(tsrequest);
        // The length is written as decimal text, so a 100-byte request gives "100" padded into the
        // 10-byte field; setTsRequestLen rejects any other width.
        this.setTsRequestLen(Utils.leftZeroPadding(String.valueOf(tsrequest.length).getBytes(), TSREQLEN_SIZE));

        header.setMagicNum(TSGWHeader.MAGICNUM.getBytes());
        header.setVersion(TSGWHeader.VERSION.getBytes());
        header.setBodytype(TSGWHeader.BODYTYPE.TSREQ_REQUEST.getValue().getBytes());

        // For a 100-byte request, bodyLen = 10 + 100 = 110.
        int bodyLen = TSREQLEN_SIZE + tsrequest.length;
        header.setBodyLen(bodyLen);
    }

    public void checkValidation() throws Exception {
        // RFC 3161 TimeStamping 서비스 요청 데이타 길이가 0 이하일 때, 또는 실제 데이타와 길이가 다를 때
        int _tsreqLen = Integer.valueOf(new String(this.tsRequestLen));
        if (_tsreqLen <= 0 || _tsreqLen != this.tsRequest.length) {
            throw new Exception(String.format("Invalid tsRequest length (%d)", _tsreqLen));
        }

        // TODO : RFC 3161 TimeStamping 서비스 요청 데이타가 RFC 3161 메시지 규격에 맞는지 체크해야 함.
    }

    @Override
    public void decode(byte[] byteData) throws Exception {
        int index = 0;
        tsRequestLen = Utils.extractBytes(byteData, index, TSREQLEN_SIZE);
        index += TSREQLEN_SIZE;

        // This local shadows the field of the same name: the field already holds the ten length
        // bytes, and the local is the count of remaining bytes, which are taken as the request
        // whatever the declared length says.
        int tsRequestLen = byteData.length - TSREQLEN_SIZE;
        tsRequest  = Utils.extractBytes(byteData, index, tsRequestLen);
        index += tsRequestLen;
    }

    @Override
    public byte[] encode() throws Exception {
        if (tsRequest == null) {
            throw new RuntimeException("tsRequest has been not set");
        }

        byte[] headerBytes = header.encode();

        // The body buffer is sized from the header's bodyLen, which must equal 10 plus the request
        // length for both fields to fill it exactly.
        int bodylen = header.getBodyLen();
        byte[] body = new byte[bodylen];

        int index = 0;

        Utils.fillBytes(tsRequestLen, body, index);
        index += tsRequestLen.length;

        Utils.fillBytes(tsRequest, body, index);
        index += tsRequest.length;

        // The output is the 19-byte header followed by the body, for example 19 + 110 = 129 bytes
        // for a 100-byte request.
        byte[] returnValue = new byte[headerBytes.length + bodylen];
        System.arraycopy(headerBytes, 0, returnValue, 0, headerBytes.length);
        System.arraycopy(body, 0, returnValue, headerBytes.length, body.length);

        return returnValue;
    }

    @Override
    public String toString() {
        String returnValue = header.toString();
        returnValue += "\ntsRequestLen :" + new String(tsRequestLen);
        returnValue += "\ntsRequest (HEX) : " + Utils.toHexString(tsRequest);

        return  returnValue;
    }

    public TSGWHeader getHeader() {
        return header;
    }

    public byte[] getTsRequest() {
        return tsRequest;
    }

    public byte[] getTsRequestLen() {
        return tsRequestLen;
    }

    public void setHeader(TSGWHeader header) {
        this.header = header;
    }

    public void setTsRequest(byte[] tsRequest) {
        if (tsRequest.length > 99999999L) {
            throw new IllegalArgumentException("tsRequest is so big");
        }

        this.tsRequest = tsRequest;
    }

    public void setTsRequestLen(byte[] tsRequestLen) {
        if (tsRequestLen.length != TSREQLEN_SIZE) {
            throw new IllegalArgumentException(String.format("tsRequestLen size must be %d digit", TSREQLEN_SIZE));
        }
        this.tsRequestLen = tsRequestLen;
    }
}
