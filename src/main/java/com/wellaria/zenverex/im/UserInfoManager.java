/*
 * Keeps the current user's phone and bizType in memory and persists them to SPUtils under
 * "my_phone" and "my_biz_type". upDateMyAccountInfo validates both values, stores them in memory
 * and in SPUtils, and then forwards them to AccountInfoStore. The static getters prefer the
 * in-memory values and fall back to the stored ones when a value is empty.
 * checkNotSetUserInfoAndThrow is the user-info step of SdkInitHelper's check chain.
 */
package com.wellaria.zenverex.im;

import android.text.TextUtils;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.utilcode.util.SPUtils;
import com.wellaria.zenverex.im.utils.CheckUtil;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;

import io.reactivex.Observable;

public class UserInfoManager implements ChatAccountChangeListener {

    private static volatile UserInfoManager instance;
    private String phone;
    private String bizType;

    public static UserInfoManager getInstance(){
        if (instance==null){
            synchronized (UserInfoManager.class){
                if (instance==null){
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public Observable<Boolean> checkNotSetUserInfoAndThrow(String apiName) {
        // Only a null field is refilled here; an empty string stays in place and is then judged by
        // CheckUtil.
        if (phone == null) {
            phone = getPhone();
        }
        if (bizType == null) {
            bizType = getBizType();
        }
        String error = CheckUtil.checkPhoneAndBizType(phone, bizType, true);
        // An empty error string means both values passed the check.
        if (TextUtils.isEmpty(error)) {
            return Observable.just(true);
        }
        // The API name comes first in the message, as in "<apiName> <error>".
        return Observable.error(ImException.getImIllegalException(apiName + " " + error));
    }


    public static String getBizType() {
        String bizType = getInstance().bizType;
        if (TextUtils.isEmpty(bizType)){
           return SPUtils.getInstance().getString("my_biz_type");
        }
        return bizType;
    }

    public static boolean isDriver() {
        // Requires an exact match on "d"; calling equals on the literal also handles a null
        // bizType.
        if ("d".equals(getBizType())) {
            return true;
        }
        return false;
    }

    public static String getPhone() {
        String phone = getInstance().phone;
        // Falls back to the stored value when the in-memory phone is empty; only a phone served
        // from memory is logged.
        if (TextUtils.isEmpty(phone)){
            return SPUtils.getInstance().getString("my_phone");
        }else {
            HllChatLogUtil.printLog("UserInfoManager getPhone = "+phone);
            return phone;
        }
    }


    public static String getAccoutName(){
        AccountInfo account = AccountInfoStore.getInstance().getMyAccountInfo();
        // With no account, the name comes back as "", whereas getAccountId returns null.
        if (account == null){
            return "";
        }
        return account.getName();
    }

    public static String getAccountId(){
        AccountInfo account = AccountInfoStore.getInstance().getMyAccountInfo();
        if (account!=null){
            return account.getAccountId();
        }
        return null;
    }

    @Override
    public void upDateMyAccountInfo(String phone, String bizType) throws Exception {
        // Validation runs before any state changes, so invalid input throws and leaves memory,
        // SPUtils and AccountInfoStore untouched.
        String error = CheckUtil.checkPhoneAndBizType(phone, bizType, true);
        if (!TextUtils.isEmpty(error)) {
            String message = "upDateMyAccountInfo " + error;
            HllChatLogUtil.printLog(message);
            throw ImException.getImIllegalException(message);
        }
        this.phone = phone;
        this.bizType = bizType;
        // The values are persisted so that getPhone and getBizType can still return them when the
        // in-memory fields are empty.
        SPUtils.getInstance().put("my_biz_type",bizType);
        SPUtils.getInstance().put("my_phone",phone);
        HllChatLogUtil.printLog("UserInfoManager upDateMyAccountInfo, phone = " + phone + ",bizType = "+bizType);
        // AccountInfoStore is updated only after the local copies, so by then the static getters
        // already return the new values.
        AccountInfoStore.getInstance().upDateMyAccountInfo(phone,bizType);
    }

    @Override
    public void loginOut() {

    }
}
