/*
 * Holds the shared integer status codes. Each numbered constant equals the negative of its suffix,
 * ERROR_NONE and ERROR_OK are both 0, and ERROR_UNKNOWN is -1.
 * SecureChannel.parseHandshakeResponse returns ERROR_100 when the server's 20-byte hash does not
 * match, and handleHandshake tests for that value to send the certificate hello instead.
 */
package com.dalleria.mvaccine.crypto;

public interface ErrorCodes {
    public static final int ERROR_502 = -502;
    public static final int ERROR_201 = -201;
    public static final int ERROR_403 = -403;
    public static final int ERROR_506 = -506;
    public static final int ERROR_503 = -503;
    public static final int ERROR_199 = -199;
    public static final int ERROR_402 = -402;
    public static final int ERROR_104 = -104;
    public static final int ERROR_103 = -103;
    public static final int ERROR_101 = -101;
    public static final int ERROR_210 = -210;
    /**
     * The one code the handshake uses as a normal result rather than an error.
     */
    public static final int ERROR_100 = -100;
    public static final int ERROR_404 = -404;
    public static final int ERROR_505 = -505;
    public static final int ERROR_206 = -206;
    public static final int ERROR_102 = -102;
    public static final int ERROR_203 = -203;
    public static final int ERROR_405 = -405;
    public static final int ERROR_401 = -401;
    public static final int ERROR_205 = -205;
    public static final int ERROR_207 = -207;
    public static final int ERROR_209 = -209;
    public static final int ERROR_105 = -105;
    public static final int ERROR_202 = -202;
    public static final int ERROR_504 = -504;
    public static final int ERROR_200 = -200;
    public static final int ERROR_501 = -501;
    public static final int ERROR_110 = -110;
    public static final int ERROR_507 = -507;
    public static final int ERROR_300 = -300;
    public static final int ERROR_301 = -301;
    public static final int ERROR_208 = -208;
    public static final int ERROR_204 = -204;
    /**
     * ERROR_NONE and ERROR_OK share the value 0, so a comparison cannot tell them apart.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_OK = 0;
    public static final int ERROR_UNKNOWN = -1;

}
