/*
 * Each instance makes new RSA keys and certificates, so tokens from one run never chain to the CA
 * of another. One counter, seeded from the clock when the class loads, numbers both certificates
 * and tokens, so serials only rise within a process. A request goes from handle through the auth
 * check and unwrapSigned to respond, and any exception on that path becomes a 400 carrying its
 * message.
 */
package com.selberia.tsa.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.oiw.OIWObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.spongycastle.tsp.TSPAlgorithms;
import org.spongycastle.tsp.TimeStampRequest;
import org.spongycastle.tsp.TimeStampResponseGenerator;
import org.spongycastle.tsp.TimeStampTokenGenerator;

/**
 * Stand-in for the outside RFC 3161 time-stamp authority that TSAClientImpl posts to: an HTTP
 * server on localhost whose tokens come from spongycastle's TimeStampResponseGenerator, signed by
 * a TSA certificate of its own test CA (both made in memory at start). It takes plain or CMS-signed
 * requests (signed ones are verified against the certificate they carry), can ask for Basic auth
 * and grants only its one policy.
 * Start with: TimeStampServer {httpPort} [{gatewayPort}]; the gateway is GatewayServer.
 */
public class TimeStampServer {
    public static final String POLICY = "1.3.6.1.4.1.99999.5.1";
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private final X509Certificate caCert;
    private final X509Certificate tsaCert;
    private final TimeStampResponseGenerator responseGenerator;
    private String user;
    private String password;
    private boolean signedOnly;
    private HttpServer http;

    public TimeStampServer() throws Exception {
        KeyPair caKey = newKeyPair();
        KeyPair tsaKey = newKeyPair();
        caCert = issue("CN=TSA Stand-in Test CA", caKey.getPublic(), "CN=TSA Stand-in Test CA", caKey.getPrivate(), true, null);
        tsaCert = issue("CN=TSA Stand-in", tsaKey.getPublic(), "CN=TSA Stand-in Test CA", caKey.getPrivate(), false,
                new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
        TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().setProvider("SC").build("SHA256withRSA", tsaKey.getPrivate(), tsaCert),
                new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
                new ASN1ObjectIdentifier(POLICY));
        // Both certificates go into every token, so the whole chain travels with it.
        tokenGenerator.addCertificates(new JcaCertStore(Arrays.asList(tsaCert, caCert)));
        // A request whose imprint hash is not in TSPAlgorithms.ALLOWED, or which names another
        // policy, gets a rejection TimeStampResp from generate rather than an exception, and
        // handle still sends it with status 200.
        responseGenerator = new TimeStampResponseGenerator(tokenGenerator, TSPAlgorithms.ALLOWED,
                Collections.singleton(new ASN1ObjectIdentifier(POLICY)));
    }

    /** Basic auth credentials the HTTP server asks for; null for none. */
    public TimeStampServer credentials(String user, String password) {
        this.user = user;
        this.password = password;
        return this;
    }

    /** Refuse requests that are not CMS-signed. */
    public TimeStampServer signedOnly(boolean signedOnly) {
        this.signedOnly = signedOnly;
        return this;
    }

    public X509Certificate getCertificate() {
        return tsaCert;
    }

    /** Answers a DER TimeStampReq with a DER TimeStampResp (granted or rejected). */
    public byte[] respond(byte[] timeStampReq) throws Exception {
        TimeStampRequest request = new TimeStampRequest(timeStampReq);
        return responseGenerator.generate(request, BigInteger.valueOf(serial.incrementAndGet()), new Date()).getEncoded();
    }

    public TimeStampServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // When user is null no header is checked. Otherwise the header must equal the exact
            // Basic string, so a scheme in other letter case or extra spaces get 401.
            if (user != null && !("Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"))).equals(auth)) {
                reply(exchange, 401, new byte[0]);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            byte[] request = unwrapSigned(body);
            if (request == null) {
                if (signedOnly) {
                    reply(exchange, 403, new byte[0]);
                    return;
                }
                request = body;
            }
            reply(exchange, 200, respond(request));
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e.getMessage()).getBytes("UTF-8"));
        }
    }

    /** The request inside a CMS SignedData once its signature verifies; null if body is no SignedData. */
    private static byte[] unwrapSigned(byte[] body) throws Exception {
        CMSSignedData signedData;
        try {
            signedData = new CMSSignedData(body);
        } catch (Exception notSigned) {
            return null;
        }
        for (SignerInformation signer : signedData.getSignerInfos().getSigners()) {
            // The signer's certificate must travel inside the SignedData: if none matches, next()
            // throws and handle answers 400.
            Object holder = signedData.getCertificates().getMatches(signer.getSID()).iterator().next();
            X509Certificate cert = new JcaX509CertificateConverter().setProvider("SC")
                    .getCertificate((org.spongycastle.cert.X509CertificateHolder) holder);
            if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(cert))) {
                throw new SecurityException("signed request does not verify");
            }
        }
        return (byte[]) signedData.getSignedContent().getContent();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
        // -1 tells HttpServer that no body follows; a length of 0 would switch the reply to
        // chunked encoding.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** An X.509 v3 certificate valid from yesterday for 30 years, signed with SHA256withRSA. */
    static X509Certificate issue(String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca,
                                 ExtendedKeyUsage extendedKeyUsage) throws Exception {
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                BigInteger.valueOf(serial.incrementAndGet()), new Date(now - 86400000L),
                new Date(now + 30L * 365 * 86400000L), new X500Name(subject), key);
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        if (extendedKeyUsage != null) {
            builder.addExtension(Extension.extendedKeyUsage, true, extendedKeyUsage);
        }
        return new JcaX509CertificateConverter().setProvider("SC").getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("SC").build(issuerKey)));
    }

    public static void main(String[] args) throws Exception {
        TimeStampServer server = new TimeStampServer().start(Integer.parseInt(args[0]));
        System.out.println("time-stamp server on http://localhost:" + args[0] + "/");
        if (args.length > 1) {
            new GatewayServer(server).start(Integer.parseInt(args[1]));
            System.out.println("TSAGW gateway on localhost:" + args[1]);
        }
    }
}
