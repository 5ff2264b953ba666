// Stand-in for the signature engine's verifier (com.samsung.recognitionengine.Verifier): a signature is
// authentic when its shape lies within the strictness level's mean distance of a shape in the model.
// With extra signatures on, an authentic one is added to the model.
package com.samsung.recognitionengine;

import java.util.List;

public class Verifier {
    public enum StrictnessLevel {
        StrictnessLevel_Low(0.2f), StrictnessLevel_Medium(0.14f), StrictnessLevel_High(0.1f);

        final float threshold;

        StrictnessLevel(float threshold) {
            this.threshold = threshold;
        }
    }

    private UserModel mModel;
    private StrictnessLevel mLevel = StrictnessLevel.StrictnessLevel_Medium;
    private boolean mAddExtra;

    public Verifier(UserModel model) {
        mModel = model;
    }

    public void setStrictnessLevel(StrictnessLevel level) {
        mLevel = level;
    }

    public void setAddExtraSignatures(boolean add) {
        mAddExtra = add;
    }

    public UserModel getModel() {
        return mModel;
    }

    public boolean isAuthentic(Signature signature) {
        float[] shape = signature.shape();
        if (shape == null || !mModel.isValid() || nearest(mModel.shapes, shape) > mLevel.threshold) {
            return false;
        }
        if (mAddExtra) {
            UserModel model = new UserModel();
            model.shapes.addAll(mModel.shapes);
            model.shapes.add(shape);
            mModel = model;
        }
        return true;
    }

    static float nearest(List<float[]> shapes, float[] shape) {
        float best = Float.MAX_VALUE;
        for (float[] s : shapes) {
            best = Math.min(best, Signature.distance(s, shape));
        }
        return best;
    }
}
