package cn.zenverex.wp.ferrari;

import java.util.Map;

/** Gets the cost of every task and of the whole project once a project has run. */
public interface OnGetMonitorRecordCallback {
    void onGetTaskExecuteRecord(Map<String, Long> taskMap);

    void onGetProjectExecuteTime(String taskTag, long cost);
}
