package com.ml.inputmethod.data.result;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;

/**
 * Plain holder for three captured areas (name, sign, etc), each with a field id, a vertex list and
 * a bitmap, plus seal data. Nothing is validated or copied, and every reference field stays null
 * until its setter runs.
 */
public class NameSignEtcResultData {

    private String nameFieldId;
    private String signFieldId;
    private String etcFieldId;

    /**
     * The lists are kept by reference. A caller that changes a list after setting it, or one
     * obtained from a getter, changes this object's data too.
     */
    private ArrayList<PenPoint> nameVertexList;
    private ArrayList<PenPoint> signVertexList;
    private ArrayList<PenPoint> etcVertexList;

    /**
     * Bitmaps are stored by reference as well. Nothing here recycles them, so releasing them is up
     * to the code that holds the result.
     */
    private Bitmap nameBitmap;
    private Bitmap signBitmap;
    private Bitmap sealBitmap;
    private Bitmap etcBitmap;
    /**
     * False until setSealType is called.
     */
    private boolean sealType;
    /**
     * Untyped payload; a reader must cast it to whatever the producer stored.
     */
    private Object oriData;

    /**
     * @return the etcBitmap
     */
    public Bitmap getEtcBitmap() {
        return etcBitmap;
    }

    /**
     * @return the etcFieldId
     */
    public String getEtcFieldId() {
        return etcFieldId;
    }

    /**
     * @return the etcVertexList
     */
    public ArrayList<PenPoint> getEtcVertexList() {
        return etcVertexList;
    }

    /**
     * @return the nameBitmap
     */
    public Bitmap getNameBitmap() {
        return nameBitmap;
    }

    /**
     * @return the nameFieldId
     */
    public String getNameFieldId() {
        return nameFieldId;
    }

    /**
     * @return the nameVertexList
     */
    public ArrayList<PenPoint> getNameVertexList() {
        return nameVertexList;
    }

    /**
     * @return the oriData
     */
    public Object getOriData() {
        return oriData;
    }

    /**
     * @return the sealBitmap
     */
    public Bitmap getSealBitmap() {
        return sealBitmap;
    }

    /**
     * @return the signBitmap
     */
    public Bitmap getSignBitmap() {
        return signBitmap;
    }

    /**
     * @return the signFieldId
     */
    public String getSignFieldId() {
        return signFieldId;
    }

    /**
     * @return the signVertexList
     */
    public ArrayList<PenPoint> getSignVertexList() {
        return signVertexList;
    }

    /**
     * @return the sealType
     */
    public boolean isSealType() {
        return sealType;
    }

    /**
     * @param etcBitmap the etcBitmap to set
     */
    public void setEtcBitmap(Bitmap etcBitmap) {
        this.etcBitmap = etcBitmap;
    }

    /**
     * @param etcFieldId the etcFieldId to set
     */
    public void setEtcFieldId(String etcFieldId) {
        this.etcFieldId = etcFieldId;
    }

    /**
     * @param etcVertexList the etcVertexList to set
     */
    public void setEtcVertexList(
            ArrayList<com.ml.inputmethod.data.PenPoint> etcVertexList) {
        this.etcVertexList = etcVertexList;
    }

    /**
     * @param nameBitmap the nameBitmap to set
     */
    public void setNameBitmap(Bitmap nameBitmap) {
        this.nameBitmap = nameBitmap;
    }

    /**
     * @param nameFieldId the nameFieldId to set
     */
    public void setNameFieldId(String nameFieldId) {
        this.nameFieldId = nameFieldId;
    }

    /**
     * @param nameVertexList the nameVertexList to set
     */
    public void setNameVertexList(
            ArrayList<com.ml.inputmethod.data.PenPoint> nameVertexList) {
        this.nameVertexList = nameVertexList;
    }

    /**
     * @param oriData the oriData to set
     */
    public void setOriData(Object oriData) {
        this.oriData = oriData;
    }

    /**
     * @param sealBitmap the sealBitmap to set
     */
    public void setSealBitmap(Bitmap sealBitmap) {
        this.sealBitmap = sealBitmap;
    }

    /**
     * @param sealType the sealType to set
     */
    public void setSealType(boolean sealType) {
        this.sealType = sealType;
    }

    /**
     * @param signBitmap the signBitmap to set
     */
    public void setSignBitmap(Bitmap signBitmap) {
        this.signBitmap = signBitmap;
    }

    /**
     * @param signFieldId the signFieldId to set
     */
    public void setSignFieldId(String signFieldId) {
        this.signFieldId = signFieldId;
    }

    /**
     * @param signVertexList the signVertexList to set
     */
    public void setSignVertexList(
            ArrayList<com.ml.inputmethod.data.PenPoint> signVertexList) {
        this.signVertexList = signVertexList;
    }
}
