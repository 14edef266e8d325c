package com.wellaria.zenverex.offline.webview.provider;

import java.util.concurrent.ExecutorService;

public interface IExecutorServiceProvider {
    ExecutorService get();
}
