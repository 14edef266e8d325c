// Stand-in for Glog (native mmap log library, AAR only): each instance appends one serialized line per message to its file.
package glog.android;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Glog {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, File> FILES = new ConcurrentHashMap<>();

    final long nativeHandle;

    public Glog(File file) {
        nativeHandle = NEXT_HANDLE.getAndIncrement();
        FILES.put(nativeHandle, file);
    }

    static boolean jniSerializeAndWrite(long handle, int level, String tag, String message, String timestamp,
                                        int pid, String tid, String filename, String funcName, int lineNum) {
        File file = FILES.get(handle);
        if (file == null) {
            return false;
        }
        synchronized (file) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(timestamp + "\t" + level + "\t" + pid + "\t" + tid + "\t" + tag + "\t" + filename + ":"
                        + funcName + ":" + lineNum + "\t" + message + "\n");
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
