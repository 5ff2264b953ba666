/*
 * Holds one annotation object's geometry, pen, brush and identity values. The setters may be
 * called in any order, and only write reads the values back; CJTDrawDoc calls it for each object
 * it stores. Any field left unset is written as zero.
 */
package com.quariro.mobile.tag;

import java.io.IOException;

/**
 * The common part of an annotation object: its position, pen, brush, security level, id and fix
 * mode.
 */
public class CDrawObj {
    private int left, top, right, bottom;
    private short bPen;
    private int brushStyle, brushColor, brushHatch;
    private short securityLevel;
    private int id;
    private int fixMode;

    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setbPen(short bPen) {
        this.bPen = bPen;
    }

    public void setLogbrush(int style, int color, int hatch) {
        brushStyle = style;
        brushColor = color;
        brushHatch = hatch;
    }

    public void setSecurityLevel(short securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFixMode(int fixMode) {
        this.fixMode = fixMode;
    }

    /**
     * Writes a fixed 40-byte record: nine 4-byte ints and two 2-byte shorts, in this order. The
     * reader depends on that order, so moving or adding a field changes the stored format.
     */
    void write(LittleEndianDataOutput out) throws IOException {
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(right);
        out.writeInt(bottom);
        out.writeShort(bPen);
        out.writeInt(brushStyle);
        out.writeInt(brushColor);
        out.writeInt(brushHatch);
        out.writeShort(securityLevel);
        out.writeInt(id);
        out.writeInt(fixMode);
    }
}
