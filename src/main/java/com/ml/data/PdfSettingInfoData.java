/*
 * Holds the settings for filling one PDF form: form index, source PDF path, XML path, output path,
 * an XML source object and sign-and-seal entries. When no XML path is given, the constructors
 * derive one from the source PDF path by swapping the file extension for .xml.
 */
package com.ml.data;

import java.util.ArrayList;

/**
 * 设置PDF信息的内部类
 */
public class PdfSettingInfoData {
    /** 表单索引 */
    private int formIndex;
    /** PDF源文件路径 */
    private String pdfSourcePath;
    /** XML源文件路径 */
    private String xmlSourcePath;
    /** 填写完毕后PDF出力路径 */
    private String targetPath;
    /** XML源 */
    private Object imsiXmlSource;
    /** 签名印鉴信息 */
    private ArrayList<SignSealInfoData> signSealInfoDataList;

    /**
     * Runs the derivation while pdfSourcePath is still null, so it does nothing here; the other
     * constructors call it again after setting the path.
     */
    public PdfSettingInfoData() {
        signSealInfoDataList = new ArrayList<SignSealInfoData>();

        deriveXmlSourcePath();
    }

    public PdfSettingInfoData(String pdfSourcePath) {
        this();

        this.pdfSourcePath = pdfSourcePath;

        deriveXmlSourcePath();
    }

    public PdfSettingInfoData(String pdfSourcePath, String targetPath) {
        this();

        this.pdfSourcePath = pdfSourcePath;
        this.targetPath = targetPath;

        deriveXmlSourcePath();
    }

    public PdfSettingInfoData(String pdfSourcePath, String targetPath, String xmlSourcePath) {
        this();

        this.pdfSourcePath = pdfSourcePath;
        this.targetPath = targetPath;
        this.xmlSourcePath = xmlSourcePath;

        // An explicit XML path wins; derivation runs only for null and leaves the path null if it
        // cannot derive one.
        if (this.xmlSourcePath == null) {
            deriveXmlSourcePath();
        }
    }

    // 由PDF源文件路径推出同名的XML源文件路径
    private void deriveXmlSourcePath() {
        if(this.pdfSourcePath != null) {
            int lastSlashIndex = this.pdfSourcePath.lastIndexOf("\\");
            if (lastSlashIndex > 0) {
                String prefixPath = this.pdfSourcePath.substring(0, lastSlashIndex + 1);
                String fileName = this.pdfSourcePath.substring(lastSlashIndex + 1);
                int lastDotIndex = fileName.lastIndexOf(".");
                if (lastDotIndex > 0) {
                    String newFileName = fileName.substring(0, lastDotIndex) + ".xml";

                    this.xmlSourcePath = prefixPath + newFileName;
                }
            }
        }
    }

    /**
     * Needs a non-null list; the constructors create one, but setSignSealImagePathList stores
     * whatever list it is given.
     */
    public void clearSignSealInfoDataList(){
        this.signSealInfoDataList.clear();
    }

    public int getFormIndex() {
        return formIndex;
    }
    public Object getImsiXmlSource() {
        return imsiXmlSource;
    }
    public String getPdfSourcePath(){
        return pdfSourcePath;
    }
    public ArrayList<SignSealInfoData> getSignSealInfoDataList() {
        return signSealInfoDataList;
    }
    public String getTargetPath(){
        return targetPath;
    }
    public String getXmlSourcePath() {
        return xmlSourcePath;
    }

    public void setFormIndex(int formIndex) {
        this.formIndex = formIndex;
    }
    public void setImsiXmlSource(Object imsiXmlSource) {
        this.imsiXmlSource = imsiXmlSource;
    }
    /**
     * Does not re-derive the XML path.
     */
    public void setPdfSourcePath(String pdfSourcePath){
        this.pdfSourcePath = pdfSourcePath;
    }
    public void setSignSealImagePathList(ArrayList<SignSealInfoData> signSealInfoDataList){
        this.signSealInfoDataList = signSealInfoDataList;
    }
    public void setTargetPath(String targetPath){
        this.targetPath = targetPath;
    }
    public void setXmlSourcePath(String xmlSourcePath) {
        this.xmlSourcePath = xmlSourcePath;
    }
}
