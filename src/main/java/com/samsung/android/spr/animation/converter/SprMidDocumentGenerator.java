/*
 * Builds intermediate SprDocument frames between a start document and an end document, and returns
 * each set as an ordered list that begins with the start and ends with the end. Each public method
 * clones its inputs and rewrites the PathInfo coordinates of the clones: it collapses them to a
 * point or a line, replaces them with a circle, or averages start and end. Each returns null if
 * cloning throws CloneNotSupportedException. The private helpers split a PathInfo list into runs
 * that begin at type-1 entries, and test whether a run is degenerate, meaning every type-4 entry
 * sits exactly on the run's starting point. Every method casts the root object to
 * SprObjectShapeGroup and its children to SprObjectShapePath, and pairs children by index wherever
 * it reads both documents, so the two documents need matching groups.
 */
package com.samsung.android.spr.animation.converter;

import android.graphics.RectF;

import com.samsung.android.spr.animation.animator.SprAnimationColorEvaluator;
import com.samsung.android.spr.animation.animator.SprAnimationStrokeWidthEvaluator;
import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeColor;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStroke;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeWidth;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath.PathInfo;

import java.util.ArrayList;

/**
 * Holds only static methods and keeps no state between calls, so the methods can be called in any
 * order.
 */
class SprMidDocumentGenerator {

    /**
     * Returns four documents: the start, a copy of the start whose paths are redrawn around the
     * document center, a likewise redrawn copy of the end, and the end. A child path that is
     * wholly degenerate in the original becomes degenerate runs at the center. Any other child
     * becomes one circle plus degenerate runs.
     */
    public static ArrayList<SprDocument> createCircleDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            SprDocument clonedStartDoc = startDoc.clone();
            SprDocument clonedEndDoc = endDoc.clone();

            // The center comes from the start document's bounds and is also used for the end copy;
            // mLeft 0, mRight 100, mTop 0 and mBottom 60 give the center (50, 30).
            float width = clonedStartDoc.mRight + clonedStartDoc.mLeft;
            float height = clonedStartDoc.mBottom + clonedStartDoc.mTop;
            width /= 2;
            height /= 2;
            // The radius is half the smaller center coordinate, so the center (50, 30) gives 15.
            float radius = width > height ? height / 2 : width / 2;

            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            SprObjectShapeGroup startGroup = (SprObjectShapeGroup) startDoc.getObject();
            int count = clonedStartGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedStartPath = (SprObjectShapePath) clonedStartGroup.getObject(i);
                SprObjectShapePath startPath = (SprObjectShapePath) startGroup.getObject(i);

                // The test reads the untouched original, while the clone is the one whose PathInfo
                // list gets replaced.
                if (isDummyPathObject(startPath)) {
                    fillDummyPathObject(clonedStartPath, width, height, 1);
                } else {
                    fillPathObject(clonedStartPath, width, height, radius, 1);
                }
                // This runs after the clone's list has been rebuilt, so it receives the original
                // path and the rebuilt one.
                SprPathGenerator.convertPath(startPath, clonedStartPath);
            }

            // The end document goes through the same steps, still using the start document's
            // center and radius.
            SprObjectShapeGroup clonedEndGroup = (SprObjectShapeGroup) clonedEndDoc.getObject();
            SprObjectShapeGroup endGroup = (SprObjectShapeGroup) endDoc.getObject();
            count = clonedEndGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedEndPath = (SprObjectShapePath) clonedEndGroup.getObject(i);
                SprObjectShapePath endPath = (SprObjectShapePath) endGroup.getObject(i);

                if (isDummyPathObject(endPath)) {
                    fillDummyPathObject(clonedEndPath, width, height, 1);
                } else {
                    fillPathObject(clonedEndPath, width, height, radius, 1);
                }
                SprPathGenerator.convertPath(endPath, clonedEndPath);
            }

            // The list order places the two generated frames between the two inputs.
            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(clonedEndDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Returns the start, a copy of the start with every point collapsed onto the start document's
     * center, the same collapse of the end, and the end. Only coordinates change: each entry keeps
     * its type, and each list keeps its length.
     */
    public static ArrayList<SprDocument> createDotDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            SprDocument clonedStartDoc = startDoc.clone();
            SprDocument clonedEndDoc = endDoc.clone();

            float width = clonedStartDoc.mRight + clonedStartDoc.mLeft;
            float height = clonedStartDoc.mBottom + clonedStartDoc.mTop;
            width /= 2;
            height /= 2;

            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            int count = clonedStartGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedStartPath = (SprObjectShapePath) clonedStartGroup.getObject(i);
                int pointCount = clonedStartPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedStartPath.mPathInfoList.get(j);

                    // All three points of every entry are set, so each type-4 entry becomes
                    // zero-length; for the center (50, 30), every x, x1 and x2 becomes 50 and
                    // every y, y1 and y2 becomes 30.
                    pathInfo.x1 = width;
                    pathInfo.y1 = height;

                    pathInfo.x2 = width;
                    pathInfo.y2 = height;

                    pathInfo.x = width;
                    pathInfo.y = height;
                }

            }

            SprObjectShapeGroup clonedEndGroup = (SprObjectShapeGroup) clonedEndDoc.getObject();
            count = clonedEndGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedEndPath = (SprObjectShapePath) clonedEndGroup.getObject(i);
                int pointCount = clonedEndPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedEndPath.mPathInfoList.get(j);

                    pathInfo.x1 = width;
                    pathInfo.y1 = height;

                    pathInfo.x2 = width;
                    pathInfo.y2 = height;

                    pathInfo.x = width;
                    pathInfo.y = height;
                }

            }

            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(clonedEndDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Returns three documents: the start, a halfway frame built from a clone of the start, and the
     * end. Paths are blended by convertPath. Then color, stroke and stroke-width attributes are
     * evaluated at fraction 0.5 between the start and end attributes at the same position.
     */
    public static ArrayList<SprDocument> createHalfSkipDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            // The end document is not cloned, and convertPath can put the end's own PathInfo
            // objects into the clone's list, where they are then shared.
            SprDocument clonedStartDoc = startDoc.clone();

            SprObjectShapeGroup startGroup = (SprObjectShapeGroup) startDoc.getObject();
            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            SprObjectShapeGroup endGroup = (SprObjectShapeGroup) endDoc.getObject();

            int count = startGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectBase clonedStartPath = clonedStartGroup.getObject(i);
                SprObjectBase startPath = startGroup.getObject(i);
                SprObjectBase endPath = endGroup.getObject(i);
                // The child count comes from the start group, so the end group needs at least as
                // many children, in the same order.
                convertPath(startPath, endPath, clonedStartPath);

            }

            // Attributes are paired by position j, so the start, end and clone objects must list
            // their attributes in the same order with matching types; the clone's list sets the
            // count.
            for (int i = 0; i < count; ++i) {
                int attributeCount = clonedStartGroup.getObject(i).mAttributeList.size();
                ArrayList<SprAttributeBase> attributeList = clonedStartGroup.getObject(i).mAttributeList;
                for (int j = 0; j < attributeCount; ++j) {
                    byte type = attributeList.get(j).mType;

                    // The type byte picks the evaluator: 32 is cast to SprAttributeColor, 35 to
                    // SprAttributeStroke and 40 to SprAttributeStrokeWidth. Any other type keeps
                    // the clone's start value.
                    switch(type) {
                        case 32:
                            SprAnimationColorEvaluator colorEvaluator = new SprAnimationColorEvaluator((SprAttributeColor) attributeList.get(j), clonedStartGroup.getObject(i));
                            // The evaluator is constructed around the clone's own attribute, and
                            // the value returned by evaluate is discarded.
                            colorEvaluator.evaluate(0.5f , startGroup.getObject(i).mAttributeList.get(j), endGroup.getObject(i).mAttributeList.get(j));
                            break;
                        case 40:
                            SprAnimationStrokeWidthEvaluator strokeWidthEvaluator = new SprAnimationStrokeWidthEvaluator((SprAttributeStrokeWidth) attributeList.get(j));
                            strokeWidthEvaluator.evaluate(0.5f, startGroup.getObject(i).mAttributeList.get(j), endGroup.getObject(i).mAttributeList.get(j));
                            break;
                        case 35:
                            SprAnimationColorEvaluator strokeEvaluator = new SprAnimationColorEvaluator((SprAttributeStroke) attributeList.get(j), clonedStartGroup.getObject(i));
                            strokeEvaluator.evaluate(0.5f, startGroup.getObject(i).mAttributeList.get(j), endGroup.getObject(i).mAttributeList.get(j));
                            break;
                    }

                }
            }

            // Unlike the other builders, only one generated frame sits between the start and the
            // end.
            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Returns the start, a copy of the start flattened onto its own horizontal center line, a copy
     * of the end flattened onto the end document's center line, and the end. Only y values change,
     * so x positions are kept.
     */
    public static ArrayList<SprDocument> createHorizontalLineDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            SprDocument clonedStartDoc = startDoc.clone();
            SprDocument clonedEndDoc = endDoc.clone();

            // For mTop 0 and mBottom 60, every y, y1 and y2 in the start copy becomes 30.
            float height = clonedStartDoc.mBottom + clonedStartDoc.mTop;
            height /= 2;

            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            int count = clonedStartGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedStartPath = (SprObjectShapePath) clonedStartGroup.getObject(i);
                int pointCount = clonedStartPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedStartPath.mPathInfoList.get(j);

                    pathInfo.y1 = height;
                    pathInfo.y2 = height;
                    pathInfo.y = height;
                }

            }
            // This is recomputed from the end document, unlike createCircleDocument and
            // createDotDocument, which reuse the start document's center for both copies.
            height = clonedEndDoc.mBottom + clonedEndDoc.mTop;
            height /= 2;

            SprObjectShapeGroup clonedEndGroup = (SprObjectShapeGroup) clonedEndDoc.getObject();
            count = clonedEndGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedEndPath = (SprObjectShapePath) clonedEndGroup.getObject(i);
                int pointCount = clonedEndPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedEndPath.mPathInfoList.get(j);

                    pathInfo.y1 = height;
                    pathInfo.y2 = height;
                    pathInfo.y = height;
                }

            }

            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(clonedEndDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Returns the start, two collapsed copies and the end. Child i of both copies is collapsed
     * onto one shared point: the midpoint between the bound centers of start child i and end child
     * i. The end group needs at least as many children as the start group.
     */
    public static ArrayList<SprDocument> createMultiDotDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            SprDocument clonedStartDoc = startDoc.clone();
            SprDocument clonedEndDoc = endDoc.clone();

            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            SprObjectShapeGroup clonedEndGroup = (SprObjectShapeGroup) clonedEndDoc.getObject();
            int count = clonedStartGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedStartPath = (SprObjectShapePath) clonedStartGroup.getObject(i);
                RectF startBound = new RectF();
                // The bounds come from the Path object, not from mPathInfoList; with exact false,
                // the box can include control points and so be looser than the drawn curve.
                clonedStartPath.path.computeBounds(startBound, false);

                SprObjectShapePath clonedEndPath = (SprObjectShapePath) clonedEndGroup.getObject(i);
                RectF endBound = new RectF();
                clonedEndPath.path.computeBounds(endBound, false);

                // For example, bound centers (10, 10) and (30, 50) give the shared point (20, 30).
                float x = (startBound.centerX() + endBound.centerX()) / 2f;
                float y = (startBound.centerY() + endBound.centerY()) / 2f;
                int pointCount = clonedStartPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedStartPath.mPathInfoList.get(j);

                    pathInfo.x1 = x;
                    pathInfo.y1 = y;

                    pathInfo.x2 = x;
                    pathInfo.y2 = y;

                    pathInfo.x = x;
                    pathInfo.y = y;
                }

                // The end copy's points go to the same point, so both middle frames place child i
                // at one spot.
                pointCount = clonedEndPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedEndPath.mPathInfoList.get(j);

                    pathInfo.x1 = x;
                    pathInfo.y1 = y;

                    pathInfo.x2 = x;
                    pathInfo.y2 = y;

                    pathInfo.x = x;
                    pathInfo.y = y;
                }

            }

            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(clonedEndDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Mirrors createHorizontalLineDocument for x: each copy keeps its y values and has every x, x1
     * and x2 set to its own document's horizontal center.
     */
    public static ArrayList<SprDocument> createVerticalLineDocument(SprDocument startDoc, SprDocument endDoc) {
        ArrayList<SprDocument> documents;

        try {
            SprDocument clonedStartDoc = startDoc.clone();
            SprDocument clonedEndDoc = endDoc.clone();

            float width = clonedStartDoc.mRight + clonedStartDoc.mLeft;
            width /= 2;

            SprObjectShapeGroup clonedStartGroup = (SprObjectShapeGroup) clonedStartDoc.getObject();
            int count = clonedStartGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedStartPath = (SprObjectShapePath) clonedStartGroup.getObject(i);
                int pointCount = clonedStartPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedStartPath.mPathInfoList.get(j);

                    pathInfo.x1 = width;
                    pathInfo.x2 = width;
                    pathInfo.x = width;
                }

            }

            // For mLeft 0 and mRight 100, every x value of the end copy becomes 50.
            width = clonedEndDoc.mRight + clonedEndDoc.mLeft;
            width /= 2;

            SprObjectShapeGroup clonedEndGroup = (SprObjectShapeGroup) clonedEndDoc.getObject();
            count = clonedEndGroup.getObjectCount();
            for (int i = 0; i < count; ++i) {
                SprObjectShapePath clonedEndPath = (SprObjectShapePath) clonedEndGroup.getObject(i);
                int pointCount = clonedEndPath.mPathInfoList.size();
                for (int j = 0; j < pointCount; ++j) {
                    PathInfo pathInfo = clonedEndPath.mPathInfoList.get(j);

                    pathInfo.x1 = width;
                    pathInfo.x2 = width;
                    pathInfo.x = width;
                }

            }

            documents = new ArrayList<>();
            documents.add(startDoc);
            documents.add(clonedStartDoc);
            documents.add(clonedEndDoc);
            documents.add(endDoc);

        } catch (CloneNotSupportedException e) {
            documents = null;
            e.printStackTrace();
        }

        return documents;
    }

    /**
     * Writes the halfway path into midObject's list run by run, where runs are found by type-1
     * entries in the end list. A degenerate end run is copied into mid. A run that is degenerate
     * in neither list is averaged. A run degenerate only in the start list stays as mid already
     * holds it. All three lists are indexed up to mid's size, so start and end must be at least
     * that long.
     */
    private static void convertPath(SprObjectBase startObject, SprObjectBase endObject, SprObjectBase midObject) {

        ArrayList<PathInfo> startPathInfoList = ((SprObjectShapePath) startObject).mPathInfoList;
        ArrayList<PathInfo> endPathInfoList = ((SprObjectShapePath) endObject).mPathInfoList;
        ArrayList<PathInfo> midPathInfoList = ((SprObjectShapePath) midObject).mPathInfoList;
        int idx = 0;
        // idx is advanced inside the loop body, not in the for header.
        for (int size = midPathInfoList.size(); idx < size; ) {
            // srcIdx keeps the run's first index; the inner loop then moves idx to the next type-1
            // entry of the end list, or to size, giving the half-open run [srcIdx, idx).
            int srcIdx = idx++;
            while(idx < size) {
                if (endPathInfoList.get(idx).type == 1) {
                    break;
                } else {
                    ++idx;
                }
            }

            // set stores the end list's own PathInfo objects, so mid and end share them
            // afterwards.
            if (isDummyPath(endPathInfoList, srcIdx, idx)) {
                while(srcIdx < idx) {
                    midPathInfoList.set(srcIdx, endPathInfoList.get(srcIdx));
                    srcIdx++;
                }
            } else if (!isDummyPath(startPathInfoList, srcIdx, idx)) {
                while(srcIdx < idx) {
                    PathInfo converted = startPathInfoList.get(srcIdx);
                    PathInfo tempEnd = endPathInfoList.get(srcIdx);
                    PathInfo result = midPathInfoList.get(srcIdx);
                    // Each of the six coordinates is the plain average, so a start x of 10 and an
                    // end x of 30 give 20.
                    result.x1 = (converted.x1 + tempEnd.x1) / 2;
                    result.x2 = (converted.x2 + tempEnd.x2) / 2;
                    result.x = (converted.x + tempEnd.x) / 2;
                    result.y1 = (converted.y1 + tempEnd.y1) / 2;
                    result.y2 = (converted.y2 + tempEnd.y2) / 2;
                    result.y = (converted.y + tempEnd.y) / 2;
                    midPathInfoList.set(srcIdx, result);
                    srcIdx++;
                }
            }
        }
    }

    /**
     * Replaces the object's list with one degenerate run at (dX, dY) for each run in the old list.
     * The run count is kept while all points sit on one spot, and an empty list stays empty.
     */
    private static void fillDummyPathObject(SprObjectShapePath terminalObject, float dX, float dY, int type) {
        ArrayList<PathInfo> terminalPathList = terminalObject.mPathInfoList;
        ArrayList<PathInfo> resultPathList = new ArrayList<>();
        ArrayList<PathInfo> tempPathList;

        int idx = 0;
        for(int size = terminalPathList.size(); idx < size; ) {
            // The pre-increment always moves past at least one entry, so the first entry starts a
            // run whatever its type; scanning stops at the next type-1 entry or at the end.
            while(++idx < size && terminalPathList.get(idx).type != 1) { /* empty */  }

            // With type 1, each run becomes six entries, so three runs yield 18 entries.
            tempPathList = makeDummyPath(dX, dY, type);
            for (int j = 0, length = tempPathList.size(); j < length; ++j) {
                resultPathList.add(tempPathList.get(j));
            }
        }

        terminalObject.mPathInfoList = resultPathList;
    }

    /**
     * Works like fillDummyPathObject, but the first run that is not degenerate is replaced by the
     * entries from SprCirclePathGenerator.makePath at (dX, dY) with the given radius. Every other
     * run, before or after it, becomes a degenerate run, so the object ends with at most one
     * circle.
     */
    private static void fillPathObject(SprObjectShapePath terminalObject, float dX, float dY, float radius, int type) {
        ArrayList<PathInfo> terminalPathList = terminalObject.mPathInfoList;
        ArrayList<PathInfo> resultPathList = new ArrayList<>();
        ArrayList<PathInfo> tempPathList;
        boolean isCircle = true;

        int idx = 0;
        for(int size = terminalPathList.size(); idx < size; ) {
            int srcIdx = idx;
            while(++idx < size && terminalPathList.get(idx).type != 1) { /* empty */  }

            if (isCircle && !isDummyPath(terminalPathList, srcIdx, idx)) {
                tempPathList = SprCirclePathGenerator.makePath(dX, dY, radius, type, 1);

                for (int k = 0, length = tempPathList.size(); k < length; ++k) {
                    resultPathList.add(tempPathList.get(k));
                }
                // Clearing the flag keeps later non-degenerate runs from getting a second circle.
                isCircle = false;
            } else {
                tempPathList =makeDummyPath(dX, dY, type);
                for(int k = 0, length = tempPathList.size(); k < length; ++k) {
                    resultPathList.add(tempPathList.get(k));
                }
            }

        }

        terminalObject.mPathInfoList = resultPathList;
    }

    /**
     * Checks the half-open range [srcIdx, endIdx). It returns true when every type-4 entry has x1,
     * x2 and x equal to the reference x, and y1, y2 and y equal to the reference y. The reference
     * is the latest type-1 entry before that entry, or the entry at srcIdx. Other types are
     * skipped, and a one-entry range is true. For example, a start at (5, 5) followed by a type-4
     * entry whose points are all (5, 5) is degenerate, while a single x of 6 makes it not.
     */
    private static boolean isDummyPath(ArrayList<PathInfo> targetPathInfoList, int srcIdx, int endIdx) {
        PathInfo sourcePathInfo;
        PathInfo targetPathInfo;
        // srcIdx must be a valid index, and this entry is the reference whatever its type.
        sourcePathInfo = targetPathInfoList.get(srcIdx);

        for(int i = srcIdx + 1; i < endIdx; ++i) {
            targetPathInfo = targetPathInfoList.get(i);
            if (targetPathInfo.type == 4) {
                // The comparison uses exact float equality, so a point that differs only by
                // rounding counts as a real segment.
                if (sourcePathInfo.x != targetPathInfo.x1
                        || sourcePathInfo.x != targetPathInfo.x2
                        || sourcePathInfo.x != targetPathInfo.x
                        || sourcePathInfo.y != targetPathInfo.y1
                        || sourcePathInfo.y != targetPathInfo.y2
                        || sourcePathInfo.y != targetPathInfo.y) {
                    return false;
                }
            } else if (targetPathInfo.type == 1) {
                sourcePathInfo = targetPathInfoList.get(i);
            }
        }

        return true;
    }

    /**
     * True only when every run in the list is degenerate; an empty list gives true because the
     * loop never runs.
     */
    private static boolean isDummyPathObject(SprObjectShapePath SprObject) {
        ArrayList<PathInfo> pathList = SprObject.mPathInfoList;

        int idx = 0;
        for (int size = pathList.size(); idx < size;) {
            int srcIdx = idx;
            while (++idx < size && pathList.get(idx).type != 1) {}

            if (!isDummyPath(pathList, srcIdx, idx)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one run at (dX, dY): a type-1 entry, then type-4 entries with all three points on
     * (dX, dY), then a type-6 entry whose coordinates keep their PathInfo defaults.
     */
    private static ArrayList<PathInfo> makeDummyPath(float dX, float dY, int type) {
        ArrayList<PathInfo> resultPathList = new ArrayList<>();
        PathInfo tempPathInfo = new PathInfo();
        tempPathInfo.type = 1;
        tempPathInfo.x = dX;
        tempPathInfo.y = dY;
        resultPathList.add(tempPathInfo);
        // type 1 gives four type-4 entries and any other value gives eight, so the run has 6 or 10
        // entries.
        int count = type == 1 ? 4 : 8;

        for (int i = 0; i < count; ++i) {
            tempPathInfo = new PathInfo();
            tempPathInfo.type = 4;

            tempPathInfo.x2 = dX;
            tempPathInfo.x1 = dX;
            tempPathInfo.x = dX;

            tempPathInfo.y2 = dY;
            tempPathInfo.y1 = dY;
            tempPathInfo.y = dY;

            resultPathList.add(tempPathInfo);
        }

        tempPathInfo = new PathInfo();
        tempPathInfo.type = 6;
        resultPathList.add(tempPathInfo);

        return resultPathList;
    }

}
