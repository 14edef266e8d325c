/*
 * A singleton holds whether SDK init has run and builds an Rx check that API calls can chain on.
 * The check first emits an error if init has not run. Otherwise it switches to UserInfoManager's
 * user-info check, which emits true or an illegal-argument exception. The init flag itself is only
 * changed through setInited.
 */
package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class SdkInitHelper {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SdkInitHelper instance;
    private boolean inited = false;

    private SdkInitHelper(){
        // 私有化
    }

    public static SdkInitHelper getInstance(){
        if (instance==null){
            synchronized (SdkInitHelper.class){
                if (instance==null){
                    instance = new SdkInitHelper();
                }
            }
        }
        return instance;
    }

    public void setInited(boolean inited){
        this.inited = inited;
    }

    /**
     * Returns true (meaning "not ready") and logs the calling API's name.
     */
    public boolean checkNotInited(String call) {
        if (!inited){
            HllChatLogUtil.printLog("HllChatHelper has not call init on call"+call);
            return true;
        }
        return false;
    }

    private Observable<Boolean> checkNotInitedAndThrow(String call) {
        if (checkNotInited(call)) {
            return Observable.error(ImException.getNotInitImException());
        } else {
            // The false value is never read; it only triggers the flatMap in
            // getCheckInitObservable.
            return Observable.just(false);
        }
    }

    /**
     * If init has not run, the error is emitted and the flatMap never runs, so the user-info check
     * is skipped.
     */
    protected Observable<Boolean> getCheckInitObservable(String callMethod) {
        return checkNotInitedAndThrow(callMethod)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        return UserInfoManager.getInstance()
                                .checkNotSetUserInfoAndThrow(callMethod);
                    }
                });
    }

}
