package com.wp.apm.evilMethod.core;

import android.os.SystemClock;

/**
 * Ring buffer of method enter (i) and exit (o) records. The build plugin puts i/o calls around
 * app methods; the looper monitor records id 0 around each main-thread message. A record is one
 * long: bit 63 set for enter, method id in bits 43..62, uptime ms in bits 0..42.
 */
public class AppMethodBeat {
    private static final int BUFFER_SIZE = 100 * 10000;
    private static final AppMethodBeat INSTANCE = new AppMethodBeat();
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static int index = 0;
    private static long count = 0;

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public static void i(int methodId) {
        merge(methodId, true);
    }

    public static void o(int methodId) {
        merge(methodId, false);
    }

    private static void merge(int methodId, boolean isIn) {
        long record = (isIn ? 1L << 63 : 0) | ((long) methodId & 0xFFFFFL) << 43 | (SystemClock.uptimeMillis() & 0x7FFFFFFFFFFL);
        synchronized (INSTANCE) {
            buffer[index] = record;
            index = (index + 1) % BUFFER_SIZE;
            count++;
        }
    }

    /**
     * Marks where the records of one message begin.
     */
    public synchronized IndexRecord maskIndex(String source) {
        return new IndexRecord(count, source);
    }

    /**
     * The records written since the mark (at most one buffer's worth), oldest first.
     */
    public synchronized long[] copyData(IndexRecord record) {
        if (record == null || !record.valid) {
            return new long[0];
        }
        int length = (int) Math.min(count - record.count, BUFFER_SIZE);
        long[] data = new long[length];
        int start = (index - length + BUFFER_SIZE) % BUFFER_SIZE;
        for (int i = 0; i < length; i++) {
            data[i] = buffer[(start + i) % BUFFER_SIZE];
        }
        return data;
    }

    public static boolean isIn(long record) {
        return record < 0;
    }

    public static int methodId(long record) {
        return (int) ((record >>> 43) & 0xFFFFFL);
    }

    public static long time(long record) {
        return record & 0x7FFFFFFFFFFL;
    }

    public static final class IndexRecord {
        final long count;
        final String source;
        boolean valid = true;

        IndexRecord(long count, String source) {
            this.count = count;
            this.source = source;
        }

        public void release() {
            valid = false;
        }
    }
}
