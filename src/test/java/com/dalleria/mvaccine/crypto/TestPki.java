/*
 * Builds test credentials: a 1024-bit RSA key pair and an X.509 certificate for its public key.
 * The certificate is signed by that same key under a separate issuer name, valid from one day
 * before construction for 365 days, and carries a non-critical certificate-policies extension with
 * POLICY. It keeps the key pair, the certificate's DER, and the private key in its inner
 * RSAPrivateKey form.
 */
package com.dalleria.mvaccine.crypto;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

// A certificate and RSA key made for the tests: subject C=KR, O=Vans, OU=Dev, OU=Ops, CN=tester,
// policy 1.2.410.200004.5.2.1.2 (PolicyOids.POLICY_OID_7).
final class TestPki {
    static final String POLICY = "1.2.410.200004.5.2.1.2";
    final KeyPair keyPair;
    final byte[] certificate;
    final byte[] privateKey;

    TestPki(BigInteger serial) throws Exception {
        // Each instance generates a new key pair, so two TestPki objects never share keys.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        X500Name issuer = new X500Name("C=KR,O=Vans CA,CN=Test CA");
        X500Name subject = new X500Name("C=KR,O=Vans,OU=Dev,OU=Ops,CN=tester");
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so validity runs from yesterday to 365 days from now; the long
        // suffix keeps 365 times that from overflowing int.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, serial,
                new Date(now - 86400000L), new Date(now + 365L * 86400000L), subject, keyPair.getPublic());
        builder.addExtension(Extension.certificatePolicies, false,
                new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY))));
        certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()))
                .getEncoded();
        // Unwraps the PKCS#8 encoding to the RSAPrivateKey structure inside it, which is the form
        // the crypto classes receive.
        privateKey = PrivateKeyInfo.getInstance(keyPair.getPrivate().getEncoded()).parsePrivateKey()
                .toASN1Primitive().getEncoded();
    }
}
