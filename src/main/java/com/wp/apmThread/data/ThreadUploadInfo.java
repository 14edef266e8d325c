/*
 * Wraps a ThreadStatusInfo as an Uploadable record with a generated id and a creation timestamp.
 * The upload framework asks for a file map, receives the local dump under the key "threadFile",
 * and later reports the result through onOssDone. That callback stores the report URL back on the
 * status, deletes the local dump and tells an optional listener whether the upload worked.
 */
package com.wp.apmThread.data;

import android.text.TextUtils;

import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.utils.FileUtil;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ThreadUploadInfo extends Uploadable {

    private final ThreadStatusInfo thread;
    private long metricTime;
    private final String metricId;
    /**
     * Marked transient so it stays out of the serialized upload payload.
     */
    private transient IOssDoneListener mOnOssDoneListener;

    public ThreadUploadInfo(ThreadStatusInfo threadInfo) {
        thread = threadInfo;
        metricTime = TimeUtil.currentTime();
        metricId = IdUtil.generateId();
    }

    public boolean isThreadOverload() {
        return thread != null && thread.isThreadOverload();
    }

    public boolean isDetailInfo() {
        return thread != null && thread.isDetailInfo();
    }

    private String extra;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * {@link Uploadable#assembleOssFileMap()}
     */
    @Override
    public Map<String, File> assembleOssFileMap() {
        if (thread == null) {
            return null;
        }
        File threadLocalDumpFile = thread.getThreadLocalDumpFile();
        // Returning null means there is nothing to upload as a file, as for a plain count sample
        // with no dump attached.
        if (threadLocalDumpFile == null || !threadLocalDumpFile.isFile() || !threadLocalDumpFile.exists()) {
            return null;
        }
        Map<String, File> map = new HashMap<>();
        map.put("threadFile", threadLocalDumpFile);
        return map;
    }

    /**
     * {@link Uploadable#assembleOssContentMap()}
     */
    @Override
    public Map<String, String> assembleOssContentMap() {
        return null;
    }

    /**
     * {@link Uploadable#isValid()}
     */
    @Override
    public boolean isValid() {
        // Requires a non-empty id and a status whose thread count is above zero.
        return !TextUtils.isEmpty(metricId) && thread != null && thread.isValid();
    }

    @Override
    public void onOssDone(String fileKey, String reportUrl) {
        // Success needs a non-empty URL and the same "threadFile" key used in assembleOssFileMap;
        // any other key or an empty value goes to onUploadFailure.
        if (!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(reportUrl) && "threadFile".equals(fileKey) && thread != null) {
            thread.setThreadFile(reportUrl);
            if (mOnOssDoneListener != null) {
                mOnOssDoneListener.onUploadSuccess();
            }
            // The local dump is deleted only after the listener has run, and a failed delete is
            // only logged.
            try {
                File threadLocalDumpFile = thread.getThreadLocalDumpFile();
                if (threadLocalDumpFile != null) {
                    FileUtil.deleteFile(threadLocalDumpFile);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            if (mOnOssDoneListener != null) {
                mOnOssDoneListener.onUploadFailure();
            }
        }
    }

    public void setOnOssDoneListener(IOssDoneListener listener) {
        this.mOnOssDoneListener = listener;
    }

    public interface IOssDoneListener {
        void onUploadSuccess();
        void onUploadFailure();
    }
}
