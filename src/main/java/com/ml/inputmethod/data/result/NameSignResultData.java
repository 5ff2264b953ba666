package com.ml.inputmethod.data.result;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;

/**
 * Same holder as NameSignEtcResultData without the etc area. Every setter stores the given
 * reference as is, with no null check, so an unset field reads back as null.
 */
public class NameSignResultData {

    private String nameFieldId;
    private String signFieldId;

    /**
     * Getters hand out these exact lists, so edits made through them are seen by every other
     * holder of this result.
     */
    private ArrayList<PenPoint> nameVertexList;
    private ArrayList<PenPoint> signVertexList;

    private Bitmap nameBitmap;
    private Bitmap signBitmap;
    /**
     * sealBitmap and sealType are independent; setting one does not change the other.
     */
    private Bitmap sealBitmap;
    private boolean sealType;
    /**
     * Untyped; a reader must know what the producer stored and cast accordingly.
     */
    private Object oriData;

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
