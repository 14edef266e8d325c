package com.wellaria.zenverex.im.bean.remotebean.request;

import java.util.List;

/**
 * Request body for deleting common words by id.
 */
public class DeleteCommonWordsRequest {
    private String userId;
    private String bizType;
    private List<String> ids;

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

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
