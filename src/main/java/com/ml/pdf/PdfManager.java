/*
 * Process-wide holder of one reader handle and one edit handle for PDF files, each bound to the
 * path it was opened with. Every public call passes a path. ensureReader and ensureEditor reuse
 * the open handle when the path matches the last one opened; otherwise they close it and open the
 * new file. All instance methods lock the same monitor, so page moves and size reads from
 * different threads do not interleave.
 */
package com.ml.pdf;

import com.quariro.mobile.pdf.InziPDFEditor;
import com.quariro.mobile.pdf.InziPDFHelper;

import java.lang.reflect.Array;

public class PdfManager extends PDFFileManager {

    private static PdfManager instance = null;
    private InziPDFHelper pdfReader = null;
    private InziPDFEditor pdfEditor = null;

    /**
     * Returns true when an editor is open for filePath afterwards and false when openEditFile gave
     * null. Opening a different path first closes the current editor.
     */
    private synchronized boolean ensureEditor(String filePath) {
        if (this.pdfEditor == null) {
            this.pdfEditor = openEditFile(filePath);
        } else if (filePath.equals(getLastEditPDFFilePath())) {
            return true;
        } else {
            destroyPDFEditor();
            this.pdfEditor = openEditFile(filePath);
        }
        if (this.pdfEditor != null) {
            return true;
        }
        return false;
    }

    /**
     * Follows the same reuse rule as ensureEditor, but for the read handle and
     * getLastReadPDFFilePath.
     */
    private synchronized boolean ensureReader(String filePath) {
        if (this.pdfReader == null) {
            this.pdfReader = openFile(filePath);
        } else if (filePath.equals(getLastReadPDFFilePath())) {
            return true;
        } else {
            destroyPDFReader();
            this.pdfReader = openFile(filePath);
        }
        if (this.pdfReader != null) {
            return true;
        }
        return false;
    }

    public static PdfManager getInstance() {
        if (instance == null) {
            instance = new PdfManager();
        }
        return instance;
    }

    /**
     * Closes both handles before the inherited destroy(), leaving the fields null so the next call
     * reopens the file.
     */
    public synchronized void destroyPDF() {
        destroyPDFReader();
        destroyPDFEditor();
        destroy();
    }

    public synchronized void destroyPDFEditor() {
        if (this.pdfEditor != null) {
            this.pdfEditor.closePDF();
            this.pdfEditor = null;
        }
    }

    public synchronized void destroyPDFReader() {
        if (this.pdfReader != null) {
            this.pdfReader.destroyPDF();
            this.pdfReader = null;
        }
    }

    /**
     * Returns null when the file cannot be opened for editing.
     */
    public synchronized InziPDFEditor getPdfEditor(String filePath) {
        ensureEditor(filePath);
        return this.pdfEditor;
    }

    public synchronized InziPDFHelper getPdfHelper(String filePath) {
        if (ensureReader(filePath)) {
            return this.pdfReader;
        }
        return null;
    }

    /**
     * Visits every page to read its size, then returns to the page that was current. Returns null
     * if the file cannot be opened.
     */
    public synchronized int[][] getPdfSize(String filePath) {
        int[][] sizes = null;
        if (ensureReader(filePath)) {
            int currentPage = this.pdfReader.getCurrentPageNumber();
            int totalPage = this.pdfReader.getTotalPage();
            sizes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{totalPage, 2});
            int pageIndex = 0;
            while (pageIndex < totalPage) {
                goToPage(filePath, pageIndex);
                sizes[pageIndex][0] = this.pdfReader.getCurrentPageWidth();
                sizes[pageIndex][1] = this.pdfReader.getCurrentPageHeight();
                pageIndex++;
            }
            goToPage(filePath, currentPage);
        }
        return sizes;
    }

    public synchronized int getPdfTotalCount(String filePath) {
        if (ensureReader(filePath)) {
            return this.pdfReader.getTotalPage();
        }
        return -1;
    }

    /**
     * Returns pageIndex on success. Returns -1 if the file cannot be opened or pageIndex is
     * outside 0..totalPage-1, as with 5 on a 5-page file.
     */
    public synchronized int goToPage(String filePath, int pageIndex) {
        if (ensureReader(filePath)) {
            if (pageIndex >= this.pdfReader.getTotalPage() || pageIndex < 0) {
                return -1;
            }
            this.pdfReader.goPage(pageIndex);
            return pageIndex;
        }
        return -1;
    }
}
