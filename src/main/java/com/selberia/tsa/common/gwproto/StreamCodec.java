/*
 * Lets a gateway message part convert itself to bytes and fill itself from bytes.
 */
package com.selberia.tsa.common.gwproto;

/**
 * A TSAGW message part that is written to and read from the gateway socket as bytes.
 */
public interface StreamCodec {
    public void decode(byte[] byteData) throws Exception;
    public byte[] encode() throws Exception;
}
