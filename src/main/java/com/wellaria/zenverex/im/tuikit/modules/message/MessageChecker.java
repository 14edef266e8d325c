package com.wellaria.zenverex.im.tuikit.modules.message;

/**
 * Checks a message before it is sent; false stops the send.
 */
public interface MessageChecker {
    boolean check(Object msg);
}
