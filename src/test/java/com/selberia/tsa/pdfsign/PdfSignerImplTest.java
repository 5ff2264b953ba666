/*
 * Signs a fresh one-page A4 PDF with PdfSignerImpl in each signature-contents mode and checks the
 * result with PDFBox and Spongy Castle. One TimeStampServer on 31800 and a GatewayServer on 31900
 * built over it are shared by the whole class. sign writes src.pdf, sets the mode and the gateway
 * flag, and signs into signed.pdf. signatureOf checks that there is one signature covering the
 * whole file, with a widget at x 400 that has a stream appearance, and returns its Contents and
 * signed bytes. verifiedSigner and assertTokenOver then check those against the signing and TSA
 * certificates.
 */
package com.selberia.tsa.pdfsign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.selberia.tsa.server.GatewayServer;
import com.selberia.tsa.server.TimeStampServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.asn1.cms.Attribute;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.tsp.TimeStampToken;

/** The three signer modes against the stand-ins at the ports tsa/*.properties name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfSignerImplTest {
    private static TimeStampServer tsa;
    private static GatewayServer gateway;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServers() throws Exception {
        tsa = new TimeStampServer().start(31800);
        // The gateway is built over the running TSA, so gateway-mode tokens also validate with
        // tsa's certificate.
        gateway = new GatewayServer(tsa).start(31900);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Null checks cover a failed startup, where one or both servers were never assigned.
        if (gateway != null) gateway.stop();
        if (tsa != null) tsa.stop();
    }

    private File sign(PdfSignerParameter.SigDicContType type, boolean useGateway) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists. That is safe here because
        // each test gets a fresh folder and calls sign once.
        File src = tmp.newFile("src.pdf");
        File dest = new File(tmp.getRoot(), "signed.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(src);
        }
        PdfSignerImpl signer = new PdfSignerImpl(RuntimeEnvironment.getApplication());
        signer.getParam().setSigDicContType(type);
        signer.getParam().getGwTransportParm().setUseGateway(useGateway);
        signer.signPdf(src.getPath(), dest.getPath());
        return dest;
    }

    /** {Contents, signed byte ranges} of the only signature, which must cover the whole file. */
    private static byte[][] signatureOf(File signed) throws Exception {
        byte[] pdf = Files.readAllBytes(signed.toPath());
        try (PDDocument doc = PDDocument.load(signed)) {
            List<PDSignature> signatures = doc.getSignatureDictionaries();
            assertEquals(1, signatures.size());
            int[] byteRange = signatures.get(0).getByteRange();
            // ByteRange is {start1, length1, start2, length2}. The second range must end at the
            // file's end: for a 20000-byte file, start2 plus length2 must be 20000.
            assertEquals(pdf.length, byteRange[2] + byteRange[3]);
            List<PDAnnotation> widgets = doc.getPage(0).getAnnotations();
            assertEquals(400f, widgets.get(0).getRectangle().getLowerLeftX(), 0.01f);
            assertTrue(widgets.get(0).getAppearance().getNormalAppearance().isStream());
            // Contents is the signature blob stored in the gap. The signed content is the two byte
            // ranges joined.
            return new byte[][] {signatures.get(0).getContents(pdf), signatures.get(0).getSignedContent(pdf)};
        }
    }

    private static SignerInformation verifiedSigner(byte[][] signature) throws Exception {
        // Detached CMS: the signed bytes are supplied separately from the signature.
        CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature[1]), signature[0]);
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        // The signer's certificate is picked from the embedded set by its signer id.
        X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(cert)));
        assertEquals("signing certificate and its CA from parentCerts.bks", 2, cms.getCertificates().getMatches(null).size());
        return signer;
    }

    private static void assertTokenOver(byte[] token, byte[] data) throws Exception {
        TimeStampToken tst = new TimeStampToken(new CMSSignedData(token));
        tst.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(tsa.getCertificate()));
        // The token must carry the server's policy, which shows it came from this TSA.
        assertEquals(TimeStampServer.POLICY, tst.getTimeStampInfo().getPolicy().getId());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), tst.getTimeStampInfo().getMessageImprintDigest());
    }

    @Test
    public void pkcs7DetachedVerifies() throws Exception {
        SignerInformation signer = verifiedSigner(signatureOf(sign(PdfSignerParameter.SigDicContType.PKCS7_DETACHED, true)));
        // Plain detached mode adds no unsigned attributes, so no timestamp is embedded.
        assertNull(signer.getUnsignedAttributes());
    }

    @Test
    public void pkcs7WithSignatureTimeStampFromGateway() throws Exception {
        SignerInformation signer = verifiedSigner(signatureOf(sign(PdfSignerParameter.SigDicContType.PKCS7_DETACHED_WITH_TSTOKEN, true)));
        Attribute attribute = signer.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
        // The token sits in the signatureTimeStampToken unsigned attribute, and its imprint covers
        // the signature value, not the document.
        assertTokenOver(attribute.getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded(), signer.getSignature());
    }

    @Test
    public void timeStampTokenFromTsaClientOverHttp() throws Exception {
        // Gateway off, so the token comes from the HTTP TSA client. Contents holds the token
        // itself, with its imprint over the signed byte ranges.
        byte[][] signature = signatureOf(sign(PdfSignerParameter.SigDicContType.TSTOKEN, false));
        assertTokenOver(signature[0], signature[1]);
    }

    @Test
    public void gatewayDownFailsTheSigning() throws Exception {
        // Stopping the gateway makes the gateway-mode signing fail at connection.
        gateway.stop();
        try {
            sign(PdfSignerParameter.SigDicContType.TSTOKEN, true);
            fail();
        } catch (PdfSignerException expected) {
            // the gateway's connection error, not a file without its token
        } finally {
            // Restarted in finally because the gateway is shared and JUnit does not fix test
            // order; later tests need it running.
            gateway = new GatewayServer(tsa).start(31900);
        }
    }
}
