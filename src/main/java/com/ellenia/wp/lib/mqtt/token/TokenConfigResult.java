package com.ellenia.wp.lib.mqtt.token;

/** Broker address and credentials the token service hands out. */
public class TokenConfigResult {
    public String host;
    public String port;
    public String token;
    /** Seconds; 0 means the option's own keep-alive is used. */
    public int keepAliveInterval;

    @Override
    public String toString() {
        return "TokenConfigResult{host=" + host + ", port=" + port + ", keepAliveInterval=" + keepAliveInterval + "}";
    }
}
