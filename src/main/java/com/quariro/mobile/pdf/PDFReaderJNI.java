/*
 * Declares static native entry points for reading a PDF: opening from a file or from memory,
 * moving to a page, querying its size, drawing part or all of it into a Bitmap, and releasing it.
 * No call takes a document handle.
 */
package com.quariro.mobile.pdf;

import android.graphics.Bitmap;

public class PDFReaderJNI
{	protected static native int openFile( String szFileName );
	
	protected static native int openMem( byte[] byPage,  int nSize );
	
	protected static native void destroying();
	
	protected static native float getPageWidth();
	
	protected static native float getPageHeight();
	
	protected static native int gotoPageInternal( int nPageNum );
	
	/**
	 * Draws a region, given by a start point and a size, into the bitmap; it also receives the
	 * page dimensions.
	 */
	protected static native void drawPage( Bitmap bm,
							int 	startx,
							int 	starty,
							int 	drawwi,
							int 	drawhi,
							int 	pagewi,
							int 	pagehi);
	
	protected static native void drawWholePage( Bitmap bm );
	
    public static native int CheckLicenseForAndroid( Object obj );
}
