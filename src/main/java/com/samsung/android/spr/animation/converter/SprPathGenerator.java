/*
 * Makes two shape paths match entry for entry so one can be interpolated into the other.
 * convertPath runs a fixed pipeline on both lists in place: it adds closing points, turns lines
 * and quads into cubics, aligns start point and direction in SprPathClockwiseConverter, and turns
 * closes into cubics. Last, arrangePath pads the shorter sub paths with zero-length copies. When
 * one path is empty, it is built from the other's sub paths collapsed to their bounding-box
 * centres. Order matters: the direction step still needs close entries to spot closed sub paths,
 * and it only rebuilds cubic entries.
 */
package com.samsung.android.spr.animation.converter;

import com.samsung.android.spr.animation.SprAnimationLog;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

import java.util.ArrayList;

public class SprPathGenerator {
    private static final String TAG = "SPRPathGenerator";

    /**
     * Inserts right after idx an entry of the same type with its end and both controls on idx's
     * end point, a zero-length segment. Every later entry shifts up by one.
     */
    private static void addClonedPathInfo(ArrayList<SprObjectShapePath.PathInfo> pathInfoList, int idx) {

        SprObjectShapePath.PathInfo src = pathInfoList.get(idx);
        SprObjectShapePath.PathInfo dst = new SprObjectShapePath.PathInfo();

        dst.type = src.type;
        dst.x = src.x;
        dst.x1 = src.x;
        dst.x2 = src.x;
        dst.y = src.y;
        dst.y1 = src.y;
        dst.y2 = src.y;
        pathInfoList.add(idx + 1, dst);
    }

    /**
     * For each sub path, walks back across the trailing close entries. Where the entry before a
     * close does not end at the moveto point, it inserts a cubic to that point just before the
     * close. The new cubic's controls sit on its end, so it traces a straight segment. The close
     * then later converts to a zero-length curve, because prev and move coincide.
     */
    private static void addClosedPoint(ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        int size = pathInfoList.size();
        int start, end;
        int idx = 0;
        while (idx < size) {
            start = idx;
            end = idx + 1;

            SprObjectShapePath.PathInfo startPathInfo = pathInfoList.get(start);
            while (end < size) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList.get(end);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                end++;
            }
            int loop = end - 1;

            // walk back over the trailing close entries only
            while (loop > start && pathInfoList.get(loop).type == 6) {
                SprObjectShapePath.PathInfo prevPathInfo = pathInfoList.get(loop - 1);
                if ((prevPathInfo.x != startPathInfo.x)
                        || (prevPathInfo.y != startPathInfo.y)) {

                    SprObjectShapePath.PathInfo newPathInfo = new SprObjectShapePath.PathInfo();
                    newPathInfo.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
                    newPathInfo.x1 = newPathInfo.x2 = newPathInfo.x = startPathInfo.x;
                    newPathInfo.y1 = newPathInfo.y2 = newPathInfo.y = startPathInfo.y;
                    pathInfoList.add(loop, newPathInfo);
                    // Refreshing size lets the outer scan cover the grown list.
                    size = pathInfoList.size();
                }
                loop--;
            }
            idx = end;
        }
    }

    /**
     * Walks both lists sub path by sub path and, where segment counts differ, clones entries of
     * the shorter one until both match. It then pads or fills whatever sub paths only one list
     * has.
     */
    private static void arrangePath(ArrayList<SprObjectShapePath.PathInfo> pathInfoList1, ArrayList<SprObjectShapePath.PathInfo> pathInfoList2) {

        int size1 = pathInfoList1.size();
        int size2 = pathInfoList2.size();
        int idx = 0;
        // Both lists are taken to start a sub path at idx. After each pass they do again, because
        // the shorter one has grown to the longer one's end.
        while ((idx < size1) && (idx < size2)) {
            int start = idx;
            int end1, end2;

            end1 = start + 1;
            while (end1 < size1) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList1.get(end1);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                end1++;
            }

            end2 = start + 1;
            while (end2 < size2) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList2.get(end2);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                end2++;
            }

            if (end1 == end2) {
                idx = end1;
                continue; // same length;
            }

            int divEnd1, modEnd1;
            ArrayList<SprObjectShapePath.PathInfo> pathInfoList;
            // divEnd1 and modEnd1 split the longer segment count m over the shorter count n: n 2
            // and m 5 give div 2 and mod 1. end2 becomes the longer list's end, which the shorter
            // one reaches after padding.
            if (end1 > end2) {
                divEnd1 = (end1 - start - 1) / (end2 - start - 1);
                modEnd1 = (end1 - start - 1) % (end2 - start - 1);
                pathInfoList = pathInfoList2;
                end2 = end1;
            } else { // end1 < end2
                divEnd1 = (end2 - start - 1) / (end1 - start - 1);
                modEnd1 = (end2 - start - 1) % (end1 - start - 1);
                pathInfoList = pathInfoList1;
            }
            idx = start + 1;
            // Each original segment of the shorter list gets divEnd1 - 1 clones, and the first
            // modEnd1 segments get one more. idx then jumps past the clones to the next original.
            // With n 2 and m 5 the first segment gets two clones and the second gets one, giving
            // five.
            while (idx < end2) {
                int loop = idx;
                while (loop < idx + divEnd1 - 1) {
                    addClonedPathInfo(pathInfoList, loop);
                    loop++;
                }
                if (modEnd1 > 0) {
                    modEnd1--;
                    addClonedPathInfo(pathInfoList, idx);
                    loop++;
                }
                idx = loop + 1;
            }

            size1 = pathInfoList1.size();
            size2 = pathInfoList2.size();

            idx = end2;
        }
        // The shorter list is padded at idx with zero-length cubics on its previous point while
        // the longer list's entries there are not a moveto. fillPath then appends collapsed copies
        // of the remaining sub paths.
        if (size1 > size2) {
            while (idx < size1) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList1.get(idx);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                float x = pathInfoList2.get(idx - 1).x;
                float y = pathInfoList2.get(idx - 1).y;
                SprObjectShapePath.PathInfo newPathInfo = new SprObjectShapePath.PathInfo();
                newPathInfo.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
                newPathInfo.x1 = x;
                newPathInfo.y1 = y;
                newPathInfo.x2 = x;
                newPathInfo.y2 = y;
                newPathInfo.x = x;
                newPathInfo.y = y;
                pathInfoList2.add(idx, newPathInfo);
                size2 = pathInfoList2.size();

                idx++;
            }
            if (size1 > size2) {
                fillPath(pathInfoList2, pathInfoList1, idx);
            }
        } else if (size1 < size2) {
            while (idx < size2) {
                SprObjectShapePath.PathInfo pathInfo = pathInfoList2.get(idx);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                float x = pathInfoList1.get(idx - 1).x;
                float y = pathInfoList1.get(idx - 1).y;
                SprObjectShapePath.PathInfo newPathInfo = new SprObjectShapePath.PathInfo();
                newPathInfo.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
                newPathInfo.x1 = x;
                newPathInfo.y1 = y;
                newPathInfo.x2 = x;
                newPathInfo.y2 = y;
                newPathInfo.x = x;
                newPathInfo.y = y;
                pathInfoList1.add(idx, newPathInfo);
                size1 = pathInfoList1.size();

                idx++;
            }
            if (size1 < size2) {
                fillPath(pathInfoList1, pathInfoList2, idx);
            }
        }
    }

    /**
     * Both objects are cast to paths and their lists are changed in place. When both lists are
     * empty, only a log line results.
     */
    public static void convertPath(SprObjectBase obj1, SprObjectBase obj2) {
        ArrayList<SprObjectShapePath.PathInfo> pathInfoList1 = ((SprObjectShapePath) obj1).mPathInfoList;
        ArrayList<SprObjectShapePath.PathInfo> pathInfoList2 = ((SprObjectShapePath) obj2).mPathInfoList;
        int count1 = pathInfoList1.size();
        int count2 = pathInfoList2.size();

        if ((count1 > 0) && (count2 > 0)) {
            // Closing points come before the direction step so each rebuilt loop ends where it
            // starts.
            addClosedPoint(pathInfoList1);
            addClosedPoint(pathInfoList2);
            convertPathType(pathInfoList1);
            convertPathType(pathInfoList2);
            SprPathClockwiseConverter.makeClockwizePath(pathInfoList1);
            SprPathClockwiseConverter.makeClockwizePath(pathInfoList2);

            convertPathCloseToCurve(pathInfoList1);
            convertPathCloseToCurve(pathInfoList2);
            arrangePath(pathInfoList1, pathInfoList2);
        } else if ((count1 == 0) && (count2 > 0)) { // copy pathinfo
            convertPathType(pathInfoList2);
            fillPath(pathInfoList1, pathInfoList2, 0);
        } else if ((count1 > 0) && (count2 == 0)) { // copy pathinfo
            convertPathType(pathInfoList1);
            fillPath(pathInfoList2, pathInfoList1, 0);
        } else {
            SprAnimationLog.d(TAG + " Error : count1 == 0 && count2 == 0");
        }

    }

    /**
     * Tracks the latest moveto so each close becomes a straight cubic back to the start of its own
     * sub path. Every close is expected to follow another entry, since idx - 1 is read.
     */
    private static void convertPathCloseToCurve(ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        int moveToIdx = 0;
        int size = pathInfoList.size();
        int idx = 0;
        while (idx < size) {
            SprObjectShapePath.PathInfo pathInfo = pathInfoList.get(idx);
            int type = pathInfo.type;
            switch (type) {
                case SprObjectShapePath.TYPE_MOVETO:
                    moveToIdx = idx;
                    break;
                case 6: // close
                    SprPathConverter.convertCloseToCubic(pathInfoList.get(idx), pathInfoList.get(idx - 1), pathInfoList.get(moveToIdx));
                    break;
                default:
                    break;
            }
            idx++;
        }
    }

    /**
     * Converts lines and quads in place, using the previous entry's end as the start, so neither
     * may come first. Every other type, close included, is left as it is.
     */
    private static void convertPathType(ArrayList<SprObjectShapePath.PathInfo> pathInfoList) {
        int size = pathInfoList.size();
        int idx = 0;
        while (idx < size) {
            SprObjectShapePath.PathInfo pathInfo = pathInfoList.get(idx);
            int type = pathInfo.type;
            switch (type) {
                case 2: // line
                    SprPathConverter.convertLineToCubic(pathInfoList.get(idx), pathInfoList.get(idx - 1));
                    break;
                case 3: // quad
                    SprPathConverter.convertQuadToCubic(pathInfoList.get(idx), pathInfoList.get(idx - 1));
                    break;
                default:
                    break;
            }
            idx++;
        }
    }

    /**
     * For each sub path of srcPath from idx, finds the box around its start point and cubic end
     * points. It then appends to dstPath one entry per source entry, keeping the type and putting
     * every point at the box centre: points (0,0), (10,0) and (10,20) give (5,10). Entries that
     * are not cubic are logged and left out of the box. Entries are appended after dstPath's
     * existing ones, not inserted at idx.
     */
    private static void fillPath(ArrayList<SprObjectShapePath.PathInfo> dstPath, ArrayList<SprObjectShapePath.PathInfo> srcPath, int idx) {
        if (srcPath.get(idx).type != SprObjectShapePath.TYPE_MOVETO) {
            SprAnimationLog.d(TAG + " p2.get(index).type != SprObjectShapePath.TYPE_MOVETO");
        }
        int size = srcPath.size();
        int start, end;
        while (idx < size) {
            start = idx;
            end = idx + 1;
            while (end < size) {
                SprObjectShapePath.PathInfo pathInfo = srcPath.get(end);
                int type = pathInfo.type;
                if (type == SprObjectShapePath.TYPE_MOVETO) {
                    break;
                }
                end++;
            }
            float centerX, centerY;
            float minX, maxX, minY, maxY;
            minX = maxX = srcPath.get(start).x;
            minY = maxY = srcPath.get(start).y;
            int loop = start + 1;
            while (loop < end) {
                if (srcPath.get(loop).type == SprObjectShapePath.TYPE_BEZIER_CURVETO) {
                    if (minX > srcPath.get(loop).x) {
                        minX = srcPath.get(loop).x;
                    }
                    if (maxX < srcPath.get(loop).x) {
                        maxX = srcPath.get(loop).x;
                    }
                    if (minY > srcPath.get(loop).y) {
                        minY = srcPath.get(loop).y;
                    }
                    if (maxY < srcPath.get(loop).y) {
                        maxY = srcPath.get(loop).y;
                    }
                } else {
                    SprAnimationLog.d(TAG + " p2.get(i).type != SprObjectShapePath.TYPE_BEZIER_CURVETO");
                }
                loop++;
            }
            centerX = (minX + maxX) / 2;
            centerY = (minY + maxY) / 2;
            loop = start;
            while (loop < end) {
                SprObjectShapePath.PathInfo pathInfo = new SprObjectShapePath.PathInfo();
                pathInfo.type = srcPath.get(loop).type;
                pathInfo.x1 = centerX;
                pathInfo.y1 = centerY;
                pathInfo.x2 = centerX;
                pathInfo.y2 = centerY;
                pathInfo.x = centerX;
                pathInfo.y = centerY;
                dstPath.add(pathInfo);
                loop++;
            }
            idx = loop;
        }
    }
}
