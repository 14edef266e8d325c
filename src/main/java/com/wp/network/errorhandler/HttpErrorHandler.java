package com.wp.network.errorhandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/** Turns a failed request into an error stream; HTTP errors carry their status code. */
public class HttpErrorHandler<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            return Observable.error(new RuntimeException("http " + e.code() + ": " + e.message(), e));
        }
        return Observable.error(throwable);
    }
}
