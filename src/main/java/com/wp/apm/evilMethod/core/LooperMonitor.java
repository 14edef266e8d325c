package com.wp.apm.evilMethod.core;

import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the main looper begins and ends each message, from the looper's message
 * log (">>>>> Dispatching" / "<<<<< Finished").
 */
public class LooperMonitor {
    private static final List<LooperDispatchListener> listeners = new ArrayList<>();
    private static boolean installed;

    public abstract static class LooperDispatchListener {
        boolean dispatching;

        public abstract boolean isDispatching();

        public void dispatchBegin() {
            dispatching = true;
        }

        public void dispatchEnd() {
            dispatching = false;
        }
    }

    public static synchronized void register(LooperDispatchListener listener) {
        listeners.add(listener);
        if (!installed) {
            installed = true;
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String x) {
                    if (x.startsWith(">>>>")) {
                        dispatch(true);
                    } else if (x.startsWith("<<<<")) {
                        dispatch(false);
                    }
                }
            });
        }
    }

    private static void dispatch(boolean begin) {
        List<LooperDispatchListener> copy;
        synchronized (LooperMonitor.class) {
            copy = new ArrayList<>(listeners);
        }
        for (LooperDispatchListener listener : copy) {
            if (!listener.isDispatching()) {
                continue;
            }
            if (begin) {
                listener.dispatchBegin();
            } else if (listener.dispatching) {
                listener.dispatchEnd();
            }
        }
    }
}
