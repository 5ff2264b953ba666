/*
 * Renders and edits PDFs through the native calls inherited from InziPDF. loadPDF, from a path or
 * from memory, stores one open document handle in docPointer together with its page count and
 * size. goPage, getPage and searchText then work on that handle, and destroyPDF closes it and
 * resets the state. Separately, one method renders a page straight from a file into a Bitmap, and
 * the extract and remove methods pass the native layer a '|'-separated page list. The static lock
 * is shared by all instances, so the methods that take it run one at a time across the process.
 */
package com.quariro.mobile.pdf;

import android.graphics.Bitmap;

import com.quariro.pdf2image.InziPDF;
import com.ml.util.MsgLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class InziPDFHelper extends InziPDF {
	/**
	 * Static, so rendering in one instance blocks the others. The one-page-argument extractPages
	 * and removePages synchronize on the instance instead of this lock.
	 */
	private static Object lock = new Object();
	/**
	 * Stays -1 until goPage succeeds; loading a document does not set it.
	 */
	private int currentPageNumber = -1;
	private int totalPage = 0;
	private float currentPageWidth = 0;
	private float currentPageHeight = 0;
	/**
	 * Native document handle; 0 means that no document is open.
	 */
	private long docPointer = 0;

	public InziPDFHelper(){
		resetState();
	}

	private void resetState(){
		this.currentPageNumber = -1;
		this.totalPage = 0;
		this.currentPageWidth = 0;
		this.currentPageHeight = 0;
	}

	public byte[] bitmapToByteArray( Bitmap bitmap ) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
		// JPEG has no alpha channel, so transparency is lost even at quality 100.
		bitmap.compress( Bitmap.CompressFormat.JPEG, 100, stream) ;
		byte[] byteArray = stream.toByteArray() ;
		return byteArray ;
	}	
	
	public Bitmap convertPDF2ImageOnePageWithSizeMode(String pdfPath, String password, int dpi, int page) {
		
	   // A two-pass render that does not use docPointer. The first pass asks for the buffer
	   // length, width and height, a buffer of that length is allocated, and the second pass fills
	   // it before it is copied into an ARGB_8888 bitmap.
	   synchronized(lock) {	   

			long[] rect = new long[3];

			// rect receives the byte length, the width and the height, in that order. A result
			// below 1 means failure and returns null.
			int size = convertPDF2DataApprox(pdfPath, page, 2, dpi, 0, rect);
			if( size < 1 ){
				MsgLog.e("InziPDFHelper", "convertPDF2DataApprox failed : " +size + " page = "+page);				
				return null;
			}
			
			int length = (int)rect[0];
			int width = (int)rect[1];
			int height = (int)rect[2];
			
			byte[] buf = new byte[length];
			
			currentPageWidth = (float)rect[1];
			currentPageHeight = (float)rect[2];
			
			size = convertPDF2DataOnePageWithSizeMode(pdfPath, page, 2, dpi, 0, buf, rect);
			if( size < 1 ){
				MsgLog.e("InziPDFHelper", "convertPDF2DataOnePageWithSizeMode failed : " +size + " page = "+page);
				return null;
			}
			
			Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
			// copyPixelsFromBuffer needs at least width*height*4 bytes; for example, a 100x200
			// page needs 80,000, so the length from the first pass must cover that.
			bm.copyPixelsFromBuffer(ByteBuffer.wrap(buf));
					
			return bm;
		}
	}

	
	
	
	
	public void destroyPDF() {
	   synchronized(lock) {
		   
		   // Closes the handle, then clears docPointer and the page state.
		   if( docPointer != 0 ){
			   CloseDocument( docPointer );
		   }
		   docPointer = 0;
		   resetState();
	   }
	}
	
	/**
	 * extract pages from start page to last page.
	 * @param pdfPath
	 * @param targetPath
	 * @param startPage one indexed
	 * @return
	 */
	public synchronized boolean extractPages(String pdfPath , String targetPath, int startPage){
		
		// Opens the file only to count its pages, then closes it and delegates with that count as
		// endPage. It fails when the file cannot be opened or has no pages.
		long docId = LoadDocument(pdfPath, null, 0, 0);
		if(docId == 0){
			MsgLog.e("InziPDFHelper", "extractPages fail. | docPointer = "+docPointer+"|");
			return false;
		}
		
		int pc = GetPageCount(docId);
		
		if(pc == 0){
			MsgLog.e("InziPDFHelper", "extractPages fail. | pageCount = "+pc+"|");
			return false;
		}
		
		CloseDocument( docId );
		
		return extractPages(pdfPath, targetPath, startPage, pc);
	}
	
	/**
	 * extract pages from startPage to endPage
	 * @param pdfPath
	 * @param targetPath
	 * @param startPage one indexed
	 * @param endPage one indexed
	 * @return
	 */
	public boolean extractPages(String pdfPath , String targetPath, int startPage, int endPage){
		
		// Only 0 is rejected. For example, startPage 3 and endPage 5 build "3|4|5"; when endPage
		// is below startPage the loop adds nothing and the list is just "3".
		if(startPage == 0){
			MsgLog.e("InziPDFHelper", "start page must more then 0.");
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(startPage);
		
		for(int i = startPage + 1 ; i <= endPage ; i++ ){
			sb.append('|');
			sb.append(i);
		}			
	
		if(sb.length() == 0){
			return true;
		}
		
		// Passes the list, its separator and 0 to the native call; only a return of 1 counts as
		// success.
		int ret = extractPDFPages( pdfPath , targetPath, sb.toString(),  '|',0);
		
		if(ret == 1){
			return true;
		}else{
			MsgLog.e("InziPDFHelper", "extract fail. ret "+ret);
			return false;
		}
		
	}
	
	public boolean extractPages(String pdfPath , String targetPath, int[] pages){
		
		if(pages.length == 0){
			MsgLog.e("InziPDFHelper", "pages empty.");
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		// Pages are passed in the given order, duplicates included; for example, {5,2,5} becomes
		// "5|2|5".
		sb.append(pages[0]);
		
		for(int i = 1 ; i < pages.length ; i++ ){
			sb.append('|');
			sb.append(pages[i]);
		}			
	
		if(sb.length() == 0){
			return true;
		}
		
		int ret = extractPDFPages( pdfPath , targetPath, sb.toString(),  '|',0);
		
		if(ret == 1){
			return true;
		}else{
			MsgLog.e("InziPDFHelper", "extract fail. ret "+ret);
			return false;
		}
		
	}
	
	/**
	 * remove pages from start page to last page.
	 * @param pdfPath
	 * @param targetPath
	 * @param startPage one indexed
	 * @return
	 */
	public synchronized boolean removePages(String pdfPath , String targetPath, int startPage){
		
		// Same counting step as the one-page-argument extractPages, then hands the range to the
		// native removal.
		long docId = LoadDocument(pdfPath, null, 0, 0);
		if(docId == 0){
			MsgLog.e("InziPDFHelper", "extractPages fail. | docPointer = "+docPointer+"|");
			return false;
		}
		
		int pc = GetPageCount(docId);
		
		if(pc == 0){
			MsgLog.e("InziPDFHelper", "extractPages fail. | pageCount = "+pc+"|");
			return false;
		}
		
		CloseDocument( docId );
		
		return removePages(pdfPath, targetPath, startPage, pc);
	}
	
	/**
	 * remove pages from startPage to endPage
	 * @param pdfPath
	 * @param targetPath
	 * @param startPage one indexed
	 * @param endPage one indexed
	 * @return
	 */
	public boolean removePages(String pdfPath , String targetPath, int startPage, int endPage){
		
		if(startPage == 0){
			MsgLog.e("InziPDFHelper", "start page must more then 0.");
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(startPage);
		
		for(int i = startPage + 1 ; i <= endPage ; i++ ){
			sb.append('|');
			sb.append(i);
		}			
	
		if(sb.length() == 0){
			return true;
		}
		
		// Writes the result to targetPath; only a return of 1 counts as success.
		int ret = removePDFPages(pdfPath , targetPath, sb.toString(),  '|',0);
		
		if(ret == 1){
			return true;
		}else{
			MsgLog.e("InziPDFHelper", "extract fail. ret "+ret);
			return false;
		}
		
	}
	
	public boolean removePages(String pdfPath , String targetPath, int[] pages){
		
		if(pages.length == 0){
			MsgLog.e("InziPDFHelper", "pages empty.");
			return false;
		}
		
		StringBuilder sb = new StringBuilder();
		// Builds the list exactly as the array form of extractPages does, keeping order and
		// duplicates.
		sb.append(pages[0]);
		
		for(int i = 1 ; i < pages.length ; i++ ){
			sb.append('|');
			sb.append(pages[i]);
		}			
	
		if(sb.length() == 0){
			return true;
		}
		
		int ret = removePDFPages(pdfPath , targetPath, sb.toString(),  '|',0);
		
		if(ret == 1){
			return true;
		}else{
			MsgLog.e("InziPDFHelper", "extract fail. ret "+ret);
			return false;
		}
		
	}
	
	public int getCurrentPageHeight() {
		return (int) currentPageHeight;
	}
	
	public int getCurrentPageNumber() {
		return currentPageNumber;
	}
	
	public int getCurrentPageWidth() {
		return (int) currentPageWidth;
	}

	public void getPage( Bitmap bitmap ) {

	  synchronized(lock) {
		   
           // Passes the bitmap's own size as the target and the full current page size as the
           // source rectangle. It also refreshes the stored page size from docPointer.
           int iw = bitmap.getWidth();
           int ih = bitmap.getHeight();
           
           // Truncated to int before being stored, so fractional page sizes lose their fraction.
           currentPageWidth = (int)GetPageWidth(docPointer);
           currentPageHeight = (int)GetPageHeight(docPointer);           
                      
           int ret = RenderPageToBitmap(docPointer, bitmap, iw, ih, 0, 0 , (int)currentPageWidth , (int)currentPageHeight);
           // Failure is only logged, and the bitmap is left as the native call left it.
           if(ret < 1){
				MsgLog.e("InziPDFHelper", "getPage failed : " +ret);   	        	        		
           }
           
		}
	}

	/**
	 * get page.
	 * @param bitmap
	 * @param sourceRectX
	 * @param sourceRectY
	 * @param sourceRectWid 
	 * @param sourceRectHgt
	 */
	public void getPage(Bitmap bitmap, int sourceRectX, int sourceRectY, int sourceRectWid, int sourceRectHgt) {
		   synchronized(lock) {	   
	           int iw = bitmap.getWidth();
	           int ih = bitmap.getHeight();
	           
	           // Like the one-argument getPage, but with a caller-given source rectangle and
	           // without refreshing the stored page size.
	           int ret = RenderPageToBitmap(docPointer, bitmap, iw, ih, sourceRectX, sourceRectY , sourceRectWid , sourceRectHgt);
	           MsgLog.d("InziPDFHelper.java|getPage2", "|ret = "+ret+"|");
	           
	           if(ret < 1){
					MsgLog.e("InziPDFHelper", "getPage failed : " +ret);   	        	        		
	           }	           
		   }
	}
	
	public int getTotalPage() {
		return totalPage;
	}

	public void goPage( int nextPage ) {

	  synchronized(lock) {
		  
		  // Clamps a zero-based index: with 10 pages, 12 becomes 9 and -3 becomes 0. With
		  // totalPage 0, any request of 0 or more becomes -1, because the first branch wins.
		  if(nextPage > totalPage - 1){
			  nextPage = totalPage - 1;
		  }else if(nextPage < 0){
			  nextPage = 0;
		  }
		   
	      long pPage = LoadPage(docPointer, nextPage, 0);
	      
	      if( pPage == 0 ){
	    	 // A zero page handle throws, and currentPageNumber and the sizes keep their previous
	    	 // values.
	    	 throw new UnknownError() ;	         	        		
	      }else {
	    	  currentPageNumber = nextPage;
	    	  currentPageWidth = (int)GetPageWidth(docPointer);
	    	  currentPageHeight = (int)GetPageHeight(docPointer);
	      }

		}
	}

	public boolean loadPDF( String path ) {
		
	   synchronized(lock) {
		   // Any earlier handle in docPointer is overwritten, not closed; destroyPDF is what
		   // closes a handle.
		   long docId = 0;
		   
		   docId = LoadDocument(path, null, 0, 0);
		   
		   MsgLog.d("InziPDFHelper.java|loadPDF","| docPointer = "+docId+"|");   
		   
	       if( (int)docId == 0 ){
				// On failure the page state is reset, but docPointer keeps its previous value.
				resetState();
				return false;
	   		}

	       totalPage = GetPageCount(docId);
		   currentPageWidth = GetPageWidth(docId);
		   currentPageHeight = GetPageHeight(docId);
		   
		   docPointer = docId;
		   
	       return true;
		}
	}
	
	public boolean loadPDF(byte[] fileData, int fileSize) {
		
	    synchronized(lock) {
			long docId = 0;
			
			// Loads from the byte array instead of a path; otherwise the same as loadPDF(String).
			docId = LoadMemory(fileData, fileSize, null, 0, 0);
			
			MsgLog.d("InziPDFHelper.java|loadPDF","|docPointer = "+docId+"|");
			
		    if( (int)docId == 0 ){
				resetState();
				return false;
			}

		    totalPage = GetPageCount(docId);
	   		currentPageWidth = GetPageWidth(docId);
	   		currentPageHeight = GetPageHeight(docId);
	   		
	    	docPointer = docId;
	    	
	    	return true;
		}
	    
	}

	public long[] searchText(int startPage, String searchStr){
		
		// One byte per page, all zero, passed to TextSearch. It is sized from totalPage, so it is
		// empty when no document is loaded.
		byte[] selectedPage = new byte[totalPage];
	
		long[] searchRet = new long[6];
		
		// Searches from startPage. On a return of 1, searchRet holds six values; any other return
		// yields null.
		int ret = TextSearch(docPointer, selectedPage, startPage, -1, 1, searchStr, searchRet);
		
		if(ret != 1){
			return null;
		}
		
		return searchRet;
	}  
}
