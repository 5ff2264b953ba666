/*
 * Page-level PDF operations. Extract and remove each hand off to a new InziPDFHelper per call,
 * while merging folds a list of files pairwise into one output. Each merge step writes to one of
 * two temp paths beside the output and reads the previous step's result from the other, so only
 * two intermediate files exist however many inputs there are. After the last step, the current
 * temp file is renamed to the output path and both temp paths are deleted.
 */
package com.ml.pdf;

import com.quariro.mobile.pdf.InziPDFHelper;
import com.ml.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class PdfMergeManager {

    // Cycles through a fixed set of temporary file paths derived from the output path
    private static class TempFileRotator {
        private final String tempSuffix;
        private String[] tempPaths;
        private int currentIndex;

        public TempFileRotator(int count, String basePath) {
            this.tempSuffix = "_temp";
            this.tempPaths = null;
            this.currentIndex = 0;
            // Each path is basePath plus "_temp" plus its index, giving out.pdf_temp0 and
            // out.pdf_temp1 for a count of 2.
            this.tempPaths = new String[count];
            buildPaths(basePath);
        }

        private void buildPaths(String filePath) {
            int i = 0;
            while (i < this.tempPaths.length) {
                this.tempPaths[i] = filePath + this.tempSuffix + i;
                i++;
            }
        }

        public void deleteAll() {
            int i = 0;
            while (i < this.tempPaths.length) {
                FileUtils.deleteFile(this.tempPaths[i]);
                i++;
            }
        }

        public File current() {
            return new File(this.tempPaths[this.currentIndex]);
        }

        /**
         * Advances before returning and wraps with modulo, so a later current() names the file
         * this call returned.
         */
        public File next() {
            this.currentIndex = (this.currentIndex + 1) % this.tempPaths.length;
            return new File(this.tempPaths[this.currentIndex]);
        }
    }

    private static PdfMergeManager instance = new PdfMergeManager();

    public static PdfMergeManager getInstance() {
        return instance;
    }

    public boolean extractPDF(String srcPath, String destPath, int page) {
        return new InziPDFHelper().extractPages(srcPath, destPath, page);
    }

    public boolean extractPDF(String srcPath, String destPath, int startPage, int endPage) {
        return new InziPDFHelper().extractPages(srcPath, destPath, startPage, endPage);
    }

    public boolean extractPDF(String srcPath, String destPath, int[] pages) {
        return new InziPDFHelper().extractPages(srcPath, destPath, pages);
    }

    /**
     * Needs at least two paths, because the first pass reads indices 0 and 1; a one-element list
     * makes filePaths.get(1) throw. A merge result of 0 counts as failure and returns false at
     * once.
     */
    public boolean mergePDf(PdfManager pdfManager, ArrayList<String> filePaths, String outputPath) {
        TempFileRotator tempFileRotator = new TempFileRotator(2, outputPath);
        File src, add;
        for (int i = 0; i < filePaths.size(); i++) {
            if (i == 0) {
                src = new File(filePaths.get(i));
                // Both of the first two files are used here, so the loop skips index 1.
                i++;
                add = new File(filePaths.get(i));
            } else {
                // Each later step adds one input onto the previous result. With three inputs, step
                // one writes f0+f1 to temp1, step two writes temp1+f2 to temp0, and temp0 is then
                // renamed to outputPath.
                src = tempFileRotator.current();
                add = new File(filePaths.get(i));
            }

            if (pdfManager.mergePDF(src.toString(), add.toString(), tempFileRotator.next().toString()) == 0) {
                return false;
            }
        }
        String current = tempFileRotator.current().toString();
        // Renaming first keeps the result from being removed by deleteAll below.
        FileUtils.renameFile(current, outputPath);
        tempFileRotator.deleteAll();
        return true;
    }


    public boolean mergePDf(ArrayList<String> filePaths, String outputPath) {
        TempFileRotator tempFileRotator = new TempFileRotator(2, outputPath);
        // Uses the same algorithm as the overload above, taking the PdfManager singleton for the
        // merge calls.
        PDFFileManager manager = PdfManager.getInstance();
        File src, add;
        for (int i = 0; i < filePaths.size(); i++) {
            if (i == 0) {
                src = new File(filePaths.get(i));
                i++;
                add = new File(filePaths.get(i));
            } else {

                src = tempFileRotator.current();
                add = new File(filePaths.get(i));
            }

            if (manager.mergePDF(src.toString(), add.toString(), tempFileRotator.next().toString()) == 0) {
                return false;
            }

        }
        String current = tempFileRotator.current().toString();
        FileUtils.renameFile(current, outputPath);
        tempFileRotator.deleteAll();
        return true;
    }

    public boolean removePDF(String srcPath, String destPath, int page) {
        return new InziPDFHelper().removePages(srcPath, destPath, page);
    }

    public boolean removePDF(String srcPath, String destPath, int startPage, int endPage) {
        return new InziPDFHelper().removePages(srcPath, destPath, startPage, endPage);
    }

    public boolean removePDF(String srcPath, String destPath, int[] pages) {
        return new InziPDFHelper().removePages(srcPath, destPath, pages);
    }
}
