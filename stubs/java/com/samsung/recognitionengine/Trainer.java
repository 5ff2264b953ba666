// Stand-in for the signature engine's trainer (com.samsung.recognitionengine.Trainer): collects
// signatures and trains a model of their shapes. With simplicity checking on, a signature with fewer
// points than the level asks for is refused as too simple.
package com.samsung.recognitionengine;

import java.util.ArrayList;

public class Trainer {
    public enum SimplicityLevel {
        SimplicityLevel_Low(8), SimplicityLevel_Medium(16), SimplicityLevel_High(32);

        final int minPoints;

        SimplicityLevel(int minPoints) {
            this.minPoints = minPoints;
        }
    }

    public enum EResult {
        RES_OK, RES_EMPTY_SIGNATURE, RES_TOO_SIMPLE, RES_NOT_SIMILAR
    }

    private final ArrayList<float[]> mShapes = new ArrayList<>();
    private boolean mValidateNext;
    private boolean mSimplicityChecking;
    private SimplicityLevel mSimplicityLevel = SimplicityLevel.SimplicityLevel_Medium;

    public void setValidateNextSignature(boolean validate) {
        mValidateNext = validate;
    }

    public void setSimplicityChecking(boolean checking) {
        mSimplicityChecking = checking;
    }

    public void setSimplicityLevel(SimplicityLevel level) {
        mSimplicityLevel = level;
    }

    /** With validation on, a signature unlike every one held so far is refused. */
    public EResult addSignature(Signature signature) {
        float[] shape = signature.shape();
        if (shape == null) {
            return EResult.RES_EMPTY_SIGNATURE;
        }
        if (mSimplicityChecking && signature.pointCount() < mSimplicityLevel.minPoints) {
            return EResult.RES_TOO_SIMPLE;
        }
        if (mValidateNext && !mShapes.isEmpty()
                && Verifier.nearest(mShapes, shape) > Verifier.StrictnessLevel.StrictnessLevel_Low.threshold) {
            return EResult.RES_NOT_SIMILAR;
        }
        mShapes.add(shape);
        return EResult.RES_OK;
    }

    public long getSignaturesNumber() {
        return mShapes.size();
    }

    public UserModel trainModel() {
        UserModel model = new UserModel();
        model.shapes.addAll(mShapes);
        return model;
    }
}
