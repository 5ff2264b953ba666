package com.ml.inputmethod.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Serves as a measuring helper: refitText finds the largest size that fits and applies it to this
 * view.
 */
public class TextAutoResizeUtil extends TextView {

    // Minimum text size for this text view
    private float minTextSize = 1.5f;

    // Max text size for text
    private float maxTextSize = 10.0f;
    private Paint paint;
    private Typeface typeface = null;

    public TextAutoResizeUtil(Context context, float maxTextSize){
        super(context);
        this.maxTextSize = maxTextSize;
        initPaint();
    }
    public TextAutoResizeUtil(Context context, float maxTextSize, Typeface typeface) {
        super(context);
        this.maxTextSize = maxTextSize;
        this.typeface = typeface;
        initPaint();
    }

    private int measureTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        paint.setTextSize(textSize);
        StaticLayout sl = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return sl.getHeight();
    }

    private void initPaint() {
        paint = new Paint();
        // Width is measured with this copy. Height is measured with the view's own paint, whose
        // size measureTextHeight resets on each call.
        paint.set(getPaint());
        setTypeface(typeface);
        paint.setTypeface(typeface);
    }

    public float getCurrentTextSize() {
        return getTextSize();
    }

    public void refitText(String text, int textWidth, int textHeight)  {
        // A width of zero or less leaves the current size unchanged.
        if (textWidth <= 0)
            return;
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        int targetHeight = textHeight  - this.getPaddingTop() - this.getPaddingBottom();

        // Sizes are in pixels and drop in 0.5 steps. From 28 down to 1.5 that is at most 53
        // measurements.
        float hi = maxTextSize;
        float lo = minTextSize;

        paint.setTextSize(hi);
        boolean hasWidth = paint.measureText(text) > targetWidth;     // check width
        boolean hasHeight = measureTextHeight(text.subSequence(0, text.length()), getPaint(), targetWidth, hi) > targetHeight;    // check height bound

        while(((hasWidth) || (hasHeight)) && hi > lo){  // while there are overages and text size is not smaller than minimum text size
            hi -= 0.5;

            // The minimum is used even if the text still overflows.
            if(hi <= lo){   // text size minimum is reached
                hi = lo;
                break;
            }

            paint.setTextSize(hi);
            hasWidth = paint.measureText(text) > targetWidth; // check width
            hasHeight = measureTextHeight(text.subSequence(0, text.length()), getPaint(), targetWidth, hi) > targetHeight;   // check height bound
        }

        // use scaledDensity if this needs to be consistent across devices
        float scaledSize = hi / this.getResources().getDisplayMetrics().scaledDensity;

        // setTextSize(float) takes sp. For example, 21px with scaledDensity 1.5 becomes 14sp.
        this.setTextSize(scaledSize);
    }
}
