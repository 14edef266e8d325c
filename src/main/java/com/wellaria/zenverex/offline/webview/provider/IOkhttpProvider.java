package com.wellaria.zenverex.offline.webview.provider;

import okhttp3.OkHttpClient;

public interface IOkhttpProvider {
    OkHttpClient get();
}
