package gnet.android;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named "gnet-<name>-<n>". */
final class GNetThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    GNetThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "gnet-" + name + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
