/*
 * Passes task queries from the UI to TaskRepository. Server task lists are paged by page number
 * and status. The local temporary results are queried by turning a TaskFilter into a limit and
 * offset, an epoch-millisecond date range, a sort key, an order and a keyword. The nested Factory
 * takes the repository from the VansApp application object and builds the model with it.
 */
package com.lanvonor.ods.ui.main.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.TaskTmpResultEntity;
import com.lanvonor.ods.network.data.response.ResponseTaskListInfo;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;

import java.util.Date;
import java.util.List;

public class TaskListViewModel extends ViewModel {

    /**
     * Set once in the constructor; every query method delegates to it.
     */
    protected final TaskRepository mTaskRepository;

    public TaskListViewModel(TaskRepository taskRepository) {
        this.mTaskRepository = taskRepository;
    }

    public LiveData<Resource<ResponseTaskListInfo>> getTaskList(int curPageNo, int pageCntPerPageGroup, int rowCntPerPage, TaskFilter filter, String taskStatus) {
        return mTaskRepository.getTaskList(curPageNo, pageCntPerPageGroup, rowCntPerPage, filter, taskStatus);
    }

    /**
     * page is 1-based: offset = itemCount × (page − 1), so 10 items per page and page 3 give limit
     * 10 and offset 20. Both ends of the date range must be non-null, since getTime() is called on
     * each.
     */
    public LiveData<Resource<List<TaskTmpResultEntity>>> getTmpTaskList(int page, TaskFilter filter) {
        Pair<Date, Date> durationDate = filter.getDurationDateRange();
        return mTaskRepository.getTaskTmpList(filter.getItemCount(), filter.getItemCount() * (page - 1),
                durationDate.first.getTime(), durationDate.second.getTime(),
                filter.getSortBy(), filter.getOrderBy(), filter.getSearchKeyword()
        );
    }

    /**
     * Uses the same date range and keyword as getTmpTaskList but no paging or sort, so callers can
     * compute the page count from the total.
     */
    public LiveData<Resource<Integer>> getTmpTaskListTotalCount(TaskFilter filter) {
        Pair<Date, Date> date = filter.getDurationDateRange();
        return mTaskRepository.getTaskTmpTotalCount(date.first.getTime(), date.second.getTime(), filter.getSearchKeyword());
    }

    /**
     * The unchecked cast is needed because create always returns a TaskListViewModel, whatever
     * class is requested.
     */
    @SuppressWarnings("unchecked")
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final TaskRepository taskRepository;

        public Factory(@NonNull Application application) {
            // The application must be a VansApp, or this cast throws.
            taskRepository = ((VansApp) application).getTaskRepository();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new TaskListViewModel(taskRepository);
        }
    }
}
