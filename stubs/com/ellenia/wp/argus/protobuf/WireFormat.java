// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (WireFormat): the field types map entries name.
package com.ellenia.wp.argus.protobuf;

public final class WireFormat {
    public static final int WIRETYPE_LENGTH_DELIMITED = 2;

    public enum FieldType {
        STRING
    }

    static int makeTag(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}
