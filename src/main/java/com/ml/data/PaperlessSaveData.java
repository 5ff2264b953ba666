/*
 * Result of saving one XML or PDF form file, with every field final and fixed at construction. One
 * constructor records a failure with an error code and messages; the other records a success with
 * a file path, ERR_NONE and empty messages.
 */
package com.ml.data;

import com.ml.Constants;

/**
 * 无纸化保存单个XML/PDF文件的数据类
 */
public class PaperlessSaveData {

    /** 表单名称 */
    public final String formName;

    /** 保存的文件路径 */
    public final String saveFilePath;

    /**保存XML/PDF 错误码 {@link Constants.PaperlessErrorCode} */
    public final Constants.PaperlessErrorCode errorCode;

    /**保存XML/PDF 错误信息 */
    public final String errorMessage;

    /**
     * Second-level error text; empty on success.
     */
    public final String errorMessageDetail;

    /**
     * Failure form: no path is taken, and the code and both messages are stored without checks.
     */
    public PaperlessSaveData(String formName, Constants.PaperlessErrorCode errorCode, String errorMessage,
                             String errorMessageDetail) {
        this.formName = formName;
        this.saveFilePath = "";  // 保存失败出错时, 文件路径为空字符串
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorMessageDetail = errorMessageDetail;
    }

    public PaperlessSaveData(String formName, String saveFilePath) {
        this.formName = formName;
        this.saveFilePath = saveFilePath;

        this.errorCode = Constants.PaperlessErrorCode.ERR_NONE;
        this.errorMessage = "";
        this.errorMessageDetail = "";
    }

    @Override
    public String toString() {
        // Text values are wrapped in single quotes; errorCode prints through its enum toString.
        final StringBuilder sb = new StringBuilder("PaperlessSaveData{");
        sb.append("formName='").append(formName).append('\'');
        sb.append(", saveFilePath='").append(saveFilePath).append('\'');
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append(", errorMessageDetail='").append(errorMessageDetail).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
