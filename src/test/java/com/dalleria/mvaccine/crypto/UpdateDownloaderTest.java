/*
 * Runs UpdateDownloader against a scripted sender on a local socket. The sender thread reads the
 * client's init packet, answers with a session and a selection packet, reads the fetch packet, and
 * replies with a result, the certificate and a key file. The test then compares both client
 * packets byte for byte. Every packet is framed by packet and readPacket: a type byte, a 16-bit
 * big-endian body length, then the body.
 */
package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateDownloaderTest {
    // The sending side on localhost: answers init with session 7, tells the certificate is chosen,
    // answers fetch with result 1, the certificate and the key file.
    @Test
    public void fetchesTheCertificateFromTheSenderThenStopsAtTheHiddenFolderNames() throws Exception {
        TestPki pki = new TestPki(BigInteger.ZERO);
        // Any four bytes work here; they only fill the tail of the fetch reply.
        byte[] keyFile = {1, 2, 3, 4};
        // Port 0 lets the system pick a free port, which the client then gets from getLocalPort.
        try (ServerSocket server = new ServerSocket(0)) {
            // The sender runs on its own thread because the client blocks on socket reads until
            // the sender answers.
            Future<List<byte[]>> sender = Executors.newSingleThreadExecutor().submit(() -> {
                List<byte[]> received = new ArrayList<>();
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    received.add(readPacket(in));
                    // Type 2 carries the session number 7 as four big-endian bytes.
                    out.write(packet(2, new byte[] {0, 0, 0, 7}));
                    out.write(packet(4, new byte[] {1}));
                    // The second packet the client sends, its fetch request, is recorded.
                    received.add(readPacket(in));
                    // The reply layout is: bytes 0 to 2 zero, byte 3 the result 1, bytes 4 and 5
                    // the certificate length in big-endian order, then the certificate, then the
                    // key file filling the rest.
                    byte[] reply = new byte[6 + pki.certificate.length + keyFile.length];
                    reply[3] = 1;
                    // The length is split into a high and a low byte; a 700-byte certificate gives
                    // 2 and 188.
                    reply[4] = (byte) (pki.certificate.length >> 8);
                    reply[5] = (byte) pki.certificate.length;
                    System.arraycopy(pki.certificate, 0, reply, 6, pki.certificate.length);
                    System.arraycopy(keyFile, 0, reply, 6 + pki.certificate.length, keyFile.length);
                    out.write(packet(6, reply));
                    out.flush();
                    // Waits for one more byte or for the client to close, so the socket stays open
                    // while the client reads the reply.
                    in.read();
                }
                return received;
            });
            // "482915" is the identifier the client sends in its init packet, checked below.
            UpdateDownloader client = new UpdateDownloader("482915", "localhost", server.getLocalPort(), "", 1,
                    RuntimeEnvironment.getApplication());
            // the certificate arrives; its folder names are hidden strings, so storing it fails
            assertEquals(-208, client.checkStatus());
            // get() waits for the sender to finish and rethrows any failure it had, so a malformed
            // exchange also fails the test.
            List<byte[]> received = sender.get();
            // The init body is a 1 byte followed by the six ASCII digits of the identifier, so its
            // length field is 7.
            assertArrayEquals(packet(1, new byte[] {1, '4', '8', '2', '9', '1', '5'}), received.get(0));
            // The fetch request, type 105, repeats session 7 from the sender's type-2 packet.
            assertArrayEquals(packet(105, new byte[] {0, 0, 0, 7}), received.get(1));
        }
    }

    /**
     * The length field has 16 bits, so a body over 65535 bytes would be framed with the wrong
     * length.
     */
    private static byte[] packet(int type, byte[] body) {
        byte[] packet = new byte[3 + body.length];
        packet[0] = (byte) type;
        // The length goes high byte first: a 300-byte body gives 1 and 44.
        packet[1] = (byte) (body.length >> 8);
        packet[2] = (byte) body.length;
        System.arraycopy(body, 0, packet, 3, body.length);
        return packet;
    }

    private static byte[] readPacket(DataInputStream in) throws Exception {
        byte[] header = new byte[3];
        in.readFully(header);
        // Masking with 255 undoes Java's signed bytes; header bytes 0x01 0x2C read back as 256 +
        // 44 = 300.
        byte[] body = new byte[((header[1] & 255) << 8) | (header[2] & 255)];
        in.readFully(body);
        byte[] packet = new byte[3 + body.length];
        System.arraycopy(header, 0, packet, 0, 3);
        System.arraycopy(body, 0, packet, 3, body.length);
        return packet;
    }
}
