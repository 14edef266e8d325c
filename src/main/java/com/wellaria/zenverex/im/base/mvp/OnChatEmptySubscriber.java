/*
 * Observer that ignores every item, error and completion. Its only job is to register its
 * subscription in the given CompositeDisposable so the owner can cancel it. onError is final, so
 * subclasses cannot handle errors.
 */
package com.wellaria.zenverex.im.base.mvp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class OnChatEmptySubscriber<T> implements Observer<T> {


    private CompositeDisposable mCompositeDisposable;

    public OnChatEmptySubscriber(CompositeDisposable compositeDisposable) {
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Nothing is added once the composite has been disposed.
        if(d != null && mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public final void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
