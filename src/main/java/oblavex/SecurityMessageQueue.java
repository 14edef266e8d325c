/*
 * Runs a Handler on its own looper thread and uses it to run delayed runnables and to deliver
 * queued activity and UI events one at a time to SecurityLib. The singleton's constructor starts
 * the looper thread. Every post goes through ensureReady, which restarts the thread if needed and
 * waits up to 500 ms; if the looper is still not ready, the post is silently dropped. Message code
 * 1 carries an ActivityMessage and code 2 a UIMessage; dispatchMessage ignores any other code or
 * payload type.
 */
package oblavex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SecurityMessageQueue {

    /**
     * Guards the check of ready and the creation of handler, and waiters on ensureReady block on
     * it.
     */
    private Object lock = new Object();
    /**
     * True from the moment handler is created until Looper.loop returns; when it is false, the
     * next post starts a fresh thread.
     */
    private volatile boolean ready = false;
    private static SecurityMessageQueue instance;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized SecurityMessageQueue getInstance(){
        if(instance == null) {
            instance = new SecurityMessageQueue();
        }
        return instance;
    }

    private class ActivityMessage {
        String action;
        String target;
        String label;
        String value;
        /**
         * Delivered as the timeInterval argument of SecurityLib.onActivityEvent.
         */
        int count;

        private ActivityMessage(String action, String target, String label, String value, int count){
            this.action = action;
            this.target = target;
            this.label = label;
            this.value = value;
            this.count = count;
        }
    }

    private class UIMessage {
        int eventType;
        String viewId;
        String viewText;
        String viewClass;
        String pageName;
        int positionX;
        int positionY;
        int flags;
        int extra;

        private UIMessage(int eventType, String viewId, String viewText, String viewClass, String pageName, int positionX, int positionY, int flags, int extra){
            this.eventType  = eventType;
            this.viewId = viewId;
            this.viewText = viewText;
            this.viewClass = viewClass;
            this.pageName = pageName;
            this.positionX = positionX;
            this.positionY = positionY;
            this.flags = flags;
            this.extra = extra;
        }
    }

    public void postActivityEvent(String action, String target, String label, String value, int count){
        sendDelayed(1, new ActivityMessage(action, target, label, value, count), 0);
    }

    public void postUIEvent(int eventType, String viewId, String viewText, String viewClass, String pageName, int positionX, int positionY, int flags, int extra){
        sendDelayed(2, new UIMessage(eventType, viewId, viewText, viewClass, pageName, positionX, positionY, flags, extra), 0);
    }

    private Handler handler;
    /**
     * handler is read only after ensureReady has returned true, so it is never used before the
     * looper thread has created it.
     */
    public void sendDelayed(int messageID, Object value, long delay){
        if (ensureReady()) {
            Message msg = obtainMessage(messageID, value);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public void postRunnable(Runnable runnable, long delayMills){
        if (ensureReady()) {
            handler.postDelayed(runnable, delayMills);
        }
    }

    /**
     * Concurrent calls may each start a thread; the check of ready repeated under lock lets only
     * the first one prepare a Looper and create the Handler, and the others exit. The no-argument
     * Handler binds to the current thread's Looper, so prepare must run first. Looper.loop blocks
     * for the life of the queue.
     */
    public void startLooper() {
        if (!ready) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (ready) {
                            return;
                        }
                        Looper.prepare();
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Qualified so it does not resolve to Handler.dispatchMessage
                                SecurityMessageQueue.this.dispatchMessage(msg);
                            }
                        };
                        ready = true;
                        lock.notifyAll();
                    }
                    Looper.loop();
                    synchronized (lock) {
                        ready = false;
                    }
                }
            }
            .start(); }}

    /**
     * Gives the new thread one 500 ms wait; the caller gets false if the looper is still not ready
     * after that.
     */
    private boolean ensureReady() {
        if (!ready) {
            startLooper();
            synchronized (lock) {
                if (!ready) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {}}}}
        return ready;
    }

    private Message obtainMessage(int messageID, Object obj) {
        return handler.obtainMessage(messageID, 0, 0, obj);
    }

    /**
     * Runs on the looper thread. UIMessage fields are passed to onUIEvent positionally, in the
     * order in which they were stored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null && msg.obj instanceof ActivityMessage) {
                    ActivityMessage message = (ActivityMessage) msg.obj;
                    SecurityLib.onActivityEvent(message.action, message.target, message.label, message.value, message.count);
                }
                break;

            case 2:
                if (msg.obj != null && msg.obj instanceof UIMessage) {
                    UIMessage uiMessage = (UIMessage) msg.obj;
                    SecurityLib.onUIEvent(uiMessage.eventType, uiMessage.viewId, uiMessage.viewText, uiMessage.viewClass, uiMessage.pageName, uiMessage.positionX, uiMessage.positionY, uiMessage.flags, uiMessage.extra);
                }
                break;

            default:
                break;
        }
    }

    private SecurityMessageQueue() {
        startLooper();
    }

}
