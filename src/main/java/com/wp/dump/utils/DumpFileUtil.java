package com.wp.dump.utils;

import android.os.StatFs;

import com.wp.apmCommon.utils.ApmPathUtils;
import com.wp.apmCommon.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * Heap dump files live in the SDK folder under dump/.
 */
public class DumpFileUtil {
    private static final long MIN_FREE_BYTES = 1024L * 1024 * 1024;

    private static File dumpDir() {
        File dir = new File(ApmPathUtils.getApmDir(), "dump");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createHprofAnalysisFile(long time) {
        return new File(dumpDir(), time + ".hprof");
    }

    /**
     * A dump can be as large as the heap: at least 1 GB must be free.
     */
    public static boolean isSpaceEnough() {
        StatFs statFs = new StatFs(dumpDir().getAbsolutePath());
        return statFs.getAvailableBytes() > MIN_FREE_BYTES;
    }

    public static void clearHistoryFiles() {
        File[] files = dumpDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
    }

    public static void deleteFilesByName(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null) {
                FileUtil.deleteFile(new File(path));
            }
        }
    }
}
