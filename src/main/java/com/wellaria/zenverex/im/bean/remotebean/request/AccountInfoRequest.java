/*
 * Holds the parameters for an account-info call and produces a send-ready copy of itself. Callers
 * fill the fields through setters, checkSelf rejects empty or malformed values, and
 * getReomoteRequest builds a copy whose phone has been passed through Utils.rsaEncrypt.
 */
package com.wellaria.zenverex.im.bean.remotebean.request;

import android.text.TextUtils;

import com.wellaria.zenverex.im.IMConstants;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.utilcode.util.RegexUtils;
import com.wellaria.zenverex.im.utils.Utils;

public class AccountInfoRequest {

    private boolean self;
    private String bizType = "";
    private String phone = "";

    private int chatMode;


    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getPhone() {
        return phone;
    }

    public int getChatMode() {
        return chatMode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }


    /**
     * Copy built on the first getReomoteRequest call and returned on every later call, so setter
     * calls made after that first call never reach it.
     */
    AccountInfoRequest reomoteRequest;

    public AccountInfoRequest getReomoteRequest() {

        if (reomoteRequest != null)
            return reomoteRequest;

        reomoteRequest = new AccountInfoRequest();
        reomoteRequest.setBizType(bizType);
        reomoteRequest.setChatMode(chatMode);
        reomoteRequest.setSelf(self);
        // Only the phone is transformed; bizType, chatMode and self are copied as they are.
        reomoteRequest.setPhone(Utils.rsaEncrypt(phone));

        return reomoteRequest;
    }

    /**
     * Stops at the first failing rule, in this order: empty phone, empty bizType, bizType outside
     * IMConstants.bizTypeSet, then phone format. The last two carry code -105.
     */
    public void checkSelf(){
        if (TextUtils.isEmpty(phone)) {
            throw ImException.getImNPE("电话号码不能为null");
        }

        if (TextUtils.isEmpty(bizType)) {
            throw ImException.getImNPE("bizType不能为null");
        }

        if (!IMConstants.bizTypeSet.contains(bizType)) {
            throw ImException.getImException("bizType value =" + bizType + " is illegal", "-105");
        }

        if(!RegexUtils.isMobileSimple(phone)){
            throw ImException.getImException("手机格式不正确", "-105");
        }

    }

}
