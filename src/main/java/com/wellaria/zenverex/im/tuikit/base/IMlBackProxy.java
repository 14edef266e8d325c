package com.wellaria.zenverex.im.tuikit.base;

/**
 * Hands a result on to an IMlBack; a null target is skipped.
 */
public class IMlBackProxy<T> implements IMlBack<T> {
    private final IMlBack<T> back;

    public IMlBackProxy(IMlBack<T> back) {
        this.back = back;
    }

    @Override
    public void onBefore() {
        if (back != null) {
            back.onBefore();
        }
    }

    @Override
    public void onAfter() {
        if (back != null) {
            back.onAfter();
        }
    }

    @Override
    public void onSuccess(T data) {
        if (back != null) {
            back.onSuccess(data);
        }
    }

    @Override
    public void onError(String module, int errCode, String errMsg) {
        if (back != null) {
            back.onError(module, errCode, errMsg);
        }
    }
}
