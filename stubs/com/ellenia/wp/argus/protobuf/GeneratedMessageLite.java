// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (GeneratedMessageLite): the visitor-style base of the generated Argus messages; each message answers MethodToInvoke calls.
package com.ellenia.wp.argus.protobuf;

import java.util.Map;

public abstract class GeneratedMessageLite<
        MessageType extends GeneratedMessageLite<MessageType, BuilderType>,
        BuilderType extends GeneratedMessageLite.Builder<MessageType, BuilderType>>
        extends AbstractMessageLite {

    /** Encoded size once computed, -1 before. */
    protected int memoizedSerializedSize = -1;

    public enum MethodToInvoke {
        IS_INITIALIZED,
        VISIT,
        MERGE_FROM_STREAM,
        MAKE_IMMUTABLE,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    protected abstract Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1);

    protected Object dynamicMethod(MethodToInvoke method) {
        return dynamicMethod(method, null, null);
    }

    public final boolean isInitialized() {
        return dynamicMethod(MethodToInvoke.IS_INITIALIZED, Boolean.TRUE, null) != null;
    }

    protected void makeImmutable() {
        dynamicMethod(MethodToInvoke.MAKE_IMMUTABLE);
    }

    @SuppressWarnings("unchecked")
    public final BuilderType newBuilderForType() {
        return (BuilderType) dynamicMethod(MethodToInvoke.NEW_BUILDER);
    }

    public final BuilderType toBuilder() {
        BuilderType builder = newBuilderForType();
        builder.mergeFrom((MessageType) this);
        return builder;
    }

    @SuppressWarnings("unchecked")
    public final MessageType getDefaultInstanceForType() {
        return (MessageType) dynamicMethod(MethodToInvoke.GET_DEFAULT_INSTANCE);
    }

    @SuppressWarnings("unchecked")
    public final Parser<MessageType> getParserForType() {
        return (Parser<MessageType>) dynamicMethod(MethodToInvoke.GET_PARSER);
    }

    @SuppressWarnings("unchecked")
    void visit(Visitor visitor, MessageType other) {
        dynamicMethod(MethodToInvoke.VISIT, visitor, other);
    }

    @SuppressWarnings("unchecked")
    protected static <E> Internal.ProtobufList<E> emptyProtobufList() {
        return (Internal.ProtobufList<E>) Internal.ProtobufArrayList.EMPTY;
    }

    protected static <E> Internal.ProtobufList<E> mutableCopy(Internal.ProtobufList<E> list) {
        int size = list.size();
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    @SuppressWarnings("unchecked")
    static <T extends GeneratedMessageLite<T, ?>> T parsePartialFrom(
            T defaultInstance, CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        T result = (T) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        try {
            result.dynamicMethod(MethodToInvoke.MERGE_FROM_STREAM, input, extensionRegistry);
            result.makeImmutable();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidProtocolBufferException) {
                throw (InvalidProtocolBufferException) e.getCause();
            }
            throw e;
        }
        return result;
    }

    protected static <T extends GeneratedMessageLite<T, ?>> T parseFrom(T defaultInstance, byte[] data)
            throws InvalidProtocolBufferException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        T result = parsePartialFrom(defaultInstance, input, ExtensionRegistryLite.getEmptyRegistry());
        input.checkLastTagWas(0);
        return result;
    }

    /** The parser every message returns for GET_PARSER. */
    protected static class DefaultInstanceBasedParser<T extends GeneratedMessageLite<T, ?>> implements Parser<T> {
        private final T defaultInstance;

        public DefaultInstanceBasedParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public T parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parsePartialFrom(defaultInstance, input, extensionRegistry);
        }

        @Override
        public T parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }
    }

    /** Walks the fields of two messages of one type; the message keeps what each call returns. */
    protected interface Visitor {
        boolean visitBoolean(boolean minePresent, boolean mine, boolean otherPresent, boolean other);

        int visitInt(boolean minePresent, int mine, boolean otherPresent, int other);

        float visitFloat(boolean minePresent, float mine, boolean otherPresent, float other);

        String visitString(boolean minePresent, String mine, boolean otherPresent, String other);

        <T> Internal.ProtobufList<T> visitList(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other);

        <K, V> MapFieldLite<K, V> visitMap(MapFieldLite<K, V> mine, MapFieldLite<K, V> other);

        <T extends GeneratedMessageLite<T, ?>> T visitMessage(T mine, T other);
    }

    /** Merges other into mine: set scalars of other win, lists are appended, messages merged. */
    protected static class MergeFromVisitor implements Visitor {
        public static final MergeFromVisitor INSTANCE = new MergeFromVisitor();

        private MergeFromVisitor() {
        }

        @Override
        public boolean visitBoolean(boolean minePresent, boolean mine, boolean otherPresent, boolean other) {
            return otherPresent ? other : mine;
        }

        @Override
        public int visitInt(boolean minePresent, int mine, boolean otherPresent, int other) {
            return otherPresent ? other : mine;
        }

        @Override
        public float visitFloat(boolean minePresent, float mine, boolean otherPresent, float other) {
            return otherPresent ? other : mine;
        }

        @Override
        public String visitString(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        public <T> Internal.ProtobufList<T> visitList(Internal.ProtobufList<T> mine, Internal.ProtobufList<T> other) {
            if (other.isEmpty()) {
                return mine;
            }
            if (!mine.isModifiable()) {
                mine = mine.mutableCopyWithCapacity(mine.size() + other.size());
            }
            mine.addAll(other);
            return mine;
        }

        @Override
        public <K, V> MapFieldLite<K, V> visitMap(MapFieldLite<K, V> mine, MapFieldLite<K, V> other) {
            if (other.isEmpty()) {
                return mine;
            }
            if (!mine.isMutable()) {
                mine = mine.mutableCopy();
            }
            for (Map.Entry<K, V> entry : other.entrySet()) {
                mine.put(entry.getKey(), entry.getValue());
            }
            return mine;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends GeneratedMessageLite<T, ?>> T visitMessage(T mine, T other) {
            if (mine == null || other == null) {
                return mine != null ? mine : other;
            }
            @SuppressWarnings({"rawtypes", "unchecked"})
            Builder builder = (Builder) mine.toBuilder();
            builder.mergeFrom(other);
            return (T) builder.buildPartial();
        }
    }

    public abstract static class Builder<
            MessageType extends GeneratedMessageLite<MessageType, BuilderType>,
            BuilderType extends Builder<MessageType, BuilderType>>
            implements MessageLiteOrBuilder {

        private final MessageType defaultInstance;
        protected MessageType instance;
        protected boolean isBuilt;

        protected Builder(MessageType defaultInstance) {
            this.defaultInstance = defaultInstance;
            setInstance(newMutableInstance());
        }

        @SuppressWarnings("unchecked")
        private MessageType newMutableInstance() {
            return (MessageType) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        }

        private void setInstance(MessageType message) {
            instance = message;
        }

        /** Before a change: a built message is copied, so what build returned stays as it was. */
        protected void copyOnWrite() {
            if (isBuilt) {
                MessageType newInstance = newMutableInstance();
                newInstance.visit(MergeFromVisitor.INSTANCE, instance);
                setInstance(newInstance);
                isBuilt = false;
            }
        }

        public MessageType buildPartial() {
            if (isBuilt) {
                return instance;
            }
            instance.makeImmutable();
            isBuilt = true;
            return instance;
        }

        public MessageType build() {
            return buildPartial();
        }

        @SuppressWarnings("unchecked")
        public BuilderType mergeFrom(MessageType message) {
            copyOnWrite();
            instance.visit(MergeFromVisitor.INSTANCE, message);
            return (BuilderType) this;
        }
    }
}
