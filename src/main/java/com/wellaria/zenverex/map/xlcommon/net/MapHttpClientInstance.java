package com.wellaria.zenverex.map.xlcommon.net;

import okhttp3.OkHttpClient;

public class MapHttpClientInstance {

    /**
     * The map layer's shared client (map.common.net).
     */
    public static OkHttpClient getInstance() {
        return com.wellaria.zenverex.map.common.net.MapHttpClientInstance.getHttpClient();
    }
}
