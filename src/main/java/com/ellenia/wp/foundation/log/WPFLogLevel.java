package com.ellenia.wp.foundation.log;

public enum WPFLogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
