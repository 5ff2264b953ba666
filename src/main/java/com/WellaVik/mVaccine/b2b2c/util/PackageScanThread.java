/*
 * A worker thread that copies the detected apps into a serializable list of HashMaps and
 * broadcasts it only to the requesting package, under an action made from that package's name.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Hands the detected apps to the app that asked for the scan, as a broadcast to its package.
public final class PackageScanThread extends Thread {
    private final Context context;
    private final String targetPackage;
    /**
     * Every item must be a Map; run casts each one.
     */
    private final ArrayList list;

    public PackageScanThread(Context context, String targetPackage, ArrayList list) {
        this.context = context;
        this.targetPackage = targetPackage;
        this.list = list;
    }

    @Override
    public void run() {
        ArrayList<HashMap> results = new ArrayList<>();
        for (Object item : list) {
            // Each map is copied into a HashMap so the list is an ArrayList of HashMaps, which
            // Intent.putExtra can take as a Serializable.
            results.add(new HashMap((Map) item));
        }
        // For the package "com.example.app" the action is "com.example.app.MVACCINE_RESULT".
        Intent intent = new Intent(targetPackage + ".MVACCINE_RESULT");
        // setPackage limits delivery to receivers in the target package.
        intent.setPackage(targetPackage);
        intent.putExtra("result", results);
        context.sendBroadcast(intent);
    }
}
