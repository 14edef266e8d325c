// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (InvalidProtocolBufferException).
package com.ellenia.wp.argus.protobuf;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    private Object unfinishedMessage;

    public InvalidProtocolBufferException(String description) {
        super(description);
    }

    public InvalidProtocolBufferException setUnfinishedMessage(Object message) {
        unfinishedMessage = message;
        return this;
    }

    public Object getUnfinishedMessage() {
        return unfinishedMessage;
    }
}
