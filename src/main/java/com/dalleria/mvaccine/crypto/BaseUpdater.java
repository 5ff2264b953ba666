/*
 * Builds and reads the bodies of the certificate-transfer packets. The session number comes from
 * the init reply, is kept in the object, and is sent as 4 big-endian bytes in the request, confirm
 * and fetch packets, so readInitReply must run before those are built. The fetch reply fills
 * certBytes and dataBytes for subclasses to use.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// Packet bodies of the certificate-transfer protocol; UpdateDownloader frames them as
// type (1 byte), length (2 bytes), body:
//   1 init: version 1, then the transfer code (UTF-8)  -> reply: session number, 4 bytes (-100: again)
//   101 request for the number the user types on the sender -> reply: the number as text
//   103 confirm, empty
//   server notice, sent by the sender when the user has chosen a certificate: non-empty
//   105 fetch, empty -> reply: result (4 bytes), certificate length (2 bytes), certificate, private key
public class BaseUpdater {
    /**
     * Set only by a fetch reply of at least 6 bytes; until then it is null.
     */
    protected byte[] certBytes;
    /**
     * Whatever follows the certificate in the fetch reply.
     */
    protected byte[] dataBytes;
    protected final Context context;
    private final String code;
    /**
     * 0 until readInitReply stores the server's number.
     */
    private int session;

    public BaseUpdater(String code, Context context) {
        this.code = code;
        this.context = context;
    }

    public BaseUpdater(Context context) {
        this(null, context);
    }

    protected byte[] buildInitPacket() {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(1);
        // A null code sends only the version byte. getBytes uses the platform's default charset.
        byte[] text = code == null ? new byte[0] : code.getBytes();
        packet.write(text, 0, text.length);
        return packet.toByteArray();
    }

    /**
     * A reply shorter than 4 bytes throws ERROR_203 through readInt.
     */
    protected int readInitReply(byte[] reply) throws CryptoException {
        session = readInt(reply, 0);
        return session;
    }

    protected byte[] buildRequestPacket() {
        return FileUtil.intToBytes(session);
    }

    /**
     * An empty reply throws ERROR_204; any other reply is returned as it is.
     */
    protected byte[] readRequestReply(byte[] reply) throws CryptoException {
        if (reply.length == 0) {
            throw new CryptoException(ErrorCodes.ERROR_204);
        }
        return reply;
    }

    protected byte[] buildConfirmPacket() {
        return FileUtil.intToBytes(session);
    }

    /**
     * Only checks that the notice is not empty; an empty one throws an IOException whose message
     * is the ERROR_205 code.
     */
    protected void readServerPacket(byte[] packet) throws IOException {
        if (packet.length == 0) {
            throw new IOException(Integer.toString(ErrorCodes.ERROR_205));
        }
    }

    protected byte[] buildFetchPacket() {
        return FileUtil.intToBytes(session);
    }

    /**
     * A reply of 4 or 5 bytes returns only the result and leaves certBytes and dataBytes as they
     * were.
     */
    protected int readFetchReply(byte[] reply) throws CryptoException {
        int result = readInt(reply, 0);
        if (reply.length < 6) {
            return result;
        }
        // Big-endian unsigned 16 bits from bytes 4 and 5. For a 10-byte reply with 0x00 0x03
        // there, certBytes is bytes 6 to 8 and dataBytes is byte 9.
        int length = ((reply[4] & 255) << 8) | (reply[5] & 255);
        // A length that runs past the reply throws ERROR_206.
        if (6 + length > reply.length) {
            throw new CryptoException(ErrorCodes.ERROR_206);
        }
        certBytes = new byte[length];
        System.arraycopy(reply, 6, certBytes, 0, length);
        dataBytes = new byte[reply.length - 6 - length];
        System.arraycopy(reply, 6 + length, dataBytes, 0, dataBytes.length);
        return result;
    }

    private static int readInt(byte[] data, int offset) throws CryptoException {
        if (data.length < offset + 4) {
            throw new CryptoException(ErrorCodes.ERROR_203);
        }
        // Big-endian; masking each byte with 255 stops sign extension, so FF FF FF 9C reads as
        // -100.
        return ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)
                | (data[offset + 3] & 255);
    }
}
