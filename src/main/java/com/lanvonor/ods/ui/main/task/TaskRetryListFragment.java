/*
 * Shows a paged, checkable list of retry tasks and hands the checked ones to a retry transmission
 * dialog. A parent fragment calls loadTaskList with a filter, which requests page 1 from
 * TaskListViewModel with page size 10 and status "F". Each successful result refills the adapter,
 * switches between the empty panel and the page indicator, and reports the total count to the
 * parent. Page selection and reloadTaskList reuse the stored filter, so loadTaskList has to run
 * first. The adapter reports its checked count through updateButtonsForChecked, which keeps the
 * retry button and the select-all box matched to the list.
 */
package com.lanvonor.ods.ui.main.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseTaskListInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.base.view.PageIndicatorView;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;
import com.lanvonor.ods.ui.main.task.list.TaskRetryListAdapter;
import com.lanvonor.ods.ui.retry.RetryFormTransmissionFragmentDialog;
import com.lanvonor.ods.utils.VanLog;

import java.util.List;

public class TaskRetryListFragment extends Fragment implements TaskListContract.TaskChild {

    /**
     * Bundle key for title; newInstance sets title on the field, not in arguments, so only
     * onSaveInstanceState and onActivityCreated carry it across recreation.
     */
    private static final String stateTitleKey = "state_title";

    private TaskListViewModel viewModel;
    private TaskRetryListAdapter adapter;
    private RecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    private View emptyPanel;
    private Button retryButton;
    private CheckBox selectAllCheckBox;

    /**
     * Passed to the retry dialog through String.valueOf, so a null title reaches the dialog as the
     * text "null".
     */
    private String title;
    /**
     * Null until loadTaskList runs; reloadTaskList only logs and returns while it is null.
     */
    private TaskFilter filter;

    public static TaskRetryListFragment newInstance(String title) {
        TaskRetryListFragment fragment = new TaskRetryListFragment();
        fragment.title = title;
        return fragment;
    }

    /**
     * Scoped to this fragment, so each child list keeps its own TaskListViewModel; called from
     * onCreate, where getActivity() is available because the fragment is attached.
     */
    private void initViewModel() {
        viewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(getActivity().getApplication())).get(TaskListViewModel.class);
    }

    private void initViews(View fragmentView) {
        recyclerView = fragmentView.findViewById(R.id.task_retry_list_recyclerView);
        pageIndicator = fragmentView.findViewById(R.id.task_retry_list_page_indicator);
        emptyPanel = fragmentView.findViewById(R.id.task_empty_panel);
        retryButton = fragmentView.findViewById(R.id.bt_retry);
        selectAllCheckBox = fragmentView.findViewById(R.id.bt_retry_select_all);


        // Nothing is checked yet, so the button waits for the adapter to report a count above
        // zero.
        retryButton.setEnabled(false);

        // The adapter calls back with the number of checked items whenever a check changes.
        adapter = new TaskRetryListAdapter(this::updateButtonsForChecked);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        pageIndicator.setOnPageSelectionListener(this::onPageSelected);
        retryButton.setOnClickListener(this::onRetryClick);
        selectAllCheckBox.setOnCheckedChangeListener(this::onSelectAllChanged);
    }

    private void updatePagination(int currentPageNumber, int totalPageNumber) {
        pageIndicator.setTotalPageNumberCount(totalPageNumber);
        pageIndicator.selectPageNumber(currentPageNumber, false);
    }

    /**
     * With 5 rows, 5 checked sets select-all and enables the button, 3 checked clears select-all
     * but keeps the button enabled, and 0 disables both. Changing the box here fires
     * onSelectAllChanged, and its uncheck branch clears rows only when adapter.isAllChecked() is
     * true, so dropping one row from 5 leaves the other 4 checked.
     */
    private void updateButtonsForChecked(int checkedItem) {
        if (checkedItem > 0) {
            if(checkedItem == adapter.getRetryTaskItemListSize()){
                selectAllCheckBox.setChecked(true);
            }else{
                selectAllCheckBox.setChecked(false);}

            retryButton.setEnabled(true);
        } else {
            retryButton.setEnabled(false);
            selectAllCheckBox.setChecked(false);
        }


    }


    //================================================================================
    // View listener | with preconditions
    //================================================================================

    private void onPageSelected(int selectedPageNumber) {
        // Keeps the filter from the last loadTaskList and changes only the page.
        requestTaskList(selectedPageNumber, filter);
    }

    private void onRetryClick(View view) {
        // 중복 클릭 방지
        if (!ClickLocker.isClickLocked()) {
            // The dialog gets the adapter's checked items and the title, and is shown on the
            // activity's fragment manager instead of this fragment's.
            RetryFormTransmissionFragmentDialog.newInstance(
                    ((TaskRetryListAdapter) recyclerView.getAdapter()).getCheckedTaskRetryItemList(),
                    String.valueOf(title))
                    .show(getActivity().getSupportFragmentManager(), RetryFormTransmissionFragmentDialog.TAG);
            // The lock is set only after show(), so a tap during the lock period does nothing.
            ClickLocker.lockForWhile(1000);
        }
    }

    /**
     * Checking the box selects every row. Unchecking clears rows only when the adapter reports all
     * of them checked, so a manual uncheck after a full selection clears everything but a
     * programmatic uncheck from updateButtonsForChecked does not.
     */
    private void onSelectAllChanged(CompoundButton compoundButton, boolean isAllCheckState) {

        if (isAllCheckState) {
            adapter.setAllChecked(isAllCheckState);

        } else {
                if (adapter.isAllChecked()) {
                    adapter.setAllChecked(isAllCheckState);
            }
        }
    }

    /**
     * Statuses other than SUCCESS and ERROR change nothing. On success the mapped items replace
     * the adapter contents before the count decides which panel is visible.
     */
    private void onTaskListResult(int currentPageNumber, Resource<ResponseTaskListInfo> responseTaskListInfoResource) {
        if (responseTaskListInfoResource.status == Status.SUCCESS) {
            ResponseTaskListInfo taskList = responseTaskListInfoResource.data;
            updateTaskItems(VoMapper.toTaskRetryItemList(taskList.getTaskList()));
            int totalCount = taskList.getCount();
            if (totalCount == 0) {
                emptyPanel.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                emptyPanel.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.VISIBLE);
                // The page total comes from the paging block echoed in the response, not from a
                // count computed here.
                int totalPageNumber = taskList.getReq().getPaging().getLastPage();
                updatePagination(currentPageNumber, totalPageNumber);
            }
            // The parent hears only about successful loads, including a count of 0.
            notifyParentLoaded(totalCount);
        } else if (responseTaskListInfoResource.status == Status.ERROR) {
            // The error branch leaves the adapter rows, the retry button and select-all as they
            // were.
            emptyPanel.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    //================================================================================
    // API calls | with preconditions
    //================================================================================

    private void requestTaskList(int currentPageNumber, TaskFilter filter) {

        // Every list request, whether from paging, loading or reloading, extends the session while
        // the fragment is attached.
        if (getActivity() != null) {
            VansApp app = (VansApp) getActivity().getApplication();
            app.refreshSessionTimeout();
        }

        // Arguments are the page number, how many page numbers the indicator displays, 10 rows per
        // page, the filter and the status code; the observer uses this fragment as its lifecycle
        // owner.
        viewModel.getTaskList(currentPageNumber, pageIndicator.getDisplayPageCount(),
                10, filter, "F"/*status*/)
                .observe(this, responseTaskListInfoResource -> {
                    onTaskListResult(currentPageNumber, responseTaskListInfoResource);
                });
    }


    /**
     * The cast requires the parent to implement TaskListContract.TaskParent; getTag() tells the
     * parent which child finished.
     */
    private void notifyParentLoaded(int totalTaskListSize) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            ((TaskListContract.TaskParent) parentFragment).onLoadTaskComplete(getTag(), totalTaskListSize);
        }
    }

    /**
     * A null or empty list hides the retry button and disables and hides select-all, so there is
     * nothing to select.
     */
    private void updateTaskItems(List<TaskRetryItem> taskItems) {
        if (taskItems != null && taskItems.size() > 0) {
            retryButton.setVisibility(View.VISIBLE);
            selectAllCheckBox.setEnabled(true);
            selectAllCheckBox.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
            selectAllCheckBox.setEnabled(false);
            selectAllCheckBox.setVisibility(View.GONE);
        }

        ((TaskRetryListAdapter) recyclerView.getAdapter()).updateRetryListItems(taskItems);
    }

    //================================================================================
    // Interface | TaskListContract.TaskChild
    //================================================================================

    @Override
    public void loadTaskList(TaskFilter filter) {
        // Stored so that paging and reloadTaskList can reuse it.
        this.filter = filter;
        // Pages start at 1.
        requestTaskList(1, filter);
    }


    //================================================================================
    // LifeCycle | Fragment.java
    //================================================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_retry_list, container, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so viewModel exists before any request can be made.
        initViewModel();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views and listeners are bound here, so requests depend on the view having been created.
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the title after recreation, overriding the null field of the new instance.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(stateTitleKey);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes title so that onActivityCreated can read it back.
        outState.putString(stateTitleKey, title);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void reloadTaskList() {
        if (filter == null) {
            VanLog.log("w", "Must call loadTaskList() before using reloadTaskList().");
            return;
        }

        // Reloads the page the indicator currently shows, not page 1.
        requestTaskList(pageIndicator.getCurrentPageNumber(), filter);
    }
}
