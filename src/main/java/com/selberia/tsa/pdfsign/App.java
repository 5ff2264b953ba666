/*
 * Holds fixed absolute Windows paths to the signing certificate, the key, the CA certificate
 * stores and a background image. It also keeps fields for signer settings and registers the Spongy
 * Castle provider when the class loads.
 */
package com.selberia.tsa.pdfsign;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class App {
    public static final String PATH_SIGN_CERT = "D:\\Team2\\Solution\\99_TSA\\TSA\\Sources\\PdfSigner\\cert\\pdfSigner.crt";
    public static final String PATH_SIGN_KEY =  "D:\\Team2\\Solution\\99_TSA\\TSA\\Sources\\PdfSigner\\cert\\pdfSigner.key";
    public static final String PATH_PARENT_CA_CERT = "D:\\Team2\\Solution\\99_TSA\\TSA\\Sources\\PdfSigner\\cert\\parentCerts.jceks";
    public static final String PATH_ROOT_CA_CERT = "D:\\Team2\\Solution\\99_TSA\\TSA\\Sources\\PdfSigner\\cert\\trustRootCACerts.jceks";
    public static final String PATH_BG_IMAGE = "D:\\Team2\\Solution\\99_TSA\\TSA\\Sources\\TSASampleServer\\resources\\Sample_bg.png";

    private PdfSignerParameter signerParameter;

    private String signCertPath;
    private String parentCaCertPath;
    private String rootCaCertPath;

    static {
        // Runs once, when the class is first initialized; addProvider appends at the end of the
        // JCA preference list, so lookups that name no provider still try earlier providers first.
        Security.addProvider(new BouncyCastleProvider());
    }
}
