package com.ellenia.wp.foundation.network;

public interface NetworkStatusListener {
    void networkStatus(NetworkStatus lastNetState, NetworkStatus currentNetState, String tip);
}
