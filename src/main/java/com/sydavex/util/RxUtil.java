/*
 * Supplies a compose() transformer that subscribes the upstream on the io scheduler and delivers
 * its emissions on the Android main thread.
 */
package com.sydavex.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return observable -> applyIoToMain(observable);
    }

    private static <T> ObservableSource<T> applyIoToMain(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
