/*
 * Holds the centre and radius of a radial gradient, reads and writes them as three floats, and
 * builds an Android RadialGradient shader. setDisplayLayoutBody derives the working centre from
 * the intrinsic copy and shifts it for nine-patch layouts. updateGradient pads the color stops so
 * they span 0 to 1, then creates the shader with the spread mode and optional matrix.
 */
package com.samsung.android.spr.drawable.document.attribute.impl;

import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SprRadialGradient extends SprGradient{
    public float cx, cy, r;
    private final SprRadialGradient mIntrinsic = (SprRadialGradient) super.mIntrinsic;

    public SprRadialGradient() {
        super();
    }

    public SprRadialGradient(DataInputStream in) throws IOException {
        super(in);
    }

    @Override
    public void readBody(DataInputStream in) throws IOException {
        cx = in.readFloat();
        cy = in.readFloat();
        r = in.readFloat();
    }

    @Override
    public void setDisplayLayoutBody(boolean isNinePatch, 
                                       float ratio,
                                       float originLeft, float originTop, 
                                       float originRight, float originBottom, 
                                       float scaleX, float scaleY, 
                                       float drawableWidth, float drawableHeight) {
        SprRadialGradient g;
        if(isNinePatch) {
            final float localWidth = drawableWidth / ratio;
            final float localHeight = drawableHeight / ratio;

            // Only the centre follows the nine-patch stretch; the radius is copied unchanged below
            // in both branches.
            cx = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.cx, 
                                         originLeft, originRight, scaleX, 
                                         localWidth);
            cy = SprAttributeBase.adjustNinePatchPosition(mIntrinsic.cy, 
                                         originTop, originBottom, scaleY, 
                                         localHeight);
            g = mIntrinsic;
        } else {
            g = mIntrinsic;
            cx = g.cx;
            cy = g.cy;
        }
        r = g.r;
    }

    @Override
    public void updateGradient() {
        int[] colors = this.colors;
        float[] positions = this.positions;
        // positions must be non-empty and the same length as colors, since the first and last
        // entries are read directly and each array is indexed by the other's bounds.
        int newSize = positions.length;

        if(positions[positions.length-1] != 1){
            ++newSize;
        }

        if(positions[0] != 0){
            ++newSize;
        }

        // RadialGradient is given explicit stops at 0 and 1 when the positions lack them
        if(newSize != positions.length){
            int[] newColors = new int[newSize];
            float[] newoffsets = new float[newSize];
            int offset = 0;

            // Example: positions {0.2, 0.8} with colors {A, B} give newSize 4, colors {A, A, B, B}
            // and positions {0, 0.2, 0.8, 1}, so the end colors are held flat out to the edges.
            if(positions[0] != 0){
                newColors[offset] = colors[0];
                newoffsets[offset++] = 0;
            }

            for(int i=0;i<colors.length;i++){
                newColors[offset] = colors[i];
                newoffsets[offset++] = positions[i];
            }

            if(positions[positions.length-1] != 1){
                // The added final stop goes in the last slot, after all original stops.
                newColors[newSize-1] = colors[positions.length-1];
                newoffsets[newSize-1] = 1;
            }

            colors = newColors;
            positions = newoffsets;
        }

        // spreadMode is used as a 1-based index into sTileModeArray, so a value of 0 would be out
        // of range.
        Shader shader = this.shader = new RadialGradient(cx, cy, r, colors, positions, 
                            sTileModeArray[spreadMode-1]);

        Matrix matrix = this.matrix;
        if ( matrix != null) {
            shader.setLocalMatrix(matrix);
        }
  }

    @Override
    public void writeBody(DataOutputStream out) throws IOException{
        // The field order cx, cy, r must match readBody.
        out.writeFloat(cx);
        out.writeFloat(cy);
        out.writeFloat(r);
    }
}
