package com.ellenia.wp.lib.mqtt;

/** Told when the connection runs, closes, or the access token is refused. */
public interface IMqttListener {
    void onRunned(String clientID, String userId);

    void onClosed(String clientID, String userId);

    void onAccessTokenInvalid(String accessToken, String clientID, String userId);
}
