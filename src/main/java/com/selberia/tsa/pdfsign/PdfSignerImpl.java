/*
 * Signs PDF files on Android with PDFBox and SpongyCastle, and puts either a detached PKCS#7
 * signature (with or without an embedded RFC 3161 timestamp token) or a bare timestamp token into
 * the signature dictionary. signPdf loads the source document and builds optional
 * visible-signature properties. It then calls signDocument or signDocumentWithPropBuild, which
 * register this object as the SignatureInterface and save incrementally. During that save PDFBox
 * calls back into sign(), which branches on the same content type as signPdf. Both phases read the
 * shared signerParam, so it must not change between them, while privateKey and certChain are
 * loaded again inside each PKCS#7 signing call.
 */
package com.selberia.tsa.pdfsign;

import android.content.Context;

import com.selberia.tsa.client.TSAClientImpl;
import com.selberia.tsa.client.TSAClientParameter;
import com.selberia.tsa.common.CertGetterImpl;
import com.selberia.tsa.common.KeyStoreManager;
import com.selberia.tsa.common.PasswordCipherImpl;
import com.selberia.tsa.common.PrivateKeyGetterImpl;
import com.selberia.tsa.common.PropertiesConfig;
import com.selberia.tsa.common.TSACommonException;
import com.selberia.tsa.common.certverify.Certificates;
import com.selberia.tsa.common.tsp.TimeStampReqGenerator;
import com.selberia.tsa.common.util.AssetManagerWrapper;
import com.selberia.tsa.common.util.HashUtil;
import com.selberia.tsa.pdfsign.gwcom.GWClient;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDPropBuild;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDPropBuildDataDict;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.cms.Attribute;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.SignerInformationStore;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * PdfSigner and SignatureInterface implementation class.
 */
public class PdfSignerImpl implements PdfSigner, SignatureInterface {
    /**
     * Used to log load timings, chain lookup results and signing failures.
     */
    private static final Logger logger = LoggerFactory.getLogger(PdfSignerImpl.class);

	/**
	 * Set by loadSigningCredentials just before each PKCS#7 signature is built; it is unset until
	 * then.
	 */
	private PrivateKey privateKey;
	/**
	 * Holds the signing certificate at index 0, followed by any parent certificates found in the
	 * parent store, e.g. three entries for a signer with two issuers.
	 */
	private List<Certificate> certChain; 
	/**
	 * Read again at each signing step, so setParam or changes made through getParam affect the
	 * next signPdf call.
	 */
	private PdfSignerParameter signerParam;
	/**
	 * "SC" is the name the SpongyCastle provider registers under; the static block below installs
	 * it.
	 */
	private final String securityProviderName = "SC";
	private final String digestProviderName = "SC";
	/**
	 * Number of bytes PDFBox is asked to reserve in the signature dictionary for the CMS or
	 * timestamp bytes that sign() returns.
	 */
	private final int signatureSize = 16000;
	
	static {
		// Puts the SpongyCastle provider at position 1, so its algorithms take precedence over
		// platform providers for lookups that do not name a provider.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}

	/**
	 * Must be built with an Android Context because PDFBox resources and the bundled property
	 * assets are both read through it.
	 */
	public PdfSignerImpl(Context context) throws PdfSignerException {
		// PDFBox needs its Android resource loader initialised before any document is loaded.
		PDFBoxResourceLoader.init(context);
		// The asset manager must be registered before AssetManagerWrapper.open is used below and
		// in the TSA client setup.
		AssetManagerWrapper.setAssetManager(context.getAssets());

		PropertiesConfig pdfSP = null;
		try {
			pdfSP = new PropertiesConfig();
			// Default settings come from a bundled asset; a missing or unreadable file turns into
			// a PdfSignerException below.
			pdfSP.load(AssetManagerWrapper.open("tsa/pdfsigner.properties"));
			signerParam = new PdfSignerParameter(pdfSP);

			// setup default pkcs7 visible signature parameter
			PdfSignerParameter.PKCS7VisualSignatureParameter visualSignParam = signerParam.getPkcs7VisSigParm();
			// Visible PKCS#7 signatures are turned on by default for the loaded parameters only; a
			// parameter object passed to the second constructor keeps its own setting.
			visualSignParam.setVisualSignature(true);

		} catch (UnsupportedEncodingException e1) {
			// Each checked failure while reading the properties is wrapped so that callers see
			// only PdfSignerException.
			throw new PdfSignerException("Unsupported UTF-8 Encoding", e1);
		} catch (TSACommonException e1) {
			throw new PdfSignerException("Cannot load pdfsigner.properties", e1);
		} catch (IOException e1) {
			throw new PdfSignerException("Cannot load pdfsigner.properties", e1);
		}
	}

	/**
	 * Loads the default properties first and then replaces them completely with the caller's
	 * parameter object.
	 */
	public PdfSignerImpl(Context context, PdfSignerParameter signerParam) throws PdfSignerException {
		this(context);
		setParam(signerParam);
	}

	/**
	 * Returns the live parameter object rather than a copy, so edits made through it change later
	 * signing.
	 */
	@Override
	public PdfSignerParameter getParam() {
		return signerParam;
	}

	public void setParam(PdfSignerParameter signerParam) {
		this.signerParam = signerParam;
	}

	/*
	 * private method to setup DocMDP signature.
	 */
	private void setDocMdpPermission(PDDocument document, PDSignature signature) {
		// get an existing dictionary
		COSDictionary sigCOS = signature.getCOSObject();

		// create a dictionary and add permissions
		COSDictionary refCOS = new COSDictionary();
		// Being indirect lets the same DocMDP entry be referenced from the catalog /Perms
		// dictionary.
		refCOS.setDirect(false);
		// DocMDP points at the signature dictionary itself, which marks this signature as the
		// certifying one.
		refCOS.setItem("DocMDP", sigCOS);

		// get the document catalog dictionary
		COSDictionary catalogDict = document.getDocumentCatalog().getCOSObject();
		// Replaces any existing /Perms entry in the catalog.
		catalogDict.setItem("Perms", refCOS);

		// Adds the /Reference array that a DocMDP signature's dictionary carries, with the
		// permission level taken from the parameters.
		buildSigReference(signature, catalogDict);
	}

	/*
	 * build temporarily the signature reference dictionary, so that the digest value
	 * and transform method of the reference are not null.
	 */
	private void buildSigReference(PDSignature signature, COSDictionary catalogDict) {
		/*
		 * root COSDictionary
		 */
		COSDictionary rootDic = signature.getCOSObject();

		/*
		 * Build Direct "Reference" Array
		 */
		// create item dictionary
		COSDictionary refItemDic = new COSDictionary();
		// The reference entry is written inline inside the signature dictionary instead of as a
		// separate object.
		refItemDic.setDirect(true);

		// Data refers to the document catalog that the DocMDP transform covers.
		refItemDic.setItem("Data", catalogDict);
		refItemDic.setItem("Type", COSName.getPDFName("SigRef"));

		// set mandatory items
		refItemDic.setItem("TransformMethod", COSName.getPDFName("DocMDP"));
		refItemDic.setItem("DigestMethod", COSName.getPDFName("MD5"));

		// to make digest value not null
		// there is no applicable binary so let's set array with {0, 0}
		COSArray digestLocation = new COSArray();
		digestLocation.add(COSInteger.ZERO);
		digestLocation.add(COSInteger.ZERO);
		refItemDic.setItem("DigestLocation", digestLocation);

		// just set a placeholder string to make digestValue not null
		refItemDic.setString("DigestValue", "aa");

		// "TransformParams" must be a dictionary Object
		COSDictionary transformParamDic = new COSDictionary();
		transformParamDic.setDirect(true);
		transformParamDic.setItem("Type", COSName.getPDFName("TransformParams"));
		// P carries the certification level from the parameters as the DocMDP permission value
		// written into the PDF.
		transformParamDic.setInt("P", signerParam.getCertificationLevel());
		transformParamDic.setItem("V", COSName.getPDFName("1.2"));

		refItemDic.setItem("TransformParams", transformParamDic);
		// add Direct "Reference" Array
		COSArray refArray = new COSArray();
		refArray.add(refItemDic);
		// Overwrites any /Reference array already on this signature dictionary with a single-entry
		// array.
		rootDic.setItem("Reference", refArray);
	}	

/*pdf signature begin -----------------------------------------------*/
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void signPdf(String src, String dest) throws PdfSignerException {
		// Converts both paths to File objects and uses the File overload.
		signPdf(new File(src), new File(dest));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void signPdf(File src, File dest) throws PdfSignerException {
		// sign pdf
		String destFilePath = dest.getPath();
        // The same content type is read again in sign() during the save, so both places see one
        // consistent value.
        PdfSignerParameter.SigDicContType signatureType = signerParam.getSigDicContType();
        logger.info("signature dictionary's content type :" + signatureType.getDescription());

        // sign with timestamp token
        if (signatureType == PdfSignerParameter.SigDicContType.TSTOKEN) {
            PDDocument pddoc = null;
            try {
                logger.info("start to load document (" + src.getPath() + ")");
                long l1 = System.currentTimeMillis();
                pddoc = PDDocument.load(src);
                long l2 = System.currentTimeMillis();
                logger.info("end load document (" + src.getPath() + ") , elasped time (millsec) :" + (l2 - l1));

                // designer
                PDCustomVisibleSignDesigner visibleSignDesigner = new PDCustomVisibleSignDesigner(pddoc, 1);
                // The box position and size come from the signature image settings, not from the
                // PKCS#7 visual parameters.
                visibleSignDesigner
                        .pKCS7VisualSignature(false)
                        .xAxis(signerParam.getSigImage().getSigImagePosX())
                        .yAxis(signerParam.getSigImage().getSigImagePosY())
                        .width(signerParam.getSigImage().getSigImageWidth())
                        .height(signerParam.getSigImage().getSigImageHeight())
                        .signatureFieldName("Signature");

                // properties
                PDCustomVisibleSigProperties visibleSignatureProperties = new PDCustomVisibleSigProperties();
                visibleSignatureProperties.visualSignEnabled(true);
                visibleSignatureProperties.setPdVisibleSignatureDesigner(visibleSignDesigner);
                // The visible appearance must be built before signing, because
                // signDocumentWithPropBuild reads it from these properties.
                visibleSignatureProperties.buildSignature();

                signDocumentWithPropBuild(pddoc, destFilePath, visibleSignatureProperties);
            }
            catch (Exception e) {
                // Every failure during loading, layout or signing is logged with its full stack
                // trace and rethrown as PdfSignerException.
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                System.err.println(sw.toString());
                logger.error("signPDF fail :" + sw.toString());
                throw new PdfSignerException(e);
            } finally {
                // Runs on success, on failure, and on the early return in the PKCS#7 branch.
                closeDocument(pddoc);
            }
            // sign pkcs#7 signature with or without timestamp token
        } else if (signatureType == PdfSignerParameter.SigDicContType.PKCS7_DETACHED
                || signatureType == PdfSignerParameter.SigDicContType.PKCS7_DETACHED_WITH_TSTOKEN) {
            PDDocument pddoc = null;
            try {
                logger.info("start to load document (" + src.getPath() + ")");
                long l1 = System.currentTimeMillis();
                pddoc = PDDocument.load(src);
                long l2 = System.currentTimeMillis();
                logger.info("end load document (" + src.getPath() + ") , elasped time (millsec) :" + (l2 - l1));

                // scenario 1: no visible signature
                PdfSignerParameter.PKCS7VisualSignatureParameter visSignParam = signerParam.getPkcs7VisSigParm();
                // With visual signing turned off, the document is signed without an appearance,
                // and the finally block still closes it after the return.
                if (visSignParam.isVisualSignature() == false) {
                    signDocument(pddoc, destFilePath, null);
                    return;
                }

                // scenario 2: visible signature
                PDCustomVisibleSignDesigner visibleSignDesigner = new PDCustomVisibleSignDesigner(pddoc, 1);
                // Each position and scale comes from the PKCS#7 visual parameters; the text layer
                // shows location, reason and name on three lines, e.g. "L\nR\nN".
                visibleSignDesigner
                        .pKCS7VisualSignature(true)
                        .xAxis(visSignParam.getBox_posX())
                        .yAxis(visSignParam.getBox_posY())
                        .width(visSignParam.getBox_width())
                        .height(visSignParam.getBox_height())
                        .setBackgroundImage(visSignParam.getBgimgFile())
                        .bgimg_xAxis(visSignParam.getBgimg_posX())
                        .bgimg_yAxis(visSignParam.getBgimg_posY())
                        .bgimg_scaleWidth(visSignParam.getBgimage_scaleWidth())
                        .bgimg_scaleHeight(visSignParam.getBgimage_scaleHeight())

                        .sigTxt_xAxis(visSignParam.getTxt_posX())
                        .sigTxt_yAxis(visSignParam.getTxt_posY())
                        .sigTxt_fontType(visSignParam.getTxt_FontType())
                        .sigTxt_fontSize(visSignParam.getTxt_fontSize())
                        .signatureText(signerParam.getLocation() + "\n" + signerParam.getReason() + "\n" + signerParam.getName())

                        .setSignImage(visSignParam.getSignimgFilePath())
                        .signimg_xAxis(visSignParam.getSignimg_posX())
                        .signimg_yAxis(visSignParam.getSignimg_posY())
                        .signimg_scaleWidth(visSignParam.getSignimg_scaleWidth())
                        .signimg_scaleHeight(visSignParam.getSignimg_scaleHeight())

                        .acrobat6_layer_mode(visSignParam.isAcrobat6_layer_mode())
                        .layerN1Pos(visSignParam.getLayerN1_posX(), visSignParam.getLayerN1_posY())
                        .layerN1Scale(visSignParam.getLayerN1_scaleWidth(), visSignParam.getLayerN1_scaleHeight())
                        .layerN3Pos(visSignParam.getLayerN3_posX(), visSignParam.getLayerN3_posY())
                        .layerN3Scale(visSignParam.getLayerN3_scaleWidth(), visSignParam.getLayerN3_scaleHeight())

                        .signatureFieldName("Signature")
                        ;

                // properties
                PDCustomVisibleSigProperties visibleSignatureProperties = new PDCustomVisibleSigProperties();
                // Turns the designer settings into the appearance stream that signDocument passes
                // on as the visual signature.
                visibleSignatureProperties.visualSignEnabled(true);
                visibleSignatureProperties.setPdVisibleSignatureDesigner(visibleSignDesigner);
                visibleSignatureProperties.buildSignature();

                // Signing
                signDocument(pddoc, destFilePath, visibleSignatureProperties);

            }
            catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                System.err.println(sw.toString());
                logger.error("signPDF fail :" + sw.toString());
                throw new PdfSignerException(e);
            } finally {
                closeDocument(pddoc);
            }
        }
        else {
            // Any other content type is rejected before a document is loaded.
            throw new PdfSignerException("invalid signatureType :" + signerParam.getSigDicContType().getValue());
        }
	}

	/*
	 * private method to close a PDDocument.
	 */
	private void closeDocument(PDDocument pddoc) {
		// Null-safe because the document may still be unset when loading failed.
		if(pddoc != null){
			try {
				// A close failure is only printed so that it cannot replace an exception already
				// being thrown from the signing code.
				pddoc.close();
			} catch (IOException e) {
				e.printStackTrace(); // only report the close failure
			}
		}
	}

	/*
	 * load the signing certificate chain and private key.
	 */
	private void loadSigningCredentials(PdfSignerParameter signerParam) throws TSACommonException, PdfSignerException {
		// Stays null when no password is configured, and is passed that way to the key loader.
		char[] keypassword = null;
		String signCertFilePath = signerParam.getSignCert();
		String signKeyFilePath = signerParam.getSignKey();
		String slashedPwd = signerParam.getKeypassword();

		//set sign cert
		Certificate[] signCerts = new CertGetterImpl().getCerts(new String[] { signCertFilePath }, "X.509");
		// Only the first certificate read from the signing certificate file is used as the signer.
		X509Certificate x509signCerts = (X509Certificate) signCerts[0];

		//decrypt the key password if set
		if(slashedPwd!=null && ! slashedPwd.isEmpty()) {
			String tmpstr = new PasswordCipherImpl().decrypt(slashedPwd);
			keypassword = tmpstr.toCharArray();
		}

		//set sign key
		this.privateKey = new PrivateKeyGetterImpl().getPrivateKey(signKeyFilePath,keypassword);

		//set parentCertStore
		KeyStoreManager parentCertsStore = KeyStoreManagerFactory.create(signerParam.getParentCertStoreFile(), signerParam.getParentCertStorePwd(), false);

		// findParentCertificates
		List<X509Certificate> parentCerts = findParentCertificates(x509signCerts, parentCertsStore);

		// A new list is built on every call, so chains from earlier signing calls are not kept.
		certChain = new ArrayList<Certificate>();
		certChain.add(signCerts[0]);
		certChain.addAll(parentCerts);

		// Any load failure here ends as an unchecked exception thrown by createPkcs7Signature.
		if (this.privateKey == null || (certChain == null || certChain.isEmpty())) {
			throw new PdfSignerException("Error while loading certificates and private key");
		}
	}

	/**
	 * Returns the issuers of the signing certificate found in the store, and null when no store is
	 * given.
	 */
	private List<X509Certificate> findParentCertificates(X509Certificate signCert, KeyStoreManager parentCertsStore) throws PdfSignerException {
		List<X509Certificate> parentCerts = null;

		try {
			Certificates certs = new Certificates();
			certs.setSignCert(signCert);

			if (parentCertsStore != null) {
				List<Certificate> certificates = parentCertsStore.getCertificates();
				// An empty store leaves parentCerts null, which leads to the error below.
				if (certificates.isEmpty() == false) {
					for (Certificate parentCert : certificates) {
						if (parentCert instanceof X509Certificate) {
							// Only X.509 entries can be used to build the chain; other entries are
							// logged and skipped.
							certs.addAddtionalCert((X509Certificate) parentCert);
							logger.info("found parent certifcate: " + ((X509Certificate) parentCert).getSubjectDN().getName());
						}
						else {
							logger.warn("this parent certificate not X.509 format");
						}
					}

					parentCerts = certs.findParentCertsOfSignCert();
				}

				// A present store that yields no parents is an error, while a missing store only
				// logs and returns null.
				if (parentCerts == null) {
					String message = String.format("can't find parent Certificate (%s) of signCert from parentCertsStore(%s)",
							signCert.getIssuerDN(), parentCertsStore.getStoreName());
					logger.error(message);
					throw new PdfSignerException(message);
				}
			}
			else {
				logger.error("can't find parent Certificate of signCert because of parentCertsStore is null");
			}
		}
		catch (Exception e) {
			// Every exception, including the PdfSignerException thrown just above, is wrapped
			// again with this message prefix.
			throw new PdfSignerException("failed to getParentCertificates :" + e.getMessage(), e);
		}

		return parentCerts;
	}

	/*
	 * private method to create PKCS7 signature for Cades message
	 */
	private byte[] createPkcs7Signature(InputStream data, boolean includeTimeStampToken) throws IOException {
		// Reads the whole stream, which holds the document bytes PDFBox provides for signing.
		byte[] cadesBytes = IOUtils.toByteArray(data);

		try {
			// Loads the key and chain again on every signature, so changes to the files or
			// parameters take effect on the next signing.
			loadSigningCredentials(this.signerParam);

			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

			// Joins the hash and key algorithm names, e.g. "SHA256" with an RSA key gives
			// "SHA256withRSA".
			String algoName = signerParam.getPkcs7_hashAlgo() + "with" + this.privateKey.getAlgorithm();
			ContentSigner sha512Signer = new JcaContentSignerBuilder(algoName).setProvider(securityProviderName).build(this.privateKey);

			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
					new JcaDigestCalculatorProviderBuilder().setProvider(securityProviderName).build()).build(sha512Signer, (X509Certificate) this.certChain.get(0)));
			// The whole chain is embedded so that verifiers can build the path to the issuers.
			gen.addCertificates(new JcaCertStore(this.certChain));

			CMSProcessableByteArray procByteArray = new CMSProcessableByteArray(cadesBytes);
			// Passing false leaves the content out of the CMS structure, which gives the detached
			// form named by the subfilter.
			CMSSignedData signedData = gen.generate(procByteArray, false);

			// Setup timestamp token
			if(includeTimeStampToken) {
				signedData = addTimeStampToken(signedData);
			}

			// Returns DER bytes that PDFBox writes into the reserved /Contents space.
			return signedData.toASN1Structure().getEncoded("DER");
		}
		catch (Exception e) {
			PdfSignerImpl.logger.error("Error while creating pkcs7 signature :" + e.getMessage(), e);
			// Checked failures turn into an unchecked exception; the original cause is only
			// logged.
			throw new RuntimeException("Problem while preparing signature");
		}
	}

	//set TimeStampToken in UnsignedAttribute
	private CMSSignedData addTimeStampToken(CMSSignedData signedData) throws Exception {
		SignerInformationStore  signerStore = signedData.getSignerInfos();
		Collection<SignerInformation> signers = signerStore.getSigners();
		// Only the first signer is timestamped, and it becomes the only signer in the returned
		// data.
		SignerInformation signer = (SignerInformation) signers.iterator().next();
		byte[] signature = signer.getSignature();

		// get hashed signature
		byte[] hashOfSignature = HashUtil.digest(signerParam.getHashAlgo(), signature);
		byte[] tsReq = TimeStampReqGenerator.generateTimeStampReq(hashOfSignature, signerParam.getHashAlgo(), signerParam.getPolicyOid(), signerParam.getNonceByteLen());

		// TSAClient - get TimeStampToken
		byte[] tsToken = null;
		PdfSignerParameter.GWTransportParameter gatewayParam = signerParam.getGwTransportParm();
		// The token is fetched either through the gateway client or directly from a TSA configured
		// in the bundled client properties.
		if(gatewayParam.isUseGateway()) {
			GWClient gwClient = new GWClient(gatewayParam);
			tsToken = gwClient.getTimeStampToken(tsReq);
		} else {
			PropertiesConfig tsaClientProp = new PropertiesConfig();
			tsaClientProp.load(AssetManagerWrapper.open("tsa/tsaclient.properties"));
			TSAClientParameter param = new TSAClientParameter(tsaClientProp);
			TSAClientImpl tsaClientImpl = new TSAClientImpl(param);
			tsToken = tsaClientImpl.getTimeStampTokenWithReq(tsReq);
		}

		//set TimeStampToken in UnsignedAttribute
		ASN1InputStream unsignedAttrASN1InputStream = new ASN1InputStream(new ByteArrayInputStream(tsToken));
		// The token bytes must parse as a single ASN.1 sequence; anything else fails on this cast.
		ASN1Sequence unsignedAttrASN1Sequence = (ASN1Sequence) unsignedAttrASN1InputStream.readObject();
		unsignedAttrASN1InputStream.close();

		//TimeStampToken -> ASN1Encodable
		DERSet dersetForToken = new DERSet(unsignedAttrASN1Sequence); 
		ASN1EncodableVector timeStampVec = new ASN1EncodableVector();
		// id-aa-signatureTimeStampToken
		Attribute timeStampAttr = new Attribute(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14"), dersetForToken);
		timeStampVec.add(timeStampAttr);
		AttributeTable timeStamp = new AttributeTable(timeStampVec);

		// Replaces all unsigned attributes of the signer with a table that holds only the
		// timestamp attribute.
		SignerInformation newSigner = SignerInformation.replaceUnsignedAttributes(signer, timeStamp);
		// The signer list is reused to carry the single replacement signer into a new store.
		signers.clear();
		signers.add(newSigner);

		SignerInformationStore signerStoreNew = new SignerInformationStore(signers);
		// Returns new signed data with the updated signer, and the caller uses this result in
		// place of the old data.
		return CMSSignedData.replaceSigners(signedData, signerStoreNew);
	}

	/**
	 * Signs the document with a detached PKCS7 signature and saves it incrementally to the destination file.
	 */
	private void signDocument(PDDocument pddoc, String destFilePath, PDCustomVisibleSigProperties visibleSignatureProperties) throws Exception {
		try {
			File destFile = new File(destFilePath);

			// create signature dictionary
			PDSignature signature = new PDSignature();
			// Uses the standard Adobe filter with the detached PKCS#7 subfilter, which matches the
			// output of createPkcs7Signature.
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE); //default filter
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(signerParam.getName());
			signature.setReason(signerParam.getReason());
			signature.setLocation(signerParam.getLocation());
			// The signing time written to the dictionary is the device clock at this point, not
			// the timestamp time.
			signature.setSignDate(Calendar.getInstance());

			// add DocMDP if it is set in properties
			if(signerParam.isAddDocMDP()) {
				// DocMDP must be attached before addSignature so that it is part of the saved
				// signature dictionary.
				setDocMdpPermission(pddoc, signature);
			}

			// register signature dictionary and sign interface
			SignatureOptions options = new SignatureOptions();
			options.setPreferredSignatureSize(signatureSize);

			// add visible signature if set
			if(visibleSignatureProperties != null && visibleSignatureProperties.isVisualSignEnabled()) {
				options.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
				options.setPage(visibleSignatureProperties.getPage());
			}

			// Registers this object as the signer, and sign() is called back during the save.
			pddoc.addSignature(signature, this, options);

			// The incremental save appends the signature revision and calls sign() to fill the
			// reserved bytes.
			pddoc.saveIncremental(new FileOutputStream(destFile));

			// The appearance stream can be closed only after the save has read it.
			if (options.getVisualSignature() != null) {
				// close the visible signature stream
				options.getVisualSignature().close();
			}
		} catch(Exception e) {
			// Failures are printed here and passed on unchanged to signPdf, which wraps them.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Loads the source file and signs it; the document is not closed here.
	 */
	private void signFile(String srcFilePath, String destFilePath, PDCustomVisibleSigProperties visibleSignatureProperties) throws Exception {
		// Loads the document from the source path and signs it with the caller's visible-signature
		// settings.
		PDDocument pddoc = PDDocument.load(new File(srcFilePath));

		signDocument(pddoc, destFilePath, visibleSignatureProperties);
	}

    /**
     * Signs the document with a signature dictionary that carries a Prop_Build dictionary
     * and saves it incrementally to the destination file.
     */
    private void signDocumentWithPropBuild(PDDocument pddoc, String destFilePath, PDCustomVisibleSigProperties visibleSignatureProperties) throws Exception {
        try {
            File destFile = new File(destFilePath);

            // create signature dictionary
            PDSignature signature = new PDSignature();
            // The filter name comes from the parameters, while the subfilter is fixed to
            // ETSI.RFC3161, so /Contents holds a bare timestamp token.
            signature.setFilter(COSName.getPDFName(signerParam.getSigdicFilter()));
            signature.setSubFilter(COSName.getPDFName("ETSI.RFC3161"));

            // create Prop_Build Dictionary
            PDPropBuildDataDict pdfPropBuildDataDict = new PDPropBuildDataDict();
            // Build data for the App entry: not trusted mode, version "1", revision and minimum
            // revision 1.
            pdfPropBuildDataDict.setTrustedMode(false);
            pdfPropBuildDataDict.setVersion("1");
            pdfPropBuildDataDict.setRevision(1L);
            pdfPropBuildDataDict.setMinimumRevision(1L);
            pdfPropBuildDataDict.setName("Selberia.PdfSigner");

            PDPropBuildDataDict pdfPropbuilignDict = new PDPropBuildDataDict();
            // The PubSec entry holds only a NonEFontNoWarn flag set to true.
            pdfPropbuilignDict.getCOSObject().setItem("NonEFontNoWarn", COSBoolean.getBoolean(true));

            // set the Dictionaries to PropBuild.
            PDPropBuild pdfPropBuild = new PDPropBuild();
            pdfPropBuild.setPDPropBuildApp(pdfPropBuildDataDict);

            // set the PubSec dictionary
            pdfPropBuild.setPDPropBuildPubSec(pdfPropbuilignDict);

            // add pdfPropBuild
            signature.setPropBuild(pdfPropBuild);

            signature.setName(signerParam.getName());
            signature.setReason(signerParam.getReason());
            signature.setLocation(signerParam.getLocation());
            signature.setSignDate(Calendar.getInstance());

            // add DocMDP if it is set in properties
            if (signerParam.isAddDocMDP()) {
                // Applied before addSignature, as in signDocument, so the saved dictionary carries
                // the DocMDP reference.
                setDocMdpPermission(pddoc, signature);
            }

            // register signature dictionary and sign interface
            SignatureOptions options = new SignatureOptions();
            options.setPreferredSignatureSize(signatureSize);

            // add visible signature if set
            if(visibleSignatureProperties != null ) {
                if(visibleSignatureProperties.isVisualSignEnabled()) {
                options.setVisualSignature(visibleSignatureProperties.getVisibleSignature());
                options.setPage(visibleSignatureProperties.getPage());
                }
            }
            // Registers this object, and sign() returns the timestamp token for the TSTOKEN
            // content type.
            pddoc.addSignature(signature, this, options);

            // The incremental save is where the timestamp request happens, so TSA or gateway
            // errors come up from this call.
            pddoc.saveIncremental(new FileOutputStream(destFile));
            if (options.getVisualSignature() != null) {
                // close the visible signature stream
                options.getVisualSignature().close();
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Loads the document and signs it with the Prop_Build dictionary; the document is left open.
     */
    private void signFileWithPropBuild(String srcFilePath, String destFilePath, PDCustomVisibleSigProperties visibleSignatureProperties) throws Exception {
        PDDocument pddoc = PDDocument.load(new File(srcFilePath));

        signDocumentWithPropBuild(pddoc, destFilePath, visibleSignatureProperties);
    }

	/**
	 * Requests a timestamp token for the hash of the given content.
	 */
	private byte[] requestTimeStampToken(InputStream data) throws IOException {
		byte[] timestamptoken;
		// Reads all bytes that PDFBox supplies for signing, since the timestamp covers all of
		// them.
		byte[] ldata = IOUtils.toByteArray(data);

		try {
			// Hashes with the configured algorithm through the "SC" provider, so the name must be
			// one that provider knows.
			byte[] signatureHash = MessageDigest.getInstance(signerParam.getHashAlgo(), digestProviderName).digest(ldata);

			// The request carries the policy OID and a nonce of the configured byte length.
			byte[] tsreq = TimeStampReqGenerator.generateTimeStampReq(signatureHash, signerParam.getHashAlgo(), signerParam.getPolicyOid(), signerParam.getNonceByteLen());

			// TSAClient - get TimeStampToken
			byte[] tsToken = null;
			PdfSignerParameter.GWTransportParameter gatewayParam = signerParam.getGwTransportParm();
			// Same source choice as in addTimeStampToken: the gateway when enabled, otherwise the
			// TSA settings from the bundled properties.
			if(gatewayParam.isUseGateway()) {
				GWClient gwClient = new GWClient(gatewayParam);
				tsToken = gwClient.getTimeStampToken(tsreq);
			} else {
				PropertiesConfig tsaClientProp = new PropertiesConfig();
				tsaClientProp.load(AssetManagerWrapper.open("tsa/tsaclient.properties"));
				TSAClientParameter param = new TSAClientParameter(tsaClientProp);
				TSAClientImpl tsaClientImpl = new TSAClientImpl(param);
				tsToken = tsaClientImpl.getTimeStampTokenWithReq(tsreq);
			}

			// The raw token is returned as the whole /Contents value, with no CMS wrapper added
			// here.
			return tsToken;
		}
		catch (Exception e) {
			e.printStackTrace();
			// Failures leave as an unchecked exception, and only the printed stack trace keeps the
			// cause.
			throw new RuntimeException("Problem while preparing signature");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] sign(InputStream data) throws IOException {
		PdfSignerParameter.SigDicContType signatureType = signerParam.getSigDicContType();
		
		// Branches on the same content type that signPdf used to build the signature dictionary,
		// so the returned bytes match its subfilter.
		if (signatureType == PdfSignerParameter.SigDicContType.TSTOKEN) {
			return requestTimeStampToken(data);
		}
		else if (signatureType == PdfSignerParameter.SigDicContType.PKCS7_DETACHED) {
			return createPkcs7Signature(data, false);
		}
		else if (signatureType == PdfSignerParameter.SigDicContType.PKCS7_DETACHED_WITH_TSTOKEN) {
            return createPkcs7Signature(data, true);
		}
		else {
			// Thrown unchecked because this method may only throw IOException.
			throw new RuntimeException("no matching signatureType");
		}
	}
/*pdf signature end -----------------------------------------------*/

}
