package com.wellaria.zenverex.im.tuikit.base;

/**
 * Result of a UI kit call into the IM SDK; module names the part that failed.
 */
public interface IUIKitCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
