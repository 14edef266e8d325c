/*
 * Reads thread data for the current process from the Linux procfs: a thread total from
 * /proc/self/status, and each thread's name, id and state from the /proc/self/task entries.
 * listThreadInfos feeds dumpThreadDetail, which writes one record per thread to a text file. Read
 * errors are logged, not thrown, so callers get 0, null, a partly filled list or false instead of
 * an exception.
 */
package com.wp.apmThread.utils;

import com.wp.apmCommon.log.ALog;
import com.wp.apmThread.data.ThreadInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ApmThreadUtil {

    private static final String TAG = "HadesApm.ThreadUtil";

    /**
     * Returns 0 when the status file is absent, has no Threads line, or cannot be read or parsed.
     */
    public static int getThreadCount() {
        File procDir = new File("/proc/self/status");
        if (!procDir.exists()) {
            return 0;
        }
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(procDir)))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.startsWith("Threads")) {
                    // "Threads:" is 8 characters, so a line such as "Threads:\t42" leaves "\t42",
                    // which trims to 42.
                    return Integer.parseInt(line.substring(8).trim());
                }
            }
        } catch (Exception e) {
            ALog.eFormat(true, TAG, e.toString());
        }
        return 0;
    }

    /**
     * Returns null when /proc/self/task is absent; otherwise one ThreadInfo per task directory
     * that has a status file.
     */
    public static List<ThreadInfo> listThreadInfos() {
        File procDir = new File("/proc/self/task");
        if (!procDir.exists()) {
            return null;
        }
        List<ThreadInfo> threadInfoList = new ArrayList<>();
        for (File subFile : procDir.listFiles()) {
            File threadStatus = new File(subFile, "status");
            if (!threadStatus.exists()) {
                continue;
            }
            ThreadInfo threadInfo = new ThreadInfo();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(threadStatus)))) {
                String line;
                int stopCount = 0;
                // Name, Pid and State are the only fields read; stop once all three were seen
                while ((line = bufferedReader.readLine()) != null && stopCount <= 2) {
                    if (line.startsWith("Name")) {
                        // Prefix lengths include the colon: "Name:" is 5 characters, "Pid:" 4 and
                        // "State:" 6.
                        threadInfo.setName(line.substring(5).trim());
                    } else if (line.startsWith("Pid")) {
                        // In a task's own status file the Pid line holds that thread's id.
                        threadInfo.setId(line.substring(4).trim());
                    } else if (line.startsWith("State")) {
                        // For "State:\tS (sleeping)" only the text between the parentheses,
                        // "sleeping", is kept; without parentheses the whole value after "State:"
                        // is used.
                        int startIndex = line.indexOf("(") + 1;
                        int endIndex = line.indexOf(")");
                        String stateInfo = "";
                        if (startIndex > 0 && endIndex > 0) {
                            stateInfo = line.substring(startIndex, endIndex);
                        } else {
                            stateInfo = line.substring(6).trim();
                        }
                        threadInfo.setState(stateInfo);
                    } else {
                        // Lines that match none of the three prefixes do not count toward the
                        // stop.
                        continue;
                    }
                    stopCount ++;
                }
            } catch (Exception e) {
                // A thread whose status read fails is still added below, holding only the fields
                // read before the failure.
                ALog.e(TAG, e.toString());
            }
            threadInfoList.add(threadInfo);
        }
        return threadInfoList;
    }

    /**
     * Returns true only when the thread list is non-empty, a new file is created at path and every
     * record is written; missing parent directories are made first.
     */
    public static boolean dumpThreadDetail(String path) {
        ALog.d(TAG, "start dump detail");
        File file = new File(path);
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
        List<ThreadInfo> threadInfoList = listThreadInfos();
        if (threadInfoList == null || threadInfoList.isEmpty()) {
            ALog.d(TAG, "empty thread");
            return false;
        }
        try {
            // createNewFile returns false when the file already exists, so an existing file at
            // path makes this method return false without writing.
            boolean ret = file.createNewFile();
            if (!ret) {
                ALog.d(TAG, "mk dir fail");
                return false;
            }
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        // Opened in append mode; each record is "TH:" on its own line followed by name,id,state,
        // and a newline goes before every record except the first.
        try (BufferedWriter appender = new BufferedWriter(new FileWriter(file, true))) {
            boolean isFirst = true;
            for (ThreadInfo threadInfo : threadInfoList) {
                StringBuilder sb = new StringBuilder();
                if (!isFirst) {
                    sb.append("\n");
                }
                sb.append("TH:\n")
                        .append(threadInfo.getName()).append(",")
                        .append(threadInfo.getId()).append(",")
                        .append(threadInfo.getState());
                appender.write(sb.toString());
                isFirst = false;
            }
        } catch (Exception e) {
            ALog.d(TAG, "dump fail ... " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        ALog.d(TAG, "end dump detail");
        return true;
    }
}
