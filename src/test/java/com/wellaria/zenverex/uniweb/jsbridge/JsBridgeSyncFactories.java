package com.wellaria.zenverex.uniweb.jsbridge;

import java.util.Collections;
import java.util.List;

/** Test helper: a sync factory for one action. */
final class JsBridgeSyncFactories {
    static <T> SyncJsBridgeHandlerFactory<T> of(String action, SyncJsBridgeHandler handler) {
        return new SyncJsBridgeHandlerFactory<T>() {
            @Override
            public List<String> getActions() {
                return Collections.singletonList(action);
            }

            @Override
            public SyncJsBridgeHandler create(T webViewOwner) {
                return handler;
            }
        };
    }
}
