/*
 * Mutable holder of the options and content for a PDF save: combine and highlight flags, form and
 * overlay lists, images to append, output folder, font and an optional watcher.
 */
package com.ml.pdf;

import com.ml.data.OverlayData;
import com.ml.data.PdfAppendImageData;
import com.ml.model.FormData;

import java.util.ArrayList;
import java.util.List;

public class PdfSaveData {
    public boolean isCombine;
    public boolean isSaveHighlight;
    public String paperlessId = "";
    public ArrayList<FormData> formDataList = new ArrayList();
    public ArrayList<OverlayData> overLayTextList = new ArrayList();
    public String resultDirPath = "";
    public List<PdfAppendImageData> appendImageDataList = new ArrayList();
    public String fixedFontName;
    public PdfSaveDataWatcher pdfSaveDataWatcher = null;
}
