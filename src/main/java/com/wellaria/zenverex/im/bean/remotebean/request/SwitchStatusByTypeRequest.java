package com.wellaria.zenverex.im.bean.remotebean.request;

import java.util.HashMap;

/**
 * Request body for one switch's status.
 */
public class SwitchStatusByTypeRequest {
    private String userId;
    private String bizType;
    private int switchType;
    private HashMap<Object, Object> param;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public HashMap<Object, Object> getParam() {
        return param;
    }

    public void setParam(HashMap<Object, Object> param) {
        this.param = param;
    }
}
