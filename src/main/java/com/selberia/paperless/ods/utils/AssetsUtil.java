package com.selberia.paperless.ods.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * Copies every entry listed under assetsFolderName into outputAbsolutePath and returns false
     * on the first IOException. Files copied before the failure stay in place. Files already
     * present are never overwritten, so updated assets need the old copy deleted first.
     */
    public static boolean copyAssetsToSDCard(Context context, String assetsFolderName, String outputAbsolutePath, boolean isMakeTargetFolder) {
        AssetManager assetManager = context.getAssets();
        String[] isfiles;

        try {
            isfiles = assetManager.list(assetsFolderName);
            for (int i = 0; i < isfiles.length; i++) {

                File targetFolder;
                File targetFile;

                // Each asset gets its own folder named after the file minus its extension, e.g.
                // "a.pdf" goes to out/a/a.pdf. In this mode every name must contain a dot, or
                // substring throws.
                if (isMakeTargetFolder) {
                    String nameFile = isfiles[i];
                    int dotIndex = nameFile.lastIndexOf(".");
                    String folderName = nameFile.substring(0, dotIndex);
                    targetFolder = new File(outputAbsolutePath + "/" + folderName);
                    targetFile = new File(targetFolder.getAbsolutePath() + "/" + isfiles[i]);
                } else {
                    targetFolder = new File(outputAbsolutePath);
                    targetFile = new File(outputAbsolutePath + "/" + isfiles[i]);
                }

                InputStream in = assetManager.open(assetsFolderName + "/" + isfiles[i]);
                BufferedInputStream bufferIn = new BufferedInputStream(in);

                if (!targetFolder.exists())
                    targetFolder.mkdirs();

                // Streams are closed only inside this branch, when a copy is actually made.
                if (!targetFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    int y;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        y = bufferIn.read(buffer, 0, 1024);
                        if (y == -1)
                            break;
                        bos.write(buffer, 0, y);
                    }
                    bos.flush();
                    bos.close();
                    fos.close();
                    bufferIn.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
