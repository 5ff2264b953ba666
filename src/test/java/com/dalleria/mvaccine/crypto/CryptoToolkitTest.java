/*
 * Checks the crypto toolkit against one test PKI built before any test runs, pairing each toolkit
 * call with an independent spongycastle counterpart so each side checks the other: DER encoding
 * and parsing, certificate fields and keys read from the certificate DER, password-protected
 * private key files, and CMS signed and enveloped messages. The static pki is shared by every
 * test, and the CMS checks ask for the provider "SC" by name, which setUp registers.
 */
package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.spongycastle.asn1.pkcs.PBEParameter;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.crypto.digests.SHA1Digest;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.generators.PKCS5S1ParametersGenerator;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.Security;
import java.util.Arrays;

public class CryptoToolkitTest {
    private static TestPki pki;

    @BeforeClass
    public static void setUp() throws Exception {
        // Must come before any lookup of the "SC" provider by name, as the CMS verifier and
        // recipient below do.
        Security.addProvider(new BouncyCastleProvider());
        pki = new TestPki(BigInteger.valueOf(4660));
    }

    @Test
    public void derCodecReadsWhatItWritesAcrossLengthForms() throws Exception {
        Asn1Codec codec = new Asn1Codec();
        // The sizes cover the three DER length forms: 5 fits one length byte, 200 needs 0x81 then
        // 0xC8, and 300 needs 0x82 then 0x01 0x2C.
        for (int size : new int[] {5, 200, 300}) {
            byte[] content = new byte[size];
            Arrays.fill(content, (byte) 7);
            byte[] der = codec.wrapSequence(ValidatorBase.concat(codec.wrapOctetString(content), codec.encodeInteger(2048)));
            ParseResult sequence = codec.readSequence(der, 0);
            // The sequence result's offset and length end exactly at the buffer end only if the
            // header and its length bytes were read right.
            assertEquals(der.length, sequence.offset + sequence.length);
            ParseResult octets = codec.readOctetString(der, sequence.offset);
            assertArrayEquals(content, octets.data);
            // The integer starts at the sequence content offset plus the octet-string result's
            // offset, and its value comes back in the flags field.
            assertEquals(2048, codec.readInteger(der, sequence.offset + octets.offset).flags);
        }
        // Zero is one content byte of 0, not empty content.
        assertArrayEquals(new byte[] {2, 1, 0}, codec.encodeInteger(0));
        // 128 (0x80) and 40000 (0x9C40) both have the top bit set, so DER adds a leading zero
        // byte; ASN1Integer supplies the expected bytes.
        for (int n : new int[] {128, 40000}) {
            assertArrayEquals(new ASN1Integer(n).getEncoded(), codec.encodeInteger(n));
        }
        try {
            // An empty SEQUENCE has tag 0x30 where a SET has 0x31, so readSet must refuse it with
            // a CryptoException.
            codec.readSet(codec.wrapSequence(new byte[0]), 0);
            fail("a SEQUENCE read as a SET");
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void certificateInfoComesFromTheDer() throws Exception {
        CertInfo info = new CertInfo(pki.certificate);
        assertEquals("tester", info.getName());
        assertEquals(ByteText.format(PolicyOids.POLICY_OID_7), info.getIssuer());
        assertEquals("Vans", info.getCodeText());
        assertEquals("KR", info.getRegionText());
        // the OUs, last first, as the distinguished-name text joins them
        assertEquals("OpsDev", info.getFormatted("", ""));
        X509CertificateHolder holder = new X509CertificateHolder(pki.certificate);
        // Key field 0 begins with the certificate's notAfter date as yyMMdd, here formatted in the
        // JVM's default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyMMdd").format(holder.getNotAfter()), info.getKeyField(0).substring(0, 6));
        // the public key read back encrypts to the private key
        byte[] secret = "0123456789abcdef".getBytes();
        // The key read by parseKey seals the 16-byte secret and the matching private key, wrapped
        // in KeySchedule, opens it, which ties parseKey to the right key.
        byte[] sealed = new Kdf().deriveKey(info.parseKey(), secret);
        assertArrayEquals(secret, new Kdf().decryptKey(new KeySchedule(pki.privateKey), sealed));
    }

    @Test
    public void privateKeyOpensOnlyWithItsPasswordAndReencrypts() throws Exception {
        byte[] randomNum = new RandomBytes().generate(20);
        ValidatorBase validator = new ValidatorBase();
        byte[] keyFile = validator.encodeKey(pki.privateKey, "old-pass1".getBytes(), randomNum);
        // A wrong password gives null, not an exception.
        assertNull(validator.openEnvelope(keyFile, "wrong-pass".getBytes()));
        SignedEnvelope opened = validator.openEnvelope(keyFile, "old-pass1".getBytes());
        assertNotNull(opened);
        assertArrayEquals(pki.privateKey, opened.getDigest());
        assertArrayEquals(randomNum, opened.getTrailer());
        assertArrayEquals(Constants.SEPARATOR, opened.getPayload());
        // Rewriting from the opened digest and trailer under a new password leaves the old
        // password useless.
        byte[] changed = validator.encodeKey(opened.getDigest(), "new-pass2".getBytes(), opened.getTrailer());
        assertNull(validator.openEnvelope(changed, "old-pass1".getBytes()));
        assertArrayEquals(pki.privateKey, validator.openEnvelope(changed, "new-pass2".getBytes()).getDigest());
    }

    @Test
    public void privateKeyFileOf2000IterationsOpensWithItsPassword() throws Exception {
        // made by spongycastle: PBKDF1-SHA1 over 2000 iterations, SEED-CBC, EncryptedPrivateKeyInfo
        byte[] salt = new RandomBytes().generate(8);
        // The file is built step by step with spongycastle instead of encodeKey, so openEnvelope
        // is checked against a second writer at 2000 iterations.
        PKCS5S1ParametersGenerator generator = new PKCS5S1ParametersGenerator(new SHA1Digest());
        generator.init("pass2000".getBytes(), salt, 2000);
        byte[] derived = ((KeyParameter) generator.generateDerivedParameters(160)).getKey();
        // 160 derived bits are 20 bytes: bytes 0 to 15 are the SEED key, and the IV is the first
        // 16 bytes of the SHA-1 hash of bytes 16 to 19.
        byte[] iv = Arrays.copyOf(new Sha1Digest().digest(Arrays.copyOfRange(derived, 16, 20)), 16);
        PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
        seed.init(true, new ParametersWithIV(new KeyParameter(derived, 0, 16), iv));
        byte[] keyInfo = new SignedEnvelope().encodeEnvelope(pki.privateKey, new RandomBytes().generate(20));
        byte[] body = new byte[seed.getOutputSize(keyInfo.length)];
        seed.doFinal(body, seed.processBytes(keyInfo, 0, keyInfo.length, body, 0));
        // The salt and the 2000 iterations travel in the PBEParameter, under the algorithm OID
        // given here.
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"), new PBEParameter(salt, 2000));
        byte[] keyFile = new EncryptedPrivateKeyInfo(algorithm, body).getEncoded();
        assertArrayEquals(pki.privateKey, new ValidatorBase().openEnvelope(keyFile, "pass2000".getBytes()).getDigest());
    }

    @Test
    public void resultDecryptedBeforeAnyEncryptionIsEmpty() {
        assertEquals("", new SignResult().decrypt());
    }

    @Test
    public void signedMessageVerifiesWithTheCertificate() throws Exception {
        byte[] data = "merchant application 42".getBytes();
        byte[] signed = new CryptoSession().buildSecureEnvelope(data, pki.certificate, pki.privateKey);
        CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(data), signed);
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        // getMatches(null) matches every certificate; the first must be the test certificate byte
        // for byte, and the signature must verify with its key.
        X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(null).iterator().next();
        assertArrayEquals(pki.certificate, holder.getEncoded());
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(holder)));
    }

    @Test
    public void envelopedMessageOpensWithThePrivateKey() throws Exception {
        byte[] data = "account 110-220-330".getBytes();
        byte[] enveloped = new CryptoSession().buildPrefixedMessage(data, pki.certificate);
        // The message is enveloped for the certificate's public key, so spongycastle opens it with
        // the key pair's private key.
        RecipientInformation recipient = new CMSEnvelopedData(enveloped).getRecipientInfos().getRecipients().iterator().next();
        assertArrayEquals(data, recipient.getContent(
                new JceKeyTransEnvelopedRecipient(pki.keyPair.getPrivate()).setProvider("SC")));
        CryptoSession receiver = new CryptoSession();
        receiver.initKey(pki.privateKey);
        assertArrayEquals(data, receiver.decryptToBuffer(enveloped));
        // Flipping the last bit changes the final ciphertext block; the test accepts either a
        // CryptoException or output that differs from the data.
        enveloped[enveloped.length - 1] ^= 1;
        try {
            assertFalse(Arrays.equals(data, new CryptoSession().decryptToBuffer(enveloped)));
        } catch (CryptoException expected) {
            // the padding of the tampered block no longer checks
        }
    }

    /**
     * formatDate reads a yyMMddHH string and adds nine hours: 24101503 is 15 October 2024 at 03,
     * still the same day at 12, so 20241015.
     */
    @Test
    public void dateFormatsAsYearMonthDay() {
        // the separators are hidden strings, empty here
        assertEquals("20241015", new CertInfo().formatDate("24101503", ""));
    }

    /**
     * The subject record joins CN, then the two OUs in certificate order (Dev before Ops), then O
     * and C, with commas.
     */
    @Test
    public void nameRecordEncodesItsText() throws Exception {
        // the attribute prefixes are hidden strings, empty here
        assertEquals("tester,Dev,Ops,Vans,KR", new String(new CertInfo(pki.certificate).subjectRecord.getEncoded()));
    }

    @Test
    public void longNameIsReadWhole() throws Exception {
        char[] name = new char[200];
        Arrays.fill(name, 'n');
        // A 200-character CN needs a long-form DER length, so the record must read a multi-byte
        // length; getCertificate returns the CN value and getSignature the O value.
        ParsedCipherData record = new ParsedCipherData(new X500Name("CN=" + new String(name) + ",O=Vans").getEncoded(), 0);
        assertEquals(new String(name), new String(record.getCertificate()));
        assertEquals("Vans", new String(record.getSignature()));
    }

    /**
     * signText gives the issuer attributes in the reverse of the order listed below: CN, then O,
     * then C.
     */
    @Test
    public void issuerTextNamesTheIssuer() throws Exception {
        // issuer C=KR, O=Vans CA, CN=Test CA; the separators are hidden strings, empty here
        assertEquals("Test CAVans CAKR", new CertInfo(pki.certificate).signText(""));
    }

    @Test
    public void dateNineHoursOnPassesTheYearEnd() {
        // 24123115 is 31 December 2024 at 15; nine hours on is 1 January 2025 at 00, and with
        // empty separators 2025, 1 and 1 come out unpadded as 202511.
        assertEquals("202511", new CertInfo().formatDate("24123115", ""));
    }
}
