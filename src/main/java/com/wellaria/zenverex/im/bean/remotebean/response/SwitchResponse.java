package com.wellaria.zenverex.im.bean.remotebean.response;

/**
 * State of one switch: 1 on, 0 off.
 */
public class SwitchResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
