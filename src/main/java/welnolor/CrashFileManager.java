package welnolor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Folders of the crash SDK: caught-exception stacks, their zips for upload and the crash logs; keeps
 * at most the configured number of logs of each kind.
 */
public final class CrashFileManager {
    private static final CrashFileManager INSTANCE = new CrashFileManager();

    private String caughtDir;
    private String uploadDir;
    private String logDir;
    private int javaLogCountMax = 10;
    private int nativeLogCountMax = 10;
    private int anrLogCountMax = 10;

    public static CrashFileManager getInstance() {
        return INSTANCE;
    }

    public void init(String caughtDir, String uploadDir, String logDir, int javaLogCountMax, int nativeLogCountMax,
                     int anrLogCountMax, int placeholderCountMax, int placeholderSizeKb, int maintainDelayMs) {
        this.caughtDir = caughtDir;
        this.uploadDir = uploadDir;
        this.logDir = logDir;
        this.javaLogCountMax = javaLogCountMax;
        this.nativeLogCountMax = nativeLogCountMax;
        this.anrLogCountMax = anrLogCountMax;
        mkdirs(caughtDir);
        mkdirs(uploadDir);
        mkdirs(logDir);
    }

    private static File mkdirs(String dir) {
        if (dir == null) {
            return null;
        }
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    private static File create(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            HadesCrash.getLogger().e("HadesCrash", "create file failed: " + file, e);
        }
        return null;
    }

    public File createLogFile(String path) {
        return create(new File(path));
    }

    public File createCaughtFile(String name) {
        mkdirs(caughtDir);
        return caughtDir == null ? null : create(new File(caughtDir, name));
    }

    public boolean appendText(String path, String text) {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    public String getCaughtFolderPath() {
        return caughtDir;
    }

    public String getUploadDir() {
        mkdirs(uploadDir);
        return uploadDir;
    }

    /** Zips waiting for upload. */
    public File[] getCaughtFiles() {
        File[] files = uploadDir == null ? null : new File(uploadDir).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Stack files waiting to be zipped. */
    public File[] getCaughtFilesForZip() {
        File[] files = caughtDir == null ? null : new File(caughtDir).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Deletes the oldest crash logs beyond the limit of each kind. */
    public void maintain() {
        trim(".java.welnoLor", javaLogCountMax);
        trim(".native.welnoLor", nativeLogCountMax);
        trim(".anr.welnoLor", anrLogCountMax);
    }

    private void trim(String suffix, int max) {
        File[] files = logDir == null ? null : new File(logDir).listFiles((d, n) -> n.endsWith(suffix));
        if (files == null || files.length <= max) {
            return;
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (int i = 0; i < files.length - max; i++) {
            files[i].delete();
        }
    }
}
