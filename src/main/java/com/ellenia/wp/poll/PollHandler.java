/*
 * Fallback tick loop: each POLL_CALLBACK_MSG runs the manager's throttled notifyPollCallbacks and
 * queues the next message one poll interval later, so the chain runs until the handler's messages
 * are removed.
 */
package com.ellenia.wp.poll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollHandler extends Handler {
    public static final int POLL_CALLBACK_MSG = 0x13;

    public PollHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == POLL_CALLBACK_MSG) {
            // Dropping any duplicate pending copies keeps exactly one message in flight.
            removeMessages(POLL_CALLBACK_MSG);
            HDLXManager.getInstance().notifyPollCallbacks();
            sendEmptyMessageDelayed(POLL_CALLBACK_MSG,
                    HDLXManager.getInstance().getPollInterval());
        }
    }
}
