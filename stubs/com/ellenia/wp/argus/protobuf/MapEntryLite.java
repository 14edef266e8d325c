// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (MapEntryLite): encodes one map entry as a message of key (1) and value (2); string keys and values.
package com.ellenia.wp.argus.protobuf;

import java.io.IOException;

public final class MapEntryLite<K, V> {
    private final K defaultKey;
    private final V defaultValue;

    private MapEntryLite(K defaultKey, V defaultValue) {
        this.defaultKey = defaultKey;
        this.defaultValue = defaultValue;
    }

    public static <K, V> MapEntryLite<K, V> newDefaultInstance(
            WireFormat.FieldType keyType, K defaultKey, WireFormat.FieldType valueType, V defaultValue) {
        return new MapEntryLite<>(defaultKey, defaultValue);
    }

    private static int entrySize(Object key, Object value) {
        return CodedOutputStream.computeStringSize(1, (String) key)
                + CodedOutputStream.computeStringSize(2, (String) value);
    }

    public void serializeTo(CodedOutputStream output, int fieldNumber, K key, V value) throws IOException {
        output.writeTagAndLength(fieldNumber, entrySize(key, value));
        output.writeString(1, (String) key);
        output.writeString(2, (String) value);
    }

    public int computeMessageSize(int fieldNumber, K key, V value) {
        return CodedOutputStream.computeLengthDelimitedSize(fieldNumber, entrySize(key, value));
    }

    @SuppressWarnings("unchecked")
    public void parseInto(MapFieldLite<K, V> map, CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        int length = input.readRawVarint32();
        int oldLimit = input.pushLimit(length);
        Object key = defaultKey;
        Object value = defaultValue;
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == WireFormat.makeTag(1, WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                key = input.readStringRequireUtf8();
            } else if (tag == WireFormat.makeTag(2, WireFormat.WIRETYPE_LENGTH_DELIMITED)) {
                value = input.readStringRequireUtf8();
            } else if (!input.skipField(tag)) {
                break;
            }
        }
        input.checkLastTagWas(0);
        input.popLimit(oldLimit);
        map.put((K) key, (V) value);
    }
}
