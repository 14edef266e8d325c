package com.ellenia.wp.lib.mqtt;

/** Broker connection events. */
public interface IMqttConnectListener {
    void connectComplete(boolean reconnect, String serverURI);

    void connectionLost(Throwable throwable);
}
