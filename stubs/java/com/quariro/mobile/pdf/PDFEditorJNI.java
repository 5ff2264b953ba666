/*
 * Stand-in for the PDF engine's editor class PDFEditorJNI (outside code, a PDF writer that is not
 * rebuilt here). Its licence check refuses, so PaperlessView stops at its licence gate; every edit
 * call reports failure (0) so no PDF is written.
 */
package com.quariro.mobile.pdf;

import android.content.Context;

public class PDFEditorJNI {
	/** Marks the end of a stroke in the point list given to addPen. */
	public static final float STROKE_END = -1f;

	/** 1 means licensed; this stand-in has no licence. */
	public static int CheckLicenseForAndroid(Context context) {
		return -1;
	}

	protected int openDocument(String path) {
		return 0;
	}

	protected void closeDocument() {
	}

	protected int saveDocument(String path) {
		return 0;
	}

	protected int mergePDF(String src1, String src2, String dst) {
		return 0;
	}

	protected int countPages() {
		return 0;
	}

	protected float getPageWid(int page) {
		return 0;
	}

	protected float getPageHgt(int page) {
		return 0;
	}

	protected int createImageFromFile(String path) {
		return 0;
	}

	protected int getImageWid(int image) {
		return 0;
	}

	protected int getImageHgt(int image) {
		return 0;
	}

	protected int getImageDpiX(int image) {
		return 0;
	}

	protected int getImageDpiY(int image) {
		return 0;
	}

	protected int addImage(int page, int image, float left, float top, float width, float height) {
		return 0;
	}

	protected int addPen(int page, float[] points, int count, float left, float top, float width, float height) {
		return 0;
	}

	protected int addText(int page, String text, float left, float top, float width, float height, int fontAttrib,
			int alignHori, int alignVert, String fontFamily, int size, float charSpacing, float lineSpacing,
			float wordSpacing, float vertStretch, float horiStretch, float textLeftPos, float textRightPos) {
		return 0;
	}

	protected int appendBlankPages(int count) {
		return 0;
	}

	protected int insertBlankPages(int insertAt, int count, float width, float height) {
		return 0;
	}
}
