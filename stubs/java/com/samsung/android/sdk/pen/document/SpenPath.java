// Stand-in for the pen SDK's path (com.samsung.android.sdk.pen.document.SpenPath): a list of segments
// (1 move, 2 line, 3 quad with control x, y and end x2, y2, 4 cubic with controls x, y and x1, y1 and
// end x2, y2, 6 close) and their android Path.
package com.samsung.android.sdk.pen.document;

import android.graphics.Path;

import java.util.ArrayList;

public class SpenPath {
    public static class Segment {
        public int type;
        public float x;
        public float y;
        public float x1;
        public float y1;
        public float x2;
        public float y2;
    }

    final ArrayList<Segment> segments = new ArrayList<>();

    public Segment[] getSegment() {
        return segments.toArray(new Segment[0]);
    }

    public Path copyToAndroidPath() {
        Path path = new Path();
        for (Segment s : segments) {
            switch (s.type) {
                case 1:
                    path.moveTo(s.x, s.y);
                    break;
                case 2:
                    path.lineTo(s.x, s.y);
                    break;
                case 3:
                    path.quadTo(s.x, s.y, s.x2, s.y2);
                    break;
                case 4:
                    path.cubicTo(s.x, s.y, s.x1, s.y1, s.x2, s.y2);
                    break;
                case 6:
                    path.close();
                    break;
                default:
                    break;
            }
        }
        return path;
    }
}
