/*
 * Locks and unlocks a note file with a handwritten signature by bridging pen stroke objects to a
 * native signature recognition engine and to native file routines. An instance registers sample
 * signatures into its engine, and lock requires at least three of them before it writes the
 * engine's model string into the file. unlock and the static verifySignature read that stored
 * string back and check a candidate signature against it. unlock then passes the string to the
 * native unlock routine. Every stroke list goes through the same conversion into engine strokes,
 * and native failures are mapped from SpenError codes to exceptions.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.util.SpenError;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.SignatureEngine;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenNoteFileSignature {
    private static final String SIGNATURE_LIBRARY_NAME = "SPenNRR";

    /**
     * Minimum number of registered samples that lock demands; once this many exist, register no
     * longer treats an unchanged count as a failure.
     */
    private static final int SIGNATURE_REGISTRATION_MAX = 3;
    /**
     * Process-wide record of a successful native load, shared by all instances and static entry
     * points, so loading is retried only until it succeeds once.
     */
    private static boolean flagLoadLibrary = false;

    private native static boolean NoteFileSignature_isLocked(String filePath);
    private native static String NoteFileSignature_getSignatureData(String dataDirectory, String filePath);
    private native static boolean NoteFileSignature_lock(String dataDirectory, String filePath, String model);
    private native static boolean NoteFileSignature_unlock(String dataDirectory, String filePath, String model);

    private Context mContext = null;
    private String mFilePath = null;
    private SignatureEngine mEngine = null;

    /**
     * False until the engine's registration state has been initialized; while false, register
     * calls resetRegister first.
     */
    private boolean mInitFlag = false;

    private SpenNoteFileSignature() {}

    public SpenNoteFileSignature(Context context, String filePath) {
        if (context == null || filePath == null) {
            throw new IllegalArgumentException("context or filePath is null");
        }
        // The native library must be loaded before any engine object or native method is used, so
        // this check comes before the engine is created.
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }

        mEngine = new SignatureEngine();

        mContext = context;
        mFilePath = filePath;
    }

    /**
     * Adds the converted strokes to one engine Signature in input order; the list must be non-null
     * and hold only stroke objects, or the helper throws.
     */
    private static Signature convertSpenObjectStrokesToSignature(List<SpenObjectBase> strokeList) {
        Signature signature = new Signature();

        List<Stroke> touchPoints = convertSpenObjectStrokesToTouchPoints(strokeList);

        for (Stroke stroke : touchPoints) {
            signature.add(stroke);
        }
        return signature;
    }

    private static List<Stroke> convertSpenObjectStrokesToTouchPoints(List<SpenObjectBase> spenObjects) {
        List<Stroke> strokeList = new ArrayList<Stroke>(spenObjects.size());

        // previousTick is shared across all strokes of the list, so time stamps stay
        // non-decreasing over the whole signature, not just within one stroke.
        int previousTick = Integer.MIN_VALUE;
        for (SpenObjectBase spenObject : spenObjects) {
            // Only stroke objects (type 1) are accepted
            if (spenObject.getType() != 1) {
                throw new IllegalArgumentException("An object which is not an SpenObjectStroke is included");
            }
            SpenObjectStroke spenStroke = (SpenObjectStroke) spenObject;
            int pointNumber = spenStroke.getPoints().length;

            Stroke stroke = new Stroke();

            PointF[] points = spenStroke.getPoints();
            float[] pressures = spenStroke.getPressures();
            int[] timeStamps = spenStroke.getTimeStamps();
            float[] orientations = spenStroke.getOrientations();
            float[] tilts = spenStroke.getTilts();

            // The engine needs orientation and tilt for every point, so one stroke lacking either
            // rejects the whole list.
            if (orientations == null || tilts == null) {
                throw new IllegalArgumentException("The informations for this stroke is not enough.");
            }

            for (int j = 0; j < pointNumber; j++) {
                TouchPoint point = new TouchPoint();
                point.setPoint(new com.samsung.recognitionengine.PointF(points[j].x, points[j].y));
                point.setPressure(pressures[j]);
                point.setOrientation(orientations[j]);
                point.setTilt(tilts[j]);

                int timeStamp = timeStamps[j];
                // Skip points whose time stamp jumps more than 1000 from the previous one
                if ((j != 0 && Math.abs(timeStamp - previousTick) > 1000L)) {
                    continue;
                }
                // A point earlier than the last kept tick is stamped with that tick and does not
                // lower it. For example, after 100, a point at 90 gets 100 and previousTick stays
                // 100. Skipped points never update previousTick.
                if (timeStamp < previousTick) {
                    point.setTimestamp(previousTick);
                } else {
                    point.setTimestamp(timeStamp);
                    previousTick = timeStamp;
                }
                stroke.add(point);
            }
            strokeList.add(stroke);
        }

        return strokeList;
    }

    public static boolean isLocked(String filePath) {
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }
        return NoteFileSignature_isLocked(filePath);
    }

    private static boolean loadSignatureLibrary() {

        // Tries the absolute path in the app's native library folder first when that file exists,
        // then falls back to loading by name through the system search path. Either success sets
        // the flag, so later calls return at once.
        if (!flagLoadLibrary) {
            String libraryPath = "/data/data/" + Spen.getSpenPackageName() + "/lib/lib" + SIGNATURE_LIBRARY_NAME
                    + ".so";
            boolean findSignatureLibrary = new File(libraryPath).exists();

            if (findSignatureLibrary) {
                try {
                    System.load(libraryPath);
                    flagLoadLibrary = true;
                    return true;
                } catch (Throwable e) {
                    // A failed absolute load is only printed, and the by-name attempt still runs.
                    e.printStackTrace();
                }
            }

            try {
                System.loadLibrary(SIGNATURE_LIBRARY_NAME);
                flagLoadLibrary = true;
            } catch (Throwable e) {
                e.printStackTrace();
                // Only a failure of the by-name load returns false, which every caller turns into
                // IllegalStateException.
                return false;
            }
        }

        return true;
    }

    /**
     * @hide
     */
    static String verifySignature(Context context, String filePath, ArrayList<SpenObjectBase> sigStrokes) throws SpenUnsupportedTypeException, IOException {
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }
        if (sigStrokes == null) {
            throw new IllegalArgumentException("signature is null");
        }
        // A null result means the stored signature data could not be read, and SpenError holds the
        // reason.
        String verifyToken = NoteFileSignature_getSignatureData(context.getFilesDir().getAbsolutePath(), filePath);
        if (verifyToken == null) {
            // Code 11 becomes IOException and 13 an unsupported-type error; any other code is
            // reported as the file not being locked by signature.
            switch (SpenError.getError()) {
            case 11:
                throw new IOException();
            case 13:
                throw new SpenUnsupportedTypeException(
                        "E_UNSUPPORTED_TYPE : [" + filePath + "] does not correspond to the SPD file format");
            default:
                throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
            }
        }
        // Uses a fresh engine, so this needs no instance and no registered samples; the stored
        // data alone drives verification.
        SignatureEngine signatureEngine = new SignatureEngine();
        Signature signature = convertSpenObjectStrokesToSignature(sigStrokes);

        if (!signatureEngine.verify(verifyToken, signature)) {
            throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
        }

        // Returns the stored data on success so the caller can pass it on.
        return verifyToken;
    }

    public int getRegisteredCount() {
        return mEngine.getRegisteredCount();
    }

    public void lock() throws SpenUnsupportedTypeException, IOException {
        // With only two samples registered, lock throws here before touching the file.
        if (mEngine.getRegisteredCount() < SIGNATURE_REGISTRATION_MAX) {
            throw new IllegalStateException("Registered signatures are not enough.");
        }

        // This model string, built by the engine from the registered samples, is what the native
        // lock stores and what unlock later reads back.
        String model = mEngine.getModel();
        if (!NoteFileSignature_lock(mContext.getFilesDir().getAbsolutePath(), mFilePath, model)) {
            switch (SpenError.getError()) {
            case 11:
                throw new IOException();
            case 13:
                throw new SpenUnsupportedTypeException(
                        "E_UNSUPPORTED_TYPE : [" + mFilePath + "] does not correspond to the SPD file format");
            default:
                // Codes other than 11 and 13 are raised as unchecked exceptions by SpenError.
                SpenError.ThrowUncheckedException(SpenError.getError());
            }
        }
    }

    public void register(ArrayList<SpenObjectBase> sigStrokes) {

        // Initializes the engine's registration state once before the first sample, unless
        // resetRegister was already called.
        if (!mInitFlag) {
            resetRegister();
        }

        if (sigStrokes == null) {
            throw new IllegalArgumentException("signature is null");
        }

        int registeredCount = mEngine.getRegisteredCount();
        if (!mEngine.signatureRegister(convertSpenObjectStrokesToSignature(sigStrokes))) {
            throw new IllegalArgumentException("fail to register the signature");
        }

        // If the engine accepts a sample but the count does not rise, that is a failure only below
        // the maximum. For example, 3 before and 3 after passes silently, while 2 before and 2
        // after throws.
        if (registeredCount == mEngine.getRegisteredCount()) {
            if (registeredCount < SIGNATURE_REGISTRATION_MAX) {
                throw new IllegalArgumentException("fail to register the signature");
            }
        }

    }

    public void resetRegister() {
        // Reinitializes the engine's registration state and sets the flag, so register does not
        // repeat this.
        mEngine.initRegister();
        mInitFlag = true;
    }

    public void unlock(ArrayList<SpenObjectBase> sigStrokes) throws SpenUnsupportedTypeException, IOException {
        if (sigStrokes == null) {
            throw new IllegalArgumentException("signature is null");
        }

        String dataDirectory = mContext.getFilesDir().getAbsolutePath();
        // The stored data is read back first so the candidate can be checked before the file
        // changes.
        String verifyToken = NoteFileSignature_getSignatureData(dataDirectory, mFilePath);

        if (verifyToken == null) {
            switch (SpenError.getError()) {
            case 11:
                throw new IOException();
            case 13:
                throw new SpenUnsupportedTypeException(
                        "E_UNSUPPORTED_TYPE : [" + mFilePath + "] does not correspond to the SPD file format");
            default:
                throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
            }
        }

        // A wrong signature is rejected here, before the native unlock is attempted.
        if (!mEngine.verify(verifyToken, convertSpenObjectStrokesToSignature(sigStrokes))) {
            throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
        }

        // The verified stored data is passed as the native model argument; code 17 from this call
        // is reported as a wrong signature.
        if (!NoteFileSignature_unlock(dataDirectory, mFilePath, verifyToken)) {
            switch (SpenError.getError()) {
            case 11:
                throw new IOException();
            case 13:
                throw new SpenUnsupportedTypeException(
                        "E_UNSUPPORTED_TYPE : [" + mFilePath + "] does not correspond to the SPD file format");
            case 17:
                throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
            default:
                SpenError.ThrowUncheckedException(SpenError.getError());
            }
        }
    }
}
