/*
 * A plain View laid over the camera preview that declares the Graphic base type for items drawn on
 * it; the shown class draws nothing itself.
 */
package com.lanvonor.ods.ui.barcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 카메라 미리보기 위에 겹쳐 그리는 뷰.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * 오버레이 위에 그려지는 그림 하나.
     */
    public abstract static class Graphic {
        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
