// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (CodedInputStream): reads through protobuf-javalite's decoder.
package com.ellenia.wp.argus.protobuf;

import java.io.IOException;

public final class CodedInputStream {
    private final com.google.protobuf.CodedInputStream in;

    private CodedInputStream(com.google.protobuf.CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStream newInstance(byte[] buffer) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(buffer));
    }

    public int readTag() throws IOException {
        return in.readTag();
    }

    public boolean skipField(int tag) throws IOException {
        return in.skipField(tag);
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
        try {
            in.checkLastTagWas(value);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public String readStringRequireUtf8() throws IOException {
        return in.readStringRequireUtf8();
    }

    public int readEnum() throws IOException {
        return in.readEnum();
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public int readRawVarint32() throws IOException {
        return in.readRawVarint32();
    }

    public int pushLimit(int byteLimit) throws InvalidProtocolBufferException {
        try {
            return in.pushLimit(byteLimit);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    public void popLimit(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public <T> T readMessage(Parser<T> parser, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = readRawVarint32();
        int oldLimit = pushLimit(length);
        T result = parser.parsePartialFrom(this, extensionRegistry);
        checkLastTagWas(0);
        popLimit(oldLimit);
        return result;
    }
}
