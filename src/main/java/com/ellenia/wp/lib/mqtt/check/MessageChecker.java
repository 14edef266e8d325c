package com.ellenia.wp.lib.mqtt.check;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Remembers the last message ids per user and topic, so a message sent twice is handled once. */
public final class MessageChecker {
    private static final int MAX_IDS = 500;
    private static final MessageChecker INSTANCE = new MessageChecker();
    private final LinkedHashMap<String, Boolean> seen = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_IDS;
        }
    };

    public static MessageChecker getInstance() {
        return INSTANCE;
    }

    private static String key(String userId, String topic, String msgId) {
        return userId + "|" + topic + "|" + msgId;
    }

    public synchronized boolean isDuplicateMessageById(Context context, String userId, String topic, String msgId) {
        return msgId != null && !msgId.isEmpty() && seen.containsKey(key(userId, topic, msgId));
    }

    public synchronized void putMessageId(String userId, String topic, String msgId) {
        if (msgId != null && !msgId.isEmpty()) {
            seen.put(key(userId, topic, msgId), Boolean.TRUE);
        }
    }

    public synchronized void close() {
        seen.clear();
    }
}
