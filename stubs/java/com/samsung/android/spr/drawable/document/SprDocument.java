// Stand-in for the vector-drawable SDK's document (com.samsung.android.spr.drawable.document.SprDocument):
// bounds, density, nine-patch flag and a root object; no file is read, so no use or clip-path link names an object.
package com.samsung.android.spr.drawable.document;

import com.samsung.android.spr.drawable.document.shape.SprObjectBase;

public class SprDocument implements Cloneable {
    public float mLeft;
    public float mTop;
    public float mRight;
    public float mBottom;
    public float mDensity = 1.0f;
    private boolean mNinePatch;
    private SprObjectBase mObject;

    public SprDocument(SprObjectBase root, float left, float top, float right, float bottom, boolean ninePatch) {
        mObject = root;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mNinePatch = ninePatch;
    }

    public SprObjectBase getObject() {
        return mObject;
    }

    public boolean isNinePatch() {
        return mNinePatch;
    }

    /** The object a use or clip-path link names, or null. */
    public SprObjectBase getReference(int link) {
        return null;
    }

    /** Attributes held by the root and, through groups, by every object under it. */
    public int getTotalAttributeCount() {
        return mObject == null ? 0 : mObject.getTotalAttributeCount();
    }

    @Override
    public SprDocument clone() throws CloneNotSupportedException {
        SprDocument doc = (SprDocument) super.clone();
        doc.mObject = mObject == null ? null : mObject.clone();
        return doc;
    }
}
