/*
 * Holds a form title with the image paths of its signatures and seals. It can be serialized
 * because every field is a String or an ArrayList of String.
 */
package com.ml.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签名印鉴信息
 */
public class SignSealInfoData implements Serializable{
    /** 表单标题 */
    private String titleString;
    /** 签名图片路径列表 */
    private ArrayList<String> signDataImgPathList = null;
    /** 印鉴图片路径列表 */
    private ArrayList<String> sealDataImgPathList = null;

    /**
     * Stores both lists by reference, unchecked, so either may be null.
     */
    public SignSealInfoData(String titleString, ArrayList<String> signDataImgPathList,
                            ArrayList<String> sealDataImgPathList) {
        this.titleString = titleString;
        this.signDataImgPathList = signDataImgPathList;
        this.sealDataImgPathList = sealDataImgPathList;
    }

    /**
     * Getters return the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<String> getSealDataImgPathList() {
        return sealDataImgPathList;
    }

    public ArrayList<String> getSignDataImgPathList() {
        return signDataImgPathList;
    }

    public String getTitleString() {
        return titleString;
    }

    public void setSealDataImgPathList(ArrayList<String> sealDataImgPathList) {
        this.sealDataImgPathList = sealDataImgPathList;
    }

    public void setSignDataImgPathList(ArrayList<String> signDataImgPathList) {
        this.signDataImgPathList = signDataImgPathList;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }
}
