package com.selberia.tsa.common.util;

import android.content.res.AssetManager;

import com.tom_roush.pdfbox.io.IOUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static holder for one AssetManager. Until setAssetManager runs (off the device), open and
 * openToByteArray read the name as a file path.
 */
public class AssetManagerWrapper {
    private static AssetManager assetManager = null;

    public static void setAssetManager(AssetManager assetManager) {
        AssetManagerWrapper.assetManager = assetManager;
    }

    public static AssetManager getAssetManager() { return assetManager; }

    public static InputStream open(String fileName) throws IOException {
        return assetManager != null ? assetManager.open(fileName) : new FileInputStream(fileName);
    }

    /**
     * Reads the whole asset into memory.
     */
    public static byte[] openToByteArray(String fileName) throws IOException {
        InputStream inputStream = open(fileName);
        return IOUtils.toByteArray(inputStream);
    }
}
