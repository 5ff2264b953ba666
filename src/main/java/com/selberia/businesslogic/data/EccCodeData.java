/*
 * Carries settings for one ECC block: a t_PageId, the document and form ids, a page number, padX
 * and padY values, a print flag, a font size and the eccData string itself. The full constructor
 * sets everything except eccData.
 */
package com.selberia.businesslogic.data;

public class EccCodeData {

	private String t_PageId;
	private String documentId;
	private String formId;
	private int page;
	private int padX;
	private int padY;
	private boolean print;
	private int fontSize;
	private String eccData;

	/**
	 * With this constructor every int field starts at 0, print starts at false and each String
	 * starts at null.
	 */
	public EccCodeData() {}

	/**
	 * eccData is not a parameter here, so it stays null until setEccData is called; set it
	 * separately before reading it back.
	 */
	public EccCodeData(String t_PageId, String documentId, String formId, int page, int padX, int padY, boolean print,
			int fontSize) {
		this.t_PageId = t_PageId;
		this.documentId = documentId;
		this.formId = formId;
		this.page = page;
		this.padX = padX;
		this.padY = padY;
		this.print = print;
		this.fontSize = fontSize;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getEccData() {
		return eccData;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getFormId() {
		return formId;
	}

	public int getPadX() {
		return padX;
	}

	public int getPadY() {
		return padY;
	}

	public int getPage() {
		return page;
	}

	public String getT_PageId() {
		return t_PageId;
	}

	public boolean isPrint() {
		return print;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setEccData(String eccData) {
		this.eccData = eccData;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setPadX(int padX) {
		this.padX = padX;
	}

	public void setPadY(int padY) {
		this.padY = padY;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPrint(boolean print) {
		this.print = print;
	}

	public void setT_PageId(String t_PageId) {
		this.t_PageId = t_PageId;
	}

}
