/*
 * Reorders the closed sub paths of a path list in place so each begins at a chosen point and all
 * run in one shared direction. makeClockwizePath splits the list at moveto entries and measures
 * each sub path's horizontal extent. Only the first closed sub path decides the direction, through
 * getStartIndex and isPathToClockwize. arrangePathToClockwize then rebuilds every closed sub path
 * from the point where it crosses its vertical centre line at the smallest y. Entries are expected
 * to be cubic already, since rebuilt entries always take the cubic type and copy both control
 * points.
 */
package com.samsung.android.spr.animation.converter;

import android.graphics.PointF;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

import java.util.ArrayList;

public class SprPathClockwiseConverter {
    /**
     * Start value for the smallest-crossing search in getStartIndex; the first real crossing y
     * below it replaces it.
     */
    private static final int INF = 987654321;

    /**
     * Builds one cubic entry ending at prevPoint. When clockwize is false the two control points
     * are swapped, which is how a cubic is run backwards. The source entry's type is ignored, so
     * every rebuilt entry becomes cubic.
     */
    private static void addNewPathInfo(ArrayList<SprObjectShapePath.PathInfo> pathInfoList, SprObjectShapePath.PathInfo pathInfo, PointF prevPoint, boolean clockwize) {
        SprObjectShapePath.PathInfo newPathInfo = new SprObjectShapePath.PathInfo();
        newPathInfo.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
        if (clockwize) {
            newPathInfo.x1 = pathInfo.x1;
            newPathInfo.y1 = pathInfo.y1;
            newPathInfo.x2 = pathInfo.x2;
            newPathInfo.y2 = pathInfo.y2;
        } else {
            newPathInfo.x1 = pathInfo.x2;
            newPathInfo.y1 = pathInfo.y2;
            newPathInfo.x2 = pathInfo.x1;
            newPathInfo.y2 = pathInfo.y1;
        }
        newPathInfo.x = prevPoint.x;
        newPathInfo.y = prevPoint.y;
        pathInfoList.add(newPathInfo);
    }

    /**
     * Open sub paths are returned untouched. Forward mode copies the segments after startIdx and
     * then those from start+1 to startIdx, rotating the loop. Reverse mode walks the segments
     * backwards, each ending at the point of the entry before it.
     */
    private static void arrangePathToClockwize(int start, int end, ArrayList<SprObjectShapePath.PathInfo> pathInfoList, float centerX, boolean isClockwize) {
        if (!isClosedPath(start, end, pathInfoList)) {
            return;
        }
        // the trailing close entry is left as it is
        end--;
        // After end-- the close entry is out of the crossing scan and out of the rewrite.
        int startIdx = getStartIndex(start, end, pathInfoList, centerX);
        ArrayList<SprObjectShapePath.PathInfo> newPathInfoList = new ArrayList<>();
        SprObjectShapePath.PathInfo newPathInfo = new SprObjectShapePath.PathInfo();
        newPathInfo.type = SprObjectShapePath.TYPE_MOVETO;
        newPathInfo.x = pathInfoList.get(startIdx).x;
        newPathInfo.y = pathInfoList.get(startIdx).y;
        newPathInfoList.add(newPathInfo);
        boolean isDone = false;
        // Forward with startIdx equal to start already begins at the chosen point, so isDone stays
        // false and nothing is written.
        if (isClockwize) {
            if (startIdx == start) {
                isDone = false;
            } else {
                for (int i = startIdx + 1; i <= end; i++) {
                    addNewPathInfo(newPathInfoList, pathInfoList.get(i), getDstPoint(pathInfoList.get(i)), isClockwize);
                }
                for (int i = start + 1; i <= startIdx; i++) {
                    addNewPathInfo(newPathInfoList, pathInfoList.get(i), getDstPoint(pathInfoList.get(i)), isClockwize);
                }
                isDone = true;
            }
        } else {
            // Entry i becomes a curve from its own point back to point i-1, down to start+1, whose
            // curve lands on the moveto point. The second loop restarts at the last entry, which
            // joins up when that entry ends on the moveto point, as the closing point added in
            // SprPathGenerator arranges.
            for (int i = startIdx; i > start; i--) {
                addNewPathInfo(newPathInfoList, pathInfoList.get(i), getDstPoint(pathInfoList.get(i - 1)), isClockwize);
            }
            for (int i = end; i > startIdx; i--) {
                addNewPathInfo(newPathInfoList, pathInfoList.get(i), getDstPoint(pathInfoList.get(i - 1)), isClockwize);
            }
            isDone = true;
        }
        // The new list always holds 1 + (end - start) entries: start 0, end 4, startIdx 2 gives 1
        // + 2 + 2 = 5, so it overwrites exactly start..end with no shift of later sub paths.
        if (isDone) {
            int j = start;
            int idx = 0;
            while (j <= end) {
                pathInfoList.set(j, newPathInfoList.get(idx));
                j++;
                idx++;
            }
        }
    }

    /**
     * A point on the line counts as touching, so null comes only when both ends lie strictly on
     * one side. Equal x on both ends means both are on the line, and the end with the larger y is
     * returned itself, not a copy. Otherwise y is interpolated: src (0,10), dst (10,20), xAxis 5
     * gives a = 1 and y = 15.
     */
    private static PointF getCrossPointToXaxis(PointF src, PointF dst, float xAxis) {
        if ((src.x > xAxis && dst.x > xAxis) || (src.x < xAxis && dst.x < xAxis)) {
            // no crossing
            return null;
        }
        PointF pts = new PointF();
        if (src.x == dst.x) {
            if (src.y >= dst.y) {
                return src;
            } else {
                return dst;
            }
        }
        // y = a*x + b;
        // y = (y1 - y2)/(x1 - x2)*x + b;
        // y = (y1 - y2)/(x1 - x2)*x - (y1 - y2)/(x1 - x2)*x1 + y1
        float a = (src.y - dst.y) / (src.x - dst.x);

        pts.x = xAxis;
        pts.y = src.y + a * (xAxis - src.x); // y1 + a*(x3 - x1);
        return pts;
    }

    private static PointF getDstPoint(SprObjectShapePath.PathInfo pathInfo) {
        PointF prevPoint = new PointF();
        prevPoint.x = pathInfo.x;
        prevPoint.y = pathInfo.y;
        return prevPoint;
    }

    /**
     * Scans consecutive point pairs for crossings of x = xAxis and keeps the crossing with the
     * smallest y; only a strictly smaller y replaces the pick, so ties keep the earlier segment.
     * The index returned is an endpoint on the line, checking prev first, or else the endpoint
     * left of the line, whichever way the segment runs. With no crossing it returns start.
     */
    private static int getStartIndex(int start, int end, ArrayList<SprObjectShapePath.PathInfo> pathInfoList, float xAxis) {
        float minDist = INF;
        int startIdx = start;
        SprObjectShapePath.PathInfo prevPathIfno = pathInfoList.get(start);
        for (int i = start + 1; i <= end; i++) {
            SprObjectShapePath.PathInfo pathInfo = pathInfoList.get(i);
            PointF prevPoint = getDstPoint(prevPathIfno);
            PointF dstPoint = getDstPoint(pathInfo);
            PointF crossPoint = getCrossPointToXaxis(prevPoint, dstPoint, xAxis);
            if (crossPoint != null && minDist > crossPoint.y) {
                float prevX = prevPathIfno.x;
                float dstX = pathInfo.x;
                if (prevX == xAxis) {
                    // select first point
                    startIdx = i - 1;
                    minDist = crossPoint.y;
                } else if (dstX == xAxis) {
                    // select second point
                    startIdx = i;
                    minDist = crossPoint.y;
                } else if (prevX < xAxis && dstX > xAxis) {
                    startIdx = i - 1;
                    minDist = crossPoint.y;
                } else if (prevX > xAxis && dstX < xAxis) {
                    startIdx = i;
                    minDist = crossPoint.y;
                }
            }
            prevPathIfno = pathInfo;
        }
        return startIdx;
    }

    private static boolean isClosedPath(int start, int end, ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        // a sub path is closed when its last entry is a close entry
        return pathInfoList.get(end).type == 6;
    }

    /**
     * Reads the x of the entries before and after startIdx, wrapping start to end and end to start
     * as around a loop. It returns true unless the previous x is greater, so neighbours at x 2 and
     * 8 give true, which makeClockwizePath turns into a reverse rebuild.
     */
    private static boolean isPathToClockwize(int start, int end, int startIdx, ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        int nextnextIdx;
        if (startIdx != end) {
            nextnextIdx = startIdx + 1;
        } else {
            nextnextIdx = start;
        }

        float prevX = pathInfoList.get(startIdx != start ? startIdx - 1 : end).x;

        if (prevX > pathInfoList.get(nextnextIdx).x) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Casts the root to a group and every child to a path, so the group must hold only paths. Each
     * child list gets its own direction decision.
     */
    public static void makeClockwizePath(SprDocument doc) {
        SprObjectShapeGroup group = (SprObjectShapeGroup) doc.getObject();
        int objSize = group.getObjectCount();
        for (int idx = 0; idx < objSize; idx++) {
            SprObjectShapePath path = (SprObjectShapePath) group.getObject(idx);
            makeClockwizePath(path.mPathInfoList);
        }
    }

    public static void makeClockwizePath(ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        int size = pathInfoList.size();
        int idx = 0;
        float x1_Min, x1_Max;
        int start, end;
        boolean bClockwize = true;
        boolean bClockwizeInit = false;
        // Each pass covers one sub path, from its first entry up to the next moveto or the end of
        // the list.
        while (idx < size) {
            start = idx;
            x1_Min = pathInfoList.get(start).x;
            x1_Max = pathInfoList.get(start).x;
            idx++;
            while (idx < size) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList.get(idx);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                } else if (type == 6) {
                    // close entry: do nothing
                } else {
                    // Close entries add no x to the extent; the sub path's start point does.
                    if (x1_Min > pathInfo.x) {
                        x1_Min = pathInfo.x;
                    }
                    if (x1_Max < pathInfo.x) {
                        x1_Max = pathInfo.x;
                    }
                }
                idx++;
            }
            end = idx - 1;

            // check to need clockwize
            if (bClockwizeInit == false && isClosedPath(start, end, pathInfoList)) {
                // end - 1 keeps the close entry out of the scan.
                int startIdx = getStartIndex(start, end - 1, pathInfoList, (x1_Max + x1_Min) / 2);

                if (isPathToClockwize(start, end - 1, startIdx, pathInfoList)) {
                    bClockwize = false;
                }
                bClockwizeInit = true;
            }

            // arrange clockwize path : add moveto
            float centerX = (x1_Max + x1_Min) / 2;
            arrangePathToClockwize(start, end, pathInfoList, centerX, bClockwize);
        }
    }
}
