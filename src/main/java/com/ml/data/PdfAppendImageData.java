/*
 * Names a form, its source PDF, an optional destination PDF and the image files to append to that
 * PDF. isValid requires a non-empty form name, source path and image list; the destination path is
 * not checked.
 */
package com.ml.data;

import java.util.ArrayList;

/**
 * 附加在单个PDF文件后面的图像
 */
public class PdfAppendImageData {
    /**对应的表单名 */
    private String formName;

    /** 原始PDF路径 */
    private String sourcePdfPath;

    /**用于附加图片的 PDF路径 */
    private String destPdfPath;

    /**待附加的图片列表 */
    private ArrayList<String> imageFilePath;

    /**
     * Keeps the caller's image list itself, so later changes to that list show through
     * getImageFilePath; the same holds for the four-argument constructor and setImageFilePath.
     */
    public PdfAppendImageData(String formName, String sourcePdfPath, ArrayList<String> imageFilePath) {
        this.formName = formName;
        this.sourcePdfPath = sourcePdfPath;
        this.imageFilePath = imageFilePath;
    }

    public PdfAppendImageData(String formName, String sourcePdfPath, String destPdfPath,
                              ArrayList<String> imageFilePath) {
        this.formName = formName;
        this.sourcePdfPath = sourcePdfPath;
        this.destPdfPath = destPdfPath;
        this.imageFilePath = imageFilePath;
    }
    /**
     * Copies the list, so a null list throws NullPointerException; the source path stays null, so
     * isValid returns false until setSourcePdfPath gives it a non-empty value.
     */
    public PdfAppendImageData(String formName, ArrayList<String> imageFilePath) {
        this.formName = formName;
        this.imageFilePath = new ArrayList<>(imageFilePath);
    }

    public String getDestPdfPath() {
        return destPdfPath;
    }

    public String getFormName() {
        return formName;
    }

    public ArrayList<String> getImageFilePath() {
        return imageFilePath;
    }

    public String getSourcePdfPath() {
        return sourcePdfPath;
    }

    public boolean isValid() {
        if (this.formName == null || this.formName.length() == 0) {
            return false;
        }
        if (this.sourcePdfPath == null || this.sourcePdfPath.length() == 0) {
            return false;
        }
        // Only the list size is checked; entries that are null or empty strings still pass.
        if (this.imageFilePath == null || this.imageFilePath.size() == 0) {
            return false;
        }

        return true;
    }

    public void setDestPdfPath(String destPdfPath) {
        this.destPdfPath = destPdfPath;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setImageFilePath(ArrayList<String> imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setSourcePdfPath(String sourcePdfPath) {
        this.sourcePdfPath = sourcePdfPath;
    }
}
