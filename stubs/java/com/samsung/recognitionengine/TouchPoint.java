// Stand-in for the signature engine's touch sample (com.samsung.recognitionengine.TouchPoint). Only the
// position takes part in this stand-in's comparison; pressure, orientation, tilt and time are kept.
package com.samsung.recognitionengine;

public class TouchPoint {
    PointF point = new PointF(0, 0);
    float pressure;
    float orientation;
    float tilt;
    long timestamp;

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
