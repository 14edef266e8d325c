package com.ellenia.wp.library.exception;

import java.io.IOException;

/** The server's answer gave no usable file length or type. */
public class ResponseContentLengthException extends IOException {
    public ResponseContentLengthException(String message) {
        super(message);
    }
}
