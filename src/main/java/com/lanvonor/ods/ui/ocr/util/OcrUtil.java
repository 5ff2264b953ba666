package com.lanvonor.ods.ui.ocr.util;

import android.app.Activity;
import android.net.Uri;

import com.lanvonor.ods.utils.VanLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that read image bytes from a file path or a content Uri.
 */
public class OcrUtil {

	/**
	 * Returns the file's length, or -1 if the path is null, the file is missing or cannot be read.
	 */
	public static long getFileSize(String file) {
        if (file == null) {
            return -1;
        }

        try {
            File file1 = new File(file);
            if (!file1.exists()) {
                return -1;
            } else {
                return file1.length();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
	}

    /**
     * ByteArray 형태로 saved Picture를 읽기 위한 함수
     * @param filePath 저장되어있는 사진의 절대경로
     * @return 읽은 ByteArray, 경로가 null이거나 크기를 알 수 없으면 null
     */
    public static byte[] readFile(String filePath) {
        byte[] bytes = null;

        if (filePath == null) {
            return bytes;
        }

        try {
            // The length is narrowed to int because Java arrays are indexed by int.
            int size = (int) OcrUtil.getFileSize(filePath);

            bytes = new byte[size];

            InputStream input = new FileInputStream(filePath);
            input.read(bytes, 0, size);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bytes;
    }

    /**
     * ByteArray 형태로 Gallery Picture를 읽기 위한 함수
     * @param selectImgUri 갤러리 선택 시점에 호출되어야하며, 선택된 사진의 Uri (ActivityResult - data.getData())
     * @return 성공시 ByteArray, 실패시 null
     */
    public static byte[] getGalleryImg(Uri selectImgUri, Activity act) {
        byte[] inputData = null;
        // try-with-resources closes both streams, including when a read throws.
        try (InputStream iStream = act.getContentResolver().openInputStream(selectImgUri);
             ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream()) {

            // Copies in 1 KB chunks until read returns -1. For example, 2,500 bytes take reads of
            // 1024, 1024 and 452.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = iStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            inputData = byteBuffer.toByteArray();
        } catch (IOException e) {
            VanLog.log("e", e.getMessage());
            return null;
        }

        return inputData;
    }

}
