package com.wp.network.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public final class NetworkRxUtil {
    /** Runs the request on the io scheduler and delivers its result there too. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
