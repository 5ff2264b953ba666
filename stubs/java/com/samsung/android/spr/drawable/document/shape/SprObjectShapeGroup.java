// Stand-in for the vector-drawable SDK's group (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapeGroup): an ordered list of child objects.
package com.samsung.android.spr.drawable.document.shape;

import java.util.ArrayList;

public class SprObjectShapeGroup extends SprObjectBase {
    private ArrayList<SprObjectBase> mObjectList = new ArrayList<>();

    public SprObjectShapeGroup() {
        super((byte) 16);
    }

    public int getObjectCount() {
        return mObjectList.size();
    }

    public SprObjectBase getObject(int index) {
        return mObjectList.get(index);
    }

    public void appendObject(SprObjectBase object) {
        mObjectList.add(object);
    }

    public void appendObject(int index, SprObjectBase object) {
        mObjectList.add(index, object);
    }

    public void removeObject(SprObjectBase object) {
        mObjectList.remove(object);
    }

    @Override
    public int getTotalAttributeCount() {
        int count = super.getTotalAttributeCount();
        for (SprObjectBase object : mObjectList) {
            count += object.getTotalAttributeCount();
        }
        return count;
    }

    @Override
    public int getTotalElementCount() {
        int count = 0;
        for (SprObjectBase object : mObjectList) {
            count += object.getTotalElementCount();
        }
        return count;
    }

    @Override
    public int getTotalSegmentCount() {
        int count = 0;
        for (SprObjectBase object : mObjectList) {
            count += object.getTotalSegmentCount();
        }
        return count;
    }

    @Override
    public SprObjectShapeGroup clone() throws CloneNotSupportedException {
        SprObjectShapeGroup group = (SprObjectShapeGroup) super.clone();
        group.mObjectList = new ArrayList<>();
        for (SprObjectBase object : mObjectList) {
            group.mObjectList.add(object.clone());
        }
        return group;
    }
}
