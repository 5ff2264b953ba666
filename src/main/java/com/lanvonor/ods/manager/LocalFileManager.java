/*
 * Encrypts and decrypts app-local files with one AES cipher whose key is built once, when the
 * singleton is created, from a native-supplied value that is Base64-decoded and then decrypted
 * through CryptoUtil. Files can be transformed in place, decrypted into memory or read raw. Images
 * are decoded after in-memory decryption and saved by rotating, resizing, compressing, encrypting
 * and writing. Every public method catches exceptions and reports failure as false or null instead
 * of throwing.
 */
package com.lanvonor.ods.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.pelsanor.nativekey.VansJNI;
import com.lanvonor.ods.utils.AESCipher;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.CryptoUtil;
import com.lanvonor.ods.utils.VanLog;

import java.io.File;

public class LocalFileManager {

    private static LocalFileManager instance;
    /**
     * Shared by every method, so files written by encryptFile or saveImageFile can only be read
     * back through this same key.
     */
    private AESCipher cipher;

    private LocalFileManager(Context context) {
        // The cipher accepts an array of keys; only one is supplied here.
        byte[][] rawKeys = new byte[1][];
        rawKeys[0] = CryptoUtil.decrypt(context, Base64.decode(new VansJNI().getNativeKey(), 0));
        cipher = new AESCipher(rawKeys);
    }

    public static LocalFileManager getInstance(Context context) {
        // The whole check-and-create runs under the class lock, so concurrent first calls build
        // the key only once.
        synchronized (LocalFileManager.class) {
            if(instance == null)
                instance = new LocalFileManager(context);
            return instance;
        }
    }

    /**
     * Decrypt local file IN PLACE.
     * Raw File will be replaced by decrypted file.
     * Must be careful when dealing with this.
     */
    public boolean decryptFile(String fileFullPath) {
        if(TextUtils.isEmpty(fileFullPath))
            return false;

        try {
            File encryptedFile = new File(fileFullPath);
            byte[] encData = CommonUtils.readFile(encryptedFile);
            byte[] plainData = cipher.decrypt(encData);

            // A null cipher result leaves the file untouched and returns false; only non-null
            // output overwrites the original bytes.
            if(plainData != null) {
                CommonUtils.writeFile(plainData, encryptedFile.getAbsolutePath());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Performs the same read and decrypt as decryptFile but leaves the file unchanged. It returns
     * null for an empty path, for any exception, or when the cipher gives null.
     */
    public byte[] decryptFileToMem(String fileFullPath) {
        if(TextUtils.isEmpty(fileFullPath))
            return null;

        try {
            File encryptedFile = new File(fileFullPath);
            byte[] encData = CommonUtils.readFile(encryptedFile);
            return cipher.decrypt(encData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypt local file IN PLACE.
     * Raw File will be replaced by encrypted file.
     * Must be careful when dealing with this.
     */
    public boolean encryptFile(String fileFullPath) {
        if(TextUtils.isEmpty(fileFullPath))
            return false;
        try {
            File plainFile      = new File(fileFullPath);
            byte[] rawDatas     = CommonUtils.readFile(plainFile);
            byte[] encRawDatas  = cipher.encrypt(rawDatas);

            // The plain file is overwritten only when encryption produced non-null output.
            if(encRawDatas != null) {
                CommonUtils.writeFile(encRawDatas, plainFile.getAbsolutePath());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * NOT decrypting.
     */
    public byte[] fileToMem(String fileFullPath) {
        if(TextUtils.isEmpty(fileFullPath))
            return null;

        try {
            File file = new File(fileFullPath);
            return CommonUtils.readFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects a file encrypted by this class. A failed decrypt or zero-length plaintext returns
     * null before BitmapFactory is called, and BitmapFactory itself returns null for bytes it
     * cannot decode.
     */
    public Bitmap loadImageFile(String encFullPath, @Nullable BitmapFactory.Options opts) {
        byte[] datas = decryptFileToMem(encFullPath);
        if(datas == null || datas.length == 0)
            return null;

        return BitmapFactory.decodeByteArray(datas, 0, datas.length, opts);
    }

    /**
     * Passes orientation 0, which skips the rotation step.
     */
    public boolean saveImageFile(String inEncrptedFullPath, Bitmap.CompressFormat format, Bitmap bitmap) {
        return saveImageFile(inEncrptedFullPath, format, bitmap, 0);
    }

    /**
     * Steps: rotate if needed, scale the shorter side to 800, compress at quality 75, encrypt, then write.
     * Any exception returns false.
     */
    public boolean saveImageFile(String inEncrptedFullPath, Bitmap.CompressFormat format, Bitmap bitmap, int orientation) {
        Bitmap outBitmap = null;
        try {
            if(orientation != 0)
                bitmap = CommonUtils.rotateBitmap(bitmap, orientation);

            outBitmap = CommonUtils.resizeBitmapByWidth(bitmap, 800);
            byte[] readyData = CommonUtils.compressImageBytes(outBitmap, format, 75);
            byte[] encData   = cipher.encrypt(readyData);
            // Returns the result of writeFile directly, so a failed write reports false without
            // raising an exception.
            return CommonUtils.writeFile(encData, inEncrptedFullPath);
        } catch (Exception e) {
            e.printStackTrace();
            VanLog.log("e", e.getMessage());
        } finally {
            // Recycles the resized bitmap only when it is a different object from bitmap, so a
            // resize that returned its input does not free a bitmap still in use. This runs on
            // success and on exception alike.
            if(outBitmap != null && !outBitmap.equals(bitmap))
                outBitmap.recycle();
        }
        return false;
    }
}
