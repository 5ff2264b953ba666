/*
 * Keeps one user's signature model: it trains the model from registered samples, saves it as text
 * in a signatures subfolder and checks new samples against it. The constructor tries to load a
 * saved model. State moves from EMPTY to LOADED_FROM_FILE when that load succeeds, or to
 * TRAINED_FROM_USER_INPUT once addSignature has three accepted samples and training yields a valid
 * model. Training and every successful verification write the model back to the file. The public
 * mutators are synchronized, so the plugin's executor thread and register callers share one lock,
 * and drop resets all state and deletes the file.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;
import com.samsung.recognitionengine.Trainer;
import com.samsung.recognitionengine.UserModel;
import com.samsung.recognitionengine.UserModelStringReader;
import com.samsung.recognitionengine.UserModelStringWriter;
import com.samsung.recognitionengine.Verifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

@SuppressLint({"DefaultLocale"})
class NRRUserModel {
    public static final int EMPTY = 0;
    private static final String FILES_DIR = "signatures";
    public static final int LOADED_FROM_FILE = 1;
    private static final String LOG_TAG = "NRRUserModel";
    private static final String MODEL_FILE = "model.dat";
    public static final int TRAINED_FROM_USER_INPUT = 2;
    private final String mDirPath;
    private final String mModelFileName;
    private UserModel mModel;
    // Stays EMPTY until a load or a training run succeeds; verify returns false while it is EMPTY.
    private int mState = EMPTY;
    private Trainer mTrainer;
    private Verifier mVerifier;

    public NRRUserModel(String filesDir) {
        // Example: a filesDir of "files" with a "/" separator gives "files/signatures/model.dat".
        this.mDirPath = filesDir + File.separator + FILES_DIR;
        this.mModelFileName = this.mDirPath + File.separator + MODEL_FILE;
        if (loadModelFromFile()) {
            this.mState = LOADED_FROM_FILE;
        }
    }

    // Catches an IOException and logs it as a warning, so a finally block can go on to close its
    // second resource.
    private void close(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(LOG_TAG, message, e);
            }
        }
    }

    // A stroke is kept only when its points are non-null and its pressures, timestamps,
    // orientations and tilts are all non-null with the same length. Any other stroke is skipped
    // without notice, so the result can hold fewer strokes, even none. lastTimeStamp carries
    // across strokes.
    public static Signature convertSpenObjectStrokesToSignature(List<SpenObjectStroke> list) {
        Signature signature = new Signature();
        int lastTimeStamp = Integer.MIN_VALUE;
        for (int strokeIndex = 0; strokeIndex < list.size(); strokeIndex++) {
            SpenObjectStroke spenObjectStroke = list.get(strokeIndex);
            PointF[] points = spenObjectStroke.getPoints();
            if (points != null) {
                int length = spenObjectStroke.getPoints().length;
                float[] pressures = spenObjectStroke.getPressures();
                if (pressures != null && length == pressures.length) {
                    int[] timeStamps = spenObjectStroke.getTimeStamps();
                    if (timeStamps != null && length == timeStamps.length) {
                        float[] orientations = spenObjectStroke.getOrientations();
                        if (orientations != null && length == orientations.length) {
                            float[] tilts = spenObjectStroke.getTilts();
                            if (tilts != null && length == tilts.length) {
                                Stroke stroke = new Stroke();
                                for (int pointIndex = 0; pointIndex < length; pointIndex++) {
                                    TouchPoint touchPoint = new TouchPoint();
                                    touchPoint.setPoint(new com.samsung.recognitionengine.PointF(points[pointIndex].x, points[pointIndex].y));
                                    touchPoint.setPressure(pressures[pointIndex]);
                                    touchPoint.setOrientation(orientations[pointIndex]);
                                    touchPoint.setTilt(tilts[pointIndex]);
                                    int timeStamp = timeStamps[pointIndex];
                                    // Points jumping more than 10 s from the previous timestamp are skipped
                                    if (pointIndex == 0 || Math.abs(timeStamp - lastTimeStamp) <= 10000) {
                                        // Backward timestamps are clamped so the sequence never
                                        // decreases: if the last value was 5000, a point at 4900
                                        // is stamped 5000 and lastTimeStamp stays at 5000.
                                        if (timeStamp < lastTimeStamp) {
                                            touchPoint.setTimestamp(lastTimeStamp);
                                        } else {
                                            touchPoint.setTimestamp(timeStamp);
                                            lastTimeStamp = timeStamp;
                                        }
                                        stroke.add(touchPoint);
                                    }
                                }
                                signature.add(stroke);
                            }
                        }
                    }
                }
            }
        }
        return signature;
    }

    private void createTrainer() {
        this.mTrainer = new Trainer();
        // Exceptions from the simplicity setters are ignored, so the trainer is still returned,
        // with only next-signature validation enabled.
        this.mTrainer.setValidateNextSignature(true);
        try {
            this.mTrainer.setSimplicityChecking(true);
            this.mTrainer.setSimplicityLevel(Trainer.SimplicityLevel.SimplicityLevel_Medium);
        } catch (Exception unused) {
        }
    }

    private void dropFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // The result of delete is ignored.
            file.delete();
        }
    }

    public static int getMinimumRequiredCount() {
        return 3;
    }

    // Uses the verifier's model when a verifier exists. It falls back to mModel when there is no
    // verifier or when the native library lacks getModel and throws UnsatisfiedLinkError.
    private UserModel getModel() {
        try {
            Verifier verifier = this.mVerifier;
            if (verifier != null) {
                return verifier.getModel();
            }
            return this.mModel;
        } catch (UnsatisfiedLinkError e) {
            Log.w(LOG_TAG, "Can not resolve native method getModel() in com.samsung.recognitionengine.Verifier. May be you are using old native library.", e);
            return this.mModel;
        }
    }

    private boolean loadModelFromFile() {
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(this.mModelFileName);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            // Rejoins the lines with '\n', so the text given to the reader ends with a newline
            // whatever line endings the file used.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine).append('\n');
            }
            this.mModel = UserModel.readModel(new UserModelStringReader(sb.toString()));
            // On an invalid model this returns false and leaves mVerifier unset, although mModel
            // still holds what was read.
            if (this.mModel == null || !this.mModel.isValid()) {
                return false;
            }
            this.mVerifier = new Verifier(this.mModel);
            return true;
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to read model from file " + this.mModelFileName + "!", e);
            return false;
        } finally {
            close(fileInputStream, "Failed to input stream!");
            // The stream is closed first; closing the reader afterwards goes through the helper,
            // which logs any error.
            close(bufferedReader, "Failed to close reader!");
        }
    }

    private boolean saveModelToFile() {
        File file = new File(this.mDirPath);
        // mkdirs returns false when the directory already exists, so isDirectory tells an existing
        // folder apart from a real failure.
        if (!file.mkdirs() && !file.isDirectory()) {
            Log.w(LOG_TAG, "Failed to create directory " + this.mDirPath);
            return false;
        }
        FileOutputStream fileOutputStream = null;
        BufferedWriter bufferedWriter = null;
        try {
            UserModelStringWriter userModelStringWriter = new UserModelStringWriter();
            // The model is serialized to a string before the file is opened, so a failed
            // serialization leaves the previous file unchanged.
            boolean writeModel = this.mModel.writeModel(userModelStringWriter);
            if (!writeModel) {
                return writeModel;
            }
            fileOutputStream = new FileOutputStream(this.mModelFileName);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            bufferedWriter.write(userModelStringWriter.getString());
            return writeModel;
        } catch (Exception e) {
            Log.w(LOG_TAG, "Can not open file " + this.mModelFileName + "!", e);
            return false;
        } finally {
            // The writer is closed first so its buffered data reaches the file
            close(bufferedWriter, "Failed to close writer!");
            close(fileOutputStream, "Failed to close output streem!");
        }
    }

    public synchronized boolean addSignature(List<SpenObjectStroke> list) {
        if (list == null) {
            return false;
        }
        if (this.mState == LOADED_FROM_FILE) {
            // Once a model has been loaded from file, registering does not train. It verifies at
            // high strictness, and a match also updates and saves the model.
            return verify(Verifier.StrictnessLevel.StrictnessLevel_High, list);
        }
        if (this.mTrainer == null) {
            createTrainer();
        }
        Signature signature = convertSpenObjectStrokesToSignature(list);
        Trainer.EResult addResult = this.mTrainer.addSignature(signature);
        // Rejected samples are not counted toward the minimum.
        if (addResult != Trainer.EResult.RES_OK) {
            return false;
        }
        // Example: the third accepted sample triggers training. After that the state is
        // TRAINED_FROM_USER_INPUT rather than LOADED_FROM_FILE, so a fourth sample returns to the
        // trainer and retrains at a count of 4. This returns true even if training yields no valid
        // model.
        if (this.mTrainer.getSignaturesNumber() >= getMinimumRequiredCount()) {
            UserModel trainModel = this.mTrainer.trainModel();
            if (trainModel != null && trainModel.isValid()) {
                this.mModel = trainModel;
                this.mState = TRAINED_FROM_USER_INPUT;
                this.mVerifier = new Verifier(this.mModel);
                // The save result is ignored; the trained model stays in memory even if writing
                // the file fails.
                saveModelToFile();
            }
        }
        return true;
    }

    public synchronized void drop() {
        this.mModel = null;
        this.mTrainer = null;
        this.mVerifier = null;
        this.mState = EMPTY;
        dropFile(this.mModelFileName);
    }

    public synchronized int getSignaturesNumber() {
        long count;
        // Counts from the model when there is one, otherwise from the trainer's pending samples,
        // and 0 when neither exists; the long count is narrowed to int.
        UserModel model = getModel();
        if (model != null) {
            count = model.getSignaturesNumber();
        } else if (this.mTrainer == null) {
            return 0;
        } else {
            count = this.mTrainer.getSignaturesNumber();
        }
        return (int) count;
    }

    public synchronized int getState() {
        return this.mState;
    }

    public synchronized boolean verify(Verifier.StrictnessLevel strictnessLevel, List<SpenObjectStroke> list) {
        if (this.mState == EMPTY) {
            return false;
        }
        // A state other than EMPTY is set only after mModel has been given a valid model, so
        // mModel is non-null here.
        if (this.mModel.isValid()) {
            // Each call builds a new Verifier with the requested strictness instead of reusing
            // mVerifier.
            Verifier verifier = new Verifier(this.mModel);
            verifier.setStrictnessLevel(strictnessLevel);
            verifier.setAddExtraSignatures(true);
            if (!verifier.isAuthentic(convertSpenObjectStrokesToSignature(list))) {
                return false;
            }
            // On a match, the model is replaced by the verifier's copy, which was set to add extra
            // signatures, and then saved; a rejection leaves the model and file unchanged.
            this.mModel = verifier.getModel();
            saveModelToFile();
            return true;
        }
        return false;
    }
}
