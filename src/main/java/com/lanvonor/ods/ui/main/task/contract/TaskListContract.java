/*
 * Defines the two-way callback contract between a task screen host and its child list fragments. A
 * child loads or reloads its list from a TaskFilter, and the parent learns of the result through a
 * fragment tag and an item count.
 */
package com.lanvonor.ods.ui.main.task.contract;

import com.lanvonor.ods.ui.main.task.data.TaskFilter;

public interface TaskListContract {

    interface TaskParent {
        String FRAGMENT_TASK_LIST = "fragment_task_list";
        String FRAGMENT_SYS_NOTICE = "fragment_sys_notice";
        String FRAGMENT_VAN_NOTICE = "fragment_van_notice";
        /**
         * fragTag identifies the reporting fragment, and itemCount is the number of rows loaded
         * for it.
         */
        void onLoadTaskComplete(String fragTag, int itemCount);
    }

    interface TaskChild {

        String FRAGMENT_TASK_TMP_LIST = "fragment_task_tmp_list";
        String FRAGMENT_TASK_RETRY_LIST = "fragment_task_retry_list";
        String FRAGMENT_TASK_DONE_LIST = "fragment_task_done_list";
        String FRAGMENT_TASK_JUDGE_LIST = "fragment_task_judge_list";

        void reloadTaskList();

        void loadTaskList(TaskFilter filter);

    }

}
