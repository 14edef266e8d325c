/*
 * Holds a tip that reads one way for the affected account and another way for everyone else;
 * getShowString picks between them.
 */
package com.wellaria.zenverex.im.bean.custom;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

public class OnePairTipSubBean {
    /**
     * 被执行者的 IM id
     */
    private String beExecutedImId;
    private String msg4Self;
    private String msg4Other;

    public String getBeExecutedImId() {
        return beExecutedImId;
    }

    public void setBeExecutedImId(String beExecutedImId) {
        this.beExecutedImId = beExecutedImId;
    }

    public String getMsg4Self() {
        return msg4Self;
    }

    public void setMsg4Self(String msg4Self) {
        this.msg4Self = msg4Self;
    }

    public String getMsg4Other() {
        return msg4Other;
    }

    public void setMsg4Other(String msg4Other) {
        this.msg4Other = msg4Other;
    }

    /**
     * 获取对应的展示字串
     * @param user  本端账号
     * @return 用于展示在UI上
     */
    public String getShowString(AccountInfo user) {
        String str = "";
        // A null user is compared as "". With beExecutedImId "a", a null user therefore gets
        // msg4Other. A null beExecutedImId also gives msg4Other.
        if ((user == null ? "" : user.getImId()).equals(beExecutedImId)) {
            str = msg4Self;
        } else {
            str = msg4Other;
        }
        // Never returns null: a missing chosen message becomes "".
        if (str == null) {
            return  "";
        }
        return str;
    }
}
