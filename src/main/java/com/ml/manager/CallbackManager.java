/*
 * Holds the host's listener and callback objects for the paperless view in one place, one private
 * field per PaperlessInterface type, each with a plain getter and setter. Other components read a
 * listener through its getter when an event happens, so they see whatever was set most recently.
 * Setting a field replaces the previous listener, and passing null clears it; nothing is chained
 * or kept in a list. Fields start as null, so every getter can return null until its setter has
 * run.
 */
package com.ml.manager;

import com.ml.callback.PaperlessInterface;

/**
 * No method is synchronized and no field is volatile; each listener is read and written as a plain
 * reference.
 */
public class CallbackManager {
    /**
     * destroy() clears this field; it leaves the other twelve fields as they are.
     */
    private PaperlessInterface.OnPageChangedListener pageChangeListener;
    private PaperlessInterface.OnScrollChangedListener scrollChangedListener;
    private PaperlessInterface.DataSaveCallback dataSaveCallback;
    private PaperlessInterface.ControlCallbackListener controlCallback;
    private PaperlessInterface.ILoadPDFCallback loadPDFCallback;
    private PaperlessInterface.SwipeListener swipeListener;
    private PaperlessInterface.IFlick flickListener;
    private PaperlessInterface.ControlEventListener controlEventListener;
    private PaperlessInterface.PreviewPageChangedListener previewChangedListener;
    private PaperlessInterface.IMobileViewScrollEventListener mobileViewScrollEventListener;
    private PaperlessInterface.SealScanPopupEventListener sealScanPopupEventListener;
    private PaperlessInterface.SupportViewListener supportViewListener;
    private PaperlessInterface.InputMethodConnectionListener inputMethodConnectionListener;

    /**
     * Resets only pageChangeListener to null, so every getter except getPageChangeListener still
     * returns what was set before this call.
     */
    public void destroy() {
        pageChangeListener = null;
    }

    /**
     * Returns null until setControlCallback has been called with a non-null listener.
     */
    public PaperlessInterface.ControlCallbackListener getControlCallback() {
        return controlCallback;
    }

    public PaperlessInterface.ControlEventListener getControlEventListener() {
        return controlEventListener;
    }

    public PaperlessInterface.DataSaveCallback getDataSaveCallback() {
        return dataSaveCallback;
    }

    public PaperlessInterface.IFlick getFlickListener() {
        return flickListener;
    }

    public PaperlessInterface.InputMethodConnectionListener getInputMethodConnectionListener() {
        return inputMethodConnectionListener;
    }

    public PaperlessInterface.ILoadPDFCallback getLoadPDFCallback() {
        return loadPDFCallback;
    }

    public PaperlessInterface.IMobileViewScrollEventListener getMobileViewScrollEventListener() {
        return mobileViewScrollEventListener;
    }

    public PaperlessInterface.OnPageChangedListener getPageChangeListener() {
        return pageChangeListener;
    }

    public PaperlessInterface.PreviewPageChangedListener getPreviewChangedListener() {
        return previewChangedListener;
    }

    /**
     * Returns the listener stored by setScrollCangedListener; the getter and the setter share this
     * spelling, which differs from the field's.
     */
    public PaperlessInterface.OnScrollChangedListener getScrollCangedListener() {
        return scrollChangedListener;
    }

    public PaperlessInterface.SealScanPopupEventListener getSealScanPopupEventListener() {
        return sealScanPopupEventListener;
    }

    public PaperlessInterface.SupportViewListener getSupportViewListener() {
        return supportViewListener;
    }

    public PaperlessInterface.SwipeListener getSwipeListener() {
        return swipeListener;
    }

    /**
     * Overwrites any earlier callback; passing null clears it, and getControlCallback then returns
     * null.
     */
    public void setControlCallback(PaperlessInterface.ControlCallbackListener callback) {
        this.controlCallback = callback;
    }

    public void setControlEventListener(PaperlessInterface.ControlEventListener callback) {
        this.controlEventListener = callback;
    }

    public void setDataSaveCallback(PaperlessInterface.DataSaveCallback callback) {
        this.dataSaveCallback = callback;
    }

    public void setFlickListener(PaperlessInterface.IFlick callback) {
        this.flickListener = callback;
    }

    public void setInputMethodConnectionListener(PaperlessInterface.InputMethodConnectionListener inputConnectionCallback) {
        this.inputMethodConnectionListener = inputConnectionCallback;
    }

    public void setLoadPDFCallback(PaperlessInterface.ILoadPDFCallback callback) {
        this.loadPDFCallback = callback;
    }

    public void setMobileViewScrollEventListener(PaperlessInterface.IMobileViewScrollEventListener mobileViewScrollEventListener) {
        this.mobileViewScrollEventListener = mobileViewScrollEventListener;
    }

    /**
     * After destroy(), this is the only way to make getPageChangeListener return a listener again.
     */
    public void setPageChangeListener(PaperlessInterface.OnPageChangedListener callback){
        this.pageChangeListener = callback;
    }

    public void setPreviewChangedListener(PaperlessInterface.PreviewPageChangedListener previewChangedListener) {
        this.previewChangedListener = previewChangedListener;
    }

    public void setScrollCangedListener(PaperlessInterface.OnScrollChangedListener callback){
        this.scrollChangedListener = callback;
    }

    public void setSealScanPopupEventListener(PaperlessInterface.SealScanPopupEventListener sealScanPopupEventListener) {
        this.sealScanPopupEventListener = sealScanPopupEventListener;
    }

    public void setSupportViewListener(PaperlessInterface.SupportViewListener supportViewListener) {
        this.supportViewListener = supportViewListener;
    }

    public void setSwipeListener(PaperlessInterface.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

}
