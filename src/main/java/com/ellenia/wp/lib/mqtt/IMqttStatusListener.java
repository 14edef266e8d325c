package com.ellenia.wp.lib.mqtt;

import com.ellenia.wp.lib.mqtt.token.TokenConfigResult;

/** Steps of a connect: token config, connect, close. */
public interface IMqttStatusListener {
    void configSuccess(TokenConfigResult tokenConfigResult);

    void configFailed(Exception exception);

    default void connectSuccess(int retryCount) {
    }

    default void connectFailed(String reasonCode, Throwable exception) {
    }

    default void connectClosed(String reasonCode, Throwable cause) {
    }

    default void customClosed() {
    }
}
