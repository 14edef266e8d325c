package com.wellaria.zenverex.im.bean.remotebean;

import com.wellaria.zenverex.im.net.ApiException;

/**
 * Envelope of every chat server answer: ret "0" means success, msg tells why otherwise.
 */
public class BaseResponse {
    public static final String SUCCESS = "0";

    protected String ret;
    protected String msg;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(ret);
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    public void check(BaseResponse rawBean) throws Exception {
        check(rawBean, false);
    }

    /**
     * Throws ApiException carrying the server's ret when the answer is not a success.
     */
    public void check(BaseResponse rawBean, boolean allowEmpty) throws Exception {
        if (!isSuccess()) {
            throw new ApiException(msg == null ? "request failed" : msg, rawBean);
        }
    }
}
