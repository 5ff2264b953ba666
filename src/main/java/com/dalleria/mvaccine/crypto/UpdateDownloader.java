/*
 * Talks to an update server over a Transport using framed packets and stores what it fetches in
 * local directories. ensureConnected must run first: it creates the transport on demand and
 * performs the handshake exchange. downloadContent then sends a request and a confirmation and
 * returns the reply text, while checkStatus fetches a payload, writes the certificate and data
 * bytes to files through unpackArchive, and turns failures into error codes. Every packet carries
 * a type byte and a two-byte big-endian length before its body.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.os.Environment;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

public final class UpdateDownloader extends BaseUpdater {
    private static final String EMPTY = "";
    /**
     * Set once the handshake has run, so ensureConnected does not repeat it.
     */
    private boolean initialized;
    /**
     * True while the transport is open and still has to be closed; downloadContent clears it
     * before closing, so the close happens only once.
     */
    private boolean reportErrors;
    private boolean forced;
    private Transport transport;
    private int resultCode;
    private Context context;
    private String host;
    private int port;
    private String key;
    private int version;

    public UpdateDownloader(String code, String host, int port, String key, int version, Context context) {
        super(code, context);
        this.context = context;
        this.host = host;
        this.port = port;
        this.key = key;
        this.version = version;
    }

    /**
     * Builds a CertInfo from certBytes and chooses a directory from its name value, then uses the
     * identifier as a subdirectory into which certBytes and dataBytes are written as two files.
     * Afterwards both arrays are overwritten with zeros and their references dropped. Any
     * exception, including a rejected name, is printed and the method returns false.
     */
    private boolean unpackArchive() throws IOException {
        try {
            CertInfo certInfo = new CertInfo(certBytes);
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            String name = new String(certInfo.nameValue.toByteArray());
            CharUtils.handleLine(StringDecoderC.decodeString(EMPTY));
            String dir;
            if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else if (name.equals(EMPTY)) {
                dir = EMPTY;
            } else {
                // A name outside the known set must be a single path component, because it is
                // joined into directory paths that are then created.
                if (!isSingleName(name)) {
                    throw new IOException(name);
                }
                dir = new StringBuilder(KeyBlobParser.decode(EMPTY))
                        .append(name)
                        .append(EMPTY)
                        .append(EMPTY)
                        .toString();
                File root = new File(new StringBuilder(StringDecoderC.decodeString(EMPTY))
                        .append(name)
                        .toString());
                // Each directory is created only when it is missing, and mkdir makes a single
                // level without creating parents.
                if (!root.exists()) {
                    root.mkdir();
                }
                File target = new File(dir);
                if (!target.exists()) {
                    target.mkdir();
                }
            }
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            Cleaner.clean();
            CharUtils.handleLine(StringDecoderC.decodeString(EMPTY));
            String identifier = String.valueOf(certInfo.getIdentifier());
            if (!isSingleName(identifier)) {
                throw new IOException(identifier);
            }
            String unpackPath = new StringBuilder(String.valueOf(dir))
                    .append(EMPTY)
                    .append(identifier)
                    .toString();
            new File(unpackPath).mkdir();
            CharUtils.handleLine(new StringBuilder(KeyBlobParser.decode(EMPTY))
                    .append(unpackPath)
                    .append(StringDecoderC.decodeString(EMPTY))
                    .toString());
            CharUtils.handleTextBytes(KeyBlobParser.decode(EMPTY), certBytes);
            CharUtils.handleTextBytes(StringDecoderC.decodeString(EMPTY), dataBytes);
            FileUtil.writeBytes(new StringBuilder(String.valueOf(unpackPath))
                    .append(KeyBlobParser.decode(EMPTY))
                    .toString(), certBytes, false);
            FileUtil.writeBytes(new StringBuilder(String.valueOf(unpackPath))
                    .append(StringDecoderC.decodeString(EMPTY))
                    .toString(), dataBytes, false);
            // Zeroing fills the array in place, so any other reference to the same array also sees
            // zeros.
            int certLength = certBytes.length;
            int i = 0;
            while (i < certLength) {
                certBytes[i] = 0;
                i++;
            }
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            CharUtils.handleTextBytes(StringDecoderC.decodeString(EMPTY), certBytes);
            certBytes = null;
            int dataLength = dataBytes.length;
            int j = 0;
            while (j < dataLength) {
                dataBytes[j] = 0;
                j++;
            }
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            CharUtils.handleTextBytes(StringDecoderC.decodeString(EMPTY), dataBytes);
            dataBytes = null;
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rejects forward and backward slashes, the platform separator, and the names . and .., so the
     * value stays one path component inside its parent; "a/b" and ".." both fail.
     */
    private static boolean isSingleName(String value) {
        return value.indexOf('/') < 0
                && value.indexOf('\\') < 0
                && value.indexOf(File.separatorChar) < 0
                && !value.equals(".")
                && !value.equals("..");
    }

    /**
     * Reads a three-byte header and ignores its first byte, the type; the next two bytes give the
     * body length big-endian, so 0x01 and 0x2C give 300. A length above 8192 is refused before any
     * body buffer is allocated.
     */
    private byte[] readPacket() throws EOFException, IOException, Exception, CryptoException {
        byte[] buffer = new byte[3];
        transport.readFully(buffer);
        int length = (buffer[1] & 255) * 256 + (buffer[2] & 255);
        if (length < 0 || length > 8192) {
            throw new Exception(new StringBuilder(StringDecoderC.decodeString(EMPTY))
                    .append(length)
                    .toString());
        }
        byte[] body = new byte[length];
        transport.readFully(body);
        return body;
    }

    private void writePacket(byte[] data, int type) throws IOException, CryptoException, Exception {
        // The header holds the length in two bytes, so only its low 16 bits are sent; 300 bytes of
        // data produce 0x01 and 0x2C.
        byte[] packet = new byte[data.length + 3];
        packet[0] = (byte) type;
        int length = data.length;
        packet[1] = (byte) ((length >>> 8) & 0xff);
        packet[2] = (byte) (length & 0xff);
        System.arraycopy(data, 0, packet, 3, data.length);
        transport.write(packet);
    }

    /**
     * Closes the transport and prints a ChannelException instead of passing it on.
     */
    public void printError() {
        try {
            transport.close();
        } catch (ChannelException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the external storage state to match a decoded value, then connects, sends the
     * request as type 101, reads the reply as text, and sends the confirmation as type 103 before
     * returning that text. Any failure closes the transport once and returns null.
     */
    public String downloadContent() throws CryptoException {
        CharUtils.handleLinePairs(EMPTY, StringDecoderC.decodeString(EMPTY));
        if (!Environment.getExternalStorageState().equals(KeyBlobParser.decode(EMPTY))) {
            throw new CryptoException(StringDecoderC.decodeString(EMPTY));
        }
        CharUtils.handleLinePairs(EMPTY, KeyBlobParser.decode(EMPTY));
        try {
            CharUtils.handleLine(StringDecoderC.decodeString(EMPTY));
            ensureConnected();
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            writePacket(buildRequestPacket(), 101);
            CharUtils.handleLine(StringDecoderC.decodeString(EMPTY));
            String result = new String(readRequestReply(readPacket()));
            CharUtils.handleLine(new StringBuilder(KeyBlobParser.decode(EMPTY))
                    .append(result)
                    .toString());
            // The handshake is marked done once a reply has been read.
            initialized = true;
            CharUtils.handleLine(StringDecoderC.decodeString(EMPTY));
            writePacket(buildConfirmPacket(), 103);
            CharUtils.handleLine(KeyBlobParser.decode(EMPTY));
            return result;
        } catch (IOException iOException) {
            if (reportErrors) {
                reportErrors = false;
                printError();
            }
            return null;
        } catch (CryptoException cryptoException) {
            if (reportErrors) {
                reportErrors = false;
                printError();
            }
            return null;
        } catch (Exception exception) {
            if (reportErrors) {
                reportErrors = false;
                printError();
            }
            return null;
        }
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Sends the init packet as type 1 and returns the code that readInitReply derives from the
     * answer.
     */
    public int exchangeLength() throws IOException, Exception, CryptoException {
        writePacket(buildInitPacket(), 1);
        return readInitReply(readPacket());
    }

    public boolean getForced() {
        return forced;
    }

    /**
     * A connection failure returns ERROR_207. Otherwise it reads a server packet, sends the fetch
     * request as type 105 and keeps the reply code in resultCode, which is returned only when
     * unpackArchive succeeds; a failed unpack gives ERROR_208.
     */
    public int checkStatus() {
        try {
            ensureConnected();
        } catch (Exception e) {
            return ErrorCodes.ERROR_207;
        }
        try {
            setForced(true);
            readServerPacket(readPacket());
            writePacket(buildFetchPacket(), 105);
            resultCode = readFetchReply(readPacket());
            if (!unpackArchive()) {
                return ErrorCodes.ERROR_208;
            }
            return resultCode;
        } catch (IOException e) {
            // An I/O failure gives ERROR_208 while the transport is still marked open and
            // ERROR_209 otherwise; any other exception gives ERROR_210.
            if (reportErrors) {
                resultCode = ErrorCodes.ERROR_208;
            } else {
                resultCode = ErrorCodes.ERROR_209;
            }
            return resultCode;
        } catch (Exception e) {
            resultCode = ErrorCodes.ERROR_210;
            return resultCode;
        } finally {
            // Closes the transport after both success and failure, as long as it is still marked
            // open.
            if (reportErrors) {
                printError();
            }
        }
    }

    /**
     * Creates the transport on first use and marks it open. If the handshake has not run, it
     * exchanges once and, on ERROR_100, once more, keeping the second code in resultCode.
     * initialized ends up true whatever the exchange returned, so later calls skip the handshake.
     */
    public void ensureConnected() throws IOException, Exception, CryptoException {
        if (transport == null) {
            transport = new Transport(host, port, key, version);
            setReportErrors(true);
        }
        if (!initialized) {
            int result = exchangeLength();
            resultCode = result;
            if (result == ErrorCodes.ERROR_100) {
                resultCode = exchangeLength();
            } else if (result > 0) {
                initialized = true;
            }
        }
        initialized = true;
    }

    public void setReportErrors(boolean report) {
        reportErrors = report;
    }

    /**
     * Same as the other constructor, except that the superclass gets no code argument.
     */
    public UpdateDownloader(String host, int port, String key, int version, Context context) {
        super(context);
        this.context = context;
        this.host = host;
        this.port = port;
        this.key = key;
        this.version = version;
    }
}
