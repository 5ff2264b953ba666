/*
 * Renders a parsed vector document onto an Android Canvas in two passes. The preDraw pass walks
 * the object tree once and works out, for each object, its own stroke and fill Paint and whether
 * it shows a stroke or a fill, using the paint attributes (colour, gradient, cap, join, width,
 * miter) and the paints passed down from its parent. The draw pass walks the same tree, saves the
 * canvas per object, applies only clip and matrix attributes, and paints each shape with the
 * Paints and flags preDraw left on it. Groups recurse into their children, and "use" objects
 * recurse into the object their link resolves to through the shared document field.
 */
package com.samsung.android.spr.drawable.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeClip;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeClipPath;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeColor;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeFill;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStroke;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeLinecap;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeLinejoin;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeMiterlimit;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeWidth;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeCircle;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeEllipse;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeLine;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeRectangle;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeUse;

import java.util.Iterator;

class SprRendererImpl extends SprRenderer {

    private static final String TAG = "SPRRenderer";
    /**
     * Indexed by the cap code minus one, so codes 1, 2 and 3 map to BUTT, ROUND and SQUARE; any
     * other code throws ArrayIndexOutOfBoundsException in applyPreAttribute.
     */
    private static final Paint.Cap[] sCapArray = {Paint.Cap.BUTT, Paint.Cap.ROUND, Paint.Cap.SQUARE};
    /**
     * Indexed the same way as sCapArray: join codes 1 to 3 give MITER, ROUND and BEVEL.
     */
    private static final Paint.Join[] sJoinArray = {Paint.Join.MITER, Paint.Join.ROUND, Paint.Join.BEVEL};
    /**
     * The document currently being prepared or drawn, set by both draw and preDraw; link lookups
     * for use objects and clip paths go through it.
     */
    private SprDocument mDocument;

    public SprRendererImpl() {
        this.mDocument = null;
    }

    @Override
    public void draw(Canvas canvas, SprDocument document, boolean keepRatio, float boundingRatio, int width, int height) {
        this.mDocument = document;
        float useRatioWidth = boundingRatio;
        float useRatioHeight = boundingRatio;
        // When the aspect ratio need not be kept, each axis is scaled on its own to fill the
        // target. For example, width 200 over a document 100 units wide gives 2.0, while height
        // 100 over 50 units also gives 2.0. A document of zero width or height makes the float
        // division give infinity.
        if (!keepRatio) {
            useRatioWidth = ((float) width) / (this.mDocument.mRight - this.mDocument.mLeft);
            useRatioHeight = ((float) height) / (this.mDocument.mBottom - this.mDocument.mTop);
        }
        canvas.save(31);
        // The clip is set before the scale, so it is measured in target units: it starts at the
        // document's left/top and spans width by height.
        canvas.clipRect(this.mDocument.mLeft, this.mDocument.mTop, this.mDocument.mLeft + ((float) width), this.mDocument.mTop + ((float) height), Region.Op.INTERSECT);
        canvas.scale(useRatioWidth, useRatioHeight);
        // The ratios are passed down the tree but are only forwarded to the path overload, which
        // does not use them.
        draw(canvas, this.mDocument.getObject(), useRatioWidth, useRatioHeight);
        canvas.restore();
    }

    /**
     * Draws one object and everything below it. The save/restore pair around it means clips and
     * matrices from this object's attributes affect only this object and its descendants, never
     * its siblings.
     */
    private void draw(Canvas canvas, SprObjectBase object, float widthRatio, float heightRatio) {
        canvas.save(31);
        // Attributes are applied before the shape is drawn, so a matrix or clip on a group carries
        // over to all of its children.
        if (object.mAttributeList.size() > 0) {
            applyAttribute(canvas, object);
        }
        switch (object.mType) {
            case (byte) 1:
                draw(canvas, (SprObjectShapeCircle) object);
                break;
            case (byte) 2:
                draw(canvas, (SprObjectShapeEllipse) object);
                break;
            case (byte) 3:
                draw(canvas, (SprObjectShapeLine) object);
                break;
            case (byte) 4:
                draw(canvas, (SprObjectShapePath) object, widthRatio, heightRatio);
                break;
            case (byte) 5:
                draw(canvas, (SprObjectShapeRectangle) object);
                break;
            case (byte) 16:
                SprObjectShapeGroup group = (SprObjectShapeGroup) object;
                for (int i = 0; i < group.getObjectCount(); i++) {
                    draw(canvas, group.getObject(i), widthRatio, heightRatio);
                }
                break;
            case (byte) 17:
                // A use object draws whatever its link resolves to in the document, inside the use
                // object's own saved state. An unresolved link draws nothing and is silently
                // skipped.
                SprObjectBase ref = this.mDocument.getReference(((SprObjectShapeUse) object).link);
                if (ref != null) {
                    draw(canvas, ref, widthRatio, heightRatio);
                    break;
                }
                break;
            default:
                Log.d(TAG, "Object type = " + object.mType + "is not supported type");
                break;
        }
        canvas.restore();
    }

    /**
     * Applies only the geometry-side attributes at draw time: rectangle clips (type 1), clip paths
     * (type 3) and matrices (type 64) are combined into the canvas in list order. The
     * paint-related types are no-ops here because preDraw has already baked them into the object's
     * Paints.
     */
    private void applyAttribute(Canvas canvas, SprObjectBase object) {
        Iterator it = object.mAttributeList.iterator();
        while (it.hasNext()) {
            SprAttributeBase attrib = (SprAttributeBase) it.next();
            switch (attrib.mType) {
                case (byte) 1:
                    SprAttributeClip clipattr = (SprAttributeClip) attrib;
                    canvas.clipRect(clipattr.left, clipattr.top, clipattr.right, clipattr.bottom, Region.Op.INTERSECT);
                    break;
                case (byte) 3:
                    // The clip reference is looked up in the document. Only path and rectangle
                    // targets narrow the clip; group, use or unknown targets, or a missing link,
                    // leave the clip as it is.
                    SprObjectBase clipingobject = this.mDocument.getReference(((SprAttributeClipPath) attrib).link);
                    if (clipingobject != null) {
                        switch (clipingobject.mType) {
                            case (byte) 4:
                                canvas.clipPath(((SprObjectShapePath) clipingobject).path, Region.Op.INTERSECT);
                                break;
                            case (byte) 5:
                                canvas.clipRect(((SprObjectShapeRectangle) clipingobject).left, ((SprObjectShapeRectangle) clipingobject).top, ((SprObjectShapeRectangle) clipingobject).right, ((SprObjectShapeRectangle) clipingobject).bottom, Region.Op.INTERSECT);
                                break;
                            case (byte) 16:
                                break;
                            case (byte) 17:
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case (byte) 32:
                    break;
                case (byte) 35:
                    break;
                case (byte) 37:
                    break;
                case (byte) 38:
                    break;
                case (byte) 40:
                    break;
                case (byte) 41:
                    break;
                case (byte) 64:
                    // concat multiplies onto the current matrix, so a matrix on a parent and one
                    // on a child combine, and a matrix listed before a clip also transforms that
                    // clip.
                    canvas.concat(((SprAttributeMatrix) attrib).matrix);
                    break;
                default:
                    Log.d(TAG, "Attribute type = " + attrib.mType + "is not supported type");
                    break;
            }
        }
    }

    /**
     * Fill is painted before stroke, so the stroke lies on top of the fill edge; the same order is
     * used by every shape below.
     */
    private void draw(Canvas canvas, SprObjectShapePath object, float widthRatio, float heightRatio) {
        if (object.isVisibleFill) {
            canvas.drawPath(object.path, object.fillPaint);
        }
        if (object.isVisibleStroke) {
            canvas.drawPath(object.path, object.strokePaint);
        }
    }

    private void draw(Canvas canvas, SprObjectShapeRectangle object) {
        RectF rectF = new RectF(object.left, object.top, object.right, object.bottom);
        // A rounded rectangle is drawn only when rx or ry is non-zero. For example, rx = 0 and ry
        // = 4 still goes through drawRoundRect, and only 0/0 gives a sharp rectangle.
        if (object.rx == 0.0f && object.ry == 0.0f) {
            if (object.isVisibleFill) {
                canvas.drawRect(rectF, object.fillPaint);
            }
            if (object.isVisibleStroke) {
                canvas.drawRect(rectF, object.strokePaint);
                return;
            }
            return;
        }
        if (object.isVisibleFill) {
            canvas.drawRoundRect(rectF, object.rx, object.ry, object.fillPaint);
        }
        if (object.isVisibleStroke) {
            canvas.drawRoundRect(rectF, object.rx, object.ry, object.strokePaint);
        }
    }

    private void draw(Canvas canvas, SprObjectShapeEllipse object) {
        RectF rectF = new RectF(object.left, object.top, object.right, object.bottom);
        if (object.isVisibleFill) {
            canvas.drawOval(rectF, object.fillPaint);
        }
        if (object.isVisibleStroke) {
            canvas.drawOval(rectF, object.strokePaint);
        }
    }

    /**
     * A line has no interior, so only its stroke flag and stroke paint are used.
     */
    private void draw(Canvas canvas, SprObjectShapeLine object) {
        if (object.isVisibleStroke) {
            canvas.drawLine(object.x1, object.y1, object.x2, object.y2, object.strokePaint);
        }
    }

    private void draw(Canvas canvas, SprObjectShapeCircle object) {
        if (object.isVisibleFill) {
            canvas.drawCircle(object.cx, object.cy, object.cr, object.fillPaint);
        }
        if (object.isVisibleStroke) {
            canvas.drawCircle(object.cx, object.cy, object.cr, object.strokePaint);
        }
    }

    @Override
    public void preDraw(SprDocument document, Paint att, int width, int height) {
        Paint strokePaint = new Paint(att);
        Paint fillPaint = new Paint(att);
        this.mDocument = document;
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A default stroke width of 1; a stroke-width attribute anywhere up the tree replaces it.
        strokePaint.setStrokeWidth(1.0f);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        preDraw(strokePaint, fillPaint, document.getObject(), false, false);
    }

    @Override
    public void preDraw(SprObjectBase root) {
        if (root.strokePaint != null && root.fillPaint != null) {
            preDraw(null, null, root, root.isVisibleStroke, root.isVisibleFill);
        }
    }

    /**
     * Recursive worker for both preDraw entry points. Objects without attributes pass their
     * parent's Paint instances straight through, so leaves with no attributes share their parent's
     * Paint objects. Objects with attributes get Paints of their own before those attributes are
     * applied, so the changes do not leak to parents or siblings.
     */
    protected void preDraw(Paint strokePaint, Paint fillPaint, SprObjectBase object, boolean strokeVisible, boolean fillVisible) {
        // Visibility is inherited from the parent first; applyPreAttribute may then override it
        // for this object.
        object.isVisibleStroke = strokeVisible;
        object.isVisibleFill = fillVisible;
        if (object.mAttributeList.size() > 0) {
            // A fresh copy is made if the object has no stroke Paint yet, or if its Paint is the
            // very instance handed down by the parent. Without that check, editing a shared Paint
            // would change every object that shares it. Otherwise the object keeps its own Paint,
            // but its shader and colour filter are refreshed from the parent, so a repeated
            // preDraw picks up changes made higher up the tree.
            if (!(object.strokePaint != null && object.strokePaint != strokePaint)) {
                strokePaint = new Paint(strokePaint);
            } else {
                if (strokePaint != null) {
                    object.strokePaint.setShader(strokePaint.getShader());
                    object.strokePaint.setColorFilter(strokePaint.getColorFilter());
                }
                strokePaint = object.strokePaint;
            }
            if (!(object.fillPaint != null && object.fillPaint != fillPaint)) {
                fillPaint = new Paint(fillPaint);
            } else {
                if (fillPaint != null) {
                    object.fillPaint.setShader(fillPaint.getShader());
                    object.fillPaint.setColorFilter(fillPaint.getColorFilter());
                }
                fillPaint = object.fillPaint;
            }
            applyPreAttribute(strokePaint, fillPaint, object);
        }
        switch (object.mType) {
            case (byte) 1:
            case (byte) 2:
            case (byte) 3:
            case (byte) 4:
            case (byte) 5:
                // Plain shapes store the resolved Paints; draw later reads these exact instances.
                object.strokePaint = strokePaint;
                object.fillPaint = fillPaint;
                return;
            case (byte) 16:
                SprObjectShapeGroup group = (SprObjectShapeGroup) object;
                for (int i = 0; i < group.getObjectCount(); i++) {
                    // Children get this object's Paints and its visibility flags after this
                    // object's attributes have been applied, so for example a fill colour set on a
                    // group reaches every child that does not set its own.
                    preDraw(strokePaint, fillPaint, group.getObject(i), object.isVisibleStroke, object.isVisibleFill);
                }
                return;
            case (byte) 17:
                if (this.mDocument.getReference(((SprObjectShapeUse) object).link) == null) {
                    Log.e(TAG, "can't find link object!!!" + object);
                    return;
                } else {
                    // The linked object is prepared with the use object's Paints and flags. If one
                    // object is linked from several use objects, the last use object visited
                    // decides its Paints.
                    preDraw(strokePaint, fillPaint, this.mDocument.getReference(((SprObjectShapeUse) object).link), object.isVisibleStroke, object.isVisibleFill);
                    return;
                }
            default:
                Log.d(TAG, "Object type = " + object.mType + "is not supported type");
                return;
        }
    }

    /**
     * Applies the paint-side attributes to the Paints that preDraw chose for this object, in list
     * order, so a later attribute of the same kind overrides an earlier one. Clip and matrix types
     * are skipped here because draw handles them.
     */
    private void applyPreAttribute(Paint strokePaint, Paint fillPaint, SprObjectBase object) {
        Iterator it = object.mAttributeList.iterator();
        while (it.hasNext()) {
            SprAttributeBase attrib = (SprAttributeBase) it.next();
            SprAttributeStroke gradient;
            switch (attrib.mType) {
                case (byte) 1:
                    break;
                case (byte) 3:
                    break;
                case (byte) 32:
                    SprAttributeFill gradient2 = (SprAttributeFill) attrib;
                    // Colour type 0 hides the fill. Type 1 sets a solid colour and type 2 a colour
                    // taken from the theme table. Types 3 and 4 install the attribute's gradient
                    // shader. A shader inherited from the parent is cleared for the solid cases;
                    // otherwise it would paint over the plain colour.
                    switch (gradient2.colorType) {
                        case (byte) 0:
                            object.isVisibleFill = false;
                            break;
                        case (byte) 1:
                            object.isVisibleFill = true;
                            fillPaint.setShader(null);
                            fillPaint.setColor(((SprAttributeColor) gradient2).color);
                            break;
                        case (byte) 2:
                            object.isVisibleFill = true;
                            fillPaint.setShader(null);
                            // The OR with -16777216 sets every bit of the top byte, which in an
                            // Android ARGB colour int is the alpha. Theme colours are therefore
                            // always drawn fully opaque, whatever alpha the table entry holds.
                            fillPaint.setColor(SprColorTable.colorThemeTable[((SprAttributeColor) gradient2).color] | -16777216);
                            break;
                        case (byte) 3:
                        case (byte) 4:
                            object.isVisibleFill = true;
                            // Alpha is reset to 255 so that an alpha left over from an earlier
                            // solid colour does not fade the gradient.
                            fillPaint.setAlpha(255);
                            fillPaint.setShader(((SprAttributeColor) gradient2).gradient.shader);
                            break;
                        default:
                            break;
                    }
                    break;
                case (byte) 35:
                    gradient = (SprAttributeStroke) attrib;
                    // Same colour-type handling as the fill case above, applied to the stroke
                    // visibility flag and the stroke Paint.
                    switch (gradient.colorType) {
                        case (byte) 0:
                            object.isVisibleStroke = false;
                            break;
                        case (byte) 1:
                            object.isVisibleStroke = true;
                            strokePaint.setShader(null);
                            strokePaint.setColor(((SprAttributeColor) gradient).color);
                            break;
                        case (byte) 2:
                            object.isVisibleStroke = true;
                            strokePaint.setShader(null);
                            strokePaint.setColor(SprColorTable.colorThemeTable[((SprAttributeColor) gradient).color] | -16777216);
                            break;
                        case (byte) 3:
                        case (byte) 4:
                            object.isVisibleStroke = true;
                            strokePaint.setAlpha(255);
                            strokePaint.setShader(((SprAttributeColor) gradient).gradient.shader);
                            break;
                        default:
                            break;
                    }
                    break;
                case (byte) 37:
                    // Cap and join codes are used as 1-based indexes into the static tables above.
                    strokePaint.setStrokeCap(sCapArray[((SprAttributeStrokeLinecap) attrib).linecap - 1]);
                    break;
                case (byte) 38:
                    strokePaint.setStrokeJoin(sJoinArray[((SprAttributeStrokeLinejoin) attrib).linejoin - 1]);
                    break;
                case (byte) 40:
                    // Width and miter values are passed to the Paint as they are; since draw
                    // scales the canvas, they are in document units and scale with the drawing.
                    strokePaint.setStrokeWidth(((SprAttributeStrokeWidth) attrib).strokeWidth);
                    break;
                case (byte) 41:
                    strokePaint.setStrokeMiter(((SprAttributeStrokeMiterlimit) attrib).miterLimit);
                    break;
                case (byte) 64:
                    break;
                default:
                    Log.d(TAG, "Attribute type = " + attrib.mType + "is not supported type");
                    break;
            }
        }
    }
}
