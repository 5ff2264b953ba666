/*
 * Writes readable summaries of CMS signed data and time-stamp tokens to the slf4j log. Signed data
 * is logged at debug level only, while token summaries are logged at info.
 */
package com.selberia.tsa.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.tsp.TimeStampToken;
import org.spongycastle.tsp.TimeStampTokenInfo;

/**
 * Debug log of CMS SignedData and time-stamp token contents.
 */
public class PrintUtil {
    private static final Logger logger = LoggerFactory.getLogger(PrintUtil.class);

    public static void printSignedData(byte[] signedData) {
        try {
            // Bytes that do not parse as SignedData produce a debug line and no exception.
            printSignedData(new CMSSignedData(signedData));
        } catch (Exception e) {
            logger.debug("not a CMS SignedData: " + e.getMessage());
        }
    }

    public static void printSignedData(CMSSignedData signedData) {
        // Returns early so the summary string is not built when debug logging is off.
        if (!logger.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder("SignedData contentType: " + signedData.getSignedContentTypeOID());
        // The certificate count is the size of what the store returns for a null selector.
        sb.append("\ncertificates: ").append(signedData.getCertificates().getMatches(null).size());
        for (SignerInformation signer : signedData.getSignerInfos().getSigners()) {
            // Each signer is identified by its issuer name and serial number, followed by its
            // digest and encryption algorithm OIDs.
            sb.append("\nsigner: ").append(signer.getSID().getIssuer()).append(" #").append(signer.getSID().getSerialNumber());
            sb.append("\n\tdigestAlg: ").append(signer.getDigestAlgOID());
            sb.append("\n\tencryptionAlg: ").append(signer.getEncryptionAlgOID());
        }
        logger.debug(sb.toString());
    }

    public static void printTokenTstInfo(TimeStampToken token) {
        logger.info(TokenTstInfoToString(token));
    }

    public static String TokenTstInfoToString(TimeStampToken token) {
        TimeStampTokenInfo info = token.getTimeStampInfo();
        StringBuilder sb = new StringBuilder("TSTInfo");
        sb.append("\n\tpolicy: ").append(info.getPolicy());
        sb.append("\n\tserialNumber: ").append(info.getSerialNumber());
        sb.append("\n\tgenTime: ").append(info.getGenTime());
        sb.append("\n\tmessageImprintAlg: ").append(info.getMessageImprintAlgOID());
        // The imprint is shown in hex. An absent nonce or TSA name appends the text null.
        sb.append("\n\tmessageImprint: ").append(Utils.toHexString(info.getMessageImprintDigest()));
        sb.append("\n\tnonce: ").append(info.getNonce());
        sb.append("\n\ttsa: ").append(info.getTsa());
        return sb.toString();
    }
}
