/*
 * Seal capture overlay: a centered square whose side is 60% of the shorter screen side, drawn by
 * IDCardTypeOverlayView.drawGuide, which also returns the box for mGuideRect. A 1080x1920 view
 * gets a 648-pixel square.
 */
package com.lanvonor.ods.ui.ocr.view;

import android.content.Context;
import android.graphics.Canvas;

import com.quariro.mobile.view.overlay.CameraOverlayView;

/**
 * 인감 촬영 가이드. 화면 짧은 변의 60% 인 정사각형 박스를 그린다.
 */
public class SealOverlayView extends CameraOverlayView {

    public SealOverlayView(Context context, boolean autoCaptureEnabled) {
        super(context);
    }

    @Override
    protected void onDrawOverlayView(Canvas canvas) {
        int side = (int) (Math.min(getWidth(), getHeight()) * 0.6);
        mGuideRect = IDCardTypeOverlayView.drawGuide(canvas, this, side, side);
    }
}
