/*
 * Finds, deletes and appends to crash log files in the directory returned by
 * HadesCrash.getLogDir(), and hands each deletion and write to the CrashFileManager singleton.
 * listCrashFiles keeps only tombstone_ files with the java, native or anr suffix and sorts them by
 * name. After a successful listing it also deletes the tombstone_ trace files. Each lookup returns
 * an empty array or false when the directory is unset, missing, not a directory or cannot be
 * listed.
 */
package welnolor;

import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;

public class CrashFiles {
    //<editor-fold desc="✿===━━━━━━━━━━ public apis  ━━━━━━━━━━━━━━━━━━━━━━━━━━━{ ">
    public static boolean deleteLogFile(String path) {
        File logFile = new File(path);
        return CrashFileManager.getInstance().deleteFile(logFile);
    }

    /**
     * Rejects a null or empty path or section but accepts an empty message; section s and message
     * m are appended as a blank line, s and a colon, m, then a trailing blank line.
     */
    public static boolean appendSection(String logFilePath, String section, String message) {
        if (TextUtils.isEmpty(logFilePath) || TextUtils.isEmpty(section) || message == null) {
            return false;
        }
        return CrashFileManager.getInstance().appendText(logFilePath, "\n\n" + section + ":\n" + message + "\n\n");
    }

    /**
     * Files are sorted by name. Trace files are deleted along the way.
     * @return java, native and anr tombstone files
     */
    public static File[] listCrashFiles() {
        return listSortedCrashFiles(new String[] {
                ".java.welnoLor",
                ".native.welnoLor",
                ".anr.welnoLor"
        });
    }
    //</editor-fold>======================================================================}

    //<editor-fold desc="✿===━━━━━━━━━━ private apis  ━━━━━━━━━━━━━━━━━━━━━━━━━━━{ ">
    private static int compareByName(File f1, File f2) {
        // Plain lexicographic order, so tombstone_99_x sorts after tombstone_100_x because the
        // character 9 is greater than 1.
        return f1.getName().compareTo(f2.getName());
    }

    /**
     * Unlike acceptTombstone, this matches the suffix case-sensitively and never checks ANR
     * timing; dir is unused.
     */
    private static boolean isTombstoneWithSuffix(String[] suffixes, File dir, String name) {
        if (!name.startsWith("tombstone_")) {
            return false;
        }
        for (String suffix: suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static File[] listSortedCrashFiles(String[] suffixes) {
        String logDir = HadesCrash.getLogDir();
        if (null == logDir) {
            return new File[0];
        }

        File logFileDir = new File(logDir);
        if (!logFileDir.exists() || !logFileDir.isDirectory()) {
            return new File[0];
        }

        File[] logFiles = logFileDir.listFiles((dir, name) -> acceptTombstone(suffixes, dir, name));
        if (null == logFiles) {
            return new File[0];
        }
        Arrays.sort(logFiles, (f1, f2) -> compareByName(f1, f2));

        // delete all trace files
        deleteCrashFiles(new String[] {".trace.welnoLor"});

        // Trace deletion runs after the listing, so it cannot change the returned array, and its
        // result is ignored.
        return logFiles;
    }

    private static boolean deleteCrashFiles(String[] suffixes) {
        String logDir = HadesCrash.getLogDir();
        if (null == logDir) {
            return false;
        }

        File logFileDir = new File(logDir);
        if (!logFileDir.exists() || !logFileDir.isDirectory()) {
            return false;
        }

        File[] logFiles = logFileDir.listFiles((dir, name) -> isTombstoneWithSuffix(suffixes, dir, name));
        if (null == logFiles) {
            return false;
        }

        // Keeps deleting after a failure and returns false if any single deletion failed; no
        // matching file gives true.
        boolean deleteOK = true;
        for (File logFile: logFiles) {
            if (!CrashFileManager.getInstance().deleteFile(logFile)) {
                deleteOK = false;
            }
        }
        return deleteOK;
    }

    private static boolean acceptTombstone(String[] suffixes, File dir, String name) {
        if (!name.startsWith("tombstone_")) {
            return false;
        }

        for (String suffix : suffixes) {
            // Both sides are lowercased, so a name ending in .JAVA.WELNOLOR still matches.
            if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
                if (suffix.equals(".anr.welnoLor")) {
                    long startTime = TombstoneParser.getStartTimeByFileName(name);
                    long bootTime = CrashInfoUtils.getAppStartTime();
                    HadesCrash.logger.i("HadesCrash", "startTime :" + bootTime + ", anrTime:" + startTime + ", diff:" + (bootTime - startTime));
                    // An ANR file is accepted only when the start time parsed from its name is
                    // more than 5000 ms from the app start time, in either direction: with an app
                    // start of 100000, a parsed 97000 is skipped and 90000 is accepted.
                    if (Math.abs(bootTime - startTime) > 5 * 1000) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    //</editor-fold>======================================================================}
}
