// Stand-in for Glog (native mmap log library, AAR only): each instance appends to a plain file, one serialized line per message or one length-prefixed record per byte array; a builder-made instance keeps one file per day under its folder.
package glog.android;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Glog {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Glog> INSTANCES = new ConcurrentHashMap<>();
    /** Largest single record, in bytes. */
    private static final int MAX_LOG_SIZE = 16 * 1024;

    final long nativeHandle;
    private final File file;
    private final File dir;
    private final String protoName;

    public Glog(File file) {
        this(file, null, null);
    }

    private Glog(File file, File dir, String protoName) {
        this.file = file;
        this.dir = dir;
        this.protoName = protoName;
        nativeHandle = NEXT_HANDLE.getAndIncrement();
        INSTANCES.put(nativeHandle, this);
    }

    /** Largest single record, in bytes. */
    public static int maxLogSize() {
        return MAX_LOG_SIZE;
    }

    private File currentFile() {
        return file != null ? file : dayFile(System.currentTimeMillis() / 1000);
    }

    private File dayFile(long epochSeconds) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(epochSeconds * 1000));
        return new File(dir, protoName + "-" + day + ".glog");
    }

    /** Appends one record; false when it is too large or cannot be written. */
    public boolean write(byte[] data) {
        if (data.length > MAX_LOG_SIZE) {
            return false;
        }
        File target = currentFile();
        synchronized (this) {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(target, true))) {
                out.writeInt(data.length);
                out.write(data);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** Flush: every write goes straight to the file, so nothing is held back. */
    public void flush() {
    }

    /** Paths of the files written on the day of epochSeconds (none for a single-file instance). */
    public String[] getArchivesOfDate(long epochSeconds) {
        if (file != null) {
            return file.exists() ? new String[]{file.getAbsolutePath()} : new String[0];
        }
        File day = dayFile(epochSeconds);
        return day.exists() ? new String[]{day.getAbsolutePath()} : new String[0];
    }

    /** Reads back the records that write(byte[]) appended to a file. */
    public static List<byte[]> readRecords(String path) throws IOException {
        List<byte[]> records = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    break;
                }
                byte[] data = new byte[length];
                in.readFully(data);
                records.add(data);
            }
        }
        return records;
    }

    static boolean jniSerializeAndWrite(long handle, int level, String tag, String message, String timestamp,
                                        int pid, String tid, String filename, String funcName, int lineNum) {
        Glog glog = INSTANCES.get(handle);
        if (glog == null) {
            return false;
        }
        File target = glog.currentFile();
        synchronized (glog) {
            try (FileWriter writer = new FileWriter(target, true)) {
                writer.write(timestamp + "\t" + level + "\t" + pid + "\t" + tid + "\t" + tag + "\t" + filename + ":"
                        + funcName + ":" + lineNum + "\t" + message + "\n");
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** Opens a day-file log under a folder; old files beyond the expiry or the size limit are removed. */
    public static final class Builder {
        private final Context context;
        private String rootDir;
        private String protoName = "glog";
        private boolean incrementalArchive;
        private int expireSeconds = 7 * 24 * 60 * 60;
        private long totalArchiveSizeLimit = Long.MAX_VALUE;

        public Builder(Context context) {
            this.context = context;
        }

        /** Folder of the files; files/glog by default. */
        public Builder rootDirectory(String rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        /** Name the files start with. */
        public Builder protoName(String protoName) {
            this.protoName = protoName;
            return this;
        }

        /** Kept as given; each day already has a file of its own. */
        public Builder incrementalArchive(boolean incrementalArchive) {
            this.incrementalArchive = incrementalArchive;
            return this;
        }

        /** Files older than this many seconds are removed when the log opens. */
        public Builder expireSeconds(int expireSeconds) {
            this.expireSeconds = expireSeconds;
            return this;
        }

        /** Oldest files are removed while all files together are larger than this. */
        public Builder totalArchiveSizeLimit(int totalArchiveSizeLimit) {
            this.totalArchiveSizeLimit = totalArchiveSizeLimit;
            return this;
        }

        public Glog build() {
            File dir = rootDir != null ? new File(rootDir) : new File(context.getFilesDir(), "glog");
            dir.mkdirs();
            File[] files = dir.listFiles((d, name) -> name.startsWith(protoName + "-") && name.endsWith(".glog"));
            if (files != null) {
                Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
                long now = System.currentTimeMillis();
                long total = 0;
                for (File f : files) {
                    total += f.length();
                }
                for (File f : files) {
                    if (now - f.lastModified() > expireSeconds * 1000L || total > totalArchiveSizeLimit) {
                        total -= f.length();
                        f.delete();
                    }
                }
            }
            return new Glog(null, dir, protoName);
        }
    }
}
