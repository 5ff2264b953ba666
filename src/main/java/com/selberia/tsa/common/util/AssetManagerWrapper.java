package com.selberia.tsa.common.util;

import android.content.res.AssetManager;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static holder for one AssetManager. setAssetManager must run before open or openToByteArray, or
 * they throw NullPointerException.
 */
public class AssetManagerWrapper {
    private static AssetManager assetManager = null;

    public static void setAssetManager(AssetManager assetManager) {
        AssetManagerWrapper.assetManager = assetManager;
    }

    public static AssetManager getAssetManager() { return assetManager; }

    public static InputStream open(String fileName) throws IOException {
        return assetManager.open(fileName);
    }

    /**
     * Reads the whole asset into memory.
     */
    public static byte[] openToByteArray(String fileName) throws IOException {
        InputStream inputStream = assetManager.open(fileName);
        return IOUtils.toByteArray(inputStream);
    }
}
