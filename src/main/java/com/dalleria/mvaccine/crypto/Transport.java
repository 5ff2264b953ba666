/*
 * Wraps one TCP socket for the certificate transfer. The constructor connects and sets the read
 * timeout, readFully blocks until the buffer is full, and write flushes after every call. close
 * turns an IOException into a ChannelException.
 */
package com.dalleria.mvaccine.crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

// The socket of the certificate-transfer client: host and port of the sending side. The session
// key and protocol version travel in BaseUpdater's packets, not here.
public final class Transport {
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;

    public Transport(String host, int port, String key, int version) throws IOException {
        socket = new Socket(host, port);
        // The timeout is in milliseconds: a read that waits longer than 30 seconds throws
        // SocketTimeoutException instead of blocking forever.
        socket.setSoTimeout(30000);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    public void readFully(byte[] buffer) throws IOException {
        // Throws EOFException if the peer closes the stream before the buffer is filled.
        in.readFully(buffer);
    }

    public void write(byte[] data) throws IOException {
        out.write(data);
        // Flushing on every call sends each packet at once rather than leaving it in the stream.
        out.flush();
    }

    public void close() throws ChannelException {
        try {
            socket.close();
        } catch (IOException e) {
            throw new ChannelException(e.getMessage());
        }
    }

    // The toolkit's hidden strings are given as "" here: nothing is decoded, the text is handed on.
    public static String decode(String text) {
        return text;
    }
}
