package com.wellaria.zenverex.im.bean.remotebean.request;

/**
 * Gateway envelope: the API name and the URL-encoded JSON body of the real request.
 */
public class EasyOpenRequest {
    private String name;
    private String data;

    public EasyOpenRequest(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }
}
