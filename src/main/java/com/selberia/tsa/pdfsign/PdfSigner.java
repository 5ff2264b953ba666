/*
 * Declares the signing contract: an implementation writes a signed copy of a source PDF to a
 * destination, given either paths or File objects, and exposes the parameters it signs with.
 */
package com.selberia.tsa.pdfsign;

import java.io.File;

/**
 * Signs a PDF file into a new file in the form that pdf.signature_dic_type selects.
 */
public interface PdfSigner {
	/**
	 * @param src  PDF to sign
	 * @param dest signed PDF written incrementally
	 */
	public void signPdf(String src, String dest) throws PdfSignerException;
	public void signPdf(File src, File dest) throws PdfSignerException;
	public PdfSignerParameter getParam();
}
