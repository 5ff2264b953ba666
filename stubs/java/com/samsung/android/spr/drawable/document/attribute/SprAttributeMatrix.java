// Stand-in for the vector-drawable SDK's transform attribute (com.samsung.android.spr.drawable.
// document.attribute.SprAttributeMatrix).
package com.samsung.android.spr.drawable.document.attribute;

import android.graphics.Matrix;

public class SprAttributeMatrix extends SprAttributeBase {
    public Matrix matrix;

    public SprAttributeMatrix() {
        this(new Matrix());
    }

    public SprAttributeMatrix(Matrix matrix) {
        super((byte) 64);
        this.matrix = matrix;
    }

    @Override
    public SprAttributeMatrix clone() throws CloneNotSupportedException {
        SprAttributeMatrix attribute = (SprAttributeMatrix) super.clone();
        attribute.matrix = new Matrix(matrix);
        return attribute;
    }
}
