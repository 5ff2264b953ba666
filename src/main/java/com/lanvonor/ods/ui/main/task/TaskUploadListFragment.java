/*
 * Shows a paged list of TaskDoneItem rows whose status code comes from the fragment's tag: "S" for
 * the done-list tag and "J" for the judge-list tag. Requests go through
 * TaskListViewModel.getTaskList with 10 rows per page, the stored filter and that code, and each
 * success refills the adapter, toggles the empty panel and page indicator, and reports the count
 * to the parent. taskType is set in onCreate and read in onViewCreated, so the tag has to be
 * present when the fragment is added. loadTaskList must precede paging and reloading.
 */
package com.lanvonor.ods.ui.main.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseTaskListInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.base.view.PageIndicatorView;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.main.task.data.TaskDoneItem;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.ui.main.task.list.TaskDoneListAdapter;
import com.lanvonor.ods.ui.retry.RetrySendingCorpEmailDialog;
import com.lanvonor.ods.utils.VanLog;

import java.util.List;

public class TaskUploadListFragment extends Fragment implements TaskListContract.TaskChild {

    private RecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    private View emptyPanel;
    private TaskListViewModel viewModel;

    private TaskFilter filter;
    /**
     * Stays null when the tag matches neither name; the adapter and every request then receive
     * null.
     */
    private String taskType;

    public static TaskUploadListFragment newInstance() {
        TaskUploadListFragment fragment = new TaskUploadListFragment();
        return fragment;
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(getActivity().getApplication())).get(TaskListViewModel.class);
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same taskType and calls showResendDialog with an item's application
        // key.
        recyclerView.setAdapter(new TaskDoneListAdapter(taskType, this::showResendDialog));
        pageIndicator.setOnPageSelectionListener(this::onPageSelected);
    }

    private void updatePagination(int currentPageNumber, int totalPageNumber) {
        pageIndicator.setTotalPageNumberCount(totalPageNumber);
        pageIndicator.selectPageNumber(currentPageNumber, false);
    }

    private void showResendDialog(String applicationKey) {
        // Shown on this fragment's own fragment manager, unlike the retry list, which uses the
        // activity's.
        RetrySendingCorpEmailDialog.newInstance(applicationKey).show(getFragmentManager(), RetrySendingCorpEmailDialog.TAG);
    }

    private void onPageSelected(int selectedPageNumber) {
        requestTaskList(selectedPageNumber, filter);
    }

    /**
     * Statuses other than SUCCESS and ERROR are ignored; on success the page count comes from the
     * response's paging block.
     */
    private void onTaskListResult(int currentPageNumber, Resource<ResponseTaskListInfo> responseTaskListInfoResource) {
        if (responseTaskListInfoResource.status == Status.SUCCESS) {
            ResponseTaskListInfo taskList = responseTaskListInfoResource.data;
            updateTaskItems(VoMapper.toTaskDoneItemList(taskList.getTaskList()));
            int totalCount = taskList.getCount();
            if (totalCount == 0) {
                emptyPanel.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                emptyPanel.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.VISIBLE);
                int totalPageNumber = taskList.getReq().getPaging().getLastPage();
                updatePagination(currentPageNumber, totalPageNumber);
            }
            // The parent is told the total, including 0, only after a successful load.
            notifyParentLoaded(totalCount);
        } else if (responseTaskListInfoResource.status == Status.ERROR) {
            emptyPanel.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void requestTaskList(int currentPageNumber, TaskFilter filter) {

        // The session is extended before every request while the fragment is attached.
        if (getActivity() != null) {
            VansApp app = (VansApp) getActivity().getApplication();
            app.refreshSessionTimeout();
        }
        // Arguments are the page number, the indicator's displayed page count, 10 rows per page,
        // the filter and taskType as status.
        viewModel.getTaskList(
                currentPageNumber,
                pageIndicator.getDisplayPageCount(),
                10,
                filter,
                taskType /*status*/)
                .observe(this, responseTaskListInfoResource -> onTaskListResult(currentPageNumber, responseTaskListInfoResource));
    }

    private void notifyParentLoaded(int totalTaskListSize) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            ((TaskListContract.TaskParent) parentFragment).onLoadTaskComplete(getTag(), totalTaskListSize);
        }
    }

    private void updateTaskItems(List<TaskDoneItem> taskItems) {
        ((TaskDoneListAdapter) recyclerView.getAdapter()).updateRecordListItems(taskItems);
    }


    //================================================================================
    // Interface | TaskListContract.TaskChild
    //================================================================================

    @Override
    public void loadTaskList(TaskFilter filter) {
        // Stored for later paging and reloadTaskList; the first request is for page 1.
        this.filter = filter;
        requestTaskList(1, filter);
    }



    //================================================================================
    // LifeCycle | Fragment.java
    //================================================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_done_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag decides the status code, so it must be set before onCreate.
        if ("fragment_task_done_list".equals(getTag())) {
            taskType = "S";
        } else if ("fragment_task_judge_list".equals(getTag())) {
            taskType = "J";
        }

        initViewModel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.task_done_list_recyclerView);
        pageIndicator = view.findViewById(R.id.task_done_list_page_indicator);
        emptyPanel = view.findViewById(R.id.task_empty_panel);

        TextView tv_header_resend = view.findViewById(R.id.tv_header_resend);

        // The resend header column is shown only for the "J" type and hidden otherwise.
        if (taskType == "J") {
            tv_header_resend.setVisibility(View.VISIBLE);
        }else{
            tv_header_resend.setVisibility(View.GONE);
        }
        // Runs after the views are bound, because setupViews uses them.
        setupViews();
    }


    @Override
    public void reloadTaskList() {
        if (filter == null) {
            VanLog.log("w", "Must call loadTaskList() before using reloadTaskList().");
            return;
        }

        // Reloads the page the indicator currently shows.
        requestTaskList(pageIndicator.getCurrentPageNumber(), filter);
    }


}
