package welnolor;

import java.io.File;

/** The crash SDK's files on disk: tombstone logs and dumps under the log dir. */
public final class LogFileManager {
    private static final LogFileManager INSTANCE = new LogFileManager();

    public static LogFileManager getInstance() {
        return INSTANCE;
    }

    private File[] list(String suffixPart) {
        String dir = HadesCrash.getLogDir();
        if (dir == null) {
            return new File[0];
        }
        File[] files = new File(dir).listFiles((d, name) -> name.contains(suffixPart));
        return files == null ? new File[0] : files;
    }

    public File[] getLogFiles() {
        return list(".welnoLor");
    }

    public File[] getDumpFiles() {
        return list(".dump");
    }
}
