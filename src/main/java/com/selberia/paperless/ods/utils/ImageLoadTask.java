/*
 * Decodes an image file off the main thread and then hands the resulting Bitmap, or null, to the
 * subclass's onImageLoad on the main thread.
 */
package com.selberia.paperless.ods.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

public abstract class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Only the first argument is used as the path, and a missing file yields null.
        String path = strings[0];
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        onImageLoad(bitmap);
    }

    protected abstract void onImageLoad(Bitmap bitmap);
}
