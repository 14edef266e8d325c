package com.wp.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observer of one request: onSuccess with the answer, or onFailure with the error. */
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(Throwable e);
}
