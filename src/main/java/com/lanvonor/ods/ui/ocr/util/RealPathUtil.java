/*
 * Turns a Uri into a file path. A file-scheme Uri gives its own path; any other Uri is queried
 * through the content resolver for the MediaStore DATA column of the first row.
 */
package com.lanvonor.ods.ui.ocr.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 갤러리 등에서 받은 Uri 의 실제 파일 경로를 구한다.
 */
public class RealPathUtil {

    /**
     * file Uri 는 그 경로를, content Uri 는 MediaStore 의 DATA 값을 돌려준다. 찾지 못하면 null.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();

        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; a null cursor or an empty result falls through to
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
