package com.ellenia.wp.foundation.network;

public enum NetworkStatus {
    CONNECT, NOT_CONNECTED
}
