/*
 * A thin Java layer over the native PDF editing calls inherited from PDFEditorJNI. It opens a
 * document, adds image, pen-stroke and text elements to pages, inserts or appends blank pages, and
 * saves or merges files. Images are int handles: createImageReference returns one, and the size,
 * DPI and addImageElement calls take it back. Native int results become booleans; the open and add
 * calls accept any non-zero value, while the blank-page calls require exactly 1.
 */
package com.quariro.mobile.pdf;

import com.ml.util.MsgLog;

public class InziPDFEditor extends PDFEditorJNI {

    /**
     * Copied from PDFEditorJNI.STROKE_END when the class loads. Because it is a non-final static,
     * reassigning it here leaves the parent value unchanged.
     */
    public static float STROKE_END = PDFEditorJNI.STROKE_END;

    public InziPDFEditor() {
        init();
    }

    private void init(){

    }

    public int MergePDF(String szSrcPath1, String szSrcPath2, String szDstPath) {
        return mergePDF(szSrcPath1, szSrcPath2, szDstPath);
    }

    public int createImageReference(String szImagePath){
        return createImageFromFile( szImagePath);
    }

    public int imageWid(int objImage){
        return getImageWid( objImage);
    }

    public int imageHgt(int objImage){
        return getImageHgt( objImage);
    }

    public int imageDpiX(int objImage){
        return getImageDpiX( objImage);
    }

    public int imageDpiY(int objImage){
        return getImageDpiY( objImage);
    }

    public boolean openPDF(String szPDFPath){
        int nResult = openDocument(szPDFPath);
        return(nResult != 0);
    }

    public void closePDF(){
        closeDocument();
    }

    public int savePDF(String szPDFPath){
        // Returns the raw native code unchanged, unlike the boolean wrappers, and also logs it.
        int nResult = saveDocument(szPDFPath);
        MsgLog.d("InziPDFEditor", "save document result : " + nResult);
        return(nResult);
    }

    public int getPageCount(){
        return countPages();
    }

    public float pageWid(int nPage){
        return getPageWid(nPage);
    }

    public float pageHgt(int nPage){
        return getPageHgt(nPage);
    }

    public boolean addImageElement(int nPage, int objImage, float flLeft, float flTop, float flWid, float flHgt){
        int nResult = addImage(nPage, objImage, flLeft, flTop, flWid, flHgt);
        return(nResult != 0);
    }

    public boolean addPenElement(int nPage, float[] flPoints, int nCount, float flLeft, float flTop, float flWid, float flHgt){
        int nResult = addPen(nPage, flPoints, nCount, flLeft, flTop, flWid, flHgt);
        return(nResult != 0);
    }

    public boolean addTextElement(int nPage, String szText, float flLeft, float flTop, float flWid, float flHgt, int nFontAttrib, int nAlignHori, int nAlignVert, String szFontFamily,
                                  int nSize, float flCharSpacing, float flLineSpacing, float flWordSpacing, float flVertStretch, float flHoriStretch, float flTextLeftPos, float flTextRightPos){
        int nResult = addText(nPage, szText, flLeft, flTop, flWid, flHgt, nFontAttrib, nAlignHori, nAlignVert, szFontFamily,
                nSize, flCharSpacing, flLineSpacing, flWordSpacing, flVertStretch, flHoriStretch, flTextLeftPos, flTextRightPos);
        return(nResult != 0);
    }

    public boolean appendBlankPage(int nPageCount){
        int nResult = appendBlankPages( nPageCount);
        // Stricter than the element calls: a native result of 2 counts as failure here, while
        // addImageElement would treat it as success.
        return(nResult == 1);
    }

    public boolean insertBlankPage(int nPageInsert, int nPageCount, float flWid, float flHgt){
        int nResult = insertBlankPages( nPageInsert, nPageCount, flWid, flHgt);
        return(nResult == 1);
    }
}
