/*
 * Collects candidate certificates and walks issuer links up from the signing certificate. Each
 * step looks for a candidate whose subject equals the current certificate's issuer name and whose
 * public key verifies the current certificate's signature.
 */
package com.selberia.tsa.common.certverify;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the issuer chain of a signing certificate from a set of candidate certificates.
 */
public class Certificates {
	private X509Certificate signCert;
	private final List<X509Certificate> additionalCerts = new ArrayList<X509Certificate>();

	public void setSignCert(X509Certificate signCert) {
		this.signCert = signCert;
	}

	public void addAddtionalCert(X509Certificate cert) {
		additionalCerts.add(cert);
	}

	/**
	 * The issuers of the signing certificate, nearest first, each one matched by name and checked
	 * by its signature, up to a self-signed root; null when not even the direct issuer is found.
	 */
	public List<X509Certificate> findParentCertsOfSignCert() {
		List<X509Certificate> parents = new ArrayList<X509Certificate>();
		X509Certificate child = signCert;
		// The walk stops at a self-signed certificate, so a self-signed signing certificate yields
		// null. The contains check ends a loop among candidates, and an issuer missing partway
		// keeps the chain found so far. For example, leaf, intermediate, root gives [intermediate,
		// root].
		while (!isSelfSigned(child)) {
			X509Certificate issuer = findIssuer(child);
			if (issuer == null || parents.contains(issuer)) {
				break;
			}
			parents.add(issuer);
			child = issuer;
		}
		return parents.isEmpty() ? null : parents;
	}

	private X509Certificate findIssuer(X509Certificate cert) {
		for (X509Certificate candidate : additionalCerts) {
			if (candidate.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) && verifies(cert, candidate)) {
				return candidate;
			}
		}
		return null;
	}

	private static boolean isSelfSigned(X509Certificate cert) {
		return cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal()) && verifies(cert, cert);
	}

	private static boolean verifies(X509Certificate cert, X509Certificate issuer) {
		try {
			cert.verify(issuer.getPublicKey());
			return true;
		} catch (Exception e) {
			// Any verification failure, whether a bad signature or an unsupported key, just means
			// the candidate is not the issuer.
			return false;
		}
	}
}
