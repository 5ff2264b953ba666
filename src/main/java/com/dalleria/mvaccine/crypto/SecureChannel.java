/*
 * Runs a client handshake and then protects records. A static initialize step loads the
 * certificate and private key once per process, turning the key into a KeySchedule and the
 * certificate into its SHA-1. handleHandshake parses a server message: if the server's 20-byte
 * hash does not match, it answers with the certificate hello; otherwise macKey is derived and
 * buildClientMessage expands it into six session keys and resets both counters. After that
 * encryptRecord and decryptRecord frame, CBC-encrypt and MAC records, and a counter check rejects
 * incoming records that are not newer.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class SecureChannel {
    static final String namePrefix = "";
    static final String nameSuffix = "";
    static final String lineSeparator = System.getProperty(ErrorStrings.decode(""));
    /**
     * Static, so once true every later instance skips loading and reuses the first call's
     * certificate, hash and key schedule.
     */
    public static boolean initialized = false;
    /**
     * Length of the random nonce made in buildClientMessage. It is static, is written as one byte,
     * and must stay at or below 121 to fit the 200-byte buffer with a 32-byte session id.
     */
    public static int blockSize = 20;
    private static byte[] clientKey = null;
    private static byte[] sessionKey = null;
    private static KeySchedule cipherEngine = null;
    byte[] handshakeMac;
    byte[] sessionId;
    /**
     * Made in buildClientMessage; every record carries it, and decryptRecord requires an exact
     * match.
     */
    byte[] sessionNonce;
    byte[] macKey = null;
    byte[] ivSeed = null;
    /**
     * These six keys are slices of the block derived in buildClientMessage, which must run before
     * encryptRecord or decryptRecord.
     */
    byte[] cipherKey = null;
    byte[] sendIv = null;
    byte[] recvIv = null;
    byte[] sendMacKey = null;
    byte[] recvMacKey = null;
    byte[] recvSeed = null;
    /**
     * The highest counter accepted from the peer; buildClientMessage resets it to 0.
     */
    int lastCounter = 0;
    int sendCounter = 0;
    public Asn1Codec random = new Asn1Codec();

    public SecureChannel(String strCrtFileName, String strPriKeyFileName, String strPasswd) throws IOException, CryptoException {
        initialize(strCrtFileName, strPriKeyFileName, strPasswd);
    }

    /**
     * Builds the hello that carries the certificate: header 10, 2, 0 and body length, then the
     * session id length and id, a 1, the 2-byte certificate length and the certificate. A 16-byte
     * id and a 1000-byte certificate give 1025 bytes and a length field of 1020 (0x03FC).
     */
    private byte[] buildHelloPacket() {
        byte[] hello = new byte[(((this.sessionId.length + 6) + 1) + 2) + clientKey.length];
        hello[5] = (byte) (this.sessionId.length & 255);
        System.arraycopy(this.sessionId, 0, hello, 6, this.sessionId.length);
        int p = 6 + this.sessionId.length;
        hello[p] = (byte) 1;
        int p2 = p + 1;
        hello[p2] = (byte) ((clientKey.length >> 8) & 255);
        p = p2 + 1;
        hello[p] = (byte) (clientKey.length & 255);
        System.arraycopy(clientKey, 0, hello, p + 1, clientKey.length);
        p += 1 + clientKey.length;
        // Header: type, version and length of the body
        hello[0] = (byte) 10;
        hello[1] = (byte) 2;
        hello[2] = (byte) 0;
        p -= 5;
        hello[3] = (byte) ((p >>> 8) & 255);
        hello[4] = (byte) (p & 255);
        return hello;
    }

    /**
     * Expects type 1, version 2, a body length of 1 to 1024, subtype 2 at offset 5, a session id
     * of at most 32 bytes from offset 8, a count byte of 1, the bytes 01 21 00, a 20-byte hash and
     * a length-prefixed server key. Returns 1 after deriving macKey, ERROR_100 on a hash mismatch,
     * and throws otherwise, including on null.
     */
    public int parseHandshakeResponse(byte[] response) throws IOException, CryptoException {
        if (response != null) {
            if (response.length < 8) {
                throw new CryptoException(ErrorStrings.decode(""));
            } else if (response[0] != (byte) 1) {
                throw new CryptoException(ErrorStrings.decode("") + response[0]);
            } else if (response[1] != (byte) 2) {
                throw new CryptoException(ErrorStrings.decode("") + response[1]);
            } else {
                int length = ((response[3] & 255) << 8) | (response[4] & 255);
                if (length <= 0 || length > 1024) {
                    throw new CryptoException(ErrorStrings.decode("") + length);
                } else if (response[5] != (byte) 2) {
                    throw new CryptoException(ErrorStrings.decode("") + response[5]);
                } else {
                    // With a 16-byte id the count byte is at 24, the fixed bytes at 25 to 27 and
                    // the hash at 28 to 47.
                    this.sessionId = new byte[(response[7] & 255)];
                    if (this.sessionId.length > 32) {
                        throw new CryptoException(ErrorStrings.decode("") + this.sessionId.length);
                    }
                    // Makes sure the count byte and the three fixed bytes after the id exist
                    // before they are read.
                    if (8 + this.sessionId.length + 4 > response.length) {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                    System.arraycopy(response, 8, this.sessionId, 0, this.sessionId.length);
                    int p = 8 + this.sessionId.length;
                    int numRecvKeySchedule = response[p] & 255;
                    p++;
                    if (numRecvKeySchedule != 1) {
                        throw new CryptoException(ErrorStrings.decode("") + numRecvKeySchedule);
                    } else if (response[p] == (byte) 1 && response[p + 1] == (byte) 33 && response[p + 2] == (byte) 0) {
                        this.handshakeMac = new byte[3];
                        int p2 = p + 1;
                        this.handshakeMac[0] = response[p];
                        this.handshakeMac[1] = response[p2];
                        p2++;
                        this.handshakeMac[2] = response[p2];
                        p = p2 + 1;
                        if (p + 20 > response.length) {
                            throw new CryptoException(ErrorStrings.decode(""));
                        }
                        // The 20 bytes must equal the SHA-1 of the certificate held in sessionKey
                        // for the exchange to continue.
                        if (this.random.compareRange(sessionKey, 0, response, p, 20) == 0) {
                            p += 20;
                            if (p >= response.length || p + 1 + (response[p] & 255) > response.length) {
                                throw new CryptoException(ErrorStrings.decode(""));
                            }
                            byte[] server_key = new byte[(response[p] & 255)];
                            System.arraycopy(response, p + 1, server_key, 0, server_key.length);
                            // Uses the static KeySchedule, so initialize must have run first.
                            this.macKey = new Kdf().derive(cipherEngine, server_key);
                            return 1;
                        }
                        return ErrorCodes.ERROR_100;
                    } else {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                }
            }
        }
        throw new CryptoException(ErrorStrings.decode(""));
    }

    /**
     * Returns an unkeyed 20-byte SHA-1 of the message; it hashes the certificate and the
     * buildClientMessage transcript.
     */
    public byte[] computeHmac(byte[] message) {
        byte[] mac = new byte[20];
        Sha1Digest shaMD = new Sha1Digest();
        shaMD.update(message, 0, message.length);
        shaMD.finishInto(mac, 0);
        return mac;
    }

    public byte[] handleHandshake(byte[] data) throws IOException, CryptoException {
        // The same server bytes feed the transcript MAC in buildClientMessage.
        return parseHandshakeResponse(data) == ErrorCodes.ERROR_100 ? buildHelloPacket() : buildClientMessage(data);
    }

    public void setKeyEngine(byte[] key_blob) throws CryptoException {
        cipherEngine = new KeySchedule(key_blob);
    }

    /**
     * TLS-style P_hash: A(1) = hmac(sec, seed), each 20-byte block is hmac(sec, A(i) || seed), and
     * A(i+1) = hmac(sec, A(i)). dlen 104 gives 120 bytes from six blocks. dlen must be positive;
     * with 0 the first copy into the empty array throws.
     */
    public byte[] pHash(int dlen, byte[] sec, byte[] seed) {
        int i;
        byte[] buffer = new byte[(20 + seed.length)];
        // Output rounded up to a multiple of 20 bytes
        byte[] hash = new byte[(dlen + (dlen % 20 == 0 ? 0 : 20 - (dlen % 20)))];
        byte[] dA = hmac(sec, seed);
        int stop = hash.length;
        int offset = 0;
        while (true) {
            System.arraycopy(dA, 0, buffer, 0, 20);
            System.arraycopy(seed, 0, buffer, 20, seed.length);
            byte[] tmp2 = hmac(sec, buffer);
            i = offset + 20;
            System.arraycopy(tmp2, 0, hash, offset, 20);
            if (stop <= i) {
                return hash;
            }
            offset = i;
            dA = hmac(sec, dA);
        }
    }

    /**
     * Accepts 1 to 32767 bytes. The plaintext is a 4-byte counter, 2-byte length, data and
     * padding; the message is header 3, 2, 0 and body length, the nonce length and nonce, the
     * 2-byte ciphertext length, the ciphertext and a 20-byte MAC keyed with sendIv.
     */
    public byte[] encryptRecord(byte[] record) throws IOException, CryptoException {
        if (record == null || record.length == 0) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else if (record.length >= 32768) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else {
            // pad_len is 1 to 16, never 0: 10 bytes give (16 % 16) = 0, pad_len 16 and a 32-byte
            // plaintext; 20 bytes give 26 % 16 = 10, pad_len 6, also 32.
            int pad_len = 16 - ((((record.length + 2) + 4) % 16));
            byte[] enc = new byte[((record.length + 6) + pad_len)];
            // Counter, length, data and padding
            int i = this.sendCounter + 1;
            this.sendCounter = i;
            enc[0] = (byte) ((i >> 24) & 255);
            enc[1] = (byte) ((i >> 16) & 255);
            enc[2] = (byte) ((i >> 8) & 255);
            enc[3] = (byte) (i & 255);
            enc[4] = (byte) ((record.length >> 8) & 255);
            enc[5] = (byte) (record.length & 255);
            System.arraycopy(record, 0, enc, 6, record.length);
            int p = 0;
            while (p < pad_len) {
                int p2 = (6 + record.length) + p;
                p++;
                enc[p2] = (byte) pad_len;
            }
            byte[] enc_record = new CbcCipher().encrypt(enc, this.recvSeed, this.sendMacKey);
            byte[] msg = new byte[((this.sessionNonce.length + 8) + (enc_record.length + 20))];
            msg[5] = (byte) (this.sessionNonce.length & 255);
            System.arraycopy(this.sessionNonce, 0, msg, 6, this.sessionNonce.length);
            int p3 = 6 + this.sessionNonce.length;
            msg[p3] = (byte) ((enc_record.length >> 8) & 255);
            p3++;
            msg[p3] = (byte) (enc_record.length & 255);
            System.arraycopy(enc_record, 0, msg, p3 + 1, enc_record.length);
            p3 += 1 + enc_record.length;
            // The MAC spans offset 5 through the ciphertext: the nonce length byte, nonce, 2
            // length bytes and ciphertext.
            int mlen = this.sessionNonce.length + 3;
            byte[] to_sign = new byte[(enc_record.length + mlen)];
            System.arraycopy(msg, 5, to_sign, 0, enc_record.length + mlen);
            System.arraycopy(hmac(this.sendIv, to_sign), 0, msg, p3, 20);
            int p4 = p3 + 20;
            msg[0] = (byte) 3;
            msg[1] = (byte) 2;
            msg[2] = (byte) 0;
            p4 -= 5;
            msg[3] = (byte) ((p4 >> 8) & 255);
            msg[4] = (byte) (p4 & 255);
            return msg;
        }
    }

    /**
     * Opens a record framed as encryptRecord builds it, but checks its MAC with cipherKey and
     * decrypts with recvMacKey and recvIv. Every failed check throws CryptoException.
     */
    public byte[] decryptRecord(byte[] bytes_msg) throws IOException, CryptoException {
        if (bytes_msg == null || bytes_msg.length < 6) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else if (bytes_msg[0] != (byte) 3) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else if (bytes_msg[1] != (byte) 2) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else {
            int l1 = ((bytes_msg[3] & 255) << 8) | (bytes_msg[4] & 255);
            // The declared length must match the array exactly, and the body must hold at least
            // the nonce length byte, nonce, 2 length bytes and 20-byte MAC.
            if (l1 + 5 != bytes_msg.length) {
                throw new CryptoException(ErrorStrings.decode(""));
            } else if (this.sessionNonce.length != bytes_msg[5]) {
                throw new CryptoException(ErrorStrings.decode(""));
            } else if (l1 < this.sessionNonce.length + 23) {
                throw new CryptoException(ErrorStrings.decode(""));
            } else {
                for (int i = 0; i < bytes_msg[5]; i++) {
                    if (bytes_msg[6 + i] != this.sessionNonce[i]) {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                }
                int p1 = 6 + bytes_msg[5];
                byte[] to_sign = new byte[(l1 - 20)];
                System.arraycopy(bytes_msg, 5, to_sign, 0, l1 - 20);
                byte[] sig = hmac(this.cipherKey, to_sign);
                for (int i2 = 0; i2 < 20; i2++) {
                    if (sig[i2] != bytes_msg[((l1 - 20) + 5) + i2]) {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                }
                // These steps leave p1 at 7 + n for nonce length n, so the ciphertext length is
                // read from offsets 6 + n and 7 + n and the ciphertext starts at 8 + n.
                int p = p1 + 1;
                int p2 = p - 1;
                p1 = p2 + 1;
                p2 = ((bytes_msg[p2] & 255) << 8) | (bytes_msg[p1] & 255);
                if (p1 + 1 + p2 > bytes_msg.length - 20) {
                    throw new CryptoException(ErrorStrings.decode(""));
                }
                byte[] enc_rec = new byte[p2];
                System.arraycopy(bytes_msg, p1 + 1, enc_rec, 0, p2);
                byte[] record = new CbcCipher().decrypt(enc_rec, this.recvMacKey, this.recvIv);
                if (record == null || record.length < 6) {
                    throw new CryptoException(ErrorStrings.decode(""));
                }
                // The last byte is checked as a pad count but not used to strip padding; the
                // 2-byte length field bounds the payload.
                if (record[record.length - 1] <= (byte) 16) {
                    int counter = 0;
                    for (int i = 0; i < 4; i++) {
                        counter = (counter << 8) | (record[i] & 255);
                    }
                    // Reject counters that are not newer than the last one
                    if (counter <= this.lastCounter) {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                    // Stored only after the check passes, so a replayed or reordered record leaves
                    // it unchanged.
                    this.lastCounter = counter;
                    int payload_len = ((record[4] & 255) << 8) | (record[5] & 255);
                    if (6 + payload_len > record.length) {
                        throw new CryptoException(ErrorStrings.decode(""));
                    }
                    byte[] payload = new byte[payload_len];
                    System.arraycopy(record, 6, payload, 0, payload_len);
                    return payload;
                }
                throw new CryptoException(ErrorStrings.decode("") + record[record.length - 1]);
            }
        }
    }

    public String decryptString(String data) throws IOException, CryptoException {
        // Runs a handshake step, not a decryption: Base64-decodes the server message, passes it to
        // handleHandshake and converts the unwrapped reply with the platform charset.
        return new String(Base64Codec.unwrap(handleHandshake(Base64Codec.decode(data))));
    }

    public String decryptToString(byte[] record) throws IOException, CryptoException {
        // Runs encryptRecord, not decryption, and converts the unwrapped message to a String.
        return new String(Base64Codec.unwrap(encryptRecord(record)));
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * builder is the server response that parseHandshakeResponse accepted; its session id,
     * handshake bytes and macKey are used here. The body is 2, 0, the id length and id, blockSize
     * and the nonce, the three handshake bytes, 20 random bytes and a 20-byte MAC.
     */
    public byte[] buildClientMessage(byte[] builder) throws IOException, CryptoException {
        int p = 1 + 1;
        byte[] client_hello = new byte[200];
        client_hello[0] = (byte) 2;
        client_hello[1] = (byte) 0;
        int p2 = p + 1;
        client_hello[p] = (byte) this.sessionId.length;
        System.arraycopy(this.sessionId, 0, client_hello, p2, this.sessionId.length);
        p = p2 + this.sessionId.length;
        RandomBytes b = new RandomBytes();
        this.sessionNonce = b.randomBytes(blockSize);
        int p3 = p + 1;
        client_hello[p] = (byte) blockSize;
        System.arraycopy(this.sessionNonce, 0, client_hello, p3, blockSize);
        p = p3 + blockSize;
        System.arraycopy(this.handshakeMac, 0, client_hello, p, 3);
        byte[] shared_rnd = b.randomBytes(20);
        int p4 = p + 3;
        System.arraycopy(shared_rnd, 0, client_hello, p4, 20);
        p = p4 + 20;
        byte[] to_sign = new byte[(1 + this.sessionId.length) + ((1 + this.sessionNonce.length) + 20)];
        to_sign[0] = (byte) this.sessionId.length;
        System.arraycopy(this.sessionId, 0, to_sign, 1, this.sessionId.length);
        p4 = 1 + this.sessionId.length;
        p2 = p4 + 1;
        to_sign[p4] = (byte) this.sessionNonce.length;
        System.arraycopy(this.sessionNonce, 0, to_sign, p2, this.sessionNonce.length);
        p4 = p2 + this.sessionNonce.length;
        System.arraycopy(shared_rnd, 0, to_sign, p4, 20);
        // The master secret is hmac(macKey, to_sign), expanded with to_sign as seed; of the 120
        // bytes, the first 104 are split as 20 + 20 + 16 + 16 + 16 + 16.
        byte[] akblock = pHash(104, hmac(this.macKey, to_sign), to_sign);
        // Split the derived block into the session keys
        this.cipherKey = new byte[20];
        this.sendIv = new byte[20];
        this.recvIv = new byte[16];
        this.sendMacKey = new byte[16];
        this.recvMacKey = new byte[16];
        this.recvSeed = new byte[16];
        System.arraycopy(akblock, 0, this.cipherKey, 0, 20);
        System.arraycopy(akblock, 20, this.sendIv, 0, 20);
        System.arraycopy(akblock, 40, this.recvIv, 0, 16);
        System.arraycopy(akblock, 56, this.sendMacKey, 0, 16);
        System.arraycopy(akblock, 72, this.recvMacKey, 0, 16);
        System.arraycopy(akblock, 88, this.recvSeed, 0, 16);
        // Each new key set restarts the counters, so any incoming counter above 0 is then
        // accepted.
        this.lastCounter = 0;
        this.sendCounter = 0;
        // Transcript is the server response without its 5-byte header followed by the client body
        // so far; its SHA-1 keyed with sendIv gives the MAC.
        byte[] to_mac = new byte[((builder.length - 5) + p)];
        System.arraycopy(builder, 5, to_mac, 0, builder.length - 5);
        System.arraycopy(client_hello, 0, to_mac, builder.length - 5, p);
        byte[] mac = hmac(this.sendIv, computeHmac(to_mac));
        System.arraycopy(mac, 0, client_hello, p, 20);
        p = p + 20;
        byte[] client_hello2 = new byte[(p + 5)];
        client_hello2[0] = (byte) 2;
        client_hello2[1] = (byte) 2;
        client_hello2[2] = (byte) 0;
        client_hello2[3] = (byte) ((p >> 8) & 255);
        client_hello2[4] = (byte) (p & 255);
        System.arraycopy(client_hello, 0, client_hello2, 5, p);
        return client_hello2;
    }

    public SecureChannel(String certPath, String prikeyPath) throws IOException, CryptoException {
        // Builds both file paths from certPath, the lineSeparator property and namePrefix or
        // nameSuffix, and passes prikeyPath as the key password argument.
        initialize(certPath + lineSeparator + namePrefix, certPath + lineSeparator + nameSuffix, prikeyPath);
    }

    /**
     * Loads process-wide material once: the certificate, a secret from CertificateManager.signWith
     * over the private key and password, its KeySchedule, and the certificate's SHA-1. A null
     * secret throws and leaves initialized false, so a later call retries.
     */
    public void initialize(String certPath, String keyPath, String keyPass) throws IOException, CryptoException {
        if (!initialized) {
            clientKey = FileUtil.readFile(certPath);
            byte[] priKey = FileUtil.readFile(keyPath);
            byte[] sharedSecret = new CertificateManager().signWith(priKey, keyPass);
            if (sharedSecret == null) {
                throw new CryptoException(ErrorStrings.decode(""));
            }
            setKeyEngine(sharedSecret);
            sessionKey = computeHmac(clientKey);
            initialized = true;
        }
    }

    /**
     * Needs both initialize and a successful parseHandshakeResponse, since it uses clientKey and
     * macKey.
     */
    public byte[] computeSessionKey() throws CryptoException {
        KeyBlobParser certKey = new CertInfo(clientKey).parseKey();
        Kdf kdf = new Kdf();
        return kdf.deriveFromKey(certKey, this.macKey);
    }

    /**
     * Callers copy 20 bytes from the result.
     */
    public byte[] hmac(byte[] key, byte[] input) {
        Digest hmac = new Digest(key);
        hmac.update(input);
        return hmac.doFinal();
    }

    public byte[] decryptEncodedBytes(String record) throws IOException, CryptoException {
        return decryptRecord(Base64Codec.decode(record));
    }

    public void setBlockSize(int size) {
        blockSize = size;
    }
}
