package com.zalteto.pagerecord;

import com.alibaba.fastjson.JSONObject;

public final class HttpPostTask implements Runnable {
    private String url;
    private JSONObject params;

    public HttpPostTask(String url,JSONObject params){
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        ServerClient.getInstance().post4(this.url,this.params);
    }
}
