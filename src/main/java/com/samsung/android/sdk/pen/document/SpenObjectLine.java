package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.util.SpenError;

/**
 * Basis {@link SpenObjectShapeBase} that makes lines.
 */
public final class SpenObjectLine extends SpenObjectShapeBase {

    /**
     * Connector index of the source of the line.
     */
    public static final int CONNECTOR_BEGIN = 0;

    /**
     * Connector index of the destination of the line.
     */
    public static final int CONNECTOR_END = 1;

    /**
     * Line type: curve.
     */
    public static final int TYPE_CURVE = 2;

    /**
     * Line type: elbow.
     */
    public static final int TYPE_ELBOW = 1;

    /**
     * Line type: straight.
     */
    public static final int TYPE_STRAIGHT = 0;

    /**
     * Exclusive upper bound, so the valid line types are TYPE_STRAIGHT (0), TYPE_ELBOW (1) and
     * TYPE_CURVE (2).
     */
    private static final int LINE_TYPE_MAX = 3;

    /**
     * Constructor for copying.
     * @hide
     */
    SpenObjectLine() {
        super(8);
        // Native calls report failure by returning false. The cause is then read from
        // SpenError.getError() and turned into an exception.
        if (!ObjectLine_init1()) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * LineObject Constructor.
     *
     * @param type The type of this object.<br>
     *  Can be one of the following :
     *  <li>{@link SpenObjectLine#TYPE_STRAIGHT}</li>
     *  <li>{@link SpenObjectLine#TYPE_ELBOW}</li>
     *  <li>{@link SpenObjectLine#TYPE_CURVE}</li>
     * @param startPoint The start point.
     * @param endPoint The end point.
     */
    public SpenObjectLine(int type, PointF startPoint, PointF endPoint) {
        super(8);
        // Type and points are checked before the native init, so invalid arguments never reach it.
        // Valid types are 0 to LINE_TYPE_MAX - 1.
        if (type < 0 || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        }
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        }

        if (!ObjectLine_init2(type, startPoint, endPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    private native boolean ObjectLine_connect1(int handle_1, SpenObjectShapeBase eraserObject, PointF position);

    private native boolean ObjectLine_connect2(int handle_1, SpenObjectShapeBase eraserObject, boolean connectDirection);

    private native boolean ObjectLine_connect3(int handle_1, SpenObjectShapeBase eraserObject, int mcpIndex);

    private native boolean ObjectLine_copy(SpenObjectBase object);

    private native boolean ObjectLine_disconnect(int connector);

    private native String ObjectLine_getAdvancedPenSetting();

    private native SpenObjectShapeBase ObjectLine_getConnectedObject(int connector);

    private native PointF ObjectLine_getConnectorPositionWithRotation(int connector, float rotation_degree);

    private native PointF ObjectLine_getConnectorPosition(int handle_1);

    private native PointF ObjectLine_getControlPointWithRotation(int index, float rotation_degree);

    private native PointF ObjectLine_getControlPoint(int index);

    private native int ObjectLine_getControlPointCount();

    private native String ObjectLine_getDefaultPenName();

    private native int ObjectLine_getLineType();

    private native SpenPath ObjectLine_getPathWithRotation(float degree);

    private native SpenPath ObjectLine_getPath();

    private native String ObjectLine_getPenName();

    private native Properties ObjectLine_getProperties(Properties properties);

    private native boolean ObjectLine_init1();

    private native boolean ObjectLine_init2(int type, PointF startPoint, PointF endPoint);

    private static native SpenPath ObjectLine_makePathWithRotation(Properties properties, float degree);

    private static native SpenPath ObjectLine_makePath(Properties properties);

    private native boolean ObjectLine_moveControlPoint(int index, PointF point);

    private native boolean ObjectLine_setAdvancedPenSetting(String penSetting);

    private native boolean ObjectLine_setConnectorPosition(int connector, PointF position);

    private native boolean ObjectLine_setDefaultPenName(String penName);

    private native boolean ObjectLine_setLineType(int handle_1);

    private native boolean ObjectLine_setPenName(String penName);

    /**
     * Creates a path for the specified line object.
     *
     * @param properties Properties to apply to the new path.
     * @return {@link SpenPath} for the specified line object.
     * @see #getProperties()
     */
    static public SpenPath makePath(Properties properties) {
        // This is static, so the path is computed only from the given Properties, with no line
        // instance involved. A caller can edit the Properties from getProperties and render the
        // result without calling any setter on the line.
        if (properties == null) {
            throw new IllegalArgumentException("properties is null.");
        }
        return ObjectLine_makePath(properties);
    }

    /**
     * Creates a path for the specified line object with a rotation degree.
     *
     * @param properties Properties to apply to the new path.
     * @param degree Rendering rotation degree.
     * @return {@link SpenPath} for the specified line object.
     * @see #getProperties()
     */
    static public SpenPath makePath(Properties properties, float degree) {
        if (properties == null) {
            throw new IllegalArgumentException("properties is null.");
        }
        return ObjectLine_makePathWithRotation(properties, degree);
    }

    /**
     * Throws the exception matching the native error code.
     */
    private void throwUncheckedException(int error) {
        // Error 19 becomes SpenAlreadyClosedException naming this object. Every other code is
        // raised by SpenError.ThrowUncheckedException.
        if (error == 19) {
            throw new SpenAlreadyClosedException("SpenObjectLine(" + this + ") is already closed");
        }
    	SpenError.ThrowUncheckedException(error);
    }
    /**
     * Attaches the connector ({@link #CONNECTOR_BEGIN}, {@link #CONNECTOR_END}) to a connectible point of a specific object.
     *
     * @param connector Index of the source or destination of the line.
     *                  <br> It can be one of the following:
     *                  <li>{@link #CONNECTOR_BEGIN}</li> <li>{@link #CONNECTOR_END}</li>
     * @param targetShape A shape object to connect to.
     * @param targetIndex Index of the magnetic connection point of {@code targetShape}.
     */
    public void connect(int connector, SpenObjectShapeBase targetShape, int targetIndex) {
        // The checks run in order, so an invalid connector is reported even if targetShape is also
        // null.
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        } else if (targetShape == null) {
            throw new IllegalArgumentException("targetShape is null.");
        } else if (targetIndex < 0 || targetIndex >= targetShape.getMagneticConnectionPointCount()) {
            throw new IndexOutOfBoundsException("indexOfTargetMagneticConnectionPoint("
                                                + targetIndex + ") is invalid.");
        }

        if (!ObjectLine_connect3(connector, targetShape, targetIndex)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Copies the object.
     *
     * @param source A {@link SpenObjectBase} for duplication.
     */
    @Override
    public void copy(SpenObjectBase source) {
        if (source == null) {
            throw new IllegalArgumentException("source is null.");
        }
        if (!ObjectLine_copy(source)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Detaches the connector ({@link #CONNECTOR_BEGIN}, {@link #CONNECTOR_END}) from connectible points.
     *
     * @param connector Index of the source or destination of the line.
     *                  <br> It can be one of the following:
     *                  <li>{@link #CONNECTOR_BEGIN}</li> <li>{@link #CONNECTOR_END}</li>
     */
    public void disconnect(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }

        if (!ObjectLine_disconnect(connector)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the advanced setting information of the pen.
     *
     * @return The string that includes the advanced setting information of the pen.
     */
    String getAdvancedPenSetting() {
        return ObjectLine_getAdvancedPenSetting();
    }

    /**
     * Gets the {@link SpenObjectShapeBase} attached to the connector ({@link #CONNECTOR_BEGIN},
     * {@link #CONNECTOR_END}).
     *
     * @param connector Index of the source or destination of the line.
     *                  <p> It can be one of the following:
     *                  <li>{@link #CONNECTOR_BEGIN}</li> <li>{@link #CONNECTOR_END}</li>
     * @return The {@link SpenObjectShapeBase} attached to the connector.
     */
    public SpenObjectShapeBase getConnectedObject(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectedObject(connector);
    }

    /**
     * Gets the position of a connector of the line object.
     *
     * @param connector Index of the source or destination of the line.
     *                  <p> It can be one of the following:
     *                  <li>{@link #CONNECTOR_BEGIN}</li> <li>{@link #CONNECTOR_END}</li>
     * @return The point of the connector.
     */
    public PointF getConnectorPosition(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectorPosition(connector);
    }

    /**
     * Gets the position of a connector of the line object with a rotation degree.
     *
     * @param connector Index of the source or destination of the line.
     *                  <p> It can be one of the following:
     *                  <li>{@link #CONNECTOR_BEGIN}</li> <li>{@link #CONNECTOR_END}</li>
     * @param degree Rendering rotation degree.
     * @return The point of the connector.
     */
    public PointF getConnectorPosition(int connector, float degree) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectorPositionWithRotation(connector, degree);
    }

    /**
     * Gets the control point at the given index.
     *
     * @param index Index of the control point.
     * @return The position of the control point.
     */
    public PointF getControlPoint(int index) {
        // getControlPointCount asks the native side on every call, so the valid range reflects the
        // line's state at that moment.
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index
                                             + ") is out of range. (control point count = "
                                             + ObjectLine_getControlPointCount() + ")");
        }
        return ObjectLine_getControlPoint(index);
    }

    /**
     * Gets the control point at the given index with a rotation degree.
     *
     * @param index Index of the control point.
     * @param degree Rendering rotation degree.
     * @return The position of the control point.
     */
    public PointF getControlPoint(int index, float degree) {
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index
                    + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount() + ")");
        }
        return ObjectLine_getControlPointWithRotation(index, degree);
    }

    /**
     * Gets the number of control points.
     *
     * @return The number of control points.
     */
    public int getControlPointCount() {
        return ObjectLine_getControlPointCount();
    }

    /**
     * Gets the default pen name.
     *
     * @return The default pen name, or null if the native method is missing.
     */
    String getDefaultPenName() {
        // An UnsatisfiedLinkError from an older native library is caught and logged, so this
        // returns null instead of throwing.
        try {
            return ObjectLine_getDefaultPenName();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
        return null;
    }

    /**
     * Gets the type of the line.
     *
     * @return The type of the line.
     *         <br> It can be one of the following:
     *         <li>{@link #TYPE_STRAIGHT}</li>
     *         <li>{@link #TYPE_ELBOW}</li>
     *         <li>{@link #TYPE_CURVE}</li>
     */
    public int getLineType() {
        return ObjectLine_getLineType();
    }

    /**
     * Gets the specified line object as {@link SpenPath}.
     *
     * @return The {@link SpenPath} that represents the line shape.
     */
    public SpenPath getPath() {
        return ObjectLine_getPath();
    }

    /**
     * Gets the specified line object as {@link SpenPath} with a rotation degree.
     *
     * @param degree Rendering rotation degree.
     * @return The {@link SpenPath} that represents the line shape.
     */
    public SpenPath getPath(float degree) {
        return ObjectLine_getPathWithRotation(degree);
    }

    /**
     * Gets the name of the pen used for drawing the object.
     *
     * @return The name of the pen.
     */
    String getPenName() {
        return ObjectLine_getPenName();
    }

    /**
     * Gets the additional properties object. <br>
     * Use this method along with the {@link SpenObjectLine#makePath(Properties)}
     *  or {@link SpenObjectLine#makePath(Properties, float)} methods.
     *
     * @return The properties object for the line.
     */
    public Properties getProperties() {
        // The native call fills the new Properties in place. Its return value is ignored, and the
        // filled object is returned.
        Properties properties = new Properties();
        ObjectLine_getProperties(properties);
        return properties;
    }

    /**
     * Moves the control point at the given index.
     *
     * @param index Index of the control point.
     * @param position The point to which the control point will move.
     */
    public void moveControlPoint(int index, PointF position) {
        // The index is checked before the position, so an out-of-range index is reported even when
        // position is null.
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index
                    + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount() + ")");
        } else if (position == null) {
            throw new IllegalArgumentException("point is null.");
        }

        if (!ObjectLine_moveControlPoint(index, position)) {
            throwUncheckedException(SpenError.getError());
        }
    }

   void setAdvancedPenSetting(String penSetting) {
        if (!ObjectLine_setAdvancedPenSetting(penSetting)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the coordinates of the line connector.
     *
     * @param connector Index of the source or destination of the line.
     *                  <li>{@link #CONNECTOR_BEGIN}</li>
     *                  <li>{@link #CONNECTOR_END}</li>
     * @param position A position.
     */
    public void setConnectorPosition(int connector, PointF position) {

        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException("connector(" + connector + ") is invalid.");
        } else if (position == null) {
            throw new IllegalArgumentException("point is null.");
        }

        if (!ObjectLine_setConnectorPosition(connector, position)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the default pen name.
     *
     * @param penName The default name of the pen to be set.
     */
    void setDefaultPenName(String penName) {
        // Same guard as getDefaultPenName. With an older native library, the call is only logged
        // and no exception reaches the caller.
        try {
            if (!ObjectLine_setDefaultPenName(penName)) {
                throwUncheckedException(SpenError.getError());
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
    }

    /**
     * Sets the line type.
     *
     * @param type The type to be set.
     *             <br> It can be one of the following:
     *             <li>{@link #TYPE_STRAIGHT}</li> <li>{@link #TYPE_ELBOW}</li>
     *             <li>{@link #TYPE_CURVE}</li>
     */
    public void setLineType(int type) {
        // Uses the same 0 to 2 range as the constructor. A rejected type leaves the native line
        // untouched.
        if (type < 0 || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("type(" + type + ") is unknown type.");
        }
        if (!ObjectLine_setLineType(type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Sets the name of the pen used for drawing the object.
     *
     * @param penName The name of the pen to be set.
     */
    void setPenName(String penName) {
        if (!ObjectLine_setPenName(penName)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Provides additional information about line object.
     */
    static public class Properties {
        /** Beginning connector of the line. */
        PointF beginConnector;

        /** Object rotation degree at the beginning connector. */
        float beginShapeDegree;

        /** Object bounding rectangle at the beginning connector. */
        RectF beginShapeRect;

        /** Control points of the line. */
        PointF[] controlPoints;

        /** Index of the control point that will be changed. */
        int changedControlPointIndex;

        /** Changed control point position. */
        PointF changedControlPoint;

        /** Number of control points. */
        int controlPointCount;

        /** Rotation degree. */
        float degree;

        /** Ending connector of the line. */
        PointF endConnector;

        /** Object rotation degree at the ending connector. */
        float endShapeDegree;

        /** Object bounding rectangle at the ending connector. */
        RectF endShapeRect;

        /** Rectangle of the line. */
        RectF lineRect;

        /** Beginning point of the line. */
        PointF lineBeginPos;

        /** Original control points of the line. */
        PointF[] lineControlPoints;

        /** Ending point of the line. */
        PointF lineEndPos;

        /** Direction of the line. */
        int startDirection;

        /** Type of line. */
        int type;

        /**
         * Used as a return value of {@link SpenObjectLine#getProperties()}.
         *
         * @see SpenObjectLine#getProperties()
         * @see SpenObjectLine#makePath(Properties)
         * @see SpenObjectLine#makePath(Properties, float)
         */
        private Properties() {
        }

        /**
         * Sets the beginning connector with specified coordinates for a specific shape.
         *
         * @param point Position of the connector.
         * @param rect Bounding rectangle of the shape to which the connector will be attached.
         * @param degree Rotation degree of a shape to which the connector will be attached.
         */
        public void setBeginConnector(PointF point, RectF rect, float degree) {
            if(point == null) {
                throw new IllegalArgumentException("point can not be null.");
            }

            // The point and rect are stored by reference, not copied, so a later setRect writes
            // new coordinates into the caller's PointF.
            beginConnector = point;
            beginShapeRect = rect;
            beginShapeDegree = degree;

            // Setting a connector clears any change recorded by setControlPoint, using index -1,
            // and resets the rotation degree to 0. The same holds for setEndConnector.
            changedControlPointIndex = -1;
            this.degree = 0;
        }

        /**
         * Changes the control point according to the given index.
         *
         * @param index Index of the control point that will be modified.
         * @param point Position of the control point that will be modified.
         */
        public void setControlPoint(int index, PointF point) {
            // The bound is the controlPointCount filled in by getProperties, not the line's
            // current count, which may have changed since.
            if(index < 0 || index >= controlPointCount) {
                throw new IndexOutOfBoundsException("index(" + index
                        + ") is out of range. (control point count = " + controlPointCount + ")");
            } else if(point == null) {
                throw new IllegalArgumentException("point can not be null.");
            }
            // Only one control-point change is held at a time, so a second call replaces the
            // first.
            changedControlPointIndex = index;
            changedControlPoint = point;
        }

        /**
         * Sets the ending connector with specified coordinates for a specific shape.
         *
         * @param point Position of the connector.
         * @param rect Bounding rectangle of the shape to which the connector will be attached.
         * @param degree Rotation degree of the shape to which the connector will be attached.
         */
        public void setEndConnector(PointF point, RectF rect, float degree) {
            if(point == null) {
                throw new IllegalArgumentException("point can not be null.");
            }

            endConnector = point;
            endShapeRect = rect;
            endShapeDegree = degree;

            changedControlPointIndex = -1;
            this.degree = 0;
        }

        /**
         * Changes the bounding rectangle of the line. <br>
         * Connectors and control points are scaled to the new rectangle.
         *
         * @param rect New bounding rectangle.
         */
        public void setRect(RectF rect) {
            if (rect == null) {
                throw new IllegalArgumentException("rect can not be.");
            }
            // A rect narrower or shorter than 1 is widened in place by moving right or bottom out
            // by 1, which changes the caller's rect object. For example, left 10 and right 10.5
            // become 10 and 11.5.
            if (Math.abs(rect.left - rect.right) < 1) {
                rect.right += 1;
            }
            if (Math.abs(rect.top - rect.bottom) < 1) {
                rect.bottom += 1;
            }

            // A ratio stays 0 when the original line rect has zero width or height. That places
            // every x at rect.left, or every y at rect.top.
            float wr = 0;
            float hr = 0;

            // lineRect must already be filled, as getProperties does. Example: lineRect left 0 and
            // right 100 with rect left 50 and right 250 give wr = 2, so a begin point at x 25
            // moves to 50 + 25 * 2 = 100.
            float width = lineRect.right - lineRect.left;
            if (width != 0) {
                wr = (rect.right - rect.left) / (lineRect.right - lineRect.left);
            }

            float height = lineRect.bottom - lineRect.top;
            if (height != 0) {
                hr = (rect.bottom - rect.top) / (lineRect.bottom - lineRect.top);
            }

            // Positions are scaled from the lineBeginPos, lineEndPos and lineControlPoints
            // originals, not from the current connectors, so repeated setRect calls do not
            // compound. The new values are written into the existing beginConnector and
            // endConnector objects, which may be the caller's points from setBeginConnector.
            beginConnector.x = rect.left + (lineBeginPos.x - lineRect.left) * wr;
            beginConnector.y = rect.top + (lineBeginPos.y - lineRect.top) * hr;
            endConnector.x = rect.left + (lineEndPos.x - lineRect.left) * wr;
            endConnector.y = rect.top + (lineEndPos.y - lineRect.top) * hr;

            // controlPoints and lineControlPoints must both hold at least controlPointCount
            // entries.
            for (int i = 0; i < controlPointCount; i++) {
                controlPoints[i].x = rect.left + (lineControlPoints[i].x - lineRect.left) * wr;
                controlPoints[i].y = rect.top + (lineControlPoints[i].y - lineRect.top) * hr;
            }

            // Marks control point 0 as changed. controlPoints must hold at least one element here,
            // otherwise the array access throws.
            changedControlPointIndex = 0;
            changedControlPoint = controlPoints[0];
        }
    }
}
