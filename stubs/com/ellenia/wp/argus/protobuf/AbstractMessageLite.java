// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (AbstractMessageLite): encoding to bytes and adding to repeated fields.
package com.ellenia.wp.argus.protobuf;

import java.io.IOException;
import java.util.Collection;
import java.util.Objects;

public abstract class AbstractMessageLite implements MessageLiteOrBuilder {

    public abstract void writeTo(CodedOutputStream output) throws IOException;

    public abstract int getSerializedSize();

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException", e);
        }
        return result;
    }

    /** Adds every value; a null value throws NullPointerException. */
    public static <T> void addAll(Iterable<T> values, Collection<? super T> list) {
        for (T value : values) {
            list.add(Objects.requireNonNull(value));
        }
    }
}
