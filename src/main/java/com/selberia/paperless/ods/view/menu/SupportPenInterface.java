/*
 * Adapts a SupportPenPopupWindow to SupportPenController's popup interface and leaves the
 * ISupportPenInterface callbacks abstract. The constructor builds the popup with this object as
 * its ISupportPenInterface, so a concrete subclass supplies completeSupportPen and
 * closeSupportPenView for it. show, dismiss, isShowing, the two size getters, selectValue,
 * setEssenColor and destroy pass straight to the popup. The remaining setters have empty bodies
 * and leave the popup unchanged.
 */
package com.selberia.paperless.ods.view.menu;

import android.app.Activity;

import com.ml.controller.SupportPenController;
import com.selberia.paperless.supportpen.ISupportPenInterface;
import com.selberia.paperless.supportpen.SupportPenPopupWindow;

import java.util.ArrayList;

public abstract class SupportPenInterface implements SupportPenController.SupportPenPopupWindow , ISupportPenInterface {
    private SupportPenPopupWindow popupWindow;

    /**
     * Each instance owns exactly one popup, created here and never replaced.
     */
    public SupportPenInterface(Activity activity) {
        this.popupWindow = new SupportPenPopupWindow(activity, this);
    }

    public void destroy() {
        this.popupWindow.destroy();
    }

    @Override
    public void dismiss() {
        this.popupWindow.dismiss();
    }

    @Override
    public int getSupportPenPopupHeight() {
        return this.popupWindow.getSupportPenPopupHeight();
    }

    @Override
    public int getSupportPenPopupWidth() {
        return this.popupWindow.getSupportPenPopupWidth();
    }

    @Override
    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    @Override
    public void selectValue(String selectedPenColor, int selectedPenWidth) {
        this.popupWindow.selectValue(selectedPenColor, selectedPenWidth);
    }

    @Override
    public void setBorderImgResource(int defaultBorderImgResource, int selectedBorderImgResource) {

    }

    @Override
    public void setColorList(ArrayList<String> colorStringList) {

    }

    @Override
    public void setEssenColor(String essenColor) {
        this.popupWindow.setEssenColor(essenColor);
    }

    @Override
    public void setEssenImgResource(int essenImgResource) {

    }

    @Override
    public void setPenPointColor(String penPointColor) {

    }

    @Override
    public void setPenStrokeWidthList(ArrayList<Integer> selectedPenWidthList) {

    }

    @Override
    public void setSupportPenSize(int supportPenWidth, int supportPenHeight) {

    }

    @Override
    public void show(int touchX, int touchY) {
       // The touch coordinates are passed on unchanged.
       this.popupWindow.show(touchX, touchY);
    }
}
