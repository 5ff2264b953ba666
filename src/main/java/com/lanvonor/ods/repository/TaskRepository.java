/*
 * A singleton over the task-list API and the local temporary-task table. Server task lists,
 * corporate email lookups and retry requests go through TaskService. Temporary tasks are listed,
 * counted, inserted and re-dated through TempDao, with the raw SQL built here. The list and count
 * queries share joins and filters so a page and its total agree, and both are scoped to the
 * AuthManager user id and van code held when the query is built. Writes are queued on diskIO and
 * return before they finish.
 */
package com.lanvonor.ods.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.database.dao.TempDao;
import com.lanvonor.ods.database.dao.UserDao;
import com.lanvonor.ods.database.entity.TaskTmpEntity;
import com.lanvonor.ods.database.entity.TaskTmpResultEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.service.TaskService;
import com.lanvonor.ods.network.data.TaskListPage;
import com.lanvonor.ods.network.data.request.RequestRetrySendCorpEmailBody;
import com.lanvonor.ods.network.data.request.RequestRetrySendTaskBody;
import com.lanvonor.ods.network.data.request.RequestTaskListBody;
import com.lanvonor.ods.network.data.response.ResponseCorpManagerEmail;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.network.data.response.ResponseTaskListInfo;
import com.lanvonor.ods.repository.resource.DatabaseResource;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class TaskRepository {
    private static TaskRepository instance = null;

    private final AppExecutors appExecutors;
    private final TaskService taskService;
    private final UserDao userDao;
    private final TempDao tempDao;
    private final AuthManager authManager;

    private TaskRepository(final VansDB database, final TaskService taskService, AuthManager authManager, AppExecutors appExecutors) {
        this.userDao = database.userDao();
        this.tempDao = database.tempDao();
        this.taskService = taskService;
        this.authManager = authManager;
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked creation; only the first call's database, service, AuthManager and executors
     * are used.
     */
    public static TaskRepository getInstance(final VansDB database, final TaskService taskService, AuthManager authManager, AppExecutors appExecutors) {
        if (instance == null) {
            synchronized (TaskRepository.class) {
                if (instance == null) {
                    instance = new TaskRepository(database, taskService, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * Builds one page of temporary tasks joined with their biz_reg and principal_auth rows, so a
     * task that lacks either row is left out. Dates, page size and offset are written into the SQL
     * text as numbers. User id, van code and keyword are bound as ? parameters in the order they
     * are appended. orderBy is inserted as given, so it must be a valid sort direction such as ASC
     * or DESC.
     */
    @NonNull
    private SimpleSQLiteQuery buildTaskTmpQuery(String userId, String vanCode, int cnt, int startIndex, long startDate, long endDate, int sortBy, String orderBy, String searchKeyword) {
        StringBuilder queryBuilder = new StringBuilder();
        List<Object> bindArgs = new ArrayList<>();
        queryBuilder.append("SELECT tmp.applicationKey, tmp.saveDate, tmp.workConfigId, tmp.applicationType,");
        queryBuilder.append(" biz.bizRegNo, biz.bizNm, biz.frcAddressPostNo, biz.frcAddressBase, biz.frcAddressDetail, ");
        queryBuilder.append(" pcl.bizPlaceType ");
        queryBuilder.append(" FROM task_temp AS tmp ");
        queryBuilder.append(" INNER JOIN biz_reg AS biz ON biz.applicationKey = tmp.applicationKey ");
        queryBuilder.append(" INNER JOIN principal_auth AS pcl ON pcl.applicationKey = tmp.applicationKey ");
        // Both bounds are inclusive: with startDate 1000 and endDate 2000, rows saved at exactly
        // 1000 or 2000 are kept.
        queryBuilder.append(" WHERE (saveDate >= " + startDate + " AND saveDate <= " + endDate + ") ");
        // TRIM on the stored user id lets rows whose userId has surrounding spaces still match;
        // the bound userId itself is not trimmed.
        queryBuilder.append(" AND TRIM(tmp.userId) = ? AND tmp.vanCode = ? ");
        bindArgs.add(userId);
        bindArgs.add(vanCode);

        // A null or empty keyword adds no filter. Otherwise it is wrapped for a substring match,
        // so "mart" binds as "%mart%" and matches any bizNm containing it.
        if (!TextUtils.isEmpty(searchKeyword)) {
            queryBuilder.append(" AND (biz.bizNm LIKE ?) ");
            bindArgs.add("%" + searchKeyword + "%");
        }

        // sortBy 1 orders by save date and 2 by business name. Any other value adds no ORDER BY,
        // so this query leaves the row order undefined.
        if (sortBy == 1) {
            queryBuilder.append(" ORDER BY ");
            queryBuilder.append(" tmp.saveDate ");
            queryBuilder.append(" " + orderBy + " ");
        } else if (sortBy == 2) {
            queryBuilder.append(" ORDER BY ");
            queryBuilder.append(" biz.bizNm ");
            queryBuilder.append(" " + orderBy + " ");
        }

        // cnt rows after skipping startIndex rows: cnt 20 with startIndex 40 returns the 41st
        // through 60th matching rows.
        queryBuilder.append(" LIMIT " + cnt);
        queryBuilder.append(" OFFSET " + startIndex);
        VanLog.log("d", "jmgo Query = : " + queryBuilder.toString());

        return new SimpleSQLiteQuery(queryBuilder.toString(), bindArgs.toArray());
    }

    /**
     * Mirrors the list query's joins and WHERE clause but has no ORDER BY or LIMIT, so it counts
     * every matching row. Any filter change in buildTaskTmpQuery must be repeated here, or the
     * total and the pages will disagree.
     */
    @NonNull
    private SimpleSQLiteQuery buildTaskTmpCountQuery(String userId, String vanCode, long startDate, long endDate, String searchKeyword) {
        StringBuilder queryBuilder = new StringBuilder();
        List<Object> bindArgs = new ArrayList<>();
        queryBuilder.append("SELECT COUNT(*) ");
        queryBuilder.append(" FROM task_temp AS tmp ");
        queryBuilder.append(" INNER JOIN biz_reg AS biz ON biz.applicationKey = tmp.applicationKey ");
        queryBuilder.append(" INNER JOIN principal_auth AS pcl ON pcl.applicationKey = tmp.applicationKey ");
        queryBuilder.append(" WHERE (saveDate >= " + startDate + " AND saveDate <= " + endDate + ") ");
        queryBuilder.append(" AND TRIM(tmp.userId) = ? AND tmp.vanCode = ? ");
        bindArgs.add(userId);
        bindArgs.add(vanCode);

        if (!TextUtils.isEmpty(searchKeyword)) {
            queryBuilder.append(" AND (biz.bizNm LIKE ?) ");
            bindArgs.add("%" + searchKeyword + "%");
        }

        return new SimpleSQLiteQuery(queryBuilder.toString(), bindArgs.toArray());
    }

    public LiveData<Resource<ResponseCorpManagerEmail>> getCorpManagerEmail(String applSeq) {
        return new NetworkResource<ResponseCorpManagerEmail>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseCorpManagerEmail>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                // applSeq is sent as given; the device id and session key are read when the call
                // starts.
                return taskService.getCorpManagerEmail(deviceId, sessionKey, applSeq);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * The request body is built eagerly, when this method is called, so the filter, van code and
     * user id are fixed then. Only the device id and session key are read later, inside
     * createCall.
     */
    public LiveData<Resource<ResponseTaskListInfo>> getTaskList(int currentPage, int pageCnt, int rowCnt,
                                                                TaskFilter taskFilter, final String sendStsCd) {
        TaskListPage listPage = new TaskListPage();
        listPage.setCurrentPage(currentPage);
        listPage.setPageCntPerPageGroup(pageCnt);
        listPage.setRecordsCntPerPage(rowCnt);

        // The filter's duration supplies both ends, and each Date is formatted with the task-list
        // API pattern.
        Pair<Date, Date> dateRange = taskFilter.getDurationDateRange();

        RequestTaskListBody requestTaskListBody = new RequestTaskListBody();
        requestTaskListBody.setPaging(listPage);
        requestTaskListBody.setStartDate(DateUtils.dateToString(VansConstants.DATE_FORMAT_TASK_LIST_API, dateRange.first));
        requestTaskListBody.setEndDate(DateUtils.dateToString(VansConstants.DATE_FORMAT_TASK_LIST_API, dateRange.second));
        requestTaskListBody.setSearchText(taskFilter.getSearchKeyword());
        requestTaskListBody.setVanCode(authManager.getVanCd().getCode());
        requestTaskListBody.setVanagntId(authManager.getUserId());
        requestTaskListBody.setSendStsCd(sendStsCd);

        // At most one order field is set: dateOrder for sortBy 1, bsnsNmOrder for sortBy 2, and
        // neither for other values, matching the local query's sort choice.
        if (taskFilter.getSortBy() == 1) {
            requestTaskListBody.setDateOrder(taskFilter.getOrderBy());
        } else if (taskFilter.getSortBy() == 2) {
            requestTaskListBody.setBsnsNmOrder(taskFilter.getOrderBy());
        }

        return new NetworkResource<ResponseTaskListInfo>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseTaskListInfo>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                return taskService.getTaskList(deviceId, sessionKey, requestTaskListBody);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * The query is built once here, so user, van and filters stay fixed for the life of the
     * returned LiveData; changing the filter needs a new call.
     */
    public LiveData<Resource<List<TaskTmpResultEntity>>> getTaskTmpList(int cnt, int startIndex, long startDate, long endDate, int sortBy, String orderBy, String searchKeyword) {
        SimpleSQLiteQuery query = buildTaskTmpQuery(authManager.getUserId(), authManager.getVanCd().getCode(), cnt, startIndex, startDate, endDate, sortBy, orderBy, searchKeyword);

        return new DatabaseResource<List<TaskTmpResultEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<TaskTmpResultEntity>> loadFromDb() {
                return tempDao.getTmpTaskList(query);
            }
        }.asLiveData();
    }

    /**
     * Pass the same dates and keyword as getTaskTmpList so the total matches the pages shown.
     */
    public LiveData<Resource<Integer>> getTaskTmpTotalCount(long startDate, long endDate, String searchKeyword) {
        SimpleSQLiteQuery query = buildTaskTmpCountQuery(authManager.getUserId(), authManager.getVanCd().getCode(), startDate, endDate, searchKeyword);

        return new DatabaseResource<Integer>() {
            @NonNull
            @Override
            protected LiveData<Integer> loadFromDb() {
                return tempDao.getTmpTaskListTotalCount(query);
            }
        }.asLiveData();
    }

    /**
     * Stamps the current time as saveDate, plus the user id and van code, before queuing, so they
     * reflect the moment of the call rather than when diskIO runs. What happens for an existing
     * applicationKey is up to the DAO insert.
     */
    public void insertTaskTmp(String applicationKey, int workConfigId, boolean isSavedByUser, String applicationType) {
        TaskTmpEntity taskTmpEntity = new TaskTmpEntity();
        taskTmpEntity.setApplicationKey(applicationKey);
        taskTmpEntity.setUserId(authManager.getUserId());
        taskTmpEntity.setVanCode(authManager.getVanCd().getCode());
        taskTmpEntity.setWorkConfigId(workConfigId);
        taskTmpEntity.setSaveDate(new Date(System.currentTimeMillis()));
        taskTmpEntity.setSavedByUser(isSavedByUser);
        taskTmpEntity.setApplicationType(applicationType);

        appExecutors.diskIO().execute(() -> saveTmpTask(taskTmpEntity));
    }

    public LiveData<Resource<ResponseError>> retrySendingCorpAuthEmail(String applSeq, String email) {
        return new NetworkResource<ResponseError>(appExecutors) {
            @NonNull
            @Override
            protected LiveData<ApiResponse<ResponseError>> createCall() {
                // The body is built inside createCall from the applSeq and email captured when
                // this method was called.
                RequestRetrySendCorpEmailBody body = new RequestRetrySendCorpEmailBody();
                body.setApplSeq(applSeq);
                body.setEmail(email);

                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                return taskService.sendRetryCorpAuthEmail(deviceId, sessionKey, body);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

        }.asLiveData();
    }

    /**
     * Returns the raw Call, without NetworkResource: nothing is sent until the caller executes or
     * enqueues it, and a Call can run only once.
     */
    public Call<ResponseError> retryFormTransmission(TaskRetryItem item) {
        RequestRetrySendTaskBody body = new RequestRetrySendTaskBody(item.getTaskId());

        String deviceId = authManager.getDeviceId();
        String sessionKey = authManager.getSessionKey();

        return taskService.sendRetryTask(deviceId, sessionKey, body);
    }

    private void saveTmpTask(final TaskTmpEntity taskTmpEntity) {
        tempDao.insertTmpTask(taskTmpEntity);
    }

    /**
     * Queues the update on diskIO and returns before it runs, so callers get no completion signal
     * and a read right after may still see the old date.
     */
    public void updateTaskTmpSaveDateSync(String applicationKey, Date date) {
        appExecutors.diskIO().execute(() -> updateTmpTaskDate(applicationKey, date));
    }

    /**
     * Runs on diskIO only; the row is matched by applicationKey inside the DAO.
     */
    private void updateTmpTaskDate(final String applicationKey, final Date date) {
        tempDao.updateTmpTaskDate(applicationKey, date);
    }
}
