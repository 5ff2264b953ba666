/*
 * Converts between Android Matrix objects and the six-float affine form used in the stream, and
 * adapts a matrix to a nine-patch layout. fromSPR and toSPR use the same order, scaleX, skewX,
 * translateX, skewY, scaleY, translateY, which is the row-major order of the Matrix values, with
 * the perspective row fixed to 0, 0, 1.
 */
package com.samsung.android.spr.drawable.document.attribute.impl;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SprMatrix{
    public static Matrix fromSPR(DataInputStream in) throws IOException {
        final Matrix m = new Matrix();
        final float[] f = new float[9];

        f[0] = in.readFloat();  // scaleX
        f[1] = in.readFloat();  // skewX
        f[2] = in.readFloat();  // translateX
        f[3] = in.readFloat();  // skewY
        f[4] = in.readFloat();  // scaleY
        f[5] = in.readFloat();  // translateY
        // The stream stores no perspective row, so it is set to identity values to keep the matrix
        // affine.
        f[6] = 0;
        f[7] = 0;
        f[8] = 1;

        m.setValues(f);
        return m;
    }

    public static Matrix setDisplayLayout(Matrix m, 
                                          boolean isNinePatch, 
                                          float ratio,
                                          float originLeft, float originTop, 
                                          float originRight, float originBottom, 
                                          float scaleX, float scaleY, 
                                          float drawableWidth, float drawableHeight) {
        // Works on a copy, so the caller's matrix is left unchanged and a fresh matrix is returned
        // even when no nine-patch shift applies.
        Matrix target = new Matrix(m);
        float[] f;

        if(isNinePatch) {
            f = new float[9];
            m.getValues(f);
            final float localWidth = drawableWidth / ratio;
            final float localHeight = drawableHeight / ratio;

            // translateX and translateY are updated according to scaleX and scaleY.
            float[] target_f = new float[9];
            target.getValues(target_f);
            // Only the translation entries are shifted; scale and skew stay as read, and the
            // translations are taken from the original matrix m.
            target_f[2] = SprAttributeBase.adjustNinePatchPosition(f[2], //translateX
                                                  originLeft, originRight, scaleX, 
                                                  localWidth);
            target_f[5] = SprAttributeBase.adjustNinePatchPosition(f[5], //translateY
                                                  originTop, originBottom, scaleY, 
                                                  localHeight);
            target.setValues(target_f);
        }
        return target;
    }

    public static void toSPR(DataOutputStream out, Matrix m) throws IOException {

        // A null matrix is written as six zeros; fromSPR reads these back as an all-zero affine
        // part with the 0, 0, 1 perspective row, not as identity.
        if(m == null) {
            out.writeFloat(0);
            out.writeFloat(0);
            out.writeFloat(0);
            out.writeFloat(0);
            out.writeFloat(0);
            out.writeFloat(0);
        } else {
            final float[] f = new float[9];
            m.getValues(f);

            out.writeFloat(f[0]);  // scaleX
            out.writeFloat(f[1]);  // skewX
            out.writeFloat(f[2]);  // translateX
            out.writeFloat(f[3]);  // skewY
            out.writeFloat(f[4]);  // scaleY
            out.writeFloat(f[5]);  // translateY
        }
    }
}
