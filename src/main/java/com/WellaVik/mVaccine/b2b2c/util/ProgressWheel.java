/*
 * A custom View that draws a grey full ring, a coloured arc for progress 0 to 100 starting at the
 * top and running clockwise, and a centred text. Both setters redraw the view.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A ring that fills with the scan's progress (0 to 100) with a text in its middle.
public final class ProgressWheel extends View {
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String text = "";
    private float progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rim.setStyle(Paint.Style.STROKE);
        rim.setColor(Color.LTGRAY);
        bar.setStyle(Paint.Style.STROKE);
        bar.setColor(Color.rgb(0, 120, 215));
        label.setColor(Color.DKGRAY);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // A null text is stored as "", so onDraw never gets null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setProgress(float progress) {
        // Values outside 0 to 100 are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing fits the smaller side, so in a view that is not square it stays in the
        // top-left square. For size 240: stroke 20, text size 40, arc bounds 20 to 220.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        rim.setStrokeWidth(stroke);
        bar.setStrokeWidth(stroke);
        label.setTextSize(size / 6);
        // A stroke is centred on its path, so inset by a whole stroke leaves a half-stroke margin.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(bounds, 0, 360, false, rim);
        // -90 degrees is the top of the ring; 3.6 degrees a percent, so 50 gives a 180-degree
        // sweep.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, bar);
        // Moving the baseline down by a third of the text size roughly centres the text
        // vertically.
        canvas.drawText(text, size / 2, size / 2 + label.getTextSize() / 3, label);
    }
}
