/*
 * Holds one pen thickness and one color string, fixed at construction and never changed, since
 * there are no setters.
 */
package com.selberia.paperless.supportpen;

public class SupportPenData {
    private int thickness;
    private String color;

    public SupportPenData (int thickness, String color) {
        this.thickness = thickness;
        this.color = color;
    }

    public String getColor() {
        return this.color;
    }

    public int getThickness() {
        return this.thickness;
    }
}
