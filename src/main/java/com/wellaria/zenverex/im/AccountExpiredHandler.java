/*
 * Singleton that reacts to chat userSig expiry (error 70003) by marking the stored userSig expired
 * and retrying the IM login a bounded number of times. isLogin blocks new attempts while a login
 * is pending, and expiredTime counts consecutive retries; a successful login or any other login
 * error resets the count, while a 70003 login error loops back into handlerAccountExpire.
 */
package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.tuikit.base.IMlSimpleBack;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 当前基础平台的账号校验过期未重，需要聊天SDK根据userSig进一步校验
 * 当userSig无法校验通过时，聊天SDK或者向基础平台请求新的accountIdn或者失败
 * 从基础平问台获取accountId失败后，调用聊天SDK的账号初始化方法，会执行后续的登录注册流程，表示此流程已经走通
 * 为了防止死循环，需要有失败重试次数的机制
 *
 * 当收到userSig过期后，先丢弃当前失败的，更换最新的后重新发送，
 */
public class AccountExpiredHandler {
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile AccountExpiredHandler expiredHandler;

    private static final int EXPIRED_TIME_RE_LOGIN_THRESHOLD = 3;

    private int expiredTime = 0;

    private AtomicBoolean isLogin = new AtomicBoolean(false);

    private AccountExpiredHandler(){};

    public static AccountExpiredHandler getInstance() {
        if (expiredHandler == null) {
            synchronized (AccountExpiredHandler.class) {
                if (expiredHandler == null) {
                    expiredHandler = new AccountExpiredHandler();
                }
            }
        }
        return expiredHandler;
    }


    public void handlerAccountExpire(int errorCode) {
        HllChatLogUtil.printLog("AccountExpiredHandler handlerAccountExpire errorCode=" + errorCode);
        if (errorCode == 70003) {
            handlerAccountExpire();
        }
    }

    public synchronized void handlerAccountExpire() {
        // A login is already in flight and its callbacks will decide what happens next, so this
        // expiry is dropped.
        if (isLogin.get()){
            return;
        }
        AccountInfoStore.getInstance().onUserSigExpired();
        HllChatLogUtil.printLog("AccountExpiredHandler handlerError expiredTime=" + expiredTime);
        // With a threshold of 3, counts 0, 1 and 2 each start a login, so a fourth expiry in a row
        // resets the count to 0 and gives up instead of looping.
        if (expiredTime < EXPIRED_TIME_RE_LOGIN_THRESHOLD) {
            reLogin();
            expiredTime++;
        } else {
            // 获取accounttId失败，直接告知失败
            HllChatLogUtil.printLog("AccountExpiredHandler handlerError  expiredTime over EXPIRED_TIME_RE_LOGIN_THRESHOLD");
            expiredTime = 0;
            isLogin.set(false);
        }
    }

    //外层的基础平台如果仅仅是发现了userSig过期，告知的过期感知方式是此方法，
    //聊天SDK收到过期感知后，通常聊天SDK做的事情是尝试再次进行im登录，此登录才是真正的userSig相关操作的干预者
    private void reLogin() {
        // Set before the call so expiries reported while this login runs are ignored.
        isLogin.set(true);
        ImChatUtil.iMlogin(new IMlSimpleBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                HllChatLogUtil.printLog("AccountExpiredHandler reLogin onSuccess result=" + result);
                expiredTime = 0;
                isLogin.set(false);
            }

            @Override
            public void onError(String errorModel, int errCode, String errMsg) {
                HllChatLogUtil.printLog("AccountExpiredHandler reLogin onError errCode=" + errCode + " errMsg=" + errMsg);
                isLogin.set(false);
                if (errCode == 70003) {
                    handlerAccountExpire();
                } else {
                    expiredTime = 0;
                }
            }
        });

    }
}
