/*
 * Holds the list criteria that a child list is loaded with: the sort key, sort direction, search
 * keyword, item count and a duration index. getDurationDateRange turns that index into a start and
 * end date pair through DateUtils. The @StringDef and @IntDef annotations use SOURCE retention, so
 * they only guide lint at compile time and impose no runtime check.
 */
package com.lanvonor.ods.ui.main.task.data;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;
import androidx.core.util.Pair;

import com.lanvonor.ods.utils.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class TaskFilter {


    public static final String FAIL = "F";
    public static final String SUCCESS = "S";
    public static final String SUCCESS_FAIL = "SF"; // 성공 실패
    public static final String JUDGE = "J"; // 심사

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({FAIL, SUCCESS, SUCCESS_FAIL, JUDGE})
    public @interface TaskStatus {
    }

    public static final int SORT_LATEST = 1;
    public static final int SORT_STORE_NAME = 2;

    public static final String ORDER_ASC = "ASC";
    public static final String ORDER_DESC = "DESC";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SORT_LATEST, SORT_STORE_NAME})
    public @interface SortBy {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ORDER_ASC, ORDER_DESC})
    public @interface OrderBy {
    }

    /**
     * Only setSortBy and getSortBy use this field, and a new filter holds 0, which is neither
     * SORT_LATEST nor SORT_STORE_NAME.
     */
    private int sortBy;
    /**
     * The index follows DurationSpinnerAdapter's constants 0, 1 and 2, and it defaults to 0, so an
     * untouched filter covers this week.
     */
    private int duration;
    private String orderBy; // ASC, DESC
    private String searchKeyword;
    private int itemCount;

    /**
     * Maps the duration index to a date range. 0 gives this week and 1 gives last week. 2, and any
     * other value through the default branch, gives the recent month, so a value of 7 still yields
     * a valid range.
     */
    public Pair<Date, Date> getDurationDateRange() {

        Pair<Date, Date> duration;

        switch (this.duration) {
            case 0:
                duration = DateUtils.getThisWeek();
                break;
            case 1:
                duration = DateUtils.getLastWeek();
                break;
            case 2:
            default:
                duration = DateUtils.getRecentMonth();
                break;
        }

        return duration;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public int getSortBy() {
        return sortBy;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }
}
