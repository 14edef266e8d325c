package com.wellaria.zenverex.map.xlcommon.model;

import com.google.gson.JsonObject;

/**
 * 接口返回的外层结构：ret（0 为成功）、msg、data
 */
public class JsonResult {
    private int ret = -1;
    private String msg;
    private JsonObject data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JsonResult{ret=" + ret + ", msg='" + msg + "', data=" + data + "}";
    }
}
