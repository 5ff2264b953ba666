/*
 * Opens PDFs for reading or editing through the bundled PDF library and remembers the last path
 * opened each way. The static block loads the native libraries once, when the class is first used.
 * Load errors are printed and swallowed, so failures show up only when a later call into the
 * library fails.
 */
package com.ml.pdf;

import android.content.Context;
import android.os.Environment;

import com.quariro.mobile.pdf.InziPDFEditor;
import com.quariro.mobile.pdf.InziPDFHelper;
import com.quariro.mobile.pdf.PDFEditorJNI;
import com.quariro.mobile.pdf.PDFReaderJNI;
import com.quariro.pdf2image.InziPDF;

import java.io.File;

public class PDFFileManager {
    private String lastReadPdfFilePath;
    private String lastEditPdfFilePath;
	
	protected PDFFileManager() {
		lastReadPdfFilePath = "";
		lastEditPdfFilePath = "";
	}
	
	/**
	 * Returns 0 only when all three license checks return 1, and -1 otherwise.
	 */
	public int checkPDFLicense(Context context) {
		int  nPdfCheck, nReaderCheck, nEditorCheck;
		
        nPdfCheck = InziPDF.CheckLicenseForAndroid(context); 
        nReaderCheck = PDFReaderJNI.CheckLicenseForAndroid(context);
        nEditorCheck = PDFEditorJNI.CheckLicenseForAndroid(context);
        
        if(nPdfCheck == 1 && nReaderCheck == 1 && nEditorCheck == 1) {
        	return 0;
        } else {
            return -1;
        }
	}
	
    static {
        try {
            System.loadLibrary("InziPDFReaderInitializer");
        	System.loadLibrary("InziPDFReader");
        } catch (SecurityException e) {
        	e.printStackTrace();
        } catch (NullPointerException e) {
        	e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public void destroy() {
        lastReadPdfFilePath = "";
        lastEditPdfFilePath = "";
    }

    public String getLastEditPDFFilePath() { return lastEditPdfFilePath; }
    public String getLastReadPDFFilePath() {
        return lastReadPdfFilePath;
    }

    public int mergePDF(String firstPDFPath, String secondPDFPath, String outputPDFPath) {
        InziPDFEditor pdfEditor = new InziPDFEditor();
        return pdfEditor.MergePDF(firstPDFPath, secondPDFPath, outputPDFPath);
    }

    public InziPDFEditor openEditFile(String pdfFilePath) {
        String state = Environment.getExternalStorageState();

        // Refuses to open a file unless external storage is mounted, either writable or read-only.
        if ((!Environment.MEDIA_MOUNTED.equals(state)) && (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
            return null;
        }

        boolean isOpened = false;
        InziPDFEditor pdfEditor = null;
        try {
            File pdfFile = new File(pdfFilePath);
            pdfEditor = new InziPDFEditor();
            isOpened = pdfEditor.openPDF(pdfFile.toString());

            // The path is stored before the open result is checked, then reset to "" below if the
            // open fails. When an exception is thrown, the value this field had before the call is
            // kept.
            lastEditPdfFilePath = pdfFilePath;
        } catch (Exception e) {
            return null;
        }

        if(!isOpened) {
            lastEditPdfFilePath = "";
            return null;
        }

        return pdfEditor;
    }

    /**
     * Unlike openEditFile, this does not check storage state and does not check loadPDF's result.
     * Only an exception returns null, and the path is stored only when no exception occurs.
     */
    public InziPDFHelper openFile(String pdfFilePath) {
        try {
            File pdfFile = new File(pdfFilePath);

            InziPDFHelper pdfHelper = new InziPDFHelper();
            pdfHelper.loadPDF(pdfFile.toString());
            lastReadPdfFilePath = pdfFilePath;

            return pdfHelper;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
