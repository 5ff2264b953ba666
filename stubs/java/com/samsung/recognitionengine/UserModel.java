// Stand-in for the signature engine's user model (com.samsung.recognitionengine.UserModel): the shapes
// of the signatures it was trained on, written one signature a line.
package com.samsung.recognitionengine;

import java.util.ArrayList;

public class UserModel {
    final ArrayList<float[]> shapes = new ArrayList<>();

    public boolean isValid() {
        return !shapes.isEmpty();
    }

    public long getSignaturesNumber() {
        return shapes.size();
    }

    public boolean writeModel(UserModelStringWriter writer) {
        StringBuilder sb = new StringBuilder();
        for (float[] shape : shapes) {
            for (int i = 0; i < shape.length; i++) {
                sb.append(i == 0 ? "" : " ").append(shape[i]);
            }
            sb.append('\n');
        }
        writer.string = sb.toString();
        return isValid();
    }

    /** The model the reader's text holds, or null if a line is not a signature shape. */
    public static UserModel readModel(UserModelStringReader reader) {
        UserModel model = new UserModel();
        for (String line : reader.string.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.trim().split(" ");
            if (values.length != Signature.SIZE * 2) {
                return null;
            }
            float[] shape = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                try {
                    shape[i] = Float.parseFloat(values[i]);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            model.shapes.add(shape);
        }
        return model;
    }
}
