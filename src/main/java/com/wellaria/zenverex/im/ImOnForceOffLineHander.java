package com.wellaria.zenverex.im;

import io.reactivex.Observable;

/**
 * Asked before the chat logs in again after being forced offline; emits whether it may.
 */
public interface ImOnForceOffLineHander {
    Observable<Boolean> userAuthorizeLogin(int imAction);
}
