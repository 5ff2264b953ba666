// Stand-in for the signature engine's lock helper (com.samsung.recognitionengine.SignatureEngine):
// registers up to three signatures, gives their model as text, and verifies a signature against
// such a text at medium strictness.
package com.samsung.recognitionengine;

public class SignatureEngine {
    private static final int REGISTRATION_MAX = 3;
    private Trainer mTrainer = new Trainer();

    public void initRegister() {
        mTrainer = new Trainer();
    }

    /** Beyond three registrations a signature is accepted and not added. */
    public boolean signatureRegister(Signature signature) {
        if (mTrainer.getSignaturesNumber() >= REGISTRATION_MAX) {
            return true;
        }
        return mTrainer.addSignature(signature) == Trainer.EResult.RES_OK;
    }

    public int getRegisteredCount() {
        return (int) mTrainer.getSignaturesNumber();
    }

    public String getModel() {
        UserModelStringWriter writer = new UserModelStringWriter();
        mTrainer.trainModel().writeModel(writer);
        return writer.getString();
    }

    public boolean verify(String model, Signature signature) {
        UserModel userModel = UserModel.readModel(new UserModelStringReader(model));
        return userModel != null && new Verifier(userModel).isAuthentic(signature);
    }
}
