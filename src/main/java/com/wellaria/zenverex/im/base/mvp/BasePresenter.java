/*
 * Base presenter that holds its view through a SoftReference and collects subscriptions in a
 * CompositeDisposable. This lets dispose() cancel all of them and drop the view together.
 */
package com.wellaria.zenverex.im.base.mvp;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

public class BasePresenter<R> {
    protected SoftReference<R> mView;
    protected final CompositeDisposable mCompositeDispose = new CompositeDisposable();

    public BasePresenter(R mView) {
        this.mView = new SoftReference<R>(mView);
    }

    protected <T> ObservableTransformer<T, T> applySchedulers() {
        // Subscribes upstream on the io scheduler and delivers results on the Android main thread;
        // apply it with compose().
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected R getActualView() {
        // Returns null after dispose() or once the soft reference is cleared, so callers must
        // check for null.
        return mView != null ? mView.get() : null;
    }

    public void dispose() {
        mCompositeDispose.dispose();
        mView = null;
    }

}
