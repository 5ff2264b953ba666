/*
 * Wraps a MaskingCanvasView inflated from a layout and passes image, colour, touch,
 * masked-rectangle, reset and undo calls straight through to it. The inner view is looked up once
 * during construction, and every public method depends on the layout providing it under mainView.
 */
package com.lanvonor.ods.ui.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quariro.mobile.view.MaskingCanvasView;
import com.lanvonor.ods.R;

import java.util.ArrayList;

/**
 * Image 가 출력되는 View
 * Drawing 기능 추가
 *
 */
public class MaskingCanvasForDraw extends RelativeLayout {

    private boolean isInitialized;
    private MaskingCanvasView canvasView;

    /**
     * Every constructor chains into the three-argument one, so inflation happens whether the view
     * is built in code or from XML.
     */
    public MaskingCanvasForDraw(Context context) {
        this(context, null);
    }

    public MaskingCanvasForDraw(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskingCanvasForDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    private void inflateView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this layout puts the inflated children under it, which is why findViewById
        // on this view finds the inner canvas.
        inflater.inflate(R.layout.custom_canvas_for_draw, this, true);
        canvasView = findViewById(R.id.mainView);
    }

    public Point getCanvasSize() {
        return canvasView.getScreenSize();
    }

    /**
     * canvas 에서 masking 된 Drawable 객체를 반환하기
     * @return Drawable
     */
    public Drawable getDrawable() {
        return canvasView.getDrawable();
    }

    /**
     * Returns the list held by the inner view, as it stands at call time.
     */
    public ArrayList<MaskingCanvasView.RectData> getMaskedRectList() {
        return canvasView.getMaskedList();
    }

    /**
     * 그리기, auto/manual masking 정보 등 모두 reset 해주기
     */
    public void resetView() {
        canvasView.resetView();
    }

    /**
     * Bitmap 을 canvas 에 올림
     * @param bitmap 표시할 bitmap
     */
    public void setImageBitmap(Bitmap bitmap) {
        canvasView.setImageBitmap(bitmap);
    }

    public void setImageResource(int image_id) {
        canvasView.setImageResource(image_id);
    }

    /**
     * Touches are routed to the inner canvas, so the caller's listener receives events on the
     * drawing surface rather than on this wrapper.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        canvasView.setOnTouchListener(listener);
    }

    public void setRectColor(int color) {
        canvasView.setRectColor(color);
    }

    public void setShadeColor(int color) {
        canvasView.setShadeColor(color);
    }

    public void undoView() {
        canvasView.undoPath();
    }
}
