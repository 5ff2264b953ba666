/*
 * Turns two or more SprDocument drawings into morphable sequences of documents, plus a table of
 * rates at which those documents occur. For each adjacent pair, convertDocument runs a fixed
 * pipeline on emptied clones. modifyShapeToPath flattens every shape into a path with merged
 * attributes, removeWrongPath trims stray move-to entries, and resizeDocument aligns the bounds.
 * arrangeDocument evens out the object counts, convertAllPath matches each path pair, and
 * arrangeAttr lines up attribute types. Then drawPath and verifyDoc run, and
 * SprMidDocumentGenerator builds the document list. The constructors keep that list, a clone of
 * its first document and the table from makeRatingTable.
 */
package com.samsung.android.spr.animation.converter;

import android.graphics.RectF;

import com.samsung.android.spr.animation.SprAnimationLog;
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
import com.samsung.android.spr.drawable.document.attribute.impl.SprLinearGradient;
import com.samsung.android.spr.drawable.document.attribute.impl.SprRadialGradient;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeCircle;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeEllipse;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeRectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SprDocumentConverter {
    private static final String TAG = "SPRDocumentConverter";

    /**
     * Each value picks the SprMidDocumentGenerator factory in convertDocument and sets how often
     * makeRatingTable repeats a midpoint: once for none, twice for every other listed type.
     */
    public static final int INTERMEDIATE_TYPE_NONE = 0;
    public static final int INTERMEDIATE_TYPE_DOT = 1;
    public static final int INTERMEDIATE_TYPE_MULTIDOT = 2;
    public static final int INTERMEDIATE_TYPE_CIRCLE = 3;
    public static final int INTERMEDIATE_TYPE_HORIZONTAL_LINE = 4;
    public static final int INTERMEDIATE_TYPE_VERTICAL_LINE = 5;

    /**
     * Clone of the first generated document; stays null when cloning throws, because the exception
     * is only printed.
     */
    private SprDocument mAnimationDoc;
    /**
     * Rate table from makeRatingTable, handed out as is by getDocumentRate.
     */
    private float[] mFloatValues;
    /**
     * Chooses between the area-based matching in arrangeDocument and plain tail padding; each
     * constructor sets it before calling convertDocument, which reads it.
     */
    private boolean mOptimize;

    ArrayList<SprDocument> mDocList;

    /**
     * Converts a single pair, so the rate table covers one transition; with the dot type it is [0,
     * .5, .5, 1].
     */
    public SprDocumentConverter(SprDocument doc1, SprDocument doc2, int intermediateType, boolean optimize) {
        mOptimize = optimize;
        mDocList = convertDocument(doc1, doc2, intermediateType);
        mFloatValues = makeRatingTable(intermediateType, 1);
        try {
            mAnimationDoc = mDocList.get(0).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs at least two documents; otherwise mDocList stays empty and get(0) throws. Each
     * adjacent pair contributes every document it generates except its last one, which the next
     * pair starts with; the last pair contributes all of them.
     */
    public SprDocumentConverter(ArrayList<SprDocument> docList, int intermediateType, boolean optimize) {
        mOptimize = optimize;
        mDocList = new ArrayList<>();
        int docCount = docList.size();
        for (int i = 0; i < docCount - 1; i++) {
            ArrayList<SprDocument> list = convertDocument(docList.get(i), docList.get(i + 1), intermediateType);
            int listCount = list.size();
            for (int j = 0; j < (i < docCount - 2 ? listCount - 1 : listCount); j++)
                mDocList.add(list.get(j));
        }
        // One transition per adjacent pair, so three input documents give a table built for 2
        // transitions.
        mFloatValues = makeRatingTable(intermediateType, docCount - 1);
        try {
            mAnimationDoc = mDocList.get(0).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers reach this converter.
     */
    public ArrayList<SprDocument> getDocumentList() {
        return mDocList;
    }
    /**
     * Returns the stored array, not a copy.
     */
    public float[] getDocumentRate() {
        return mFloatValues;
    }
    public SprDocument getAnimationDocument() {
        return mAnimationDoc;
    }

    /**
     * Merges src into dst so that each src attribute overrides dst entries of the same type. For
     * each src entry, the highest-index dst match is removed and a clone of the src entry is
     * appended at the end, and any further matches are dropped. An unmatched entry is just cloned
     * onto the end. For example, dst [matrix, fill A] merged with src [fill B] gives [matrix, fill
     * B].
     */
    private void appendAttrList(ArrayList<SprAttributeBase> dst, ArrayList<SprAttributeBase> src) {
        int len = dst.size();
        int srcLen = src.size();
        for (int i = 0; i < srcLen; i++) {
            boolean addTag = false;
            SprAttributeBase attr = src.get(i);
            // Walks backwards so that removing index j does not shift the entries still to be
            // checked, which all sit below j.
            for (int j = len - 1; j >= 0; j--) {
                SprAttributeBase dstAttr = dst.get(j);
                if (attr.mType == dstAttr.mType) {
                    if (!addTag) {
                        addTag = true;
                        try {
                            // Removing and then appending moves the replacement to the tail
                            // instead of keeping the old slot.
                            dst.remove(j);
                            dst.add(attr.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    } else
                        dst.remove(j);
                }
            }
            if (!addTag) {
                try {
                    dst.add(attr.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // Counts the appended clone so that a later src entry of the same type finds and
                // replaces it.
                len++;
            }
        }
    }
    /**
     * Assumes every root object is a SprObjectShapePath and that arrangeDocument already evened
     * out the counts; a mismatch is only logged. Each i-th source path gets its attribute list
     * paired with the i-th destination path.
     */
    private void arrangeAttr(SprDocument doc1, SprDocument doc2) {
        SprObjectShapeGroup group1 = (SprObjectShapeGroup) doc1.getObject();
        SprObjectShapeGroup group2 = (SprObjectShapeGroup) doc2.getObject();
        int srcObjectCount = group1.getObjectCount();
        int dstObjectCount = group2.getObjectCount();
        if (srcObjectCount != dstObjectCount)
            SprAnimationLog.d(TAG + " Error : srcObjectCount != dstObjectCount");

        for (int i = 0; i < srcObjectCount; i++) {
            SprObjectShapePath shape1 = (SprObjectShapePath) group1.getObject(i);
            SprObjectShapePath shape2 = (SprObjectShapePath) group2.getObject(i);
            arrangePathAttr(shape1.mAttributeList, shape2.mAttributeList);
        }
    }
    /**
     * Makes both root groups hold the same number of paths. With mOptimize, the group with more
     * objects is always passed first to the matching helper, so 3 versus 5 objects calls
     * arrangeObjectNvsN(group2, group1). Counts of 1 versus 1, or any group with 0 objects, change
     * nothing in that branch.
     */
    private void arrangeDocument(SprDocument srcDoc, SprDocument dstDoc) {
        SprObjectShapeGroup group1 = (SprObjectShapeGroup) srcDoc.getObject();
        SprObjectShapeGroup group2 = (SprObjectShapeGroup) dstDoc.getObject();
        int srcObjectCount = group1.getObjectCount();
        int dstObjectCount = group2.getObjectCount();
        if (mOptimize) {
            if (srcObjectCount == 1 && dstObjectCount > 1)
                arrangeObject1vsN(group2, group1);
            else if (dstObjectCount == 1 && srcObjectCount > 1)
                arrangeObject1vsN(group1, group2);
            else if (srcObjectCount > 1 && dstObjectCount > 1) {
                if (srcObjectCount >= dstObjectCount)
                    arrangeObjectNvsN(group1, group2);
                else if (srcObjectCount < dstObjectCount)
                    arrangeObjectNvsN(group2, group1);
            }
        } else {
            // Without optimization, the shorter group is padded at its end with new paths. Each
            // new path carries a shallow copy of the attribute list of group1's i-th object.
            if (srcObjectCount > dstObjectCount) {
                int addCount = srcObjectCount - dstObjectCount;
                for (int i = 0; i < addCount; i++) {
                    SprObjectShapePath shape = new SprObjectShapePath();
                    SprObjectBase obj = group1.getObject(i);
                    shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
                    group2.appendObject(shape);
                }
            } else if (srcObjectCount < dstObjectCount) {
                int addCount = dstObjectCount - srcObjectCount;
                for (int i = 0; i < addCount; i++) {
                    SprObjectShapePath shape = new SprObjectShapePath();
                    SprObjectBase obj = group1.getObject(i);
                    shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
                    group1.appendObject(shape);
                }
            }
        }
    }
    /**
     * group1 is the group with several objects and group2 the one with a single object. Copies are
     * placed around group2's object so that it lines up with group1's object of largest
     * bounding-box area. For example, with 4 objects and the largest at index 2, two copies go in
     * front and one after, so group2 ends with 4 objects and its original object at index 2.
     */
    private void arrangeObject1vsN(SprObjectShapeGroup group1, SprObjectShapeGroup group2) {
        List<ObjectRect> listRect = measureObjectRect(group1);
        // measureObjectRect sorts by area, largest first, so entry 0 is the biggest object; this
        // needs a non-empty group whose paths all have at least one PathInfo.
        int maxHash = listRect.get(0).hashCode;
        int maxOrder = 0;
        int objectCount = group1.getObjectCount();
        for (int i = 0; i < objectCount; i++) {
            SprObjectBase obj = group1.getObject(i);
            // Finds that object's index by hash code; if no object matches, maxOrder stays 0.
            if (obj.hashCode() == maxHash) {
                maxOrder = i;
                break;
            }
        }
        for (int i = 0; i < maxOrder; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group1.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            // Inserting at index i keeps the copies in group1's order in front of the single
            // original object.
            group2.appendObject(i, shape);
        }
        for (int i = maxOrder + 1; i < objectCount; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group1.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            group2.appendObject(shape);
        }
    }
    // Moves larger, non-overlapping objects towards the back, then pads both groups to the same order and count.
    private void arrangeObjectNvsN(SprObjectShapeGroup group1, SprObjectShapeGroup group2) {
        // Sorted largest area first, so bigger objects get placed before smaller ones.
        List<ObjectRect> listRect1 = measureObjectRect(group1);
        int size = listRect1.size();
        for (int i = 0; i < size; i++) {
            ObjectRect target = listRect1.get(i);
            int targetOrder = getObjectIndex(group1, target.hashCode);
            RectF rect = target.rect;
            // Each step swaps the target with the object just before it, which moves the target
            // one index towards 0. The walk stops at the first earlier object that is larger or
            // that overlaps the target, so overlapping objects keep their relative order. For
            // example, with [small A, large B] and no overlap, B ends at index 0.
            for (int j = targetOrder - 1; j >= 0; j--) {
                SprObjectBase path = group1.getObject(j);
                RectF oldRect = getObjectRect(listRect1, path.hashCode());
                if ((rect.width() * rect.height() >= oldRect.width() * oldRect.height()) &&
                        !RectF.intersects(rect, oldRect)) {
                    SprObjectBase objBase = group1.getObject(j);
                    // Removing j shifts the target down to j, and re-inserting at j + 1 places the
                    // moved object right after it; so the target's next comparison is with index j
                    // - 1.
                    group1.removeObject(objBase);
                    group1.appendObject(j + 1, objBase);
                } else
                    break;
            }
        }
        List<ObjectRect> listRect2 = measureObjectRect(group2);
        size = listRect2.size();
        for (int i = 0; i < size; i++) {
            ObjectRect target = listRect2.get(i);
            int targetOrder = getObjectIndex(group2, target.hashCode);
            RectF rect = target.rect;
            for (int j = targetOrder - 1; j >= 0; j--) {
                SprObjectBase path = group2.getObject(j);
                RectF oldRect = getObjectRect(listRect2, path.hashCode());
                if ((rect.width() * rect.height() >= oldRect.width() * oldRect.height()) &&
                        !RectF.intersects(rect, oldRect)) {
                    SprObjectBase objBase = group2.getObject(j);
                    group2.removeObject(objBase);
                    group2.appendObject(j + 1, objBase);
                } else
                    break;
            }
        }
        // Index of each group's largest object after reordering. The group where it sits earlier
        // gets copies inserted at its front, so both largest objects end at the same index. For
        // example, indices 1 and 3 make group1 receive two copies, built from group2's objects 0
        // and 1.
        int targetOrder1 = getObjectIndex(group1, listRect1.get(0).hashCode);
        int targetOrder2 = getObjectIndex(group2, listRect2.get(0).hashCode);
        for (int i = 0; i < targetOrder2 - targetOrder1; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group2.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            group1.appendObject(i, shape);
        }
        for (int i = 0; i < targetOrder1 - targetOrder2; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group1.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            group2.appendObject(i, shape);
        }
        // Then the shorter tail is padded so that both groups have equal counts; each new path
        // copies the attributes of the object at the same index in the longer group.
        int count1 = group1.getObjectCount();
        int count2 = group2.getObjectCount();
        for (int i = count2; i < count1; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group1.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            group2.appendObject(i, shape);
        }
        for (int i = count1; i < count2; i++) {
            SprObjectShapePath shape = new SprObjectShapePath();
            SprObjectBase obj = group2.getObject(i);
            shape.mAttributeList = (ArrayList) obj.mAttributeList.clone();
            group1.appendObject(i, shape);
        }
    }

    /**
     * Rebuilds both lists so that entry i has the same attribute type on both sides. A type
     * present on only one side is matched with a fresh default from getAttr, or with null for an
     * unknown type. For example, src [fill, matrix] and dst [stroke, fill] become src [fill,
     * matrix, new stroke] and dst [fill, new matrix, stroke].
     */
    private void arrangePathAttr(ArrayList<SprAttributeBase> srcAttrList, ArrayList<SprAttributeBase> dstAttrList) {
        // Shallow copies hold the old entries while the caller's lists are rebuilt.
        ArrayList<SprAttributeBase> tempSrcAttrList = (ArrayList) srcAttrList.clone();
        ArrayList<SprAttributeBase> tempDstAttrList = (ArrayList) dstAttrList.clone();

        int preSrcCount = tempSrcAttrList.size();
        int preDstCount = tempDstAttrList.size();
        // The lists are emptied in place rather than replaced, because they are the paths' own
        // mAttributeList objects; the new order only becomes visible to the paths this way.
        for (int i = 0; i < preSrcCount; i++)
            srcAttrList.remove(0);
        for (int i = 0; i < preDstCount; i++)
            dstAttrList.remove(0);

        int srcCount = preSrcCount;
        int dstCount = preDstCount;
        for (int i = 0; i < srcCount; i++) {
            boolean foundPair = false;
            byte attrType = tempSrcAttrList.get(i).mType;
            for (int j = 0; j < dstCount; j++) {
                byte attrType2 = tempDstAttrList.get(j).mType;
                if (attrType == attrType2) {
                    try {
                        srcAttrList.add(tempSrcAttrList.get(i).clone());
                        dstAttrList.add(tempDstAttrList.get(j).clone());
                        // Removing the consumed entries and stepping i back keeps i on the next
                        // unprocessed source entry, and keeps the counts equal to the copies'
                        // sizes.
                        tempSrcAttrList.remove(i);
                        tempDstAttrList.remove(j);
                        srcCount--;
                        dstCount--;
                        i--;
                        foundPair = true;
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            if (!foundPair) {
                try {
                    srcAttrList.add(tempSrcAttrList.get(i).clone());
                    tempSrcAttrList.remove(i);
                    srcCount--;
                    i--;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // The unmatched source type gets a default attribute of the same type at the same
                // position on the destination side.
                dstAttrList.add(getAttr(attrType));
            }
        }

        // After the first loop, the source copy holds only entries whose clone threw. So each
        // remaining destination entry is normally matched with a new default from getAttr.
        for (int i = 0; i < dstCount; i++) {
            byte attrType = tempDstAttrList.get(i).mType;
            boolean foundPair = false;
            for (int j = 0; j < srcCount; j++) {
                byte srcType = tempSrcAttrList.get(j).mType;
                if (srcType == attrType) {
                    try {
                        dstAttrList.add(tempDstAttrList.get(i).clone());
                        srcAttrList.add(tempSrcAttrList.get(j).clone());
                        tempDstAttrList.remove(i);
                        tempSrcAttrList.remove(j);
                        dstCount--;
                        srcCount--;
                        i--;
                        foundPair = true;
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            if (!foundPair) {
                try {
                    dstAttrList.add(tempDstAttrList.get(i).clone());
                    tempDstAttrList.remove(i);
                    dstCount--;
                    i--;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                srcAttrList.add(getAttr(attrType));
            }
        }
    }
    /**
     * Matches paths by index with SprPathGenerator.convertPath, which arrangeDocument prepares by
     * ordering and padding the groups.
     */
    private void convertAllPath(SprDocument srcDoc, SprDocument dstDoc) {
        SprObjectShapeGroup group1 = (SprObjectShapeGroup) srcDoc.getObject();
        SprObjectShapeGroup group2 = (SprObjectShapeGroup) dstDoc.getObject();
        int srcCount = group1.getObjectCount();
        int dstCount = group2.getObjectCount();

        int count = srcCount;

        for (int i = 0; i < count; i++) {
            // Stops at the shorter group, so extra source objects stay unmatched when the counts
            // still differ.
            if (i >= dstCount) break;
            SprObjectBase src = group1.getObject(i);
            SprObjectBase dst = group2.getObject(i);
            SprPathGenerator.convertPath(src, dst);
        }
    }
    /**
     * The order matters. Shapes must be paths before removeWrongPath and measureObjectRect read
     * mPathInfoList. Bounds are aligned before objects are matched. The counts must be equal
     * before the by-index steps convertAllPath and arrangeAttr. verifyDoc throws
     * IndexOutOfBoundsException before any intermediate document is built if the pair still
     * differs.
     */
    private ArrayList<SprDocument> convertDocument(SprDocument srcDoc, SprDocument dstDoc, int intermediateType) {
        // Both working documents start as clones with empty root groups, so the paths built below
        // are appended to new groups.
        SprDocument newSrcDoc = initNewDoc(srcDoc);
        SprDocument newDstDoc = initNewDoc(dstDoc);

        SprObjectShapeGroup srcGroup = (SprObjectShapeGroup) srcDoc.getObject();
        SprObjectShapeGroup dstGroup = (SprObjectShapeGroup) dstDoc.getObject();

        modifyShapeToPath(newSrcDoc, srcGroup, null);
        modifyShapeToPath(newDstDoc, dstGroup, null);
        removeWrongPath(newSrcDoc);
        removeWrongPath(newDstDoc);

        resizeDocument(newSrcDoc, newDstDoc);
        arrangeDocument(newSrcDoc, newDstDoc);
        convertAllPath(newSrcDoc, newDstDoc);
        arrangeAttr(newSrcDoc, newDstDoc);

        drawPath(newSrcDoc);
        drawPath(newDstDoc);
        verifyDoc(newSrcDoc, newDstDoc);

        switch (intermediateType) {
            case INTERMEDIATE_TYPE_NONE:
            // Unknown types fall through to the same generator as none, which matches
            // makeRatingTable treating them as none.
            default:
                return SprMidDocumentGenerator.createHalfSkipDocument(newSrcDoc, newDstDoc);
            case INTERMEDIATE_TYPE_DOT:
                return SprMidDocumentGenerator.createDotDocument(newSrcDoc, newDstDoc);
            case INTERMEDIATE_TYPE_MULTIDOT:
                return SprMidDocumentGenerator.createMultiDotDocument(newSrcDoc, newDstDoc);
            case INTERMEDIATE_TYPE_CIRCLE:
                return SprMidDocumentGenerator.createCircleDocument(newSrcDoc, newDstDoc);
            case INTERMEDIATE_TYPE_HORIZONTAL_LINE:
                return SprMidDocumentGenerator.createHorizontalLineDocument(newSrcDoc, newDstDoc);
            case INTERMEDIATE_TYPE_VERTICAL_LINE:
                return SprMidDocumentGenerator.createVerticalLineDocument(newSrcDoc, newDstDoc);
        }
    }
    /**
     * Runs after attribute matching on every root path; the cast relies on modifyShapeToPath
     * putting only paths in the root.
     */
    private void drawPath(SprDocument doc) {
        SprObjectShapeGroup root = (SprObjectShapeGroup)doc.getObject();
        int objCount = root.getObjectCount();
        for (int i = 0; i < objCount; i++) {
            SprObjectShapePath path = (SprObjectShapePath)root.getObject(i);
            path.drawPath();
        }
    }
    /**
     * Maps an attribute type code to a new default instance of that class. Fill (32) and stroke
     * width (40) are the same codes that scaleAttribute handles. Any other code is logged and
     * yields null, which arrangePathAttr inserts as is.
     */
    private SprAttributeBase getAttr(byte type) {
        SprAttributeBase attr;
        switch (type) {
            case 64:
                attr = new SprAttributeMatrix();
                break;
            case 1:
                attr = new SprAttributeClip();
                break;
            case 3:
                attr = new SprAttributeClipPath();
                break;
            case 32:
                attr = new SprAttributeFill();
                break;
            case 35:
                attr = new SprAttributeStroke();
                break;
            case 40:
                attr = new SprAttributeStrokeWidth();
                break;
            case 37:
                attr = new SprAttributeStrokeLinecap();
                break;
            case 38:
                attr = new SprAttributeStrokeLinejoin();
                break;
            case 41:
                attr = new SprAttributeStrokeMiterlimit();
                break;
            default:
                SprAnimationLog.d("SPRDocumentConverter Unknown attribute : " + type);
                attr = null;
        }
        return attr;
    }
    /**
     * Linear search by hash code; returns -1 when no object matches, which makes the inner reorder
     * loop in arrangeObjectNvsN skip that target.
     */
    private int getObjectIndex(SprObjectShapeGroup group, int hashCode) {
        int cnt = group.getObjectCount();
        for (int i = 0; i < cnt; i++) {
            SprObjectBase shape = group.getObject(i);
            if (hashCode == shape.hashCode())
                return i;
        }
        return  -1;
    }
    /**
     * Returns null when the hash code is absent; arrangeObjectNvsN only asks for objects measured
     * from the same group.
     */
    private RectF getObjectRect(List<ObjectRect> list, int hashCode) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).hashCode == hashCode)
                return list.get(i).rect;
        }
        return null;
    }
    /**
     * Keeps the clone's bounds, which resizeDocument reads later, but strips every child from its
     * root group. Returns null if cloning throws.
     */
    private SprDocument initNewDoc(SprDocument oldDoc) {
        SprDocument newDoc = null;
        try {
            newDoc = oldDoc.clone();
            SprObjectShapeGroup tempGroup = (SprObjectShapeGroup)newDoc.getObject();
            int count = tempGroup.getObjectCount();
            for (int i = 0; i < count; i++) {
                // Always takes index 0 because each removal shifts the remaining children down.
                SprObjectBase obj = tempGroup.getObject(0);
                tempGroup.removeObject(obj);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newDoc;
    }
    /**
     * Each transition gets its start rate, then the midpoint repeated intermediate_rate times; its
     * end rate is the next one's start, and the last ends the table. For example, two transitions
     * with a dot type give [0, .25, .25, .5, .75, .75, 1], and type none with one transition gives
     * [0, .5, 1]. Unknown types count as none.
     */
    private float[] makeRatingTable(int intermediateType, int transitionCount) {
        int intermediate_rate = 1;
        if (intermediateType == SprDocumentConverter.INTERMEDIATE_TYPE_DOT ||
                intermediateType == SprDocumentConverter.INTERMEDIATE_TYPE_MULTIDOT ||
                intermediateType == SprDocumentConverter.INTERMEDIATE_TYPE_CIRCLE ||
                intermediateType == SprDocumentConverter.INTERMEDIATE_TYPE_VERTICAL_LINE ||
                intermediateType == SprDocumentConverter.INTERMEDIATE_TYPE_HORIZONTAL_LINE)
            intermediate_rate = 2;

        // Each transition takes one start slot plus intermediate_rate midpoint slots, and one
        // final slot closes the table; for example, three transitions of type none need 3 * 2 + 1
        // = 7 entries.
        float[] table = new float[transitionCount * (1 + intermediate_rate) + 1];
        float transitionRate = 1f / transitionCount;
        for (int i = 0; i < transitionCount; i++) {
            final float left = transitionRate * i;
            final float right = left + transitionRate;
            int pos = (1 + intermediate_rate) * i;
            table[pos++] = left;
            for (int j = 1; j <= intermediate_rate; j++)
                table[pos++] = (left + right) / 2;
            // Except for the last transition, this slot is overwritten by the next iteration,
            // whose start position is the same index.
            table[pos] = right;
        }
        return table;
    }
    /**
     * Copies the document's bounds into a RectF for the containment and size checks in
     * resizeDocument.
     */
    private RectF makeRectF(SprDocument doc) {
        RectF rect = new RectF();
        rect.left = doc.mLeft;
        rect.right = doc.mRight;
        rect.top = doc.mTop;
        rect.bottom = doc.mBottom;
        return rect;
    }
    /**
     * Bounding box of each path's end points (x, y) only, ignoring the control points x1, y1, x2
     * and y2. The box is seeded from entry 0, so every path needs at least one PathInfo. The
     * result is sorted by area, largest first, and each entry keeps the path's hash code for later
     * lookup.
     */
    private List<ObjectRect> measureObjectRect(SprObjectShapeGroup group) {
        List<ObjectRect> rectList = new ArrayList<ObjectRect>();
        int cnt = group.getObjectCount();
        for (int i = 0; i < cnt; i++) {
            ArrayList<SprObjectShapePath.PathInfo> pathList = ((SprObjectShapePath) group.getObject(i)).mPathInfoList;
            int pathSize = pathList.size();
            RectF rect = new RectF(pathList.get(0).x, pathList.get(0).y, pathList.get(0).x, pathList.get(0).y);
            for (int j = 0; j < pathSize; j++) {
                SprObjectShapePath.PathInfo pathInfo = pathList.get(j);
                // close segments carry no coordinates
                if (pathInfo.type == 6)
                    continue;

                float posX = pathInfo.x;
                if (posX < rect.left)
                    rect.left = posX;
                if (posX > rect.right)
                    rect.right = posX;
                float posY = pathInfo.y;
                if (posY < rect.top)
                    rect.top = posY;
                if (posY > rect.bottom)
                    rect.bottom = posY;
            }
            rectList.add(new ObjectRect(rect, ((SprObjectShapePath) group.getObject(i)).hashCode()));
        }
        Collections.sort(rectList);
        return rectList;
    }
    /**
     * Flattens the tree into newDoc's root group, in document order. Attributes are merged with
     * appendAttrList in a fixed order: the inherited list first, then this group's own, then each
     * object's own. Later layers therefore override earlier ones of the same type. Nested groups
     * (16) recurse with the merged list. Ellipses (2), circles (1) and rectangles (5) go through
     * SprShapeConverter, paths (4) are cloned, and any other type is logged and skipped.
     */
    private void modifyShapeToPath(SprDocument newDoc, SprObjectShapeGroup group, ArrayList<SprAttributeBase> groupAttributeList) {
        int groupObjectCount = group.getObjectCount();
        ArrayList<SprAttributeBase> srcAttrList = new ArrayList<SprAttributeBase>();
        if (groupAttributeList != null)
            srcAttrList.addAll(groupAttributeList);
        appendAttrList(srcAttrList, group.mAttributeList);
        for (int j = 0; j < groupObjectCount; j++) {
            SprObjectBase obj = group.getObject(j);
            // A fresh copy for each child, so one child's merged attributes do not leak into its
            // siblings.
            ArrayList<SprAttributeBase> attrList = (ArrayList<SprAttributeBase>) srcAttrList.clone();
            SprObjectBase convertedObj = null;
            switch (obj.mType) {
                case 16:
                    modifyShapeToPath(newDoc, (SprObjectShapeGroup) obj, attrList);
                    continue;
                case 2:
                    convertedObj = SprShapeConverter.convertEllipseToPath((SprObjectShapeEllipse) obj);
                    break;
                case 1:
                    convertedObj = SprShapeConverter.convertCircleToPath((SprObjectShapeCircle) obj);
                    break;
                case 5:
                    convertedObj = SprShapeConverter.convertRectToPath((SprObjectShapeRectangle) obj);
                    break;
                case 4:
                    try {
                        convertedObj = (SprObjectShapePath) obj.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    SprAnimationLog.d("SPRDocumentConverterWrong Type Object : " + obj.mType);
                    continue;
            }
            appendAttrList(attrList, convertedObj.mAttributeList);
            // The converted path keeps a shallow copy of the fully merged list.
            convertedObj.mAttributeList = (ArrayList<SprAttributeBase>) attrList.clone();
            ((SprObjectShapeGroup) newDoc.getObject()).appendObject(convertedObj);
        }
    }
    // Drops leading move-to entries that start no sub-path, and removes paths left empty.
    private void removeWrongPath(SprDocument doc) {
        SprObjectShapeGroup group = (SprObjectShapeGroup) doc.getObject();
        int objectCount = group.getObjectCount();

        // A move-to (type 1) is dropped only when it is entry 0 and is followed by another move-to
        // or by nothing. Any other move-to makes j jump to the end of its sub-path. For example,
        // [move, move, line] becomes [move, line], and a path holding only [move] becomes empty
        // and is removed.
        for (int i = 0; i < objectCount; i++) {
            SprObjectShapePath path = (SprObjectShapePath) group.getObject(i);
            int pathCount = path.mPathInfoList.size();
            for (int j = 0; j < pathCount; j++) {
                SprObjectShapePath.PathInfo info = path.mPathInfoList.get(j);
                if (info.type == 1) {
                    boolean closed = false;
                    int k = 0;
                    for (k = j + 1; k < pathCount; k++) {
                        info = path.mPathInfoList.get(k);
                        if (info.type == 1) {
                            k--;
                            closed = true;
                            break;
                        }
                    }
                    if (!closed)
                        k = pathCount - 1;
                    // k can only be 0 when j is 0, since k never goes below j.
                    if (k == 0) {
                        path.mPathInfoList.remove(0);
                        j--;
                        pathCount--;
                    } else {
                        j = k;
                    }
                }
            }
            if (pathCount == 0) {
                group.removeObject(path);
                objectCount--;
                // Stepping i back keeps the loop on the object that slid into the removed one's
                // place.
                i--;
            }
        }
    }
    // When one document contains the other, the smaller one is scaled up and centered in the larger one.
    private void resizeDocument(SprDocument ori1Doc, SprDocument ori2Doc) {
        RectF docRect1 = makeRectF(ori1Doc);
        RectF docRect2 = makeRectF(ori2Doc);

        // Equal bounds need no change.
        if (!docRect1.equals(docRect2)) {
            float scale;
            float moveX = 0;
            float moveY = 0;
            boolean orientation = false;
            SprDocument big;
            SprDocument small;
            RectF bigRect;
            RectF smallRect;
            if (docRect2.contains(docRect1)) {
                big = ori2Doc;
                small = ori1Doc;
                bigRect = docRect2;
                smallRect = docRect1;
            } else if (docRect1.contains(docRect2)) {
                big = ori1Doc;
                small = ori2Doc;
                bigRect = docRect1;
                smallRect = docRect2;
            } else {
                big = null;
                small = null;
                bigRect = null;
                smallRect = null;
            }
            if (big != null) {
                // The side whose ratio is larger limits the scale. For example, big 0..100 by
                // 0..100 and small 0..50 by 0..25 give height ratio .25 and width ratio .5, so
                // scale = 100 / 50 = 2. That makes the small box 100 by 50, and moveY = (100 - 50)
                // / 2 = 25 centers it vertically.
                if (smallRect.height() / bigRect.height() < smallRect.width() / bigRect.width()) {
                    scale = bigRect.width() / smallRect.width();
                    orientation = true;
                } else {
                    scale = bigRect.height() / smallRect.height();
                    orientation = false;
                }
                // The corners are multiplied about the origin, so the centering offset only
                // accounts for the size difference, not for the box's left or top.
                smallRect.left *= scale;
                smallRect.top *= scale;
                smallRect.right *= scale;
                smallRect.bottom *= scale;
                // Same aspect ratio: after scaling the boxes coincide and no offset is needed.
                if (bigRect.equals(smallRect)) {
                    moveX = 0;
                    moveY = 0;
                } else {
                    if (orientation)
                        moveY = (bigRect.height() - smallRect.height()) / 2;
                    else
                        moveX = (bigRect.width() - smallRect.width()) / 2;
                }
                // Path points are transformed, the bounds are copied from the larger document, and
                // gradients and stroke widths are scaled by the same factor.
                scaleDocument(small, scale, moveX, moveY);
                small.mLeft = big.mLeft;
                small.mRight = big.mRight;
                small.mTop = big.mTop;
                small.mBottom = big.mBottom;
                scaleAttribute(small, scale);
            } else if (docRect1.width() > docRect2.width()) {
                scale = 1;
                moveX = (docRect1.width() - docRect2.width()) / 2;
                moveY = (docRect2.height() - docRect1.height()) / 2;
                scaleDocument(ori1Doc, scale, 0, moveY);
                scaleDocument(ori2Doc, scale, moveX, 0);
                ori1Doc.mBottom = ori2Doc.mBottom;
                ori2Doc.mRight = ori1Doc.mRight;
            } else {
                scale = 1;
                moveX = (docRect2.width() - docRect1.width()) / 2;
                moveY = (docRect1.height() - docRect2.height()) / 2;
                scaleDocument(ori1Doc, scale, moveX, 0);
                scaleDocument(ori2Doc, scale, 0, moveY);
                ori2Doc.mBottom = ori1Doc.mBottom;
                ori1Doc.mRight = ori2Doc.mRight;
            }
        }
    }
    /**
     * Only fill gradients and stroke width change. Linear (colorType 3) endpoints and radial
     * (colorType 4) center and radius are multiplied by scale; the moveX and moveY offset that
     * scaleDocument adds to path points is not applied here.
     */
    private void scaleAttribute(SprDocument doc, float scale) {
        SprObjectShapeGroup group = (SprObjectShapeGroup) doc.getObject();
        int objectCount = group.getObjectCount();
        for (int i = 0; i < objectCount; i++) {
            SprObjectShapePath shape = (SprObjectShapePath)group.getObject(i);
            int attrCount = shape.mAttributeList.size();
            for (int j = 0; j < attrCount; j++) {
                SprAttributeBase attr = shape.mAttributeList.get(j);
                switch (attr.mType) {
                    case 32:
                        SprAttributeColor fillColor = (SprAttributeColor)attr;
                        if (fillColor.colorType == 3) {
                            SprLinearGradient gradient = (SprLinearGradient)fillColor.gradient;
                            gradient.x1 *= scale;
                            gradient.x2 *= scale;
                            gradient.y1 *= scale;
                            gradient.y2 *= scale;
                        } else if (fillColor.colorType == 4) {
                            SprRadialGradient gradient = (SprRadialGradient)fillColor.gradient;
                            gradient.r *= scale;
                            gradient.cx *= scale;
                            gradient.cy *= scale;
                        }
                        break;
                    case 40:
                        SprAttributeStrokeWidth strokeWidth = (SprAttributeStrokeWidth)attr;
                        // The original stroke width is scaled in place, and the current width is
                        // set to the same new value.
                        strokeWidth.strokeWidth = strokeWidth.origStrokeWidth *= scale;
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Transforms every point pair of each path entry, both control points and end point, so curves
     * keep their shape; objects of other types are skipped. With scale 1 only the offsets are
     * added.
     */
    private void scaleDocument(SprDocument doc, float scale, float moveX, float moveY) {
        SprObjectShapeGroup group = (SprObjectShapeGroup) doc.getObject();
        int objectCount = group.getObjectCount();
        if (scale == 1) {
            for (int i = 0; i < objectCount; i++) {
                SprObjectBase obj = group.getObject(i);
                if (obj.mType != 4)
                    continue;
                SprObjectShapePath shape = (SprObjectShapePath) obj;
                int pathCount = shape.mPathInfoList.size();
                for (int j = 0; j < pathCount; j++) {
                    SprObjectShapePath.PathInfo info = shape.mPathInfoList.get(j);
                    info.x1 += moveX;
                    info.x2 += moveX;
                    info.x += moveX;
                    info.y1 += moveY;
                    info.y2 += moveY;
                    info.y += moveY;
                }
            }
        } else {
            for (int i = 0; i < objectCount; i++) {
                SprObjectBase obj = group.getObject(i);
                if (obj.mType != 4)
                    continue;
                SprObjectShapePath shape = (SprObjectShapePath) obj;
                int pathCount = shape.mPathInfoList.size();
                for (int j = 0; j < pathCount; j++) {
                    SprObjectShapePath.PathInfo info = shape.mPathInfoList.get(j);
                    info.x1 = info.x1 * scale + moveX;
                    info.x2 = info.x2 * scale + moveX;
                    info.x = info.x * scale + moveX;
                    info.y1 = info.y1 * scale + moveY;
                    info.y2 = info.y2 * scale + moveY;
                    info.y = info.y * scale + moveY;
                }
            }
        }
    }
    /**
     * Throws IndexOutOfBoundsException when the pair cannot be morphed entry by entry. The totals
     * are compared first; the per-object loops only run when a total differs, and they name the
     * first differing pair among group1's objects.
     */
    private void verifyDoc(SprDocument changedDoc1, SprDocument changedDoc2) {
        if (changedDoc1.getTotalAttributeCount() != changedDoc2.getTotalAttributeCount())
            throw new IndexOutOfBoundsException("mismatch attribute count. src = " + changedDoc1.getTotalAttributeCount() + ", dst = " + changedDoc2.getTotalAttributeCount());

        SprObjectShapeGroup changedGroup1 = (SprObjectShapeGroup) changedDoc1.getObject();
        SprObjectShapeGroup changedGroup2 = (SprObjectShapeGroup) changedDoc2.getObject();
        int objectCount = changedGroup1.getObjectCount();

        if (changedGroup1.getTotalElementCount() != changedGroup2.getTotalElementCount()) {
            for (int i = 0; i < objectCount; i++) {
                SprObjectBase obj1 = changedGroup1.getObject(i);
                SprObjectBase obj2 = changedGroup2.getObject(i);
                if (obj1.getTotalElementCount() != obj2.getTotalElementCount())
                    throw new IndexOutOfBoundsException("mismatch element count. src = " + obj1.getTotalElementCount() + ", dst = " + obj2.getTotalElementCount());
            }
        }
        if (changedGroup1.getTotalSegmentCount() != changedGroup2.getTotalSegmentCount()) {
            for (int i = 0; i < objectCount; i++) {
                SprObjectBase obj1 = changedGroup1.getObject(i);
                SprObjectBase obj2 = changedGroup2.getObject(i);
                if (obj1.getTotalSegmentCount() != obj2.getTotalSegmentCount())
                    throw new IndexOutOfBoundsException("mismatch segment count. src = " + obj1.getTotalSegmentCount() + ", dst = " + obj2.getTotalSegmentCount());
            }
        }
        if (changedGroup1.getTotalAttributeCount() != changedGroup2.getTotalAttributeCount()) {
            for (int i = 0; i < objectCount; i++) {
                SprObjectBase obj1 = changedGroup1.getObject(i);
                SprObjectBase obj2 = changedGroup2.getObject(i);
                if (obj1.getTotalAttributeCount() != obj2.getTotalAttributeCount())
                    throw new IndexOutOfBoundsException("mismatch attribute count. src = " + obj1.getTotalAttributeCount() + ", dst = " + obj2.getTotalAttributeCount());
            }
        }
    }

    /**
     * Holds a path's bounding box, its hash code for lookups in the group, and its area, which is
     * what the boxes are sorted by.
     */
    class ObjectRect implements Comparable<Object> {
        private final RectF rect;
        private final int hashCode;
        private final Float val;

        ObjectRect(RectF rect, int hashCode) {
            this.rect = rect;
            // Area is stored once so that sorting does not recompute it; zero-width or zero-height
            // boxes give 0.
            this.val = rect.width() * rect.height();
            this.hashCode = hashCode;
        }
        /**
         * Larger area sorts first, so Collections.sort gives descending order; equal areas compare
         * as 0 and keep their measured order.
         */
        public int compareTo(Object o) {
            ObjectRect m = (ObjectRect)o;
            if (this.val > m.val)
                return -1;
            else if (this.val < m.val)
                return 1;
            return 0;
        }
    }
}
