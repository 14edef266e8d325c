// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (MessageLiteOrBuilder): marker of messages and builders.
package com.ellenia.wp.argus.protobuf;

public interface MessageLiteOrBuilder {
}
