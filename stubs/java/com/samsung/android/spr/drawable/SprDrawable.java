// Stand-in for the vector-drawable SDK's drawable (com.samsung.android.spr.drawable.SprDrawable): holds
// a document and draws it through the renderer. The SDK's SPR resource file format is not read by
// this stand-in, so a drawable cannot be made from a resource here.
package com.samsung.android.spr.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.engine.SprRendererFactory;

public class SprDrawable extends Drawable {
    private final SprDocument mDocument;
    private final Paint mPaint = new Paint();

    public SprDrawable(SprDocument document) {
        mDocument = document;
    }

    public static SprDrawable createFromResourceStreamForAnimation(Resources resources, int id) {
        throw new Resources.NotFoundException("SPR resource " + resources.getResourceName(id) + " is not read by the stand-in");
    }

    public SprDocument getDocument() {
        return mDocument;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        SprRendererFactory.getInstance().preDraw(mDocument, mPaint, bounds.width(), bounds.height());
        SprRendererFactory.getInstance().draw(canvas, mDocument, mDocument.isNinePatch(), mDocument.mDensity, bounds.width(), bounds.height());
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
