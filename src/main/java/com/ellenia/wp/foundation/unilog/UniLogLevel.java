package com.ellenia.wp.foundation.unilog;

public enum UniLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
