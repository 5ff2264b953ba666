/*
 * Builds absolute path strings in the app's private storage: agent images under
 * files/agent/<vanCd>, per-application temp and backup folders under files/temp, upload work
 * folders under files/upload, and decrypted-image folders in the cache directory. The methods only
 * concatenate strings and create no directories or files. For example, getTempDir("A1") gives
 * <filesDir>/temp/A1, and getAttachImgFileFullPath("A1", "P3", true) gives
 * <filesDir>/temp/A1/P3_modified.jpg.
 */
package com.lanvonor.ods.manager;

import android.content.Context;

import com.lanvonor.ods.R;

public class LocalPathManager {
    public static LocalPathManager INSTANCE;
    /**
     * Kept from the first getInstance call; the files and cache directories are looked up through
     * it on every call, not cached.
     */
    private Context context;

    private LocalPathManager(Context ctx) {
        this.context = ctx;
    }

    private String getCacheDirPath() {
        return context.getCacheDir().getAbsolutePath();
    }

    private String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public static LocalPathManager getInstance(Context ctx) {
        if(INSTANCE == null) {
            synchronized (LocalPathManager.class) {
                if(INSTANCE == null)
                    INSTANCE = new LocalPathManager(ctx);
            }
        }
        return INSTANCE;
    }

    public String getAgentSealImgFileFullPath(String vanCd, String userId) {
        return getFilesDirPath() + "/agent/" + vanCd + "/" + userId + "_agent_seal.png";
    }

    public String getApplicationTempSaveFileFullPath(String applId, String formId) {
        return getTempDir(applId) + "/" + formId;
    }

    public String getAttachImgFileFullPath(String applId, String imgId, boolean isModfied) {
        if(isModfied)
            return getTempDir(applId) + "/" + imgId + "_modified.jpg";
        return getTempDir(applId) + "/" + imgId + ".jpg";
    }

    public String getDecryptImageDir(String fileId) {
        return getCacheDirPath() + "/" + fileId;
    }

    public String getBizManagerImgFullPath(String vanCd) {
        return getFilesDirPath() + "/agent/" + vanCd + "/biz_manager_install.png";
    }

    public String getTempBackupDir(String applId) {
        return getTempBackupRootDir() + "/" + applId;
    }

    public String getTempBackupRootDir() {
        return getFilesDirPath() + "/temp/backup";
    }

    public String getTempDir(String applId) {
        return getFilesDirPath() + "/temp/" + applId;
    }

    public String getTmpUploadDir() {
        return getFilesDirPath() + "/upload";
    }

    public String getTempAgentSealFilesDir() {
        // The folder name comes from a string resource, unlike the literal folder names used by
        // the other methods.
        return getFilesDirPath() + "/" + context.getString(R.string.temp_seal_dir_nm);
    }

    public String getTmpCompressFilesDir() {
        return getTmpUploadDir() + "/compressFiles";
    }

    public String getTmpResultPdfDir() {
        return getTmpUploadDir() + "/tmpResultPdf";
    }

    public String getTempAgentSealImgFileFullPath(String vanCd, String userId) {
        return getFilesDirPath() + "/" + context.getString(R.string.temp_seal_dir_nm) + "/" + vanCd
                + "/" + userId + "temp_agent_seal.png";
    }

    /**
     * Adds a key segment to the name; for example, imgId "P3" with key "k" gives P3_k.jpg or
     * P3_k_modified.jpg in the application temp folder.
     */
    public String getAttachImgFileFullPath(String applId, String imgId, String key, boolean isModfied) {

        if(isModfied)
            return getTempDir(applId) + "/" + imgId + "_" + key + "_modified.jpg";
        return getTempDir(applId) + "/" + imgId + "_" + key + ".jpg";
    }
}
