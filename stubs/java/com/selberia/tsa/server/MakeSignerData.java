/*
 * Needs the output folder as its only argument. Its first TimeStampServer.newKeyPair call loads
 * that class, whose static block registers the provider behind the "SC" lookups below. Each
 * password is 64 random bits written in base 36, so at most 13 characters.
 */
package com.selberia.tsa.server;

import com.selberia.tsa.common.PasswordCipherImpl;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import org.spongycastle.openssl.PKCS8Generator;
import org.spongycastle.openssl.jcajce.JcaPKCS8Generator;
import org.spongycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;

/**
 * Not a stand-in: the generator that made the signer data shipped in src/main/assets/tsa, run once
 * (MakeSignerData {outDir}). It makes a test root CA for this project and a PDF signing
 * certificate under it, and writes pdfSigner.crt (DER), pdfSigner.key (PKCS#8 encrypted with
 * AES-256-CBC) and parentCerts.bks (BKS, the CA as trusted entry "rootca"); it prints the two
 * passwords as PasswordCipherImpl encrypts them, for the properties files.
 */
public class MakeSignerData {
    public static void main(String[] args) throws Exception {
        String dir = args[0];
        SecureRandom random = new SecureRandom();
        String keyPassword = new BigInteger(64, random).toString(36);
        String storePassword = new BigInteger(64, random).toString(36);

        KeyPair caKey = TimeStampServer.newKeyPair();
        KeyPair signKey = TimeStampServer.newKeyPair();
        String ca = "CN=SVAN PDF Signer Test Root CA,O=com.lanvonor.ods";
        X509Certificate caCert = TimeStampServer.issue(ca, caKey.getPublic(), ca, caKey.getPrivate(), true, null);
        X509Certificate signCert = TimeStampServer.issue("CN=SVAN PDF Signer,O=com.lanvonor.ods", signKey.getPublic(),
                ca, caKey.getPrivate(), false, null);

        try (OutputStream out = new FileOutputStream(dir + "/pdfSigner.crt")) {
            out.write(signCert.getEncoded());
        }
        try (OutputStream out = new FileOutputStream(dir + "/pdfSigner.key")) {
            out.write(new JcaPKCS8Generator(signKey.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_256_CBC)
                    .setProvider("SC").setPasssword(keyPassword.toCharArray()).build()).generate().getContent());
        }
        KeyStore store = KeyStore.getInstance("BKS", "SC");
        store.load(null, storePassword.toCharArray());
        store.setCertificateEntry("rootca", caCert);
        try (OutputStream out = new FileOutputStream(dir + "/parentCerts.bks")) {
            store.store(out, storePassword.toCharArray());
        }
        PasswordCipherImpl cipher = new PasswordCipherImpl();
        System.out.println("keypassword=" + cipher.encrypt(keyPassword));
        System.out.println("parentCertStorePwd=" + cipher.encrypt(storePassword));
    }
}
