// Stand-in for the vector-drawable SDK's gradient base (com.samsung.android.spr.drawable.document.
// attribute.impl.SprGradient): stops, spread mode (1 clamp, 2 repeat, 3 mirror), local matrix and the
// shader updateGradient builds. mIntrinsic keeps the values as read, for setDisplayLayoutBody.
package com.samsung.android.spr.drawable.document.attribute.impl;

import android.graphics.Matrix;
import android.graphics.Shader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SprGradient implements Cloneable {
    protected static final Shader.TileMode[] sTileModeArray = {Shader.TileMode.CLAMP, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR};

    public int[] colors;
    public float[] positions;
    public byte spreadMode = 1;
    public Matrix matrix;
    public Shader shader;
    protected SprGradient mIntrinsic;

    public SprGradient() {
        mIntrinsic = this;
    }

    /** Reads spread mode, stop count, each stop's colour and position, an optional matrix, then the body. */
    public SprGradient(DataInputStream in) throws IOException {
        spreadMode = in.readByte();
        int count = in.readInt();
        colors = new int[count];
        positions = new float[count];
        for (int i = 0; i < count; i++) {
            colors[i] = in.readInt();
            positions[i] = in.readFloat();
        }
        if (in.readBoolean()) {
            matrix = SprMatrix.fromSPR(in);
        }
        readBody(in);
        try {
            mIntrinsic = clone();
        } catch (CloneNotSupportedException e) {
            mIntrinsic = this;
        }
    }

    public abstract void readBody(DataInputStream in) throws IOException;

    public abstract void writeBody(DataOutputStream out) throws IOException;

    public abstract void setDisplayLayoutBody(boolean isNinePatch, float ratio, float originLeft, float originTop,
            float originRight, float originBottom, float scaleX, float scaleY, float drawableWidth, float drawableHeight);

    public abstract void updateGradient();

    /** Stops are copied, so a clone's colours can be animated apart from the original's. */
    @Override
    public SprGradient clone() throws CloneNotSupportedException {
        SprGradient gradient = (SprGradient) super.clone();
        gradient.colors = colors == null ? null : colors.clone();
        gradient.positions = positions == null ? null : positions.clone();
        gradient.matrix = matrix == null ? null : new Matrix(matrix);
        return gradient;
    }
}
