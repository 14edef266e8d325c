package com.ellenia.wp.lib.mqtt.token;

/** Steps of fetching the broker token. */
public interface TokenListener {
    void configStart();

    void configSuccess(TokenConfigResult tokenConfig);

    void configFailed(Exception e);

    void accessTokenInvalid(int code, String accessToken);
}
