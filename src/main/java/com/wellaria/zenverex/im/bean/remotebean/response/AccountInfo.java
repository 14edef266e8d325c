package com.wellaria.zenverex.im.bean.remotebean.response;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.wellaria.zenverex.im.net.ImException;

/**
 * One chat account (the user or a driver); also the row of table account_info.
 */
@Entity(tableName = "account_info")
public class AccountInfo implements Cloneable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String accountId;
    private String accountUrl;
    private String bizType;
    private String epId;
    private String imId;
    private String name;
    private String phone;
    private String sign;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getEpId() {
        return epId;
    }

    public void setEpId(String epId) {
        this.epId = epId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Every account needs an IM id; the user's own account also needs the login signature.
     */
    public void check(boolean self) {
        if (TextUtils.isEmpty(imId)) {
            throw ImException.getImException("imId为空", "-1001");
        }
        if (self && TextUtils.isEmpty(sign)) {
            throw ImException.getImException("签名Id为空", "-1002");
        }
    }

    @Override
    public AccountInfo clone() {
        try {
            return (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
