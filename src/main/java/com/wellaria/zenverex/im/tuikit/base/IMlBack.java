package com.wellaria.zenverex.im.tuikit.base;

/**
 * Result of a chat library call: onBefore when it starts, onSuccess or onError, then onAfter.
 */
public interface IMlBack<T> {
    void onBefore();

    void onAfter();

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
