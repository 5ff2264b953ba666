/*
 * Collects the outcome of an XML or combined-PDF save: the save type and mode, one
 * PaperlessSaveData per file, and an overall error code and message. The static create methods
 * fill in defaults, and the two createSingle forms wrap one PaperlessSaveData in a fresh list. The
 * constructor takes its own copy of the given list, so later changes to the caller's list and
 * clear on this object do not affect each other. Helpers read the first form name and gather every
 * file path.
 */
package com.ml.data;

import com.ml.Constants;

import java.util.ArrayList;

/**
 * 保存XML/综合PDF的内部返回类
 */
public class PaperlessSaveResult {

    /** 保存 XML/PDF 的类型 */
    public final Constants.PaperlessSaveType saveType;

    /** 保存单份文件/保存多份文件 */
    public final Constants.PaperlessSaveMode saveMode;

    /** 每个 XML/PDF 的保存结果 */
    public final ArrayList<PaperlessSaveData> paperlessSaveDataList;

    /** 整体的保存错误码 */
    public final Constants.PaperlessErrorCode errorCode;
    /**
     * Overall message; empty when built through the three-argument create.
     */
    public final String errorMessage;

    public static PaperlessSaveResult create(Constants.PaperlessSaveType saveType, Constants.PaperlessSaveMode saveMode,
                                             ArrayList<PaperlessSaveData> paperlessSaveDataList) {
        return new PaperlessSaveResult(saveType, saveMode, paperlessSaveDataList, Constants.PaperlessErrorCode.ERR_NONE, "");
    }

    public static PaperlessSaveResult create(Constants.PaperlessSaveType saveType, Constants.PaperlessSaveMode saveMode,
                                             ArrayList<PaperlessSaveData> paperlessSaveDataList, Constants.PaperlessErrorCode errorCode, String errorMessage) {
        return new PaperlessSaveResult(saveType, saveMode, paperlessSaveDataList, errorCode, errorMessage);
    }

    /**
     * Takes the overall error code and message from the single entry, so a failed entry makes the
     * whole result failed.
     */
    public static PaperlessSaveResult createSingle(Constants.PaperlessSaveType saveType, Constants.PaperlessSaveMode saveMode,
                                                   PaperlessSaveData paperlessSaveData) {
        ArrayList<PaperlessSaveData> paperlessSaveDataList = new ArrayList<>();
        paperlessSaveDataList.add(paperlessSaveData);

        return create(saveType, saveMode, paperlessSaveDataList, paperlessSaveData.errorCode, paperlessSaveData.errorMessage);
    }

    /**
     * Uses the given code and message instead of the entry's own.
     */
    public static PaperlessSaveResult createSingle(Constants.PaperlessSaveType saveType, Constants.PaperlessSaveMode saveMode,
                                                   PaperlessSaveData paperlessSaveData, Constants.PaperlessErrorCode errorCode, String errorMessage) {
        ArrayList<PaperlessSaveData> paperlessSaveDataList = new ArrayList<>();
        paperlessSaveDataList.add(paperlessSaveData);

        return create(saveType, saveMode, paperlessSaveDataList, errorCode, errorMessage);
    }

    public PaperlessSaveResult(Constants.PaperlessSaveType saveType, Constants.PaperlessSaveMode saveMode,
                               ArrayList<PaperlessSaveData> paperlessSaveDataList, Constants.PaperlessErrorCode errorCode, String errorMessage) {
        this.saveType = saveType;
        this.saveMode = saveMode;
        // A null list becomes empty, so size and the helpers never see null; the copy is shallow,
        // so the PaperlessSaveData objects themselves are shared.
        this.paperlessSaveDataList = (paperlessSaveDataList == null ? new ArrayList<PaperlessSaveData>() : new ArrayList<PaperlessSaveData>(paperlessSaveDataList));
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int size() {
        return this.paperlessSaveDataList.size();
    }

    /** 取第一份表单名称 */
    public String getFirstFormName() {
        return (size() > 0 ? this.paperlessSaveDataList.get(0).formName : "");
    }

    /**
     * Returns a new list with one path per entry, in order; an entry built by the failure
     * constructor contributes an empty string.
     */
    public ArrayList<String> getSaveFilePathList() {
        ArrayList<String> saveFilePathList = new ArrayList<>();

        if(size() > 0) {
            for(PaperlessSaveData paperlessSaveData : this.paperlessSaveDataList) {
                saveFilePathList.add(paperlessSaveData.saveFilePath);
            }
        }

        return saveFilePathList;
    }

    /**
     * Empties this result's own list even though the field is final; final fixes only the
     * reference.
     */
    public void clear() {
        if(size() > 0) {
            this.paperlessSaveDataList.clear();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PaperlessSaveResult{");
        sb.append("saveType=").append(saveType);
        sb.append(", saveMode=").append(saveMode);
        sb.append(", paperlessSaveDataList=").append(paperlessSaveDataList);
        sb.append(", errorCode=").append(errorCode);
        sb.append(", errorMessage='").append(errorMessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
