package com.ellenia.wp.foundation.exception;

public class FoundationException extends Exception {
    public FoundationException(String message) {
        super(message);
    }
}
