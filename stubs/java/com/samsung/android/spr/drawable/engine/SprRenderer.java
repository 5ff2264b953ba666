// Stand-in for the vector-drawable SDK's renderer contract (com.samsung.android.spr.drawable.engine.
// SprRenderer), which SprRendererImpl fills.
package com.samsung.android.spr.drawable.engine;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;

public abstract class SprRenderer {
    public abstract void draw(Canvas canvas, SprDocument document, boolean keepRatio, float boundingRatio, int width, int height);

    public abstract void preDraw(SprDocument document, Paint paint, int width, int height);

    public abstract void preDraw(SprObjectBase root);
}
