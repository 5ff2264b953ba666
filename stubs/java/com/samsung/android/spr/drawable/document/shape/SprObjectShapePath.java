// Stand-in for the vector-drawable SDK's path (com.samsung.android.spr.drawable.document.shape.
// SprObjectShapePath): a list of segments (1 move, 2 line, 3 quad, 4 cubic, 6 close) and the
// android Path drawPath builds from them.
package com.samsung.android.spr.drawable.document.shape;

import android.graphics.Path;

import java.util.ArrayList;

public class SprObjectShapePath extends SprObjectBase {
    public static final byte TYPE_MOVETO = 1;
    public static final byte TYPE_BEZIER_CURVETO = 4;

    public ArrayList<PathInfo> mPathInfoList = new ArrayList<>();
    public Path path = new Path();

    public SprObjectShapePath() {
        super((byte) 4);
    }

    public void moveTo(float x, float y) {
        add(TYPE_MOVETO, 0, 0, 0, 0, x, y);
        path.moveTo(x, y);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x, float y) {
        add(TYPE_BEZIER_CURVETO, x1, y1, x2, y2, x, y);
        path.cubicTo(x1, y1, x2, y2, x, y);
    }

    public void close() {
        add((byte) 6, 0, 0, 0, 0, 0, 0);
        path.close();
    }

    private void add(byte type, float x1, float y1, float x2, float y2, float x, float y) {
        PathInfo info = new PathInfo();
        info.type = type;
        info.x1 = x1;
        info.y1 = y1;
        info.x2 = x2;
        info.y2 = y2;
        info.x = x;
        info.y = y;
        mPathInfoList.add(info);
    }

    @Override
    public int getTotalSegmentCount() {
        return mPathInfoList.size();
    }

    /** Rebuilds path from mPathInfoList. */
    public void drawPath() {
        path.reset();
        for (PathInfo info : mPathInfoList) {
            switch (info.type) {
                case TYPE_MOVETO:
                    path.moveTo(info.x, info.y);
                    break;
                case 2:
                    path.lineTo(info.x, info.y);
                    break;
                case 3:
                    path.quadTo(info.x1, info.y1, info.x, info.y);
                    break;
                case TYPE_BEZIER_CURVETO:
                    path.cubicTo(info.x1, info.y1, info.x2, info.y2, info.x, info.y);
                    break;
                case 6:
                    path.close();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public SprObjectShapePath clone() throws CloneNotSupportedException {
        SprObjectShapePath object = (SprObjectShapePath) super.clone();
        object.mPathInfoList = new ArrayList<>();
        for (PathInfo info : mPathInfoList) {
            object.mPathInfoList.add(info.clone());
        }
        object.path = new Path(path);
        return object;
    }

    public static class PathInfo implements Cloneable {
        public byte type;
        public float x1;
        public float y1;
        public float x2;
        public float y2;
        public float x;
        public float y;

        @Override
        public PathInfo clone() throws CloneNotSupportedException {
            return (PathInfo) super.clone();
        }
    }
}
