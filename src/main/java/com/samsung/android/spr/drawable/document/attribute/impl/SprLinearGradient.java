/*
 * Holds the two end points of a linear gradient, reads and writes them as four floats, and
 * rebuilds an Android LinearGradient shader from them. setDisplayLayoutBody derives the working
 * points from the intrinsic copy and shifts them for nine-patch layouts. updateGradient then turns
 * the current points, colors, positions, spread mode and optional matrix into the shader.
 */
package com.samsung.android.spr.drawable.document.attribute.impl;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SprLinearGradient extends SprGradient{
    /**
     * Working end points in document units; setDisplayLayoutBody overwrites them from the
     * intrinsic copy, so direct edits here last only until the next layout.
     */
    public float x1, y1, x2, y2;
    /**
     * Intrinsic copy from the base class, cast to this type; setDisplayLayoutBody always reads the
     * unshifted points from it, never from the working fields.
     */
    private final SprLinearGradient mIntrinsic = (SprLinearGradient) super.mIntrinsic;

    public SprLinearGradient() {
        super();
    }

    public SprLinearGradient(DataInputStream in) throws IOException {
        super(in);
    }

    @Override
    public void readBody(DataInputStream in) throws IOException {
        // The field order x1, y1, x2, y2 must match writeBody.
        x1 = in.readFloat();
        y1 = in.readFloat();
        x2 = in.readFloat();
        y2 = in.readFloat();
    }

    @Override
    public void setDisplayLayoutBody(boolean isNinePatch, 
                                       float ratio,
                                       float originLeft, float originTop, 
                                       float originRight, float originBottom, 
                                       float scaleX, float scaleY, 
                                       float drawableWidth, float drawableHeight) {
        if(isNinePatch) {
            // Converts the drawable size into document units, e.g. a width of 300 with ratio 1.5
            // gives 200; a ratio of zero gives Infinity or NaN.
            final float localWidth = drawableWidth / ratio;
            final float localHeight = drawableHeight / ratio;

            x1 = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.x1, 
                                         originLeft, originRight, scaleX, 
                                         localWidth);
            y1 = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.y1, 
                                         originTop, originBottom, scaleY, 
                                         localHeight);
            x2 = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.x2, 
                                         originLeft, originRight, scaleX, 
                                         localWidth);
            y2 = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.y2, 
                                         originTop, originBottom, scaleY, 
                                         localHeight);
        } else {
            x1 = mIntrinsic.x1;
            y1 = mIntrinsic.y1;
            x2 = mIntrinsic.x2;
            y2 = mIntrinsic.y2;
        }
    }

    @Override
    public void updateGradient() {
        // spreadMode is a 1-based index, so 1 picks the first tile mode; the shader uses the
        // current working points, so it follows the latest layout only when built after
        // setDisplayLayoutBody.
        Shader shader = this.shader = new LinearGradient(x1, y1, x2, y2, colors, positions, 
                            sTileModeArray[spreadMode-1]);
        Matrix matrix = this.matrix;
        if ( matrix != null) {
            shader.setLocalMatrix(matrix);
        }
  }

    @Override
    public void writeBody(DataOutputStream out) throws IOException{
        out.writeFloat(x1);
        out.writeFloat(y1);
        out.writeFloat(x2);
        out.writeFloat(y2);
    }
}
