/*
 * Adapts the pen SDK's signature-verification plugin interface to one process-wide NRRUserModel.
 * onLoad initializes the native engine, creates a single-thread executor and builds the model the
 * first time only, from the app's files directory. register passes stroke lists to the model on
 * the caller's thread, while request queues verification on the executor and posts the boolean
 * result to the main thread for the listener. Each queued task copies the strictness level at the
 * moment it is queued. register and request throw until onLoad has run and after onUnload.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;
import com.samsung.recognitionengine.Verifier;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NRRSignatureRecognitionPlugin implements SpenSignatureVerificationInterface {
    private static final String LOG_TAG;
    public static final String VERIFICATION_LEVEL_KEY = "VerificationLevel";
    public static final int VERIFICATION_STRICTNESS_HIGH = 3;
    public static final int VERIFICATION_STRICTNESS_LOW = 1;
    public static final int VERIFICATION_STRICTNESS_MEDIUM = 2;
    /**
     * Static and volatile, so every plugin instance in the process shares one model; it is created
     * lazily in onLoad and never set back to null here.
     */
    private static volatile NRRUserModel mModel;
    /**
     * Once this many signatures are counted, register discards the whole model, not just the
     * oldest sample.
     */
    private static final int m_nMaxNumRegistration = 3;
    private ExecutorService mExecutor;
    private SpenSignatureVerificationInterface.ResultListener mListener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread rather than the
     * executor thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one of the plugin's own 1 to 3 constants, not the 0 to 2 values used in the Bundle.
     */
    private int mStrictLevel = VERIFICATION_STRICTNESS_HIGH;

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public int getMinimumRequiredCount() {
        return NRRUserModel.getMinimumRequiredCount();
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public long getNativeHandle() {
        return 0L;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public String getPrivateKeyHint() {
        return null;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void getProperty(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Inverse of setProperty: low becomes 0, medium 1, and any other value (high) 2.
        switch (this.mStrictLevel) {
            case VERIFICATION_STRICTNESS_LOW:
                bundle.putInt(VERIFICATION_LEVEL_KEY, 0);
                return;
            case VERIFICATION_STRICTNESS_MEDIUM:
                bundle.putInt(VERIFICATION_LEVEL_KEY, 1);
                return;
            default:
                bundle.putInt(VERIFICATION_LEVEL_KEY, 2);
                return;
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public int getRegisteredCount() {
        // mModel is dereferenced unchecked, so this requires an earlier onLoad to have created the
        // shared model.
        return mModel.getSignaturesNumber();
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void onLoad(Context context) {
        Log.d(LOG_TAG, "onLoad");
        NRRNativeInit.initialize();
        // Each load makes a fresh executor; onUnload nulls it, which makes register and request
        // throw until the next onLoad.
        this.mExecutor = Executors.newSingleThreadExecutor();
        // The model is built only on the first load, so its trained state survives unload and
        // reload cycles.
        if (mModel == null) {
            mModel = new NRRUserModel(context.getFilesDir().getAbsolutePath());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void onUnload() {
        Log.d(LOG_TAG, "onUnload");
        // shutdownNow discards queued verification tasks, so their listeners are never called.
        this.mExecutor.shutdownNow();
        this.mExecutor = null;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void register(List<SpenObjectStroke> list) {
        Log.d(LOG_TAG, "register");
        if (mModel == null || this.mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        Objects.requireNonNull(list, "stroke is null");
        // Example: with 3 signatures counted, a fourth call drops the model and its saved file,
        // and this signature then starts a new trainer at a count of 1.
        if (getRegisteredCount() >= m_nMaxNumRegistration) {
            mModel.drop();
        }
        // The model returns false when the trainer rejects the sample, or, for a model loaded from
        // file, when the sample fails verification.
        if (!mModel.addSignature(list)) {
            throw new IllegalArgumentException("Fail to register the signature!");
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void request(List<SpenObjectStroke> list) {
        Log.d(LOG_TAG, "request");
        if (mModel == null || this.mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        Objects.requireNonNull(list, "stroke is null");
        // An empty list is rejected here, although register does not check for one.
        if (list.isEmpty()) {
            throw new IllegalArgumentException("stroke is empty");
        }
        // Tasks run one at a time in submission order on the single executor thread.
        this.mExecutor.execute(new SignatureRecognitionTask(list, this.mStrictLevel));
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void setProperty(Bundle bundle) {
        int strictLevel;
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(VERIFICATION_LEVEL_KEY)) {
            int bundleLevel = bundle.getInt(VERIFICATION_LEVEL_KEY);
            // Bundle 0 maps to low, 1 to medium and any other integer to high; a missing key
            // leaves the level unchanged.
            if (bundleLevel != 0) {
                strictLevel = bundleLevel != 1 ? VERIFICATION_STRICTNESS_HIGH : VERIFICATION_STRICTNESS_MEDIUM;
            } else {
                strictLevel = VERIFICATION_STRICTNESS_LOW;
            }
            this.mStrictLevel = strictLevel;
            Log.d(LOG_TAG, "setProperty: Strictness level set to " + this.mStrictLevel);
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void setResultListener(SpenSignatureVerificationInterface.ResultListener resultListener) {
        this.mListener = resultListener;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public boolean unlock(String key) {
        return true;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface
    public void unregisterAll() {
        Log.d(LOG_TAG, "unregisterAll()");
        // Clears the in-memory model and deletes its saved file; like getRegisteredCount, it needs
        // onLoad to have run first.
        mModel.drop();
    }

    /**
     * Runs on the main thread and reads the listener only when it runs, so the current listener
     * receives the result, and a null listener drops it.
     */
    private class ResultNotifier implements Runnable {
        private final boolean mResult;
        private final List<SpenObjectStroke> mSpenObjectStrokes;

        private ResultNotifier(List<SpenObjectStroke> strokes, boolean result) {
            this.mSpenObjectStrokes = strokes;
            this.mResult = result;
        }

        @Override // java.lang.Runnable
        public void run() {
            SpenSignatureVerificationInterface.ResultListener resultListener = NRRSignatureRecognitionPlugin.this.mListener;
            if (resultListener == null) {
                return;
            }
            resultListener.onResult(this.mSpenObjectStrokes, this.mResult);
        }
    }

    private class SignatureRecognitionTask implements Runnable {
        private final List<SpenObjectStroke> mSpenObjectStrokes;
        private final Verifier.StrictnessLevel mVerifierStrictLevel;

        private SignatureRecognitionTask(List<SpenObjectStroke> strokes, int strictLevel) {
            this.mSpenObjectStrokes = strokes;
            // Converts the plugin constant to the engine enum: 1 becomes Low, 2 Medium, and
            // anything else High.
            if (strictLevel != VERIFICATION_STRICTNESS_LOW) {
                this.mVerifierStrictLevel = strictLevel != VERIFICATION_STRICTNESS_MEDIUM ? Verifier.StrictnessLevel.StrictnessLevel_High : Verifier.StrictnessLevel.StrictnessLevel_Medium;
            } else {
                this.mVerifierStrictLevel = Verifier.StrictnessLevel.StrictnessLevel_Low;
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            // verify runs on the executor thread under the model's lock; only its boolean result
            // is posted, together with the original stroke list.
            NRRSignatureRecognitionPlugin.this.mUiHandler.post(new ResultNotifier(this.mSpenObjectStrokes, NRRSignatureRecognitionPlugin.mModel.verify(this.mVerifierStrictLevel, this.mSpenObjectStrokes)));
        }
    }

    static {
        LOG_TAG = "NRRSignatureRecognitionPlugin";
    }
}
