/*
 * Observer for plain results that passes every item straight to onSuccess and keeps the last one
 * for getResult, with no status check. Subscriptions are added to the given CompositeDisposable.
 * Stream errors use the same network-aware mapping as OnChatResponseSubscriber: 404 when offline,
 * 406 for IOException, otherwise 405 with the exception message. onNetWorkError is called for the
 * first two.
 */
package com.wellaria.zenverex.im.base.mvp;

import android.text.TextUtils;

import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.utils.NetWorkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

public abstract class OnChatSubscriber<T> implements Observer<T> {

    private static final String TAG = "OnChatObjectSubscriber";

    private String originalErrorMsg;

    private CompositeDisposable mCompositeDisposable;

    private T resultX;
    public OnChatSubscriber(CompositeDisposable mCompositeDisposable) {
        this.mCompositeDisposable = mCompositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (d != null && mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(T result) {

        // Unlike OnChatResponseSubscriber, exceptions thrown from onSuccess are not caught here.
        this.resultX = result;

        onSuccess(result);

    }

    @Override
    public final void onError(Throwable e) {

        // The message is stored before the mapping, so getOriginalErrorMsg returns the raw
        // exception message, or the fixed default when that is null or empty.
        originalErrorMsg = e.getMessage();

        if (!NetWorkUtils.IsNetWorkEnable(TUIKit.getAppContext())) {
            onError(404, "网络连接不可用，请稍后重试~");
            onNetWorkError();
        } else if (e instanceof IOException) {
            onError(406, "网络连接不可用，请稍后重试");
            onNetWorkError();
        } else {
            onError(405, e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T resultX);

    public abstract void onError(int code, String msg);

    public void onNetWorkError() {

    }

    public final String getOriginalErrorMsg() {
        if(TextUtils.isEmpty(originalErrorMsg)) {
            return "网络异常";
        }
        return originalErrorMsg;
    }

    public T getResult() {
        return resultX;
    }
}
