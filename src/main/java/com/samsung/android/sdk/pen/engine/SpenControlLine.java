/*
 * Provides the on-canvas selection control for a single line object: handles for its begin and end
 * connectors and its control points, dragging of the whole line, snapping of a dragged end onto a
 * shape's magnetic connection points, and keeping a drag inside the page when the object does not
 * allow going out of view. setObject and fit cache the object's properties and rect as editable
 * previews, and registerTouchZone registers one touch zone per handle plus one for the line body.
 * A drag then runs down, move, up: handleTouchMoveEvent only edits the previews and invalidates,
 * onDrawBorder draws handles and the preview path from them, and handleTouchUpEvent writes the
 * result into the object and calls onObjectChanged, which calls fit to resync the caches.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * During a drag two preview property sets are kept: mLineProperties holds the accepted position
 * (snapped or clamped), while mLinePropertiesForRestrictedMove keeps following the finger so the
 * code can tell when a blocked drag may resume.
 */
public class SpenControlLine extends SpenControlBase {
    private static final String TAG = "SpenControlLine";
    /**
     * Used three ways: as the search radius handed to findTopObjectAtPosition, as the strict upper
     * bound on the distance to a magnetic point for snapping (50 snaps, 70 does not), and as the
     * view-pixel radius around the down point inside which a move of a connected line counts as
     * back at its start.
     */
    protected static final int OBJECT_CONNECTION_THRESHOLD = 70;
    /**
     * The connected and disconnected end markers load the same image; they are told apart only by
     * the paint color applied to each in initialize.
     */
    private static final String DEFAULT_LINE_CONNECTED_POINT = "selection_handler";
    private static final String DEFAULT_LINE_DISCONNECTED_POINT = "selection_handler";
    private static final String DEFAULT_CONNECT_POINT = "shape_point_connect";
    private static final String DEFAULT_EDIT_POINT = "shape_point_edit";

    private final Context mContext;
    /**
     * Preview of the line while dragging; edited by handleTouchMoveEvent and drawn by drawPath,
     * but never written to the object itself.
     */
    private SpenObjectLine.Properties mLineProperties = null;
    /**
     * Preview that follows the finger even while the drag is blocked at the page edge; drawn
     * instead of mLineProperties while mIsObjectRestrictedMoving is true.
     */
    private SpenObjectLine.Properties mLinePropertiesForRestrictedMove = null;
    /**
     * Page-space rect the line takes on touch-up of a body drag; holds the last position that was
     * not clipped.
     */
    private RectF mRectLineForMove = null;
    /**
     * Page-space rect that follows the finger during a body drag even while blocked, so each move
     * can test whether the line fits again.
     */
    private RectF mObjRestrictedMovingRect = null;

    /**
     * Shape found under the dragged connector; its connection points are drawn while it is set,
     * and touch-up connects to it, then clears it.
     */
    private SpenObjectBase mObjBaseFound = null;

    private int mTouchZoneIdListSize;
    /**
     * Holds the ids returned by the touch manager, laid out as begin connector, end connector,
     * line body, then one entry per control point.
     */
    private int[] mTouchZoneIdList;
    /**
     * Finger position at touch-down in view coordinates; move events measure the total drag
     * distance from it.
     */
    private PointF mInitialDownPoint = null;
    /**
     * Page-space finger position for the restricted preview; it keeps following the finger while
     * mConnectorPoint is held back.
     */
    private PointF mRestrictedConnectorPoint = null;
    /**
     * Page-space position accepted for the dragged connector or control point; frozen while the
     * drag is restricted.
     */
    private PointF mConnectorPoint = null;
    private int mControlPointCount;
    /**
     * Hit radius of each handle in pixels, after conversion from dip in registerTouchZone.
     */
    private float mControlPointZoneSize;
    /**
     * Set when a connected line was dragged back near its down point or was clipped on this move;
     * touch-up then leaves the line's rect and connections unchanged.
     */
    private boolean mBackToInitialPoint = false;
    /**
     * Becomes true once a drag passes the 20-pixel start threshold; until then a touch-up shows
     * the context menu instead of committing anything.
     */
    private boolean mTrivialMovingEn = false;
    /**
     * Set by onSizeChanged; the next move event clears the drag flags so the drag restarts from
     * its threshold.
     */
    private boolean mIsSizeChanged = false;
    private boolean mIsObjectRestrictedMoving = false;
    private Drawable mBorderPointDrawable;
    private Drawable mConnectionLinePointDrawable;
    private Drawable mControlLinePointDrawable;

    private Drawable mShapeConnectionPointDrawable;
    /**
     * The shadow bitmaps are what onDrawBorder and drawFoundObjectShape actually paint; the
     * drawables only receive bounds.
     */
    private Bitmap mBorderPointShadowBitmap = null;
    private Bitmap mConnectionLinePointShadowBitmap = null;
    private Bitmap mControlLinePointShadowBitmap = null;
    private Bitmap mShapeConnectionPointShadowBitmap = null;

    /**
     * Builds the marker images right away, so the control paint from the base constructor must
     * already be usable.
     */
    public SpenControlLine(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
        mContext = context;
        initialize();
    }

    @Override
    public void close() {
        if (mBorderPointShadowBitmap != null) {
            mBorderPointShadowBitmap.recycle();
            mBorderPointShadowBitmap = null;
        }
        if (mConnectionLinePointShadowBitmap != null) {
            mConnectionLinePointShadowBitmap.recycle();
            mConnectionLinePointShadowBitmap = null;
        }
        if (mControlLinePointShadowBitmap != null) {
            mControlLinePointShadowBitmap.recycle();
            mControlLinePointShadowBitmap = null;
        }
        if (mShapeConnectionPointShadowBitmap != null) {
            mShapeConnectionPointShadowBitmap.recycle();
            mShapeConnectionPointShadowBitmap = null;
        }
        super.close();
    }

    /**
     * Picks marker sizes by context menu type (27, 21 and 20 for type 1, otherwise 18, 14 and 13
     * for shape points, line ends and control points), tints each image by multiplying with a
     * control paint color, and renders a black shadow bitmap from it. An image that resizeImage
     * returns as null gets no bitmap.
     */
    private void initialize() {
        int linePointSize = 0;
        int shapePointSize = 0;
        int controlLinePointSize = 0;
        if (SpenContextMenu.getType() == 1) {
            shapePointSize = 27;
            linePointSize = 21;
            controlLinePointSize = 20;
        } else {
            shapePointSize = 18;
            linePointSize = 14;
            controlLinePointSize = 13;
        }
        mShapeConnectionPointDrawable = resizeImage(DEFAULT_CONNECT_POINT, shapePointSize, shapePointSize);
        mConnectionLinePointDrawable = resizeImage(DEFAULT_LINE_CONNECTED_POINT, linePointSize,
                linePointSize);
        mBorderPointDrawable = resizeImage(DEFAULT_LINE_DISCONNECTED_POINT, linePointSize,
                linePointSize);
        mControlLinePointDrawable = resizeImage(DEFAULT_EDIT_POINT, controlLinePointSize,
                controlLinePointSize);
        if (mShapeConnectionPointDrawable != null) {
            mShapeConnectionPointDrawable.setColorFilter(getControlPaint().getPaint(11).getColor(), PorterDuff.Mode.MULTIPLY);
            mShapeConnectionPointShadowBitmap = addShadow(mShapeConnectionPointDrawable, mShapeConnectionPointDrawable.getIntrinsicHeight(), mShapeConnectionPointDrawable.getIntrinsicWidth(),
                    Color.BLACK, 3, 1, 3);
        }
        if (mConnectionLinePointDrawable != null) {
            mConnectionLinePointDrawable.setColorFilter(getControlPaint().getPaint(11).getColor(), PorterDuff.Mode.MULTIPLY);
            mConnectionLinePointShadowBitmap = addShadow(mConnectionLinePointDrawable, mConnectionLinePointDrawable.getIntrinsicHeight(), mConnectionLinePointDrawable.getIntrinsicWidth(),
                    Color.BLACK, 3, 1, 3);
        }
        if (mBorderPointDrawable != null) {
            mBorderPointDrawable.setColorFilter(getControlPaint().getPaint(9).getColor(), PorterDuff.Mode.MULTIPLY);
            mBorderPointShadowBitmap = addShadow(mBorderPointDrawable, mBorderPointDrawable.getIntrinsicHeight(), mBorderPointDrawable.getIntrinsicWidth(),
                    Color.BLACK, 3, 1, 3);
        }
        if (mControlLinePointDrawable != null) {
            mControlLinePointDrawable.setColorFilter(getControlPaint().getPaint(10).getColor(), PorterDuff.Mode.MULTIPLY);
            mControlLinePointShadowBitmap = addShadow(mControlLinePointDrawable, mControlLinePointDrawable.getIntrinsicHeight(), mControlLinePointDrawable.getIntrinsicWidth(),
                    Color.BLACK, 3, 1, 3);
        }
    }

    /**
     * Casts the stored base object, so a base object that is not a line fails here with a
     * ClassCastException.
     */
    public SpenObjectLine getObject() {
        return (SpenObjectLine) getObjectBase();
    }

    /**
     * A null argument leaves the control unchanged. The properties and rects read here become the
     * previews that move events edit.
     */
    public void setObject(SpenObjectLine obj) {
        if (obj == null) {
            return;
        }

        setObjectBase(obj);
        // An empty minimum rect places no lower bound on the line's size.
        setMinResizeRect(new RectF(0, 0, 0, 0));
        mLineProperties = obj.getProperties();
        mLinePropertiesForRestrictedMove = obj.getProperties();
        mRectLineForMove = obj.getRect();
        mObjRestrictedMovingRect = obj.getRect();
    }

    /**
     * Always passes false, so smart guides stay off for a line control whatever the caller asks
     * for.
     */
    @Override
    void setSmartGuideEnabled(boolean value) {
        super.setSmartGuideEnabled(false);
    }

    /**
     * Rebuilds the touch zones from the object's current connector and control point positions,
     * after passing the current pan, zoom and frame to the touch manager so it can map between
     * page and view coordinates.
     */
    @Override
    protected void registerTouchZone() {
        SpenObjectLine obj = getObject();
        resetCoordinateInfo();
        getTouchManager().setObject(obj);
        getTouchManager().setCoordinateInfo(getCoodinateInfo().pan, getCoodinateInfo().zoomRatio, getCoodinateInfo().frameRect);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mControlPointZoneSize = 7;
        if (SpenContextMenu.getType() == 1) {
            mControlPointZoneSize = 12;
        }
        // Converts the dip value to pixels; for example 7 dp at a density of 2.0 gives a 14-pixel
        // radius.
        mControlPointZoneSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mControlPointZoneSize, metrics);

        mControlPointCount = obj.getControlPointCount();
        // Three fixed zones plus one per control point; a line with 2 control points needs 5
        // entries.
        mTouchZoneIdList = new int[mControlPointCount + 2 + 1]; // begin, end, rect + (control point)
        mTouchZoneIdListSize = mControlPointCount + 2 + 1;

        // Index 0 selects the begin connector and 1 the end; the same index is stored in the zone
        // and read back by getControlPointIndex to tell which end is being dragged.
        PointF beginPt = obj.getConnectorPosition(0, 0.0f);
        PointF endPt = obj.getConnectorPosition(1, 0.0f);
        ControlTouchManager.TouchZone touchZone = new ControlTouchManager.TouchZone(13,
                mControlPointZoneSize, beginPt, 0);
        mTouchZoneIdList[0] = getTouchManager().add(touchZone);

        touchZone = new ControlTouchManager.TouchZone(13,
                mControlPointZoneSize, endPt, 1);
        mTouchZoneIdList[1] = getTouchManager().add(touchZone);

        // The body zone carries no point; a touch that matches no handle presumably lands here for
        // a line move.
        touchZone = new ControlTouchManager.TouchZone(14, mControlPointZoneSize);
        mTouchZoneIdList[2] = getTouchManager().add(touchZone);

        for (int i = 0; i < mControlPointCount; i++) {
            PointF controlPos = obj.getControlPoint(i, 0.0f);
            touchZone = new ControlTouchManager.TouchZone(12,
                    mControlPointZoneSize, controlPos, i);
            // Control point i is stored at i + 3, after the two connectors and the body.
            mTouchZoneIdList[2 + 1 + i] = getTouchManager().add(touchZone);
        }

        getTouchManager().updateTouchZoneList();
    }

    @Override
    public void fit() {
        SpenObjectLine obj = getObject();
        int controlPointCount = obj.getControlPointCount();
        if (mControlPointCount != controlPointCount) {
            registerTouchZone();
        }
        mLineProperties = obj.getProperties();
        mLinePropertiesForRestrictedMove = obj.getProperties();
        mRectLineForMove = obj.getRect();
        mObjRestrictedMovingRect = obj.getRect();
        super.fit();
    }

    @Override
    protected void onDrawBorder(Canvas canvas, RectF viewRect, SpenObjectBase obj) {
        SpenObjectLine line = (SpenObjectLine) obj;
        // Only the center of the rect returned by getControlRect is used; the marker's own image
        // size decides its extent.
        int linePointSize = 14;
        if (SpenContextMenu.getType() == 1) {
            linePointSize = 21;
        }

        // Line Object
        if (mTouchZoneIdListSize > 0) {
            RectF viewPointRect = getTouchManager().getControlRect(
                    linePointSize,
                    line.getConnectorPosition(0, 0.0f));
            int viewPointWidth = mBorderPointDrawable.getIntrinsicWidth();
            int viewPointHeight = mBorderPointDrawable.getIntrinsicHeight();

            // Rounds half the image size so the marker is centered on the handle; a 21-pixel image
            // gives a half of 11 and a 22-pixel box around the center.
            int tmpLineViewHalfPointWidth = Math.round(viewPointWidth / 2.0f);
            int tmpLineViewHalfPointHeight = Math.round(viewPointHeight / 2.0f);

            float cx = viewPointRect.centerX();
            float cy = viewPointRect.centerY();
            int rcount = Math.round(cx);
            int rHeight = Math.round(cy);
            Rect lineViewRect = new Rect();
            lineViewRect.set(rcount - tmpLineViewHalfPointWidth, rHeight
                    - tmpLineViewHalfPointHeight, rcount + tmpLineViewHalfPointWidth, rHeight
                    + tmpLineViewHalfPointHeight);

            // Only the rect's left and top place the bitmap; the drawable's bounds do not affect
            // what is painted here.
            mBorderPointDrawable.setBounds(new Rect(lineViewRect.left, lineViewRect.top, lineViewRect.right, lineViewRect.bottom));
            if (line.getConnectedObject(0) != null) {
                canvas.drawBitmap(mConnectionLinePointShadowBitmap, lineViewRect.left, lineViewRect.top, null); // begin
            } else {
                canvas.drawBitmap(mBorderPointShadowBitmap, lineViewRect.left, lineViewRect.top, null); // begin
            }

            viewPointRect = getTouchManager().getControlRect(
                    linePointSize,
                    line.getConnectorPosition(1, 0.0f));
            cx = viewPointRect.centerX();
            cy = viewPointRect.centerY();
            rcount = Math.round(cx);
            rHeight = Math.round(cy);
            lineViewRect.set(rcount - tmpLineViewHalfPointWidth, rHeight
                    - tmpLineViewHalfPointHeight, rcount + tmpLineViewHalfPointWidth, rHeight
                    + tmpLineViewHalfPointHeight);
            mBorderPointDrawable.setBounds(new Rect(lineViewRect.left, lineViewRect.top, lineViewRect.right, lineViewRect.bottom));
            if (line.getConnectedObject(1) != null) {
                canvas.drawBitmap(mConnectionLinePointShadowBitmap, lineViewRect.left, lineViewRect.top, null); // end
            } else {
                canvas.drawBitmap(mBorderPointShadowBitmap, lineViewRect.left, lineViewRect.top, null); // end
            }

            // Control point markers use their own image size, so the half sizes are recomputed
            // before the loop.
            viewPointWidth = mControlLinePointDrawable.getIntrinsicWidth();
            viewPointHeight = mControlLinePointDrawable.getIntrinsicHeight();

            tmpLineViewHalfPointWidth = Math.round(viewPointWidth / 2.0f);
            tmpLineViewHalfPointHeight = Math.round(viewPointHeight / 2.0f);
            for (int i = 0; i < mControlPointCount; i++) {
                viewPointRect = getTouchManager().getControlRect(linePointSize,
                        line.getControlPoint(i, 0.0f));
                cx = viewPointRect.centerX();
                cy = viewPointRect.centerY();
                rcount = Math.round(cx);
                rHeight = Math.round(cy);
                lineViewRect.set(rcount - tmpLineViewHalfPointWidth, rHeight
                        - tmpLineViewHalfPointHeight, rcount + tmpLineViewHalfPointWidth, rHeight
                        + tmpLineViewHalfPointHeight);

                mControlLinePointDrawable.setBounds(new Rect(lineViewRect.left, lineViewRect.top, lineViewRect.right, lineViewRect.bottom));
                canvas.drawBitmap(mControlLinePointShadowBitmap, lineViewRect.left, lineViewRect.top, null);
            }

            canvas.restore();

            // A restricted drag shows the finger-following preview with the moving paint;
            // otherwise a started drag shows the accepted preview, unless a size change has just
            // reset the caches.
            if (mIsObjectRestrictedMoving) {
                drawPath(canvas, mLinePropertiesForRestrictedMove, true);
            } else if (mTrivialMovingEn && !mIsSizeChanged) {
                drawPath(canvas, mLineProperties, false);
            }
            if (mObjBaseFound != null) {
                drawFoundObjectShape(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIsSizeChanged = true;
        mLineProperties = getObject().getProperties();
        mRectLineForMove = getObject().getRect();
    }

    @Override
    protected void handleTouchDownEvent(ControlTouchManager.TouchZone touchZone, PointF downPt, boolean isPen) {
        if ((touchZone == null)
                || (touchZone.getType() == -1)) {
            close();
            return;
        }

        // 14: line move, 13: connector, 12: control point
        if(touchZone.getType() == 14
                || touchZone.getType() == 13
                || touchZone.getType() == 12 ) {
            mInitialDownPoint = downPt;
            mIsObjectRestrictedMoving = false;
            mBackToInitialPoint = false;
            mRestrictedConnectorPoint = getTouchManager().getAbsoluteCoordinate(downPt);
            mConnectorPoint = getTouchManager().getAbsoluteCoordinate(downPt);

        }
    }

    @Override
    protected void handleTouchMoveEvent(ControlTouchManager.TouchZone touchZone, PointF movePt) {
        if (touchZone == null
                || touchZone.getType() == -1) {
            return;
        }

        // A body drag is ignored when the object is not movable, and a connector drag when its
        // resize option is 2.
        if (getObject().isMovable() == false && touchZone.getType() == 14) {
            return;
        }
        if(getObject().getResizeOption() == 2 && touchZone.getType() == 13) {
            return;
        }

        // Distances are totals from the down point in view pixels, so each move recomputes from
        // the start rather than adding increments.
        float tmpMoveDistaceX = movePt.x - mInitialDownPoint.x;
        float tmpMoveDistaceY = movePt.y - mInitialDownPoint.y;

        // Ignores moves until the finger leaves a 20-pixel box on both axes; from down (100,100) a
        // move to (115,110) is dropped, one to (121,100) starts the drag, and later moves back
        // inside the box still count.
        if ((Math.abs(tmpMoveDistaceX) < 20.0f && Math.abs(tmpMoveDistaceY) < 20.0f)
                && !mTrivialMovingEn) {
            return;
        }

        mTrivialMovingEn = true;
        int controlPointIdx = touchZone.getControlPointIndex();
        // A failed conversion falls back to the page origin.
        PointF targetPoint = getTouchManager().getAbsoluteCoordinate(movePt);
        if (targetPoint == null) {
            targetPoint = new PointF(0, 0);
        }
        // Copy of the last accepted point, used as the clamped fallback when the connector first
        // crosses the page edge.
        PointF prevConnectorPoint = new PointF(mConnectorPoint.x, mConnectorPoint.y);
        if (!mIsObjectRestrictedMoving) {
            mConnectorPoint = targetPoint;
        }
        mRestrictedConnectorPoint = targetPoint;
        SpenObjectLine line = getObject();
        if (touchZone.getType() == 13) {
            SpenPageDoc pageDoc = getPageDoc();
            // Looks for the topmost object within the connection threshold of the accepted
            // connector position.
            SpenObjectBase objTarget = pageDoc.findTopObjectAtPosition(
                    70, mConnectorPoint.x, mConnectorPoint.y,
                    OBJECT_CONNECTION_THRESHOLD);
            if (objTarget != null) {
                // Out-of-view not allowed: the restricted preview always follows the finger, and
                // the accepted point stops at the page edge until the finger comes back inside.
                if (!getObject().isOutOfViewEnabled()) {
                    if (controlPointIdx == 0) {
                        mLinePropertiesForRestrictedMove.setBeginConnector(
                                mRestrictedConnectorPoint, null, 0f);
                    } else if (controlPointIdx == 1) {
                        mLinePropertiesForRestrictedMove.setEndConnector(
                                mRestrictedConnectorPoint, null, 0f);
                    }
                    if (mIsObjectRestrictedMoving) {
                        if (!isPointOutsideView(mRestrictedConnectorPoint)) {
                            mIsObjectRestrictedMoving = false;
                            mConnectorPoint.set(mRestrictedConnectorPoint);
                        }
                    } else {
                        if (isPointOutsideView(mConnectorPoint)) {
                            mIsObjectRestrictedMoving = true;

                            // Clamps the fallback into the page; with a page width of 1000, a
                            // previous x of 1001 becomes 1000 and -3 becomes 0.
                            if (prevConnectorPoint.x < 0) {
                                prevConnectorPoint.x = 0;
                            }

                            if (prevConnectorPoint.y < 0) {
                                prevConnectorPoint.y = 0;
                            }

                            if (prevConnectorPoint.x > getPageDoc().getWidth() + 0.0002f) {
                                prevConnectorPoint.x = getPageDoc().getWidth();
                            }

                            if (prevConnectorPoint.y > getPageDoc().getHeight() + 0.0002f) {
                                prevConnectorPoint.y = getPageDoc().getHeight();
                            }

                            mConnectorPoint.set(prevConnectorPoint);
                        }
                    }
                    // The found object is treated as a shape; its magnetic connection points
                    // decide snapping.
                    SpenObjectShapeBase objTargetShape = (SpenObjectShapeBase) objTarget;
                    int listCount = objTargetShape.getMagneticConnectionPointCount();
                    if (listCount > 0 && !mIsObjectRestrictedMoving) {
                        // find nearest point
                        int minDistance = 999999;
                        PointF nearestPoint = null;
                        PointF point = null;
                        for (int j = 0; j < listCount; j++) {
                            point = objTargetShape.getMagneticConnectionPoint(j);
                            int distance = (int) Math.sqrt(Math.pow(
                                    Math.abs(point.x - mConnectorPoint.x), 2)
                                    + Math.pow(Math.abs(point.y - mConnectorPoint.y), 2)); // distance
                                                                                           // 공식
                            if (distance < minDistance) {
                                minDistance = distance;
                                nearestPoint = point;
                            }
                        }
                        // Snapping records the shape's rect and rotation with the point; otherwise
                        // the end stays free at the accepted position.
                        if (minDistance < OBJECT_CONNECTION_THRESHOLD) {
                            if (controlPointIdx == 0) {
                                mLineProperties.setBeginConnector(
                                        nearestPoint,
                                        objTargetShape.getRect(), objTargetShape.getRotation());
                            } else if (controlPointIdx == 1) {
                                mLineProperties.setEndConnector(
                                        nearestPoint,
                                        objTargetShape.getRect(), objTargetShape.getRotation());
                            }
                        } else {
                            if (controlPointIdx == 0) {
                                mLineProperties.setBeginConnector(mConnectorPoint, null, 0f);
                            } else if (controlPointIdx == 1) {
                                mLineProperties.setEndConnector(mConnectorPoint, null, 0f);
                            }
                        }
                        // Kept even when nothing snapped, so the shape's connection points stay
                        // visible as targets.
                        mObjBaseFound = objTarget;
                    } else {
                        // A restricted drag or a shape without magnetic points leaves the end free
                        // and hides any target.
                        if (controlPointIdx == 0) {
                            mLineProperties.setBeginConnector(mConnectorPoint, null, 0f);
                        } else if (controlPointIdx == 1) {
                            mLineProperties.setEndConnector(mConnectorPoint, null, 0f);
                        }
                        mObjBaseFound = null;
                    }
                } else {
                    // Out-of-view allowed: no edge restriction; if the shape has no magnetic
                    // points, the preview and found shape keep their values from the previous
                    // move.
                    SpenObjectShapeBase objectShapeBase = (SpenObjectShapeBase) objTarget;
                    int listCount = objectShapeBase.getMagneticConnectionPointCount();
                    if (listCount > 0) {
                        // find nearest point
                        int minDistance = 999999;
                        PointF nearestPoint = null;
                        PointF point = null;
                        for (int j = 0; j < listCount; j++) {
                            point = objectShapeBase.getMagneticConnectionPoint(j);
                            int distance = (int) Math.sqrt(Math.pow(
                                    Math.abs(point.x - mConnectorPoint.x), 2)
                                    + Math.pow(Math.abs(point.y - mConnectorPoint.y), 2)); // distance
                                                                                           // 공식
                            if (distance < minDistance) {
                                minDistance = distance;
                                nearestPoint = point;
                            }
                        }
                        if (minDistance < OBJECT_CONNECTION_THRESHOLD) {
                            if (controlPointIdx == 0) {
                                mLineProperties.setBeginConnector(
                                        nearestPoint,
                                        objectShapeBase.getRect(), objectShapeBase.getRotation());
                            } else if (controlPointIdx == 1) {
                                mLineProperties.setEndConnector(
                                        nearestPoint,
                                        objectShapeBase.getRect(), objectShapeBase.getRotation());
                            }
                        } else {
                            if (controlPointIdx == 0) {
                                mLineProperties.setBeginConnector(mConnectorPoint, null, 0f);
                            } else if (controlPointIdx == 1) {
                                mLineProperties.setEndConnector(mConnectorPoint, null, 0f);
                            }
                        }
                        mObjBaseFound = objTarget;
                    }
                }
            } else {
                // No object near the connector: same edge handling, and the end is always set
                // free.
                if (!getObject().isOutOfViewEnabled()) {
                    if (controlPointIdx == 0) {
                        mLinePropertiesForRestrictedMove.setBeginConnector(
                                mRestrictedConnectorPoint, null, 0f);
                    } else if (controlPointIdx == 1) {
                        mLinePropertiesForRestrictedMove.setEndConnector(mRestrictedConnectorPoint,
                                null, 0f);
                    }

                    if (mIsObjectRestrictedMoving) {
                        if (!isPointOutsideView(mRestrictedConnectorPoint)) {
                            mIsObjectRestrictedMoving = false;
                            mConnectorPoint.set(mRestrictedConnectorPoint);
                        }
                    } else {
                        if (isPointOutsideView(mConnectorPoint)) {
                            mIsObjectRestrictedMoving = true;
                            if (prevConnectorPoint.x < 0) {
                                prevConnectorPoint.x = 0;
                            }

                            if (prevConnectorPoint.y < 0) {
                                prevConnectorPoint.y = 0;
                            }

                            if (prevConnectorPoint.x > getPageDoc().getWidth() + 0.0002f) {
                                prevConnectorPoint.x = getPageDoc().getWidth();
                            }

                            if (prevConnectorPoint.y > getPageDoc().getHeight() + 0.0002f) {
                                prevConnectorPoint.y = getPageDoc().getHeight();
                            }

                            mConnectorPoint.set(prevConnectorPoint);
                        }
                    }
                    if (controlPointIdx == 0) {
                        mLineProperties.setBeginConnector(mConnectorPoint, null, 0f);
                    } else if (controlPointIdx == 1) {
                        mLineProperties.setEndConnector(mConnectorPoint, null, 0f);
                    }
                } else {
                    // With out-of-view allowed, the connector may go past the page edge.
                    mIsObjectRestrictedMoving = false;
                    if (controlPointIdx == 0) {
                        mLineProperties.setBeginConnector(mConnectorPoint, null, 0f);
                    } else if (controlPointIdx == 1) {
                        mLineProperties.setEndConnector(mConnectorPoint, null, 0f);
                    }
                }

                mObjBaseFound = null;
            }
        } else if (touchZone.getType() == 12) {
            // A control point preview always follows the finger's accepted position.
            mLineProperties.setControlPoint(controlPointIdx, mConnectorPoint);

        } else if (touchZone.getType() == 14) {
            // True when either end is attached to an object.
            boolean isConnector1Connected = !(line.getConnectedObject(0) == null
                    && line.getConnectedObject(1) == null);

            // Copy of the last accepted rect, used to undo this move if the new rect turns out to
            // be clipped.
            RectF relativeRect = new RectF(mRectLineForMove);
            RectF rectLine;

            if (isConnector1Connected) {
                // For a connected line, a drag that comes back within the threshold of the down
                // point restores the object's own rect and marks the drag as back at start, so
                // touch-up keeps the connections.
                float distance = (float) Math.sqrt(Math.pow(
                        Math.abs(mInitialDownPoint.x - movePt.x), 2)
                        + Math.pow(Math.abs(mInitialDownPoint.y - movePt.y), 2));
                if (distance < OBJECT_CONNECTION_THRESHOLD) {
                    mBackToInitialPoint = true;
                    rectLine = line.getRect();
                    mRectLineForMove = rectLine;
                    mLineProperties.setRect(rectLine);
                    mObjRestrictedMovingRect.set(rectLine);
                    mLinePropertiesForRestrictedMove.setRect(rectLine);
                    mIsObjectRestrictedMoving = false;
                } else {
                    mBackToInitialPoint = false;
                    rectLine = line.getRect();
                    // Shifts the object's stored rect by the total view-pixel drag and maps it
                    // back to page space; for example a zoom of 2 and a drag of 20 pixels moves
                    // the rect 10 page units.
                    rectLine = getTouchManager().getRelativeRect(rectLine);
                    rectLine.left += tmpMoveDistaceX;
                    rectLine.top += tmpMoveDistaceY;
                    rectLine.right += tmpMoveDistaceX;
                    rectLine.bottom += tmpMoveDistaceY;
                    rectLine = getTouchManager().getAbsoluteRect(rectLine);
                    // While restricted, the accepted rect stays put and only the restricted rect
                    // follows.
                    if (!mIsObjectRestrictedMoving) {
                        mRectLineForMove.set(rectLine);
                        mLineProperties.setRect(rectLine);
                    }
                    if (getObject().isOutOfViewEnabled()) {
                        mIsObjectRestrictedMoving = false;
                    } else {
                        mObjRestrictedMovingRect.set(rectLine);
                        mLinePropertiesForRestrictedMove.setRect(rectLine);
                        if (!mIsObjectRestrictedMoving) {
                            // Entering restriction: if the accepted rect is clipped, revert it to
                            // the rect from before this move.
                            if (isClippedObject(
                                    getTouchManager().getRelativeRect(mRectLineForMove),
                                    false, true, false, 0, 0, getObject().getRotation(), false, 0.0f, touchZone.getType())) {
                                mBackToInitialPoint = true;
                                mIsObjectRestrictedMoving = true;
                                mRectLineForMove.set(relativeRect);
                                mLineProperties.setRect(relativeRect);
                            }
                        } else {
                            // Leaving restriction: once the finger-following rect fits, it becomes
                            // the accepted rect.
                            if (!isClippedObject(
                                    getTouchManager().getRelativeRect(mObjRestrictedMovingRect),
                                    false, true, false, 0, 0, getObject().getRotation(), false, 0.0f, touchZone.getType())) {
                                mIsObjectRestrictedMoving = false;
                                mRectLineForMove.set(mObjRestrictedMovingRect);
                                mLineProperties.setRect(mObjRestrictedMovingRect);
                            }
                        }
                    }
                }
            } else {
                // Unconnected lines have no back-to-start zone; otherwise the same move and clip
                // rules apply, with empty rects as fallbacks for failed conversions.
                rectLine = line.getRect();
                rectLine = getTouchManager().getRelativeRect(rectLine);
                if (rectLine == null) {
                    rectLine = new RectF();
                }

                rectLine.left += tmpMoveDistaceX;
                rectLine.top += tmpMoveDistaceY;
                rectLine.right += tmpMoveDistaceX;
                rectLine.bottom += tmpMoveDistaceY;
                rectLine = getTouchManager().getAbsoluteRect(rectLine);
                if (rectLine == null) {
                    rectLine = new RectF();
                }

                if (!mIsObjectRestrictedMoving) {
                    mRectLineForMove.set(rectLine);
                    mLineProperties.setRect(rectLine);
                }
                if (getObject().isOutOfViewEnabled()) {
                    mIsObjectRestrictedMoving = false;
                } else {
                    mObjRestrictedMovingRect.set(rectLine);
                    mLinePropertiesForRestrictedMove.setRect(rectLine);
                    if (!mIsObjectRestrictedMoving) {
                        if (isClippedObject(
                                getTouchManager().getRelativeRect(mRectLineForMove),
                                false, true, false, 0, 0, getObject().getRotation(), false, 0.0f,  touchZone.getType())) {
                            mIsObjectRestrictedMoving = true;
                            mRectLineForMove.set(relativeRect);
                            mLineProperties.setRect(relativeRect);
                        }
                    } else {
                        if (!isClippedObject(
                                getTouchManager().getRelativeRect(mObjRestrictedMovingRect),
                                false, true, false, 0, 0, getObject().getRotation(), false, 0.0f, touchZone.getType())) {
                            mIsObjectRestrictedMoving = false;
                            mRectLineForMove.set(mObjRestrictedMovingRect);
                            mLineProperties.setRect(mObjRestrictedMovingRect);
                        }
                    }
                }
            }
        }
        // After a size change the drag state is cleared, so the next move must pass the 20-pixel
        // threshold again, measured from the original down point.
        if (mIsSizeChanged) {
            mIsObjectRestrictedMoving = false;
            mIsSizeChanged = false;
            mTrivialMovingEn = false;
        }

        // Triggers onDrawBorder to redraw the handles and preview.
        invalidate();
    }

    @Override
    protected void handleTouchUpEvent(ControlTouchManager.TouchZone touchZone, PointF upPt) {
        if (touchZone == null
                || touchZone.getType() == -1) {
            return;
        }

        if (!mTrivialMovingEn) {
            if (getStyle() != 3) {
                showControlContextMenu();
            }
            return;
        }

        mTrivialMovingEn = false;
        mIsObjectRestrictedMoving = false;

        int controlPointIdx = touchZone.getControlPointIndex();
        SpenObjectLine line = getObject();
        // Recomputes the nearest magnetic point from the final connector position and connects by
        // that point's index; if none is close enough the end is placed freely.
        if (touchZone.getType() == 13) {
            if (mObjBaseFound != null) {
                SpenObjectShapeBase objTargetShape = (SpenObjectShapeBase) mObjBaseFound;
                int listCount = objTargetShape.getMagneticConnectionPointCount();
                if (listCount > 0) {
                    // find nearest point
                    int nearestIdx = -1;
                    int minDistance = 999999;
                    PointF point = null;
                    for (int j = 0; j < listCount; j++) {
                        point = objTargetShape.getMagneticConnectionPoint(j);
                        int distance = (int) Math.sqrt(Math.pow(
                                Math.abs(point.x - mConnectorPoint.x), 2)
                                + Math.pow(Math.abs(point.y - mConnectorPoint.y), 2)); // distance 공식
                        if (distance < minDistance) {
                            minDistance = distance;
                            nearestIdx = j;
                        }
                    }
                    if (minDistance < OBJECT_CONNECTION_THRESHOLD && nearestIdx > -1) {
                        line.connect(controlPointIdx, (SpenObjectShapeBase) mObjBaseFound,
                                nearestIdx);
                    } else {
                        line.setConnectorPosition(controlPointIdx, mConnectorPoint);
                    }
                }
                mObjBaseFound = null;
            } else {
                // No target shape: the end is placed freely at the accepted position.
                line.setConnectorPosition(controlPointIdx, mConnectorPoint);
            }

        } else if (touchZone.getType() == 12) {
            line.moveControlPoint(controlPointIdx, mConnectorPoint);

        } else if (touchZone.getType() == 14) {
            // Applies the accepted rect and detaches both ends, because moving the whole line
            // breaks its attachments; skipped when the drag ended back at the start.
            if (!mBackToInitialPoint) {
                Log.d(TAG, "TOUCH_ZONE_LINE_MOVE case, objectLine newRect = "
                        + mRectLineForMove);
                line.setRect(mRectLineForMove, false);
                line.disconnect(0);
                line.disconnect(1);
            }
        }
        // Reports the change and resyncs caches and zones through fit.
        onObjectChanged();
    }

    @Override
    protected void onObjectChanged() {
        onRectChanged(getObject().getRect(), getObjectBase());
        fit();
    }

    /**
     * Checks the page bounds, not the view, with a small tolerance; on a page 1000 wide, x =
     * 1000.0001 counts as inside and 1000.001 as outside.
     */
    private boolean isPointOutsideView(PointF point) {
        RectF pageRect = new RectF();
        pageRect.left = -0.0001f;
        pageRect.top = -0.0001f;
        pageRect.right = getPageDoc().getWidth() + 0.0002f;
        pageRect.bottom = getPageDoc().getHeight() + 0.0002f;

        if (!pageRect.contains(point.x, point.y)) {
            return true;
        }
        return false;
    }

    /**
     * Draws a marker on each magnetic connection point of the found shape, centered on its view
     * position like the line's own handles.
     */
    protected void drawFoundObjectShape(Canvas canvas) {
        if (mObjBaseFound == null) {
            return;
        }
        SpenObjectShapeBase objTargetShape = null;
        objTargetShape = (SpenObjectShapeBase) mObjBaseFound;
        int mLineViewPointWidth = 0, mLineViewPointHeight = 0;
        int mLineViewHalfPointWidth = 0, mLineViewHalfPointHeight = 0;
        int linePointSize = 18;
        if (SpenContextMenu.getType() == 1) {
            linePointSize = 27;
        }
        // Half sizes come from the image; linePointSize is passed only for the control rect, whose
        // center alone is used.
        mLineViewPointWidth = mShapeConnectionPointDrawable.getIntrinsicWidth();
        mLineViewPointHeight = mShapeConnectionPointDrawable.getIntrinsicHeight();

        mLineViewHalfPointWidth = Math.round(mLineViewPointWidth / 2.0f);
        mLineViewHalfPointHeight = Math.round(mLineViewPointHeight / 2.0f);

        int rcount = 0;
        int rHeight = 0;
        Rect lineViewPointRect = new Rect();
        int listCount = objTargetShape.getMagneticConnectionPointCount();
        for (int i = 0; i < listCount; i++) {
            rcount = Math.round(getTouchManager().getControlRect(
                    linePointSize,
                    objTargetShape.getMagneticConnectionPoint(i)).centerX());
            rHeight = Math.round(getTouchManager().getControlRect(
                    linePointSize,
                    objTargetShape.getMagneticConnectionPoint(i)).centerY());
            lineViewPointRect.set(rcount - mLineViewHalfPointWidth, rHeight
                    - mLineViewHalfPointHeight, rcount + mLineViewHalfPointWidth, rHeight
                    + mLineViewHalfPointHeight);
            mShapeConnectionPointDrawable.setBounds(new Rect(lineViewPointRect.left, lineViewPointRect.top, lineViewPointRect.right, lineViewPointRect.bottom));
            canvas.drawBitmap(mShapeConnectionPointShadowBitmap, lineViewPointRect.left, lineViewPointRect.top, null);
        }
    }

    /**
     * Builds the path from the preview properties in page space and maps it to the view: with zoom
     * 2, pan x 10 and frame left 50, page x 30 lands at 2 × (30 − 10) + 50 = 90.
     */
    private void drawPath(Canvas canvas, SpenObjectLine.Properties properties, boolean isMoving) {
        Path drawingPath = SpenObjectLine.makePath(properties).copyToAndroidPath();

        CoordinateInfo coodinateInfo = getCoodinateInfo();
        canvas.save();

        canvas.scale(coodinateInfo.zoomRatio, coodinateInfo.zoomRatio);
        canvas.translate(coodinateInfo.frameRect.left / coodinateInfo.zoomRatio
                - coodinateInfo.pan.x,
                coodinateInfo.frameRect.top / coodinateInfo.zoomRatio - coodinateInfo.pan.y);
        // A restricted preview uses a separate paint so a blocked drag is drawn differently from a
        // normal one.
        if (isMoving) {
            canvas.drawPath(drawingPath, getControlPaint().getPaint(14));
        } else {
            canvas.drawPath(drawingPath, getControlPaint().getPaint(0));
        }
        // Restores the scaled state, then saves again, leaving one save level open on the canvas
        // for the caller.
        canvas.restore();
        canvas.save();
    }
}
