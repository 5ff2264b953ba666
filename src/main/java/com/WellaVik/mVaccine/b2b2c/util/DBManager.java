/*
 * Keeps one SQLite helper that stores rows describing apps, and runs create, query, insert and
 * delete statements built from unmasked SQL fragments. Every operation gets the writable database
 * through getDatabase, which stores the handle for closeDatabase; only execSQL closes it
 * afterwards. renewalVList removes the rows of packages that are no longer installed.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.WellaVik.mVaccine.b2b2c.BuildInfo;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 앱 db에 대해 insert, delete 작업을 수행
 * 설치되지 않은 앱은 DB 상에도 삭제
 */
public final class DBManager extends SQLiteOpenHelper {
    private static String TAG = "";

    private SQLiteDatabase database;
    private static DBManager instance;

    private DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds the helper on the first call only; later calls return that same instance and ignore
     * their context, name, factory and version, and synchronized stops two first calls from
     * building two helpers.
     */
    public synchronized static DBManager getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new DBManager(context, name, factory, version);
        }
        return instance;
    }

    /**
     * Each call asks the helper for the writable database and overwrites the stored handle;
     * SQLiteOpenHelper reopens it if an earlier close shut it.
     */
    private synchronized SQLiteDatabase getDatabase() {
        this.database = getWritableDatabase();
        return this.database;
    }

    /**
     * Runs one statement when the database file is first created; onUpgrade is empty, so a version
     * bump leaves the existing schema as it is.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BuildInfo.unmask(""));
    }

    // Table Upgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 앱 정보를 db에 삽입
     */

    public void insertVList(String alias, String aname, String vname, String vNames) {
        VLog.log(TAG, BuildInfo.unmask("") + aname + BannerPrefs.unmaskText("") + vname);

        SQLiteDatabase db = getDatabase();
        // When vname contains the first masked piece, a second masked piece is stripped from it
        // before the insert.
        if ( vname.contains(BuildInfo.unmask("")) )
            vname = vname.replace(BannerPrefs.unmaskText(""), "");

        // The four values are spliced between masked fragments, so the text of each value becomes
        // part of the SQL statement.
        db.execSQL(BuildInfo.unmask("") + alias + BannerPrefs.unmaskText("") + aname+ BuildInfo.unmask("") + vname + BannerPrefs.unmaskText("") + vNames + BuildInfo.unmask(""));
    }

    /**
     * 설치여부 체크 후 미설치 앱 DB에서 삭제
     *
     * @param pm             - PackageManager
     * @param list           - 확인할 리스트
     * @return List
     */
    public ArrayList renewalVList(PackageManager pm, ArrayList list) {
        VLog.log(TAG, BannerPrefs.unmaskText(""));

        Map<String, String> appInfo = new HashMap<String, String>();

        // Each element must be a Map of strings; any other type throws ClassCastException out of
        // this method.
        for (int i = 0; i < list.size(); i++) {
            appInfo = (Map<String, String>) list.get(i);
            String pkgName = appInfo.get(BuildInfo.unmask(""));
            VLog.log(TAG, BannerPrefs.unmaskText("") + pkgName);

            try {
                // getPackageInfo throws for a package that is not installed, and a null result is
                // sent down the same path by throwing, so both cases delete using another value
                // from the same map.
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                if (info == null) {
                    throw new Exception();
                }

            } catch (Exception e) {
                // Exception이 발생했다는 것은 이 앱이 설치되지 않았다는 의미이다.
                // DB에서도 지워주도록 한다.
                deleteVList(appInfo.get(BuildInfo.unmask("")));
            }
        }

        // The list comes back as it was passed in; only database rows are removed, not list
        // entries.
        return list;
    }

    /**
     * db에서 앱 리스트 조회
     */
    public ArrayList getVList() {
        VLog.log(TAG, BannerPrefs.unmaskText(""));
        ArrayList mDBList = new ArrayList();
        SQLiteDatabase db = getDatabase();

        Cursor cursor = db.rawQuery(BuildInfo.unmask(""), null);

        // Cursor가 존재하고, DB에 rows가 존재하는지 체크한다.
        if (cursor != null && cursor.getCount() != 0) {
            Map<String, String> mHashMap;
            // Each row becomes a map of five columns keyed by masked names; a null cursor or a
            // table with no rows yields an empty list.
            cursor.moveToFirst();

            // DB 데이터를 loop돌면서 mDBList에 추가한다.
            try {
                do {
                    mHashMap = new HashMap<String, String>();
                    mHashMap.put(BannerPrefs.unmaskText(""), cursor.getString(0));
                    mHashMap.put(BuildInfo.unmask(""), cursor.getString(1));
                    mHashMap.put(BannerPrefs.unmaskText(""), cursor.getString(2));
                    mHashMap.put(BuildInfo.unmask(""), cursor.getString(3));
                    mHashMap.put(BannerPrefs.unmaskText(""), cursor.getString(4));

                    VLog.log(TAG, BuildInfo.unmask("") + cursor.getString(2) + BannerPrefs.unmaskText("") + cursor.getString(3));

                    mDBList.add(mHashMap);
                } while (cursor.moveToNext());
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed even when building a map throws partway, and the rows read
                // before the failure are still returned.
                if (cursor.isClosed() == false) {
                    cursor.close();
                }
            }
        }

        VLog.log(TAG, BuildInfo.unmask("") + mDBList.size());
        return mDBList;
    }

    /**
     * 세 번째 컬럼 값이 주어진 값과 같은 행이 DB에 있는지 확인
     */
    public boolean checkVList(String label) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.rawQuery(BannerPrefs.unmaskText(""), null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            try {
                do {
                    // Only column index 2 is compared. A null label throws inside the try, is
                    // caught and ends in false; returning true still runs the finally block, which
                    // closes the cursor.
                    if (label.equals(cursor.getString(2)) || cursor.getString(2).equals(label)) {
                        return true;
                    }
                } while (cursor.moveToNext());
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor.isClosed() == false) {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /**
     * 해당 앱을 DB에서 삭제
     * @param alias          - 앱 식별자
     */
    public void deleteVList(String alias) {
        SQLiteDatabase db = getDatabase();
        // Splices alias between two masked fragments into one statement and runs it, leaving the
        // database open.
        db.execSQL(BannerPrefs.unmaskText("") + alias + BuildInfo.unmask(""));

    }


    /**
     * DB 리스트 클리어
     */
    public void deleteVList() {
        SQLiteDatabase db = getDatabase();
        db.execSQL(BannerPrefs.unmaskText(""));
    }


    /**
     * 쿼리 실행 후 DB 닫기
     */
    public void execSQL(String query) {
        // Unlike the other methods, this one closes the shared handle after running, so the next
        // getDatabase call reopens it.
        SQLiteDatabase db = getDatabase();
        db.execSQL(query);
        closeDatabase();
    }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
