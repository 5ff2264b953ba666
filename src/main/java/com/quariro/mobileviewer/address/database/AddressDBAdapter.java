/*
 * Reads the local address database through the inherited db handle and turns rows into lists for
 * address lookup: distinct SiDo, SiGunGu/GunGu and Dong values from the RoadNameAddress and
 * JibunAddress tables, and matching addresses for a search. Callers run open() before any query
 * and close() afterwards, with optional transaction calls in between. The list queries read one
 * column, keep non-null values and pass them to removeDuplicateData. The two searches build
 * AddressData objects and thin them with removeDuplicateNewerAddrData or
 * removeDuplicateOlderAddrData. sendCityListByOlderAddr hands its list to the Handler instead of
 * returning it.
 */
package com.quariro.mobileviewer.address.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.quariro.mobileviewer.address.AddressData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddressDBAdapter extends AddressDBBase {
    /**
     * Used only by open() to open or create the database file.
     */
    private Context context = null;
    /**
     * Built in both constructors and released by closeDBHelper; the queries go through db, not
     * through this helper.
     */
    private AddressDBHelper dbHelper = null;
    /**
     * Set only by the two-argument constructor; sendCityListByOlderAddr posts its result here.
     */
    private Handler handler = null;

    /**
     * Leaves handler null, so sendCityListByOlderAddr would throw on its final sendMessage call.
     */
    public AddressDBAdapter(Context context) {
        this.context = context;
        dbHelper = new AddressDBHelper(this.context);
    }

    public AddressDBAdapter(Context context, Handler handler) {
        this.context = context;
        dbHelper = new AddressDBHelper(this.context);
        this.handler = handler;
    }

    /**
     * With setTransactionSuccessful and endTransaction, follows the SQLiteDatabase pattern: work
     * is committed only if setTransactionSuccessful runs before endTransaction. All three do
     * nothing while db is null.
     */
    public void beginTransaction() {
        if (db != null) {
            db.beginTransaction();
        }
    }

    /**
     * Nulling db lets a later open() create a fresh handle, and makes a second close() do nothing.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Separate from close(): this releases the helper, while close() releases the handle opened in
     * open().
     */
    public void closeDBHelper() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public void endTransaction() {
        if (db != null) {
            db.endTransaction();
        }
    }

    /**
     * Gets each distinct, non-empty SiDo from RoadNameAddress, in HashSet order, not table order.
     */
    public List<String> getCityListByNewerAddr() {
        List<String> allCityList = new ArrayList<String>();
        List<String> filteredCityList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiDo"};

            // No selection, so every row is read and duplicates are removed in memory afterwards.
            c = db.query("RoadNameAddress", selectColumns, null, null, null, null, null);
            // An empty result gives null rather than an empty list, so callers must check for null
            // before iterating.
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allCityList.add(c.getString(0));
            }
        } catch (Exception e) {
            // After a failure the finally block still closes the cursor, and whatever rows were
            // already collected are deduplicated and returned. If db is null, the query throws
            // here and an empty list comes back.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredCityList = removeDuplicateData(allCityList);
        return filteredCityList;
    }

    /**
     * Same as getCityListByNewerAddr, but reads the JibunAddress table.
     */
    public List<String> getCityListByOlderAddr() {
        List<String> allCityList = new ArrayList<String>();
        List<String> filteredCityList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiDo"};

            c = db.query("JibunAddress", selectColumns, null, null, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allCityList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredCityList = removeDuplicateData(allCityList);
        return filteredCityList;
    }

    /**
     * Returns the distinct Dong values of the whole JibunAddress table, with no SiDo or SiGunGu
     * filter.
     */
    public List<String> getDongListByOlderAddr() {
        List<String> allDongList = new ArrayList<String>();
        List<String> filteredDongList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"Dong"};

            c = db.query("JibunAddress", selectColumns, null, null, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allDongList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredDongList = removeDuplicateData(allDongList);
        return filteredDongList;
    }

    public List<String> getDongListByOlderAddr(String siDoStr) {
        List<String> allDongList = new ArrayList<String>();
        List<String> filteredDongList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"Dong"};
            String selectQuery = "SiDo=?";
            String[] arg = new String[1];
            arg[0] = siDoStr;

            // The SiDo value is bound to the ? placeholder, not pasted into the SQL text.
            c = db.query("JibunAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allDongList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredDongList = removeDuplicateData(allDongList);
        return filteredDongList;
    }

    /**
     * Narrows to rows matching both SiDo and SiGunGu; the two arguments bind in the order of the
     * placeholders.
     */
    public List<String> getDongListByOlderAddr(String siDoStr, String guStr) {
        List<String> allDongList = new ArrayList<String>();
        List<String> filteredDongList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"Dong"};
            String selectQuery = "SiDo=? AND SiGunGu=?";
            String[] arg = new String[2];
            arg[0] = siDoStr;
            arg[1] = guStr;

            c = db.query("JibunAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allDongList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredDongList = removeDuplicateData(allDongList);
        return filteredDongList;
    }


    /**
     * RoadNameAddress names the district column GunGu, where JibunAddress calls it SiGunGu.
     */
    public List<String> getGuListByNewerAddr(String siDoStr) {
        List<String> allGuList = new ArrayList<String>();
        List<String> filteredGuList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"GunGu"};
            String selectQuery = "SiDo=?";
            String[] arg = new String[1];
            arg[0] = siDoStr;

            c = db.query("RoadNameAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allGuList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredGuList = removeDuplicateData(allGuList);
        return filteredGuList;
    }

    /**
     * Returns the distinct SiGunGu values across every SiDo in JibunAddress.
     */
    public List<String> getGuListByOlderAddr() {
        List<String> allGuList = new ArrayList<String>();
        List<String> filteredGuList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiGunGu"};

            c = db.query("JibunAddress", selectColumns, null, null, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }
            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allGuList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredGuList = removeDuplicateData(allGuList);
        return filteredGuList;
    }

    /**
     * Returns the distinct SiGunGu values of one SiDo in JibunAddress.
     */
    public List<String> getGuListByOlderAddr(String siDoStr) {
        List<String> allGuList = new ArrayList<String>();
        List<String> filteredGuList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiGunGu"};
            String selectQuery = "SiDo=?";
            String[] arg = new String[1];
            arg[0] = siDoStr;

            c = db.query("JibunAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }
            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allGuList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredGuList = removeDuplicateData(allGuList);
        return filteredGuList;
    }

    /**
     * Searches road-name addresses within one SiDo and GunGu, optionally filtered by a road
     * fragment. Returns null when nothing matches.
     */
    public List<AddressData> getSearchAddrByNewerAddr(String siDoStr, String guStr, String roadStr) {
        List<AddressData> allAddress = new ArrayList<AddressData>();
        List<AddressData> filteredAddress = new ArrayList<AddressData>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiDo", "GunGu", "Road"};
            String selectQuery = "SiDo=? AND GunGu=?";

            String[] arg;
            // A null or empty roadStr drops the Road filter. Otherwise it matches as a substring,
            // so "Jong" becomes the pattern "%Jong%".
            if (roadStr != null && roadStr.length() > 0) {
                selectQuery += " AND Road LIKE ?";
                arg = new String[3];
                arg[0] = siDoStr;
                arg[1] = guStr;
                arg[2] = "%" + roadStr + "%";
            } else {
                arg = new String[2];
                arg[0] = siDoStr;
                arg[1] = guStr;
            }
            c = db.query("RoadNameAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                // Rows whose SiDo is null are skipped entirely.
                if (!c.isNull(0)) {
                    AddressData data = new AddressData();
                    data.setSiDo(c.getString(0));
                    // GunGu is stored in the SiGunGu field, which the duplicate filter reads when
                    // it compares entries.
                    data.setSiGunGu(c.getString(1));
                    data.setRoad(c.getString(2));
                    allAddress.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        // Drops only repeats that follow each other in cursor order.
        filteredAddress = removeDuplicateNewerAddrData(allAddress, true);
        return filteredAddress;
    }

    /**
     * Searches lot-number addresses by SiDo, SiGunGu and Dong, optionally matching a Building
     * substring, and returns zip code and full address pairs.
     */
    public List<AddressData> getSearchAddrByOlderAddr(String siDoStr, String guStr, String dongStr, String buildingStr) {
        List<AddressData> allAddress = new ArrayList<AddressData>();
        List<AddressData> filteredAddress = new ArrayList<AddressData>();

        Cursor c = null;

        try {
            String[] selectColumns = {"ZipCode", "Address"};
            String selectQuery = "SiDo=? AND SiGunGu=? AND Dong=?";

            String[] arg;
            // A null or empty buildingStr drops the Building filter, leaving three bound arguments
            // instead of four.
            if (buildingStr != null && buildingStr.length() > 0) {
                selectQuery += " AND Building LIKE ?";
                arg = new String[4];
                arg[0] = siDoStr;
                arg[1] = guStr;
                arg[2] = dongStr;
                arg[3] = "%" + buildingStr + "%";
            } else {
                arg = new String[3];
                arg[0] = siDoStr;
                arg[1] = guStr;
                arg[2] = dongStr;
            }

            c = db.query("JibunAddress", selectColumns, selectQuery, arg, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                return null;
            }

            while (c.moveToNext()) {
                // Rows with a null ZipCode are skipped.
                if (!c.isNull(0)) {
                    AddressData data = new AddressData();
                    // ZipCode is read as an integer and then formatted, so 12345 becomes "12345"
                    // and then "123-45".
                    String zipCode = Integer.toString(c.getInt(0));
                    zipCode = setZipCodeHyphen(zipCode);
                    data.setZipCodeStr(zipCode);
                    data.setFullAddrStr(c.getString(1));
                    allAddress.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredAddress = removeDuplicateOlderAddrData(allAddress, true);
        return filteredAddress;
    }

    /**
     * Looks the name up in sqlite_master with a bound parameter. Returns false when no row matches
     * and also when the query throws.
     */
    public boolean isExistTable(String tableName) {
        boolean retVal = false;
        Cursor c = null;

        try {
            String sqlStr = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            c = db.rawQuery(sqlStr, new String[]{tableName});
            if (c != null && c.getCount() > 0) retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return retVal;
    }

    /**
     * Opens address.db only when no handle exists yet, so repeated calls reuse it. Returns this so
     * calls can be chained, e.g. new AddressDBAdapter(ctx).open().
     */
    public AddressDBAdapter open() {
        try {
            if (db == null)
                db = context.openOrCreateDatabase("address.db", Context.MODE_PRIVATE, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Removes duplicates through a HashSet, then drops null and empty strings. For example, ["A",
     * "B", "A", ""] gives "A" and "B" in hash order.
     */
    public List<String> removeDuplicateData(List<String> list) {
        List<String> filteredList = new ArrayList<String>();

        Set<String> noDupSet = new HashSet<String>(list);
        for (String elem : noDupSet) {
            if (elem != null && !elem.isEmpty())
                filteredList.add(elem);
        }

        return filteredList;
    }

    /**
     * Keeps the first entry. Each later entry is compared only with the last entry kept, using the
     * trimmed, case-insensitive join of SiDo, SiGunGu and Road. So A, A, B, A yields A, B, A:
     * non-adjacent repeats survive. The direction argument is not read.
     */
    public List<AddressData> removeDuplicateNewerAddrData(List<AddressData> list, boolean direction) {
        List<AddressData> filteredList = new ArrayList<AddressData>();
        if (list == null || list.isEmpty()) return filteredList;

        if (filteredList.size() == 0) {
            filteredList.add(list.get(0));
            // The added flag is set on the input objects, so an entry already flagged is never
            // appended, even when it differs from the last kept entry.
            list.get(0).setAdded(true);
        }
        for (int i = 1; i < list.size(); i++) {
            // String concatenation turns a null part into the text "null", so two entries both
            // missing Road still compare equal.
            String fields1 = list.get(i).getSiDo() + list.get(i).getSiGunGu() + list.get(i).getRoad();

            // only the most recently added entry is compared
            int listSize = filteredList.size();
            // The loop starts at the newest kept entry and always breaks after one pass, so this
            // is a single comparison, not a scan of the whole kept list.
            for (int j = listSize; j > 0; j--) {
                String fields2 = filteredList.get(j - 1).getSiDo() + filteredList.get(j - 1).getSiGunGu() + filteredList.get(j - 1).getRoad();
                if (fields2 == null) continue;

                if (!(fields1.trim().equalsIgnoreCase(fields2.trim()))) {
                    if (!list.get(i).isAdded()) {
                        filteredList.add(list.get(i));
                        list.get(i).setAdded(true);
                    }
                }
                break;
            }
        }

        return filteredList;
    }

    /**
     * Same adjacent-only filtering as removeDuplicateNewerAddrData, but compares the full address
     * string alone. For example, "X", "x ", "Y" keeps "X" and "Y".
     */
    public List<AddressData> removeDuplicateOlderAddrData(List<AddressData> list, boolean direction) {
        List<AddressData> filteredList = new ArrayList<AddressData>();
        if (list == null || list.isEmpty()) return filteredList;

        if (filteredList.size() == 0) {
            filteredList.add(list.get(0));
            list.get(0).setAdded(true);
        }
        for (int i = 1; i < list.size(); i++) {
            // Unlike the concatenated key above, this value can be null, which the check below
            // handles.
            String fields1 = list.get(i).getFullAddrStr();

            // only the most recently added entry is compared
            int listSize = filteredList.size();
            for (int j = listSize; j > 0; j--) {
                String fields2 = filteredList.get(j - 1).getFullAddrStr();
                if (fields2 == null) continue;

                // A null address on the current entry counts as different from the kept entry.
                if (fields1 == null || !(fields1.trim().equalsIgnoreCase(fields2.trim()))) {
                    if (!list.get(i).isAdded()) {
                        filteredList.add(list.get(i));
                        list.get(i).setAdded(true);
                    }
                }
                break;
            }
        }

        return filteredList;
    }

    /**
     * Builds the same distinct SiDo list as getCityListByOlderAddr, but delivers it to the
     * handler. It needs the two-argument constructor.
     */
    public void sendCityListByOlderAddr() {
        List<String> allCityList = new ArrayList<String>();
        List<String> filteredCityList = new ArrayList<String>();

        Cursor c = null;

        try {
            String[] selectColumns = {"SiDo"};

            c = db.query("JibunAddress", selectColumns, null, null, null, null, null);
            if (c != null && c.getCount() == 0) {
                c.close();
                // With no rows, nothing is sent, so the receiver gets no message rather than an
                // empty list.
                return;
            }

            while (c.moveToNext()) {
                if (!c.isNull(0))
                    allCityList.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        filteredCityList = removeDuplicateData(allCityList);

        // The receiver tells this result apart by what == 2 and reads the List<String> from obj.
        Message msg = new Message();
        msg.obj = filteredCityList;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    public void setTransactionSuccessful() {
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    /**
     * Inserts a hyphen after the third character, turning "12345" into "123-45". Null or empty
     * input is returned unchanged. A non-empty string shorter than three characters makes insert
     * throw StringIndexOutOfBoundsException, which getSearchAddrByOlderAddr catches, ending its
     * loop early.
     */
    public String setZipCodeHyphen(String orgStr) {
        String returnStr = null;

        if (orgStr != null && orgStr.length() > 0) {
            StringBuffer strBuf = new StringBuffer(orgStr);
            strBuf.insert(3, "-");
            returnStr = strBuf.toString();
        } else {
            returnStr = orgStr;
        }
        return returnStr;
    }
}
