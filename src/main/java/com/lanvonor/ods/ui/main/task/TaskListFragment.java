/*
 * Hosts four child task lists (temporary, judging, done, retry) in separate panels and shares one
 * TaskFilter among them, holding keyword, page size, duration, sort key and order. The radio group
 * picks which child is visible and loads only that child. The sort checkboxes, duration spinner
 * and search box update the filter and reload every child through TaskListContract.TaskChild.
 * Children report their counts back through onLoadTaskComplete, which writes them into the radio
 * labels. onViewCreated finds the views, builds the filter, binds listeners and adds the children,
 * in that order, so views and filter exist before any listener or load can use them.
 */
package com.lanvonor.ods.ui.main.task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.view.EditTextWithClear;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.ui.main.task.list.DurationSpinnerAdapter;
import com.ml.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskListFragment extends BaseFragment implements TaskListContract.TaskParent {

    /**
     * newInstance sets title as a field, not an argument, so it is saved under this key to survive
     * recreation.
     */
    private static final String stateTitleKey = "state_title";
    private TaskFilter filter;
    private String title;

    private Button showAllButton;
    private ImageButton refreshButton;
    private RadioGroup taskTypeGroup;
    private CheckBox sortLatestCheckBox;
    private CheckBox sortStoreNameCheckBox;
    private EditTextWithClear searchEdit;
    private Spinner durationSpinner;

    private RadioButton tmpListRadio;
    private RadioButton judgeListRadio;
    private RadioButton doneListRadio;
    private RadioButton retryListRadio;

    /**
     * Looking each child up by tag first keeps a recreated fragment from adding duplicates next to
     * the children the manager restored. The temporary list starts shown and the other three start
     * hidden. Each commit() is scheduled, not run at once.
     */
    private void addChildFragments() {
        Fragment tmpFragment = getChildFragmentManager().findFragmentByTag("fragment_task_tmp_list");
        if (tmpFragment == null) {
            TaskTmpListFragment fragment = TaskTmpListFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.task_list_tmp_fragment_panel, fragment, "fragment_task_tmp_list")
                    .show(fragment)
                    .commit();
        }
        Fragment judgeFragment = getChildFragmentManager().findFragmentByTag("fragment_task_judge_list");
        if (judgeFragment == null) {
            TaskUploadListFragment fragment = TaskUploadListFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.task_list_judge_fragment_panel, fragment, "fragment_task_judge_list")
                    .hide(fragment)
                    .commit();
        }
        Fragment doneFragment = getChildFragmentManager().findFragmentByTag("fragment_task_done_list");
        if (doneFragment == null) {
            TaskUploadListFragment fragment = TaskUploadListFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.task_list_done_fragment_panel, fragment, "fragment_task_done_list")
                    .hide(fragment)
                    .commit();
        }
        Fragment retryFragment = getChildFragmentManager().findFragmentByTag("fragment_task_retry_list");
        if (retryFragment == null) {
            TaskRetryListFragment fragment = TaskRetryListFragment.newInstance(title);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.task_list_retry_fragment_panel, fragment, "fragment_task_retry_list")
                    .hide(fragment)
                    .commit();
        }
    }

    /**
     * Defaults: empty keyword, 10 items per page, duration index 0 (the spinner's first entry),
     * sort key 1 (latest), descending. updateSortState reads the checkboxes, so this must run
     * after onViewCreated has found them.
     */
    private void initFilter() {
        filter = new TaskFilter();
        filter.setSearchKeyword("");
        filter.setItemCount(10);
        filter.setDuration(0);
        filter.setSortBy(1);
        filter.setOrderBy("DESC");
        updateSortState(1, "DESC");
    }

    /**
     * The tags here must match those used in addChildFragments; only the newly shown child is
     * reloaded with the current filter.
     */
    private void onTaskTypeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.task_list_rb_type_tmpList) {
            showTaskFragment("fragment_task_tmp_list");
            loadTaskListByTag("fragment_task_tmp_list");
        } else if (checkedId == R.id.task_list_rb_type_judgeList) {
            showTaskFragment("fragment_task_judge_list");
            loadTaskListByTag("fragment_task_judge_list");
        } else if (checkedId == R.id.task_list_rb_type_doneList) {
            showTaskFragment("fragment_task_done_list");
            loadTaskListByTag("fragment_task_done_list");
        } else if (checkedId == R.id.task_list_rb_type_retryList) {
            showTaskFragment("fragment_task_retry_list");
            loadTaskListByTag("fragment_task_retry_list");
        }
    }

    /**
     * The cast requires the host activity to be a MainActivity.
     */
    private void onShowAllClick(View v) {
        ((MainActivity) getActivity()).showAllWithBrowser();
    }

    private void onRefreshClick(View v) {
        refreshAllTaskLists();
    }

    /**
     * Returning true consumes every touch, so the CheckBox never toggles itself; only
     * updateSortState changes its state. Example: a checked box (DESC) gives "ASC" on release, and
     * updateSortState then unchecks it; the next tap gives "DESC" and checks it again. Each tap
     * therefore flips the order and reloads every child.
     */
    private boolean onLatestSortTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String order = sortLatestCheckBox.isChecked() ? "ASC" : "DESC";
            updateSortState(1, order);
            filter.setSortBy(1);
            filter.setOrderBy(order);
            loadAllTaskLists();
        }
        return true;
    }

    /**
     * Works like onLatestSortTouch but uses sort key 2; the box keeps the checked state from its
     * last use, so switching from the latest sort flips that earlier state.
     */
    private boolean onStoreNameSortTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String order = sortStoreNameCheckBox.isChecked() ? "ASC" : "DESC";
            updateSortState(2, order);
            filter.setSortBy(2);
            filter.setOrderBy(order);
            loadAllTaskLists();
        }
        return true;
    }

    /**
     * title is a plain field, so it is lost on recreation unless onSaveInstanceState and
     * onActivityCreated carry it; the retry child receives it when it is created.
     */
    public static TaskListFragment newInstance(String title) {
        TaskListFragment taskFrag = new TaskListFragment();
        taskFrag.title = title;
        return taskFrag;
    }

    /**
     * Hides the keyboard and searches only when text is present; an empty box leaves the keyword
     * unchanged, because clearing is handled by searchWatcher.
     */
    private void onSearchBackPress() {
        searchEdit.clearFocus();
        SoftInputUtil.hideKeyboard(getContext(), searchEdit);
        if (searchEdit.getText().length() > 0) {
            filter.setSearchKeyword(searchEdit.getText().toString());
            loadAllTaskLists();
        }
    }

    /**
     * Only the IME search action runs a search, and it may set an empty keyword. Returning true
     * stops the default editor handling, and any other action returns false so it passes through.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchEdit.clearFocus();
            SoftInputUtil.hideKeyboard(getContext(), searchEdit);
            filter.setSearchKeyword(v.getText().toString());
            loadAllTaskLists();
            return true;
        }
        return false;
    }

    /**
     * Every child fragment must implement TaskChild, or the cast throws. Hidden children reload
     * too, so all four radio counts stay current.
     */
    private void loadAllTaskLists() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                ((TaskListContract.TaskChild) f).loadTaskList(filter);
            }
        }
    }

    /**
     * An unknown tag, or a child not yet added, is ignored.
     */
    private void loadTaskListByTag(String taskFragmentTag) {
        Fragment taskFragment = getChildFragmentManager().findFragmentByTag(taskFragmentTag);
        if (taskFragment != null) {
            ((TaskListContract.TaskChild) taskFragment).loadTaskList(filter);
        }
    }

    /**
     * Unlike loadAllTaskLists, this passes no filter; each child reloads by its own
     * reloadTaskList.
     */
    private void refreshAllTaskLists() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                ((TaskListContract.TaskChild) f).reloadTaskList();
            }
        }
    }

    private void bindListeners() {
        taskTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onTaskTypeChecked(group, checkedId));
        showAllButton.setOnClickListener(this::onShowAllClick);
        refreshButton.setOnClickListener(this::onRefreshClick);
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter.setDuration(position);
                loadAllTaskLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sortLatestCheckBox.setOnTouchListener((v, event) -> onLatestSortTouch(v, event));
        sortStoreNameCheckBox.setOnTouchListener((v, event) -> onStoreNameSortTouch(v, event));
        searchEdit.setOnBackPressListener(this::onSearchBackPress);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    /**
     * Clears both highlights first so that only one sort box is activated; the chosen box is
     * checked for "DESC" and unchecked for "ASC". Any category other than 1 or 2 leaves both
     * inactive.
     */
    private void updateSortState(int categorie, String state) {
        sortStoreNameCheckBox.setActivated(false);
        sortLatestCheckBox.setActivated(false);

        switch (categorie) {
            case 1:
                sortLatestCheckBox.setActivated(true);
                sortLatestCheckBox.setChecked(state.equals("DESC"));
                break;
            case 2:
                sortStoreNameCheckBox.setActivated(true);
                sortStoreNameCheckBox.setChecked(state.equals("DESC"));
                break;
        }
    }

    /**
     * Shows the child whose tag matches and hides all the others in one transaction; every child
     * must have a tag, since getTag() is compared directly.
     */
    private void showTaskFragment(String taskFragmentTag) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        for (Fragment f : fragments) {
            if (f.getTag().equals(taskFragmentTag)) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }

        ft.commit();
    }

    /**
     * title is restored before super so it is set for the rest of the setup that follows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(stateTitleKey);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    /**
     * Called by a child once its list loads; the count is formatted into that child's radio label.
     * Example: tag "fragment_task_done_list" with 4 puts 4 into the done format. Unknown tags
     * change nothing.
     */
    @Override
    public void onLoadTaskComplete(String taskFragmentTag, int taskListCount) {
        if ("fragment_task_tmp_list".equals(taskFragmentTag)) {
            tmpListRadio.setText(String.format(getString(R.string.task_list_tmp_btn_text_format), taskListCount));
        } else if ("fragment_task_judge_list".equals(taskFragmentTag)) {
            judgeListRadio.setText(String.format(getString(R.string.task_list_judge_btn_text_format), taskListCount));
        } else if ("fragment_task_done_list".equals(taskFragmentTag)) {
            doneListRadio.setText(String.format(getString(R.string.task_list_done_btn_text_format), taskListCount));
        } else if ("fragment_task_retry_list".equals(taskFragmentTag)) {
            retryListRadio.setText(String.format(getString(R.string.task_list_retry_btn_text_format), taskListCount));
        }
    }

    /**
     * searchWatcher is removed while paused so that onResume can clear the box without triggering
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        searchEdit.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The box and keyword are reset before the watcher is added again, so the clearing does
        // not start a second load; then a single load refreshes all children.
        searchEdit.setText("");
        filter.setSearchKeyword("");
        searchEdit.addTextChangedListener(searchWatcher);
        loadAllTaskLists();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(stateTitleKey, title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAllButton = view.findViewById(R.id.task_list_btn_show_all);
        refreshButton = view.findViewById(R.id.task_list_btn_refresh);
        sortLatestCheckBox = view.findViewById(R.id.task_list_cb_sort_latest);
        sortStoreNameCheckBox = view.findViewById(R.id.task_list_cb_sort_storeName);
        searchEdit = view.findViewById(R.id.task_list_edit_search);
        taskTypeGroup = view.findViewById(R.id.task_list_rg_task_type);

        tmpListRadio = view.findViewById(R.id.task_list_rb_type_tmpList);
        judgeListRadio = view.findViewById(R.id.task_list_rb_type_judgeList);
        doneListRadio = view.findViewById(R.id.task_list_rb_type_doneList);
        retryListRadio = view.findViewById(R.id.task_list_rb_type_retryList);

        durationSpinner = view.findViewById(R.id.task_list_spinner_search_duration);
        // The spinner's position becomes the filter duration in the selection listener, so the
        // order of R.array.task_duration defines the meaning of each index.
        DurationSpinnerAdapter adapter = new DurationSpinnerAdapter(LayoutInflater.from(getContext()));
        adapter.setDurationList(
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.task_duration)))
        );
        durationSpinner.setAdapter(adapter);
        // initFilter must come after the views are found and before bindListeners and
        // addChildFragments, which both use the filter.
        initFilter();
        bindListeners();
        addChildFragments();
    }

    /**
     * Acts only when the text becomes empty, for example after the clear action: it resets the
     * keyword and reloads every child. Typing text alone never starts a search.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                filter.setSearchKeyword("");
                loadAllTaskLists();
            }
        }
    };
}
