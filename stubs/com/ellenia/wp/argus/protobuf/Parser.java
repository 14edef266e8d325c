// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (Parser).
package com.ellenia.wp.argus.protobuf;

public interface Parser<T> {
    T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException;

    T parseFrom(byte[] data) throws InvalidProtocolBufferException;
}
