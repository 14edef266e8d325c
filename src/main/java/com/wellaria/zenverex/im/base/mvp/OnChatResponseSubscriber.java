/*
 * Observer for server responses wrapped in BaseObjectResponse that turns each one into an
 * onSuccess or an onError(code, msg) callback. A ret of 0 with non-null data counts as success.
 * Any other ret, or 0 with null data, goes to onError with the server's ret and msg. Stream errors
 * are mapped to fixed codes by the final onError(Throwable). The last response and error text are
 * kept for getResult and getOriginalErrorMsg.
 */
package com.wellaria.zenverex.im.base.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.utils.NetWorkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

public abstract class OnChatResponseSubscriber<T> implements Observer<BaseObjectResponse<T>> {

    private static final String TAG = "OnChatResponseSubscriber";

    private String originalErrorMsg;

    private CompositeDisposable mCompositeDisposable;

    private BaseObjectResponse<T> resultX;

    public OnChatResponseSubscriber(CompositeDisposable compositeDisposable) {
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (d != null && mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(BaseObjectResponse<T> result) {

        this.resultX = result;


        try {
            // A non-numeric ret is reported through onError.
            int retCode;
            try {
                // Examples: ret "0" with data gives onSuccess(data), and ret "1001" gives
                // onError(1001, msg). A ret of "abc" or null throws NumberFormatException, which
                // is handled as a stream error with code 405 while the network is up.
                retCode = Integer.parseInt(result.getRet());
            } catch (NumberFormatException e) {
                onError(e);
                return;
            }

            // The message is cleared for each response, so a success leaves no message from an
            // earlier error.
            originalErrorMsg = "";

            if (retCode == 0) {
                if (result.getData() != null) {
                    onSuccess(result.getData());
                } else {

                    originalErrorMsg = result.getMsg();

                    onError(retCode, result.getMsg());
                }
            } else {
                originalErrorMsg = result.getMsg();
                onError(retCode, result.getMsg());
            }
        } catch (Exception e) {
            // Exceptions thrown from onSuccess or onError(int, String) are caught and logged here,
            // so they do not reach RxJava's error path.
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    @Override
    public final void onError(Throwable e) {

        originalErrorMsg = e.getMessage();

        // Connectivity is checked first. With no network, any error becomes 404 followed by
        // onNetWorkError. With network, an IOException becomes 406 followed by onNetWorkError, and
        // anything else becomes 405 with the exception's message.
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

    public final String getOriginalErrorMsg() {
        // Falls back to a fixed default text when no message was recorded or the server sent an
        // empty msg.
        if(TextUtils.isEmpty(originalErrorMsg)) {
            return "网络异常";
        }
        return originalErrorMsg;
    }

    public abstract void onSuccess(T resultX);

    public abstract void onError(int code, String msg);

    public void onNetWorkError() {

    }

    public BaseObjectResponse<T> getResult() {
        return resultX;
    }
}
