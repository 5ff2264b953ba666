/*
 * Lists TaskTmpItem entries in pages and opens NewAffiliateApplicationActivity for a tapped entry.
 * A load has two steps: loadData refreshes the session and asks the ViewModel for the total count
 * for the stored filter, and only a nonzero count leads to requestTmpList for currentPage. Unlike
 * the other lists, it computes the page total here from that count and filter.getItemCount().
 * currentPage and totalCount are fields set before each request and read when results arrive.
 * loadTaskList must run first because filter starts null.
 */
package com.lanvonor.ods.ui.main.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationActivity;
import com.lanvonor.ods.ui.base.view.PageIndicatorView;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.ui.main.task.data.TaskTmpItem;
import com.lanvonor.ods.ui.main.task.list.TaskTmpListAdapter;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 사업자가 제휴서류를 작성중인 상태의 Tmp 데이터 리스트
 */
public class TaskTmpListFragment extends Fragment implements TaskListContract.TaskChild {

    private TaskListViewModel viewModel;
    private RecyclerView recyclerView;
    private PageIndicatorView pageIndicator;
    private View emptyPanel;

    private TaskFilter filter;
    /**
     * Set by the count result and later used to compute the number of pages when the list result
     * arrives.
     */
    private int totalCount;
    /**
     * Starts at 1 in loadTaskList and is set before each request, so the list request and the
     * pagination read the same page number.
     */
    private int currentPage;


    public static TaskTmpListFragment newInstance() {
        TaskTmpListFragment fragment = new TaskTmpListFragment();
        return fragment;
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(getActivity().getApplication())).get(TaskListViewModel.class);
    }

    private void setupViews() {

        // The adapter is a local variable; the click lambda captures it so that onItemClick can
        // look up the row.
        TaskTmpListAdapter adapter = new TaskTmpListAdapter();
        adapter.setOnItemClickListener(position -> onItemClick(adapter, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        pageIndicator.setOnPageSelectionListener(this::onPageSelected);
    }

    //================================================================================
    // UI
    //================================================================================

    private void updatePagination(int pageSize, int totalCount, int currentPageNumber) {
        // Rounds up: 23 items at 10 per page gives 2 + 1 = 3 pages, 20 gives exactly 2. A page
        // size of 0 throws ArithmeticException, so filter.getItemCount() must be positive.
        int totalPageNumber = (totalCount / pageSize) + ((totalCount % pageSize) == 0 ? 0 : 1);
        pageIndicator.setTotalPageNumberCount(totalPageNumber);
        pageIndicator.selectPageNumber(currentPageNumber, false);
    }

    //================================================================================
    // recyclerView about
    //================================================================================
    private void onItemClick(TaskTmpListAdapter adapter, int position) {
        // A position that yields no item is ignored.
        TaskTmpItem tmpItem = adapter.getItem(position);
        if (tmpItem != null) {
            // 중복 클릭 방지
            if (!ClickLocker.isClickLocked()) {
                // The activity gets the task id, the work config id and the application type as
                // intent extras.
                Intent intent = new Intent(getContext(), NewAffiliateApplicationActivity.class);
                intent.putExtra("intent_application_key", tmpItem.getTaskId());
                intent.putExtra("intent_selected_work_id", tmpItem.getWorkConfigId());
                intent.putExtra("intent_application_type", tmpItem.getApplicationType());
                startActivity(intent);
                ClickLocker.lockForWhile(1000);
            }
        }
    }

    private void onPageSelected(int selectedPageNumber) {
        // Stored first because loadData and the later list result both read currentPage.
        currentPage = selectedPageNumber;
        loadData();
    }

    /**
     * The raw Resource is cast to List because the list LiveData carries no type here.
     */
    private void onTmpListResult(Resource responseTmpListInfoResource) {

        if (responseTmpListInfoResource.status == Status.SUCCESS) {
            List responseTmpListInfo = (List) responseTmpListInfoResource.data;
            List<TaskTmpItem> taskItems = VoMapper.toTaskTmpItemList(responseTmpListInfo);
            updateTmpItems(taskItems);

            // Whether the list is empty is decided from the returned page, not from totalCount.
            if (taskItems.size() == 0) {
                emptyPanel.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                emptyPanel.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.VISIBLE);
                // The filter's item count serves as the page size for the page total.
                updatePagination(filter.getItemCount(), totalCount, currentPage);
            }
        } else if (responseTmpListInfoResource.status == Status.ERROR) {
            emptyPanel.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts that are null or zero clear the adapter, report 0 to the parent and skip the list
     * request entirely. A nonzero count is reported to the parent before the page of items
     * arrives.
     */
    private void onTotalCountResult(Resource<Integer> totalCountRes) {

        if (totalCountRes.status == Status.SUCCESS) {
            if (totalCountRes.data == null || totalCountRes.data == 0) {
                totalCount = 0;
                notifyParentLoaded(totalCount);
                updateTmpItems(new ArrayList<>());
                emptyPanel.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                totalCount = totalCountRes.data;
                notifyParentLoaded(totalCount);
                requestTmpList();
            }

        } else if (totalCountRes.status == Status.ERROR) {
            // On error the adapter keeps its previous rows.
            emptyPanel.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    //================================================================================
    // API calls
    //================================================================================

    private void loadData() {

        if (getActivity() != null) {
            VansApp app = (VansApp) getActivity().getApplication();
            app.refreshSessionTimeout();
        }

        // The count request must come first because the list request starts only from its success.
        requestTotalCount();
    }

    private void requestTmpList() {
        // Uses currentPage as it is when the count result arrives.
        viewModel.getTmpTaskList(currentPage, filter)
                .observe(this, responseTmpListInfoRes -> {
                    onTmpListResult(responseTmpListInfoRes);
                });
    }

    private void requestTotalCount() {
        viewModel.getTmpTaskListTotalCount(filter)
                .observe(this, totalCountRes -> {
                    onTotalCountResult(totalCountRes);
                });

    }

    private void notifyParentLoaded(int totalTaskListSize) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            ((TaskListContract.TaskParent) parentFragment).onLoadTaskComplete(getTag(), totalTaskListSize);
        }
    }

    /**
     * Requires setupViews to have installed a TaskTmpListAdapter, otherwise the cast fails.
     */
    private void updateTmpItems(List<TaskTmpItem> taskItems) {
        ((TaskTmpListAdapter) recyclerView.getAdapter()).updateRecordListItems(taskItems);
    }

    //================================================================================
    // Interface | TaskListContract.TaskChild
    //================================================================================

    @Override
    public void loadTaskList(TaskFilter filter) {
        this.filter = filter;
        // A new filter always restarts at page 1.
        currentPage = 1;
        loadData();
    }

    //================================================================================
    // LifeCycle | Fragment.java
    //================================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_tmp_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.task_tmp_list_recyclerView);
        pageIndicator = view.findViewById(R.id.task_tmp_list_page_indicator);
        emptyPanel = view.findViewById(R.id.task_empty_panel);
        // setupViews uses these views, so they must be bound first.
        setupViews();
    }

    @Override
    public void reloadTaskList() {
        if (filter == null) {
            VanLog.log("w", "Must call loadTaskList() before using reloadTaskList().");
            return;
        }

        // Takes the page from the indicator so the reload keeps the page the user is on.
        currentPage = pageIndicator.getCurrentPageNumber();
        loadData();
    }
}
