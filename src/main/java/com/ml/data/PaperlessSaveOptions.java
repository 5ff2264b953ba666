package com.ml.data;

import com.ml.pdf.PdfSaveDataWatcher;

import java.util.List;

/**
 * 无纸化保存XML和综合PDF的附加选项
 */
public class PaperlessSaveOptions {

    /** 保存到文件时,是否显示控件的矩形 */
    public boolean withHighlight = false;

    /** 附加图片的信息(没有做初始化) */
    public List<PdfAppendImageData> appendImageDataList;

    /** 合并文件时, 子XML使用的文件名 */
    public String nameOfCombinedXmlViaPage;

    /** 保存PDF数据的监听 */
    public PdfSaveDataWatcher pdfSaveDataWatcher;
}
