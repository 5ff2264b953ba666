package com.lanvonor.ods.vo.meta;

/**
 * Plain holder. Any name may be null, and nothing here checks them.
 */
public class FileNameMeta {
    /**
     * 메타데이타정보파일 이름
     */
    public String metaDataFileName;

    /**
     * PDF 파일 이름
     */
    public String pdfFileName;

    /**
     * 부속 PDF 파일 이름
     */
    public String pdfFileName2;

    /**
     * TIF 파일 이름.
     */
    public String tifFileName;

    /**
     * 신고내역 XML 파일을 포함한 압축 파일 이름.
     */
    public String zipFileName;
}
