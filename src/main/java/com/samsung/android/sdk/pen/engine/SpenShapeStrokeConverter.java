/*
 * Turns a line or shape object's path into a list of pen strokes by sampling points along it.
 * Convert gets a SpenPath from the object, then picks a route by mMode. One route samples an
 * Android Path every 5 units per contour. The other walks the path's segments, flattening lines
 * and quadratic or cubic Béziers at mLineStep or mCurveStep spacing, and starts a new point list
 * at each move-to or close. Every point list becomes a SpenObjectStroke built from the static pen
 * settings; mMode starts as SampleBySegmets, so Convert takes the segment route.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPath;

import java.util.ArrayList;

class SpenShapeStrokeConverter
{
    private final static String TAG = "SpenShapeStrokeConverter";

    private enum SamplingMode {
        SampleByDistance,
        SampleBySegmets
    }

    /**
     * Static pen settings shared by every instance and applied to each stroke point; every point
     * gets the same pressure and timestamp.
     */
    private static String mDefaultPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static float mDefaultPenSize = 10.f;
    private static float mPressure = 1.f;
    private static int mTimeStamp = 0;

    /**
     * Number of chords used to estimate a Bézier's length: t runs 0, 0.1, ... 1, giving 10 chords.
     */
    private static final int mIterForLength = 10;
    private static final float DEFALUT_CURVE_STEP = 10.f;
    /**
     * Static, so a step set through one converter changes the spacing for all of them.
     */
    private static float mCurveStep = DEFALUT_CURVE_STEP;
    private static final float DEFALUT_LINE_STEP = 10.f;
    private static float mLineStep = DEFALUT_LINE_STEP;

    private SamplingMode mMode = SamplingMode.SampleBySegmets;

    /**
     * Handles each contour in turn, skipping zero-length ones, and gives each a point count of
     * ceil(length / 5). For a contour of length 12 that is 3 points: 0 and 5 come from the loop,
     * and the last slot takes the exact end at 12.
     */
    private ArrayList<SpenObjectStroke> convertPath2StrokeByDistance(Path path) {
        ArrayList<SpenObjectStroke> strokes = new ArrayList<SpenObjectStroke>();
        PathMeasure measure = new PathMeasure(path, false);
        boolean lastContour = true;
        while (lastContour)
        {
            float requiredLength = 0.0f;
            float pathLength = measure.getLength();
            if(pathLength > 0f) {
                int nPointCount = (int)Math.ceil( pathLength / 5.f );
                float[] fPointX = new float[nPointCount];
                float[] fPointY = new float[nPointCount];
                float pos[] = new float[2];
                float tan[] = new float[2];
                int i = 0;
                // Stops one short so the final slot holds the true end point even when the length
                // is not a multiple of 5.
                for (i = 0; i < nPointCount - 1; i++)
                {
                    measure.getPosTan(requiredLength, pos, tan);
                    fPointX[i] = pos[0];
                    fPointY[i] = pos[1];
                    requiredLength += 5.f;
                }
                // After the loop, i equals nPointCount - 1, the slot kept for the end point.
                measure.getPosTan(pathLength, pos, tan);
                fPointX[i] = pos[0];
                fPointY[i] = pos[1];

                SpenObjectStroke stroke = makeObjectStroke(fPointX, fPointY, nPointCount);
                strokes.add(stroke);
            }
            lastContour = measure.nextContour();
        }
        return strokes;
    }

    /**
     * approximate bezier curves by step
     */
    private static void renderCubicBezierSegment(ArrayList<PointF> points, PointF p0, PointF p1, PointF p2, PointF p3, float nStep) {
        // The interval count is ceil(estimated length / step), and nPointCount + 1 points are
        // emitted for t from 0 to 1. For a length of 25 and step 10 that gives 3 intervals and 4
        // points at t = 0, 1/3, 2/3 and 1. A zero-length curve adds nothing.
        float fCurveLength = (float)getCubicBezierLength(p0, p1, p2, p3);
        if(fCurveLength == 0) {
            return;
        }
        int nPointCount = (int)Math.ceil( fCurveLength / (double)nStep);

        // t = 0 reproduces p0, which is already the last point in the list, so each segment after
        // the first starts with a repeated point.
        for (int i = 0; i <= nPointCount; i++) {
            float t = (float)i/nPointCount;
            PointF vertex = new PointF(cubicBezierPoint(p0.x, p1.x, p2.x, p3.x, t),
                    cubicBezierPoint(p0.y, p1.y, p2.y, p3.y, t));
            points.add(vertex);
        }
    }

    /**
     * Same sampling as the cubic case, using the three-point quadratic curve and its chord-length
     * estimate.
     */
    private static void renderQuadBezierSegment(ArrayList<PointF> points, PointF p0, PointF p1, PointF p2, float nStep) {
        float fCurveLength = (float)getQuadBezierLength(p0, p1, p2);
        if(fCurveLength == 0) {
            return;
        }
        int nPointCount = (int)Math.ceil( fCurveLength / (double)nStep);

        for (int i = 0; i <= nPointCount; i++) {
            float t = (float) i / nPointCount;
            PointF vertex = new PointF(quadBezierPoint(p0.x, p1.x, p2.x, t),
                    quadBezierPoint(p0.y, p1.y, p2.y, t));
            points.add(vertex);
        }
    }

    /**
     * Cubic Bernstein form for one coordinate: the weights (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2 and t^3
     * sum to 1.
     */
    private static float cubicBezierPoint(float s, float c1, float c2, float e, float t) {
        return s*(1-t)*(1-t)*(1-t)
                + 3*c1*(1-t)*(1-t)*t
                + 3*c2*(1-t)*t*t
                + e*t*t*t;
    }

    /**
     * Sums the straight distances between 11 evenly spaced curve points. Chords are never longer
     * than the arc they span, so the estimate runs short on sharply bent curves, which gives
     * slightly fewer samples.
     */
    private static double getCubicBezierLength(PointF s, PointF c1, PointF c2, PointF e) {
        float length = 0;
        PointF point = new PointF();
        PointF prev = new PointF();
        for (int i = 0; i <= mIterForLength; i++) {
            float t = (float)i/mIterForLength;
            point.x = cubicBezierPoint(s.x, c1.x, c2.x, e.x, t);
            point.y = cubicBezierPoint(s.y, c1.y, c2.y, e.y, t);
            if (i > 0) {
                length += Math.sqrt((point.x - prev.x)*(point.x - prev.x) + (point.y - prev.y)*(point.y - prev.y));
            }
            prev.set(point);
        }

        return length;
    }

    /**
     * Quadratic Bernstein form for one coordinate, with weights (1-t)^2, 2(1-t)t and t^2.
     */
    private static float quadBezierPoint(float s, float c, float e, float t) {
        return s*(1-t)*(1-t)
                + 2*c*(1-t)*t
                + e*t*t;
    }

    private static double getQuadBezierLength(PointF s, PointF c1, PointF e) {
        float length = 0;
        PointF point = new PointF();
        PointF prev = new PointF();
        for (int i = 0; i <= mIterForLength; i++) {
            float t = (float)i/mIterForLength;
            point.x = quadBezierPoint(s.x, c1.x, e.x, t);
            point.y = quadBezierPoint(s.y, c1.y, e.y, t);
            if (i > 0) {
                length += Math.sqrt((point.x - prev.x)*(point.x - prev.x) + (point.y - prev.y)*(point.y - prev.y));
            }
            prev.set(point);
        }

        return length;
    }

        /**
         * Interpolates linearly from p1 to p2. For a length of 15 and step 10, ceil gives 2
         * intervals, so points land at t = 0, 0.5 and 1. A zero-length segment adds nothing.
         */
        private static void renderLineSegment(ArrayList<PointF> points, PointF p1, PointF p2, float nStep) {
        float fCurveLength = getLineLength(p1, p2);
        if(fCurveLength == 0) {
            return;
        }

        int nPointCount = (int)Math.ceil( fCurveLength / nStep);
        for (int i = 0; i <= nPointCount; i++) {
            float t = (float)i/nPointCount;
            PointF vertex = new PointF(p1.x  + (p2.x - p1.x)*t,
                    p1.y  + (p2.y - p1.y)*t);
            points.add(vertex);
        }
    }

    private static float getLineLength(PointF p1, PointF p2) {
        return (float)Math.sqrt((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y));
    }

    /**
     * Each point list starts with a placeholder (0,0) that a move-to overwrites. Every segment
     * then starts from the list's current last point, so consecutive segments join end to end.
     * Finished subpaths are appended to strokes, and the method returns true whatever the segments
     * hold.
     */
    private static boolean renderPath(SpenPath path, ArrayList<ArrayList<PointF>> strokes) {
        SpenPath.Segment[] segments = path.getSegment();
        PointF ctrl1 = new PointF();
        PointF ctrl2 = new PointF();
        PointF nextPt = new PointF();
        ArrayList<PointF> currentPoints = new ArrayList<PointF>();
        currentPoints.add(new PointF(0.f,0.f));
        for (SpenPath.Segment segment : segments) {
            // This is the list's own PointF, not a copy, so setting it on a move-to changes the
            // stored start point in place.
            PointF lastPoint = currentPoints.get(currentPoints.size()-1);
            switch(segment.type) {
                case 1: // move to
                    // A size above 1 means the previous subpath drew something; a list holding
                    // only a start point is reused rather than emitted as a one-point stroke.
                    if(currentPoints.size() > 1) {
                        strokes.add(currentPoints);
                        currentPoints = new ArrayList<PointF>();
                        currentPoints.add(new PointF(0.f, 0.f));
                        lastPoint = currentPoints.get(currentPoints.size()-1);
                    }
                    // Repeated move-tos just overwrite the same start point.
                    lastPoint.set(segment.x, segment.y);
                    break;
                case 2: // line to
                    nextPt.set(segment.x, segment.y);
                    renderLineSegment(currentPoints, lastPoint, nextPt, mLineStep);
                    break;
                case 6: // close
                    // Closing adds a line from the last point back to the list's first point, the
                    // move-to start, before emitting. A close right after a move-to emits nothing.
                    if(currentPoints.size() > 1) {
                        renderLineSegment(currentPoints, currentPoints.get(currentPoints.size() - 1), currentPoints.get(0), mLineStep);
                        strokes.add(currentPoints);
                    }
                    // The fresh list starts at (0,0), so a drawing segment that follows a close
                    // without a move-to begins at the origin.
                    currentPoints = new ArrayList<PointF>();
                    currentPoints.add(new PointF(0.f, 0.f));
                    break;
                case 3: // quadratic bezier
                    ctrl1.set(segment.x, segment.y);
                    nextPt.set(segment.x2, segment.y2);
                    renderQuadBezierSegment(currentPoints, lastPoint, ctrl1, nextPt, mCurveStep );
                    break;
                case 4: // cubic bezier
                    ctrl1.set(segment.x, segment.y);
                    ctrl2.set(segment.x1, segment.y1);
                    nextPt.set(segment.x2, segment.y2);
                    renderCubicBezierSegment(currentPoints, lastPoint, ctrl1, ctrl2, nextPt, mCurveStep);
                    break;
                // Arc and oval segments are not flattened; they only log and add no points.
                case 5: // arc
                    Log.d(TAG, "TYPE_ARCTO should not be shown!!");
                    break;
                case 7: // oval
                    Log.d(TAG, "TYPE_ADDOVAL should not be shown!!");
                    break;
            }
        }

        // Emits a trailing subpath that no close ended; a path with no drawing segments yields an
        // empty list.
        if(currentPoints.size() > 1) {
            strokes.add(currentPoints);
        }

        return true;
    }

    /**
     * Turns each flattened subpath into one stroke, keeping the order of the subpaths in the path.
     */
    private ArrayList<SpenObjectStroke> convertPath2StrokeBySegment(SpenPath path) {
        ArrayList<ArrayList<PointF>> strokePoints = new ArrayList<ArrayList<PointF>>();
        if(!renderPath(path, strokePoints)) {
            return null;
        }
        ArrayList<SpenObjectStroke> strokes = new ArrayList<SpenObjectStroke>();
        for (ArrayList<PointF> points : strokePoints) {
            SpenObjectStroke stroke = makeObjectStroke(points);
            strokes.add(stroke);
        }
        return strokes;
    }

    // builds a stroke from parallel coordinate arrays
    private SpenObjectStroke makeObjectStroke(float[] fPointX, float[] fPointY, int nSize) {
        // Reads only the first nSize entries of each array, so the arrays may be longer than the
        // count.
        SpenObjectStroke stroke = new SpenObjectStroke(mDefaultPen);
        stroke.setPenSize(mDefaultPenSize);
        for(int i=0; i<nSize; i++) {
            stroke.addPoint(new PointF(fPointX[i], fPointY[i]), mPressure, mTimeStamp);
        }

        return stroke;
    }

    /**
     * Passes each PointF from the list straight to addPoint.
     */
    private static SpenObjectStroke makeObjectStroke(ArrayList<PointF> points) {
        SpenObjectStroke stroke = new SpenObjectStroke(mDefaultPen);
        stroke.setPenSize(mDefaultPenSize);
        for(PointF point : points) {
            stroke.addPoint(point, mPressure, mTimeStamp);
        }

        return stroke;
    }

    /**
     * Type 8 returns the line's own path, while type 7 has the shape fill a new SpenPath. Any
     * other type gives null, which makes Convert return null.
     */
    private SpenPath getPath(SpenObjectBase object) {
        if (object.getType() == 8) { // line object
            SpenObjectLine line = (SpenObjectLine)object;
            return line.getPath();
        } else if (object.getType() == 7) { // shape object
            SpenObjectShape shape = (SpenObjectShape)object;
            SpenPath path = new SpenPath();
            shape.getPath(path);
            return path;
        } else {
            return null;
        }
    }

    /**
     * Values below 1, including zero and negatives, fall back to 10, so the interval count in the
     * curve sampling stays positive and bounded.
     */
    public void setCurveStrokeStep(float stepValue) {
        mCurveStep = stepValue;
        if(stepValue<1.f) {
            mCurveStep = 10.f;
        }
    }

    /**
     * Same fallback as the curve step: anything under 1 becomes 10.
     */
    public void setLineStrokeStep(float stepValue) {
        mLineStep = stepValue;
        if( stepValue < 1.f ) {
            mLineStep = 10.f;
        }
    }

    public SpenShapeStrokeConverter() {

    }

    /**
     * Returns null when the object is neither a line nor a shape; otherwise returns the list of
     * strokes, which may be empty.
     */
    public ArrayList<SpenObjectStroke> Convert(SpenObjectBase line) {

        SpenPath path = getPath(line);
        if(path == null) {
           return null;
        }
        switch(mMode) {
            case SampleByDistance:
            {
                // The distance route needs an Android Path so PathMeasure can walk it contour by
                // contour.
                Path ptPath = path.copyToAndroidPath();
                ArrayList<SpenObjectStroke> strokes = convertPath2StrokeByDistance(ptPath);
                return strokes;
            }
            case SampleBySegmets:
                return convertPath2StrokeBySegment(path);
            default:
        }

        return null;
    }

}
