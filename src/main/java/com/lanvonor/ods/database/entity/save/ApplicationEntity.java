/*
 * Holds, per application key, the terms-agreement state and a map from file code to temporary file
 * path, stored as the "application" table.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.room.Entity;

import java.util.HashMap;
import java.util.Set;

@Entity(tableName = "application")
public class ApplicationEntity extends ApplicationIdentifiable {
    private boolean isAgreeTerms;
    private String termsCode;
    private String termsVersion;
    /**
     * Starts empty, so the path methods work on a new instance before any setter runs.
     */
    private HashMap<String, String> applicationTempFileMap = new HashMap<>();


    public HashMap<String, String> getApplicationTempFileMap() {
        return applicationTempFileMap;
    }

    public String getApplicationTempFilePath(String fileCode) {
        // Returns null when no path was put under this code.
        return applicationTempFileMap.get(fileCode);
    }

    public Set<String> getFileCodeSet() {
        // Returns the map's live key view, so removing a code from this set also removes its path
        // from the map.
        return applicationTempFileMap.keySet();
    }

    public String getTermsCode() {
        return termsCode;
    }

    public String getTermsVersion() {
        return termsVersion;
    }

    public boolean isAgreeTerms() {
        return isAgreeTerms;
    }

    public void putApplicationTempFilePath(String fileCode, String filePath) {
        // A second put with the same code replaces the earlier path.
        applicationTempFileMap.put(fileCode, filePath);
    }

    public void setAgreeTerms(boolean agreeTerms) {
        isAgreeTerms = agreeTerms;
    }

    public void setApplicationTempFileMap(HashMap<String, String> applicationTempFileMap) {
        // Stores the given map itself; after passing null, the three path methods throw
        // NullPointerException.
        this.applicationTempFileMap = applicationTempFileMap;
    }

    public void setTermsCode(String termsCode) {
        this.termsCode = termsCode;
    }

    public void setTermsVersion(String termsVersion) {
        this.termsVersion = termsVersion;
    }
}
