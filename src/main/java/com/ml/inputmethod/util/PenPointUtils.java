/*
 * Geometry helpers for a list of pen points. getVertexRect measures the points' bounding box,
 * optionally widened by the pen thickness, and the other two methods build on it. cropPenArea cuts
 * a bitmap down to that box, clipped to the bitmap. translatePenArea scales and moves the points
 * so the box fits a view of a given size, placed by gravity. The point list passed in is never
 * reordered or changed.
 */
package com.ml.inputmethod.util;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Gravity;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;
import java.util.Collections;

public class PenPointUtils {
    /**
     * Crops the bitmap to the area covered by the pen points, clamped to the bitmap bounds.
     */
    public static Bitmap cropPenArea(Bitmap bitmap, ArrayList<PenPoint> renderStringAllDrawDatas, int pen_thickness) {
        // Each flag marks an axis whose unpadded box already runs past the bitmap, so that axis is
        // taken over the whole bitmap.
        boolean isCropSuccessX = false;
        boolean isCropSuccessY = false;
        // Example: for a 100x80 bitmap, points with x 10..50 and y 20..90, and thickness 5, only y
        // overflows (90 > 80). The padded pass gives left 5 and right 55, the y axis becomes
        // 0..80, and a 50x80 region at (5, 0) is cropped.
        RectF vertexRect = PenPointUtils.getVertexRect(renderStringAllDrawDatas, 0);
        if (vertexRect.right > bitmap.getWidth()) {
            vertexRect.left = 0;
            vertexRect.right = bitmap.getWidth();
            isCropSuccessX = true;
        }
        if (vertexRect.bottom > bitmap.getHeight()) {
            vertexRect.top = 0;
            vertexRect.bottom = bitmap.getHeight();
            isCropSuccessY = true;
        }
        // Both axes are recomputed with pen_thickness padding. An axis not already clamped is
        // clipped to the bitmap; a clamped one keeps the full bitmap size.
        if (!isCropSuccessX || !isCropSuccessY) {
            vertexRect = PenPointUtils.getVertexRect(renderStringAllDrawDatas, pen_thickness);
            if (!isCropSuccessX) {
                if (vertexRect.left < 0) {
                    vertexRect.left = 0;
                }
                // Left plus width is the right edge, so this clips a padded box that runs past the
                // bitmap's right side.
                if (vertexRect.left + vertexRect.width() > bitmap.getWidth()) {
                    vertexRect.right = bitmap.getWidth();
                }
            } else {
                vertexRect.left = 0;
                vertexRect.right = bitmap.getWidth();
            }
            if (!isCropSuccessY) {
                if (vertexRect.top < 0) {
                    vertexRect.top = 0;
                }
                if (vertexRect.top + vertexRect.height() > bitmap.getHeight()) {
                    vertexRect.bottom = bitmap.getHeight();
                }
            } else {
                vertexRect.top = 0;
                vertexRect.bottom = bitmap.getHeight();
            }
        }

        // createBitmap may hand back the source itself when the region is the whole bitmap, so the
        // source is recycled only when a separate bitmap came back. Callers must not use the
        // passed bitmap afterwards unless it is the result.
        Bitmap resultbitmap = Bitmap.createBitmap(bitmap, (int) vertexRect.left, (int) vertexRect.top, (int) vertexRect.width(), (int) vertexRect.height());
        if (resultbitmap != bitmap) {
            bitmap.recycle();
        }

        return resultbitmap;
    }

    /**
     * 꼭지점의 x,y 값을 포함한 RectF를 반환한다.
     */
    public static RectF getVertexRect(ArrayList<PenPoint> renderStringAllDrawDatas, int pen_thickness) {
        RectF result = new RectF();

        // Sorting copies keeps the caller's list in its original order.
        ArrayList<PenPoint> alX = new ArrayList<PenPoint>();
        ArrayList<PenPoint> alY = new ArrayList<PenPoint>();

        for (int i = 0; i < renderStringAllDrawDatas.size(); i++) {
            alX.add(renderStringAllDrawDatas.get(i));
            alY.add(renderStringAllDrawDatas.get(i));
        }

        Collections.sort(alX, PenPoint.VERTEX_COMPARATOR_X);
        Collections.sort(alY, PenPoint.VERTEX_COMPARATOR_Y);

        float fMinX, fMaxX, fMinY, fMaxY;

        // After each sort, the first and last points give the two edges on that axis, each moved
        // outward by pen_thickness. An empty list leaves the RectF at all zeros.
        if (alX.size() > 0) {
            fMinX = alX.get(0).x - pen_thickness;
            fMaxX = alX.get(alX.size() - 1).x + pen_thickness;
            result.left = fMinX;
            result.right = fMaxX;
        }

        if (alY.size() > 0) {
            fMinY = alY.get(0).y - pen_thickness;
            fMaxY = alY.get(alY.size() - 1).y + pen_thickness;
            result.top = fMinY;
            result.bottom = fMaxY;

        }
        return result;
    }

    /**
     * Unlike the other two methods, this one needs an instance. Dividing by fRatio scales the
     * box's shorter side to the matching view side. fResizeRatio then shrinks everything further
     * when the other side would overflow, and the translation centres or aligns the result.
     */
    public ArrayList<PenPoint> translatePenArea(int viewWidth, int viewHeight, int gravity, int pen_thickness, ArrayList<PenPoint> renderStringAllDrawDatas) {

        RectF vertexRect = PenPointUtils.getVertexRect(renderStringAllDrawDatas, pen_thickness);

        float fViewWidth;
        float fViewHeight;
        double fRatio = 1.0f;
        double fResizeRatio = 1.0f;
        float fTranslateX = 0;
        float fTranslateY = 0;

        // vertexRect의 width와 Height값 구함.
        fViewWidth = vertexRect.width();
        fViewHeight = vertexRect.height();

        // Example: a 200x100 box in a 300x50 view gives fRatio 2 and a scaled width of 100, which
        // fits, so centre gravity sets fTranslateX = 150 - 50 = 100. In an 80x50 view the width of
        // 100 overflows, so fResizeRatio = 0.8 and fTranslateY = 25 - 25 * 0.8 = 5, centring the
        // shrunk box vertically.
        if (fViewWidth >= fViewHeight) {
            fRatio = fViewHeight / (double) viewHeight; // 내부의 height가 남을때

            if (vertexRect.width() / fRatio > viewWidth) { //내부의 width가 남는 상황
                fResizeRatio = viewWidth / (fViewWidth / fRatio);

                if (renderStringAllDrawDatas.size() > 0) {
                    fTranslateY = (float) ((viewHeight / 2) - ((double) fViewHeight / fRatio / 2) * fResizeRatio);
                }
            } else {
                if (renderStringAllDrawDatas.size() > 0) {
                    // Only the horizontal gravity bits matter: LEFT keeps the box at x 0, RIGHT
                    // pushes it against the right edge, and any other value centres it. viewWidth
                    // / 2 is integer division, so an odd width centres half a pixel to the left.
                    switch ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                        case Gravity.LEFT:
                            break;
                        case Gravity.RIGHT:
                            fTranslateX = (float) (viewWidth - ((double) vertexRect.width() / fRatio) * fResizeRatio);
                            break;
                        default:
                            fTranslateX = (float) ((viewWidth / 2) - ((double) vertexRect.width() / fRatio / 2) * fResizeRatio);
                    }
                }
            }
        } else {
            // For a tall box, fRatio scales the width to viewWidth, and the height is checked for
            // overflow instead.
            fRatio = fViewWidth / (double) viewWidth;

            if (vertexRect.height() / fRatio > viewHeight) {
                fResizeRatio = viewHeight / (fViewHeight / fRatio);
                if (renderStringAllDrawDatas.size() > 0) {
                    switch ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                        case Gravity.LEFT:
                            break;
                        case Gravity.RIGHT:
                            fTranslateX = (float) (viewWidth - ((double) vertexRect.width() / fRatio) * fResizeRatio);
                            break;
                        default:
                            fTranslateX = (float) ((viewWidth / 2) - ((double) vertexRect.width() / fRatio / 2) * fResizeRatio);
                    }
                }

            } else {
                // The scaled height fits, so the box is centred vertically at full view width.
                fResizeRatio = 1.0f;
                if (renderStringAllDrawDatas.size() > 0) {
                    fTranslateY = (float) ((viewHeight / 2) - ((double) vertexRect.height() / fRatio / 2) * fResizeRatio);
                }
            }
        }

        ArrayList<PenPoint> pointDatas = new ArrayList<PenPoint>();
        for (int i = 0; i < renderStringAllDrawDatas.size(); i++) {
            // Each point is shifted so the box corner becomes the origin, divided by fRatio,
            // multiplied by fResizeRatio and offset. Pressure and isDraw are copied unchanged into
            // a new PenPoint.
            pointDatas.add(new PenPoint((float) (((renderStringAllDrawDatas.get(i).x - vertexRect.left) / fRatio) * fResizeRatio + fTranslateX), (float) (((renderStringAllDrawDatas.get(i).y - vertexRect.top) / fRatio) * fResizeRatio + fTranslateY), renderStringAllDrawDatas.get(i).pressure, renderStringAllDrawDatas.get(i).isDraw));
        }
        return pointDatas;
    }
}
