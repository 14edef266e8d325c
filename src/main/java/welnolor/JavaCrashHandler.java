/*
 * Records an uncaught Java exception as a tombstone_ text file in the configured log directory,
 * then passes the crash to a callback and to whichever handler finishes it. init stores the
 * configuration in the single shared instance, remembers the default handler it replaces, and
 * installs itself as the default handler; handleCrash reads the fields init set. On a crash,
 * handleCrash writes the header, the Java stack and native library details, then optional memory,
 * logcat, smaps and thread sections, and calls crashCallback.onCrash. uncaughtException then
 * chains to the previous or the platform handler, or kills the process.
 */
package welnolor;

import android.os.Build;
import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Java Crash Handler
 */
class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    private final static JavaCrashHandler instance = new JavaCrashHandler();

    /**
     * Default handler found when init ran, unless it was already of this class; uncaughtException
     * calls it when chaining is on and it is not already running on the stack.
     */
    private Thread.UncaughtExceptionHandler previousHandler = null;
    /**
     * Set only when the replaced handler is the platform RuntimeInit handler for the running SDK
     * level; it is the fallback when previousHandler is null or already on the stack.
     */
    private Thread.UncaughtExceptionHandler platformHandler = null;

    private int pid;
    private String processName;
    private String appVersion;
    private String appChannel;
    /**
     * When false, uncaughtException skips both stored handlers and kills the process itself.
     */
    private boolean chainHandlers;

    private String logDir;
    private int maxFdNum;
    private int maxThreadNum;
    private int maxMapNum;
    private boolean dumpLogcat;
    private boolean dumpSmaps;
    private boolean dumpThreads;
    /**
     * Maximum number of other threads dumped; zero or less means no limit.
     */
    private int threadDumpLimit;
    /**
     * Regular expressions that a thread name must match in full for the thread to be dumped; null
     * dumps every thread.
     */
    private String[] threadNamePatterns;
    private CrashCallbackRegistry crashCallback;
    private boolean reportEnabled;
    private int crashLimit;
    private int nativeCrashLimit;

    private JavaCrashHandler() {

    }

    static JavaCrashHandler getInstance() {
        return instance;
    }

    /**
     * The tid comes from android.os.Process.myTid(), the thread running this handler, while the
     * name shown is that of the thread that threw.
     */
    private String buildCrashReport(long occurTime, Thread uncaughtThread, Throwable throwable, int crashType) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String javaStackTrace = sw.toString();
        StringBuilder sb = new StringBuilder();

        String title = CrashInfoUtils.getLogHeader(CrashInfoUtils.getStartTime(occurTime), occurTime, crashType, appVersion, appChannel);
        sb.append(title);
        sb.append("pid: ").append(pid).append(", tid: ").append(android.os.Process.myTid()).append(", name: ").
                append(uncaughtThread.getName()).append("  >>> ").append(processName).append(" <<<\n");
        sb.append("\n");
        sb.append("java stacktrace:\n");
        sb.append(javaStackTrace).append("\n");

        sb.append(buildNativeLibInfo(javaStackTrace));

        return sb.toString();
    }

    private String buildNativeLibInfo(String javaStackTrace) {
        StringBuilder sb = new StringBuilder();
        List<String> libFileList = new ArrayList<>();
        // Only an UnsatisfiedLinkError adds this section. Splitting on double quotes isolates
        // quoted paths, so a segment /data/app/x/lib/arm64/libfoo.so yields itself,
        // nativeLibDir/libfoo.so and the vendor and system lib and lib64 copies. The list grows
        // across all .so segments and the string is rebuilt each time, so the last build covers
        // every library found.
        if (javaStackTrace.contains("UnsatisfiedLinkError")) {
            String[] lines = javaStackTrace.split("\"");
            String libFileNameListsStr = null;
            for (String line : lines) {
                if (!line.isEmpty() && line.endsWith(".so")) {
                    libFileList.add(line);
                    String fileName = line.substring(line.lastIndexOf('/') + 1);
                    libFileList.add(HadesCrash.nativeLibDir + "/" + fileName);
                    libFileList.add("/vendor/lib/" + fileName);
                    libFileList.add("/vendor/lib64/" + fileName);
                    libFileList.add("/system/lib/" + fileName);
                    libFileList.add("/system/lib64/" + fileName);
                    libFileNameListsStr = buildFileInfo(libFileList);
                }
            }
            sb.append("build id:\n").append(libFileNameListsStr).append("\n");
        }
        return sb.toString();
    }

    private String buildThreadDump(Thread uncaughtThread) {
        // A pattern that fails to compile is logged and dropped; if every pattern fails, the empty
        // list still counts as a whitelist and no thread matches it.
        ArrayList<Pattern> patterns = null;
        if (threadNamePatterns != null) {
            patterns = new ArrayList<>();
            for (String pattern: threadNamePatterns) {
                try {
                    patterns.add(Pattern.compile(pattern));
                } catch (Exception e) {
                    HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler pattern compile failed", e);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();

        int totalMatchesRegex = 0;
        int totalMatchesMax = 0;
        int dumpThreads = 0;

        for (Map.Entry<Thread, StackTraceElement[]> entry : threadMap.entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stackTrace = entry.getValue();

            // The crashed thread is excluded by name, so any other thread with the same name is
            // skipped too, as are threads with no stack frames.
            if (null == stackTrace
                    || stackTrace.length == 0
                    || thread.getName().equals(uncaughtThread.getName())) {
                continue;
            }
            // filter by patterns
            if (null != patterns && !matchesAnyPattern(patterns, thread.getName())) {
                continue;
            }
            totalMatchesRegex++;

            // filter by max dump threads
            if (threadDumpLimit > 0 && dumpThreads >= threadDumpLimit) {
                totalMatchesMax++;
                continue;
            }

            sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
            sb.append("pid: ").append(pid).append(", tid: ").
                    append(thread.getId()).append(", name: ").
                    append(thread.getName()).append("  >>> ").append(processName).append(" <<<\n");
            sb.append("\n");
            sb.append("java stacktrace:\n");
            for (StackTraceElement traceElement: stackTrace) {
                sb.append("    at ").append(traceElement.toString()).append("\n");
            }
            sb.append("\n");
            dumpThreads++;
        }

        // The summary is written only when some other thread exists; when no thread block was
        // written, an opening separator is added first.
        if (threadMap.size() > 1) {
            if (dumpThreads == 0) {
                sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
            }
            sb.append("total JVM threads (exclude the crashed thread): ").append(threadMap.size() - 1).append("\n");
            if (null != patterns) {
                sb.append("JVM threads matched whitelist: ").append(totalMatchesRegex).append("\n");
            }
            if (threadDumpLimit > 0) {
                sb.append("JVM threads ignored by max count limit: ").append(totalMatchesMax).append("\n");
            }
            sb.append("dumped JVM threads:").append(dumpThreads).append("\n");
            sb.append("+++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++\n");
        }

        return sb.toString();
    }

    /**
     * Each existing regular file gets its size, last-modified time in milliseconds and MD5 from
     * CrashInfoUtils, and the build id is written as unknown; a path that is missing or not a file
     * is marked Not found.
     */
    private String buildFileInfo(List<String> filePathList) {
        StringBuilder sb = new StringBuilder();
        for (String filePath : filePathList) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                String md5 = CrashInfoUtils.getFileMd5(file);
                sb.append("    ")
                        .append(filePath)
                        .append("(BuildId: unknown. FileSize: ").append(file.length())
                        .append(". LastModified: ").append(file.lastModified())
                        .append(". MD5: ").append(md5).append(")\n");
            } else {
                sb.append("    ").append(filePath).append(" (Not found)\n");
            }
        }
        return sb.toString();
    }

    /**
     * Walks the current thread's stack and compares by class name only, so any handler instance of
     * the same class counts; null returns true.
     */
    private static boolean isHandlerNotOnStack(Thread.UncaughtExceptionHandler originalHandler) {
        if (originalHandler == null) {
            return true;
        }

        String originalHandlerClassName = originalHandler.getClass().getName();

        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackElements) {
            String className = element.getClassName();
            String methodName = element.getMethodName();
            if (originalHandlerClassName.equals(className) && "uncaughtException".equals(methodName)) {
                // the original handler is already running on this stack;
                // calling it again would recurse
                return false;
            }
        }

        // the original handler is not in the call stack
        return true;
    }

    void init(int pid,
              String processName,
              String appVersion,
              String appChannel,
              String logDir,
              boolean chainHandlers,
              int maxFdNum,
              int maxThreadNum,
              int maxMapNum,
              boolean dumpLogcat,
              boolean dumpSmaps,
              boolean dumpThreads,
              int threadDumpLimit,
              String[] threadNamePatterns,
              CrashCallbackRegistry crashCallback,
              boolean reportEnabled,
              int recentJavaCrashLimit,
              int recentNativeCrashLimit) {
        this.pid = pid;
        // A null or empty process name becomes unknown, so the report lines and the file name
        // never carry null here.
        this.processName = TextUtils.isEmpty(processName)
                ? "unknown"
                : processName;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.chainHandlers = chainHandlers;

        this.logDir = logDir;
        this.maxFdNum = maxFdNum;
        this.maxThreadNum = maxThreadNum;
        this.maxMapNum = maxMapNum;
        this.dumpLogcat = dumpLogcat;
        this.dumpSmaps = dumpSmaps;
        this.dumpThreads = dumpThreads;
        this.threadDumpLimit = threadDumpLimit;
        this.threadNamePatterns = threadNamePatterns;
        this.crashCallback = crashCallback;
        this.reportEnabled = reportEnabled;
        this.crashLimit = recentJavaCrashLimit;
        this.nativeCrashLimit = recentNativeCrashLimit;

        final Thread.UncaughtExceptionHandler exHandler = Thread.getDefaultUncaughtExceptionHandler();

        // When the current default is already this class, as after a repeated init, the stored
        // handlers are left unchanged so the handler does not chain to itself.
        if (!JavaCrashHandler.class.getName().equals(exHandler.getClass().getName())) {
            // The platform handler is matched by its class name, which differs below SDK 26 and
            // from SDK 26 on.
            final String platformExceptionHandlerName = Build.VERSION.SDK_INT >= 26
                    ? "com.android.internal.os.RuntimeInit$KillApplicationHandler"
                    : "com.android.internal.os.RuntimeInit$UncaughtHandler";
            if (platformExceptionHandlerName.equals(exHandler.getClass().getName())) {
                platformHandler = exHandler;
            }

            previousHandler = exHandler;
        }

        // A failed install is only logged; the fields above are set either way.
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e);
        }
    }

    void handleCrash(Thread uncaughtThread, Throwable throwable, int crashType, boolean ignoreSignal) {
        // With ignoreSignal false, as from uncaughtException, the native handler, the log cache
        // flusher and CrashInfoUtils are notified before any file work.
        if (!ignoreSignal) {
            NativeHandler.getInstance().notifyJavaCrashed();
            LogCacheFlusher.getInstance().notifyJavaCrashed();
            CrashInfoUtils.onJavaCrashed();
        }

        // One timestamp feeds both the file name and the report header, so they always agree.
        long occurTime = Foundation.getWPFTime().currentTimeMillis();
        String logPath = ""; // initial value cannot be null
        File logFile = null;
        try {
            // For example, logDir /d, start time 100, channel c, process p, env e, fid f and time
            // 200 give /d/tombstone_100_c__p___e____f_200.java.welnoLor. CrashFiles selects files by
            // the tombstone_ prefix and this suffix.
            logPath = String.format(Locale.US, "%s/%s_%d_%s__%s___%s____%s_%d%s",
                    logDir,
                    "tombstone",
                    CrashInfoUtils.getStartTime(occurTime),
                    appChannel,
                    processName,
                    HadesCrash.getEnv(),
                    HadesCrash.getUserFid(),
                    occurTime,
                    ".java.welnoLor");
            // If creation throws, logFile stays null and logPath keeps the formatted path; it
            // stays empty only if the format itself failed.
            logFile = CrashFileManager.getInstance().createLogFile(logPath);
        } catch (Exception e) {
            HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler createLogFile failed", e);
        }

        String crashReport = null;
        try {
            crashReport = buildCrashReport(occurTime, uncaughtThread, throwable, crashType);
        } catch (Exception e) {
            HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler getEmergency failed", e);
        }
        // the report is handed to the callback only if it could not be written to the log file
        String emergency = crashReport;
        // write crash report
        if (logFile != null) {
            // Mode rws writes each update and the file metadata synchronously to storage, so
            // sections already written survive if the process dies partway.
            try (
                    RandomAccessFile randomAccessFile = new RandomAccessFile(logFile, "rws")
            ) {
                if (crashReport != null) {
                    randomAccessFile.write(crashReport.getBytes(StandardCharsets.UTF_8));
                }
                // Cleared once the file is open and the report is written, so a later failure in
                // an optional section no longer sends the report to the callback.
                emergency = null;

                // Each optional section is appended only when enabled; the memory brief runs if
                // any of the three limits is positive.
                if (maxMapNum > 0 || maxFdNum > 0 || maxThreadNum > 0) {
                    randomAccessFile.write(CrashInfoUtils.getJavaMemBrief(maxMapNum, maxFdNum, maxThreadNum).getBytes(StandardCharsets.UTF_8));
                }
                if (dumpLogcat) {
                    randomAccessFile.write(CrashInfoUtils.getLogcat().getBytes(StandardCharsets.UTF_8));
                }
                if (dumpSmaps) {
                    randomAccessFile.write(CrashInfoUtils.getSmaps().getBytes(StandardCharsets.UTF_8));
                }
                if (dumpThreads) {
                    randomAccessFile.write(buildThreadDump(uncaughtThread).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler write log file failed", e);
            }
        }
        HadesCrash.logger.i(true, "HadesCrash", "Catch Java Crash logPath = " + logPath);
        // Runs even when no file could be created, so the callback always receives the crash type
        // and the limits, with whatever path was formed.
        crashCallback.onCrash(crashType, logPath, emergency, throwable, reportEnabled, crashLimit, nativeCrashLimit);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // An exception from handleCrash is logged, and the finally block runs in every case,
            // so the crash is always passed on or the process ends.
            handleCrash(t, e, 1, false);
        } catch (Exception ex) {
            HadesCrash.getLogger().e("HadesCrash", "JavaCrashHandler handleException failed", ex);
        } finally {
            // The previous handler is used when it is set and not already executing on this stack,
            // otherwise the platform handler; with chaining off or neither usable, the process
            // kills itself and exits with status 10.
            if (chainHandlers
                    && previousHandler != null
                    && isHandlerNotOnStack(previousHandler)) {
                previousHandler.uncaughtException(t, e);
            } else if (chainHandlers && platformHandler != null) {
                platformHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(pid);
                System.exit(10);
            }
        }
    }

    private boolean matchesAnyPattern(ArrayList<Pattern> patterns, String threadName) {
        for (Pattern pattern : patterns) {
            // matches requires the whole thread name to match, so the pattern main accepts a
            // thread named main but not main-2.
            if (pattern.matcher(threadName).matches()) {
                return true;
            }
        }
        return false;
    }
}
