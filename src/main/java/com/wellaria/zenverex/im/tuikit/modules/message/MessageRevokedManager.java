package com.wellaria.zenverex.im.tuikit.modules.message;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message the sender took back to the registered handlers.
 */
public class MessageRevokedManager extends V2TIMAdvancedMsgListener {
    private static final MessageRevokedManager INSTANCE = new MessageRevokedManager();
    private final List<MessageRevokeHandler> handlers = new CopyOnWriteArrayList<>();

    private MessageRevokedManager() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
    }

    public static MessageRevokedManager getInstance() {
        return INSTANCE;
    }

    public void addHandler(MessageRevokeHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(MessageRevokeHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        for (MessageRevokeHandler handler : handlers) {
            handler.handleRevoke(msgID);
        }
    }

    public interface MessageRevokeHandler {
        void handleRevoke(String msgID);
    }
}
