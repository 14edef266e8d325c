package com.wellaria.zenverex.uniweb.jsbridge;

import java.util.List;

/**
 * Names the actions it serves and makes the handler for one web view owner.
 */
public interface JsBridgeHandlerFactory<T> {

    List<String> getActions();

    JsBridgeHandler create(T webViewOwner);
}
