/*
 * Holds and encodes the messages a client uploads for logging: Log is one record of ten scalar,
 * string and enum fields, and LogReq is a request that carries client and session strings, a
 * platform enum and a repeated list of Log records. Callers fill a message through its Builder,
 * whose public setters run copyOnWrite and then forward to private setters on the held instance,
 * which reject null. writeTo and getSerializedSize emit only fields that differ from their
 * defaults, and the two must apply the same tests because the size is cached after it is first
 * computed. Parsing runs through the MERGE_FROM_STREAM case of each dynamicMethod, which
 * dispatches on wire tags; LogReq reads each nested record with Log.parser().
 */
package com.ellenia.wp.argus.online.model;

import com.ellenia.wp.argus.protobuf.AbstractMessageLite;
import com.ellenia.wp.argus.protobuf.CodedInputStream;
import com.ellenia.wp.argus.protobuf.CodedOutputStream;
import com.ellenia.wp.argus.protobuf.ExtensionRegistryLite;
import com.ellenia.wp.argus.protobuf.GeneratedMessageLite;
import com.ellenia.wp.argus.protobuf.Internal;
import com.ellenia.wp.argus.protobuf.InvalidProtocolBufferException;
import com.ellenia.wp.argus.protobuf.MessageLiteOrBuilder;
import com.ellenia.wp.argus.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * 上送日志
 */
public final class OnlineLog {

    /**
     * Declares no accessors of its own. Log and Log.Builder both implement it, so its only effect
     * is to tie them to MessageLiteOrBuilder.
     */
    public interface LogOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * One log record. Every field is either a primitive int or a String that is never null. That
     * is why writeTo, getSerializedSize and VISIT can compare against 0 or call isEmpty without
     * null checks.
     */
    public static final class Log extends
            GeneratedMessageLite<Log, Log.Builder> implements
            LogOrBuilder {
        /**
         * Strings start as the empty string rather than null because later code calls isEmpty on
         * them directly. The int fields keep Java's default of 0, which is also the number of
         * INFO, LOG_DEFAULT and BIZ_DEFAULT, so a new Log is entirely at defaults.
         */
        private Log() {
            content_ = "";
            threadName_ = "";
            className_ = "";
            methodName_ = "";
            extra_ = "";
        }

        /**
         * 日志级别
         * Protobuf type {@code Log.LogLevelType}
         */
        public enum LogLevelType
                implements Internal.EnumLite {
            /**
             * INFO 信息日志
             * <code>INFO = 0;</code>
             */
            INFO(0),
            /**
             * WARN 警告日志
             * <code>WARN = 1;</code>
             */
            WARN(1),
            /**
             * ERROR 错误日志
             * <code>ERROR = 2;</code>
             */
            ERROR(2),
            /**
             * VERBOSE 详细日志
             * <code>VERBOSE = 3;</code>
             */
            VERBOSE(3),
            /**
             * DEBUG 调试日志
             * <code>DEBUG = 4;</code>
             */
            DEBUG(4),
            /**
             * UNRECOGNIZED carries -1, but forNumber has no case for -1, so forNumber(-1) returns
             * null rather than this constant. Passing UNRECOGNIZED to setLevel stores -1 in
             * level_, and because -1 is not 0, writeTo then emits it.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * INFO 信息日志
             * <code>INFO = 0;</code>
             */
            public static final int INFO_VALUE = 0;
            /**
             * WARN 警告日志
             * <code>WARN = 1;</code>
             */
            public static final int WARN_VALUE = 1;
            /**
             * ERROR 错误日志
             * <code>ERROR = 2;</code>
             */
            public static final int ERROR_VALUE = 2;
            /**
             * VERBOSE 详细日志
             * <code>VERBOSE = 3;</code>
             */
            public static final int VERBOSE_VALUE = 3;
            /**
             * DEBUG 调试日志
             * <code>DEBUG = 4;</code>
             */
            public static final int DEBUG_VALUE = 4;


            /**
             * Returns the number given to the constructor unchanged, including -1 for
             * UNRECOGNIZED. setLevel stores exactly this value, so the enum numbers here are the
             * numbers written on the wire.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static LogLevelType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number back to a constant. Any number outside 0 to 4 returns null, for
             * example 5 read from a stream, so callers must check the result before using it.
             */
            public static LogLevelType forNumber(int value) {
                switch (value) {
                    case 0:
                        return INFO;
                    case 1:
                        return WARN;
                    case 2:
                        return ERROR;
                    case 3:
                        return VERBOSE;
                    case 4:
                        return DEBUG;
                    default:
                        return null;
                }
            }

            /**
             * Returns the single map object that is created once per enum in the static field
             * below.
             */
            public static Internal.EnumLiteMap<LogLevelType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    LogLevelType> internalValueMap =
                    new Internal.EnumLiteMap<LogLevelType>() {
                    };

            private final int value;

            /**
             * Each constant keeps its wire number here, and getNumber reports it. Renumbering a
             * constant changes the bytes that writeTo produces for it.
             */
            private LogLevelType(int value) {
                this.value = value;
            }
        }

        /**
         * 日志状态
         * Protobuf type {@code Log.LogStatus}
         */
        public enum LogStatus
                implements Internal.EnumLite {
            /**
             * LOG_DEFAULT 默认
             * <code>LOG_DEFAULT = 0;</code>
             */
            LOG_DEFAULT(0),
            /**
             * LOG_SUCCESS 成功
             * <code>LOG_SUCCESS = 1;</code>
             */
            LOG_SUCCESS(1),
            /**
             * LOG_FAIL 失败
             * <code>LOG_FAIL = 2;</code>
             */
            LOG_FAIL(2),
            /**
             * As in LogLevelType, -1 has no case in forNumber, so forNumber(-1) yields null
             * instead of UNRECOGNIZED.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * LOG_DEFAULT 默认
             * <code>LOG_DEFAULT = 0;</code>
             */
            public static final int LOG_DEFAULT_VALUE = 0;
            /**
             * LOG_SUCCESS 成功
             * <code>LOG_SUCCESS = 1;</code>
             */
            public static final int LOG_SUCCESS_VALUE = 1;
            /**
             * LOG_FAIL 失败
             * <code>LOG_FAIL = 2;</code>
             */
            public static final int LOG_FAIL_VALUE = 2;


            /**
             * Returns the stored number; setStatus keeps exactly this value in status_.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static LogStatus valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Only 0, 1 and 2 map to constants. Every other number, including -1 and any future
             * status value, returns null.
             */
            public static LogStatus forNumber(int value) {
                switch (value) {
                    case 0:
                        return LOG_DEFAULT;
                    case 1:
                        return LOG_SUCCESS;
                    case 2:
                        return LOG_FAIL;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<LogStatus>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    LogStatus> internalValueMap =
                    new Internal.EnumLiteMap<LogStatus>() {
                    };

            private final int value;

            private LogStatus(int value) {
                this.value = value;
            }

        }

        /**
         * 业务自定义状态
         * Protobuf type {@code Log.BizStatus}
         */
        public enum BizStatus
                implements Internal.EnumLite {
            /**
             * BIZ_DEFAULT 默认
             * <code>BIZ_DEFAULT = 0;</code>
             */
            BIZ_DEFAULT(0),
            /**
             * BIZ_START 业务开始
             * <code>BIZ_START = 1;</code>
             */
            BIZ_START(1),
            /**
             * BIZ_ONGOING 业务中
             * <code>BIZ_ONGOING = 2;</code>
             */
            BIZ_ONGOING(2),
            /**
             * BIZ_END 业务结束
             * <code>BIZ_END = 3;</code>
             */
            BIZ_END(3),
            /**
             * UNRECOGNIZED is -1, and forNumber does not list it, so forNumber(-1) returns null.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * BIZ_DEFAULT 默认
             * <code>BIZ_DEFAULT = 0;</code>
             */
            public static final int BIZ_DEFAULT_VALUE = 0;
            /**
             * BIZ_START 业务开始
             * <code>BIZ_START = 1;</code>
             */
            public static final int BIZ_START_VALUE = 1;
            /**
             * BIZ_ONGOING 业务中
             * <code>BIZ_ONGOING = 2;</code>
             */
            public static final int BIZ_ONGOING_VALUE = 2;
            /**
             * BIZ_END 业务结束
             * <code>BIZ_END = 3;</code>
             */
            public static final int BIZ_END_VALUE = 3;


            /**
             * Returns the stored number; setBizStatus copies it into bizStatus_.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static BizStatus valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Numbers 0 to 3 map to constants, and anything else returns null. A caller decoding
             * bizStatus_ by hand therefore has to handle null for values that came from the wire.
             */
            public static BizStatus forNumber(int value) {
                switch (value) {
                    case 0:
                        return BIZ_DEFAULT;
                    case 1:
                        return BIZ_START;
                    case 2:
                        return BIZ_ONGOING;
                    case 3:
                        return BIZ_END;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<BizStatus>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    BizStatus> internalValueMap =
                    new Internal.EnumLiteMap<BizStatus>() {
                    };

            private final int value;

            private BizStatus(int value) {
                this.value = value;
            }
        }

        /**
         * Written as uint32 field 1, and skipped when it is 0. Because the Java type is int, a
         * value above Integer.MAX_VALUE is held as a negative int. writeUInt32 and readUInt32
         * carry the same 32 bits, so the value round-trips.
         */
        private int timestamp_;

        /**
         * 时间戳
         * <code>uint32 timestamp = 1;</code>
         */
        private void setTimestamp(int value) {

            // Any int is accepted, including 0. Setting 0 makes the field look unset, so writeTo
            // leaves it out.
            timestamp_ = value;
        }

        /**
         * Never null. The constructor, setContent and the parser each assign a non-null String,
         * and writeTo relies on this when it calls isEmpty.
         */
        private String content_;

        /**
         * 内容
         * <code>string content = 2;</code>
         */
        public String getContent() {
            return content_;
        }

        /**
         * 内容
         * <code>string content = 2;</code>
         */
        private void setContent(String value) {
            // Null is refused with NullPointerException. The empty string is accepted and simply
            // omitted by writeTo.
            Objects.requireNonNull(value);

            content_ = value;
        }


        /**
         * Stored as the raw number rather than as the enum. A number that LogLevelType does not
         * know, such as 7 read from the stream, is therefore kept and written back unchanged.
         */
        private int level_;

        /**
         * 日志级别
         * <code>.Log.LogLevelType level = 3;</code>
         */
        private void setLevel(LogLevelType value) {
            Objects.requireNonNull(value);

            // For INFO this stores 0, the same value as unset, so a record at INFO level never
            // carries field 3 on the wire.
            level_ = value.getNumber();
        }

        /**
         * uint32 field 4. It uses the same int representation as timestamp_, and 0 means unset.
         */
        private int pid_;

        /**
         * 进程id
         * <code>uint32 pid = 4;</code>
         */
        private void setPid(int value) {

            pid_ = value;
        }

        /**
         * Field 5. It follows the same non-null, empty-means-unset rule as content_.
         */
        private String threadName_;

        /**
         * 线程名称
         * <code>string threadName = 5;</code>
         */
        public String getThreadName() {
            return threadName_;
        }

        /**
         * 线程名称
         * <code>string threadName = 5;</code>
         */
        private void setThreadName(String value) {
            Objects.requireNonNull(value);

            threadName_ = value;
        }


        /**
         * Field 6. It is never null and is omitted by writeTo when empty.
         */
        private String className_;

        /**
         * 类名
         * <code>string className = 6;</code>
         */
        public String getClassName() {
            return className_;
        }

        /**
         * 类名
         * <code>string className = 6;</code>
         */
        private void setClassName(String value) {
            Objects.requireNonNull(value);

            className_ = value;
        }


        /**
         * Raw enum number for field 7. LOG_DEFAULT is 0, which writeTo skips, so only LOG_SUCCESS
         * (1), LOG_FAIL (2) or unknown numbers reach the wire.
         */
        private int status_;

        /**
         * 日志状态
         * <code>.Log.LogStatus status = 7;</code>
         */
        private void setStatus(LogStatus value) {
            Objects.requireNonNull(value);

            status_ = value.getNumber();
        }

        /**
         * Field 8. It is never null and is written only when non-empty.
         */
        private String methodName_;

        /**
         * 方法名称
         * <code>string methodName = 8;</code>
         */
        public String getMethodName() {
            return methodName_;
        }

        /**
         * 方法名称
         * <code>string methodName = 8;</code>
         */
        private void setMethodName(String value) {
            Objects.requireNonNull(value);

            methodName_ = value;
        }


        /**
         * Raw enum number for field 9. BIZ_DEFAULT is 0 and is never written; BIZ_START through
         * BIZ_END are written as 1 to 3.
         */
        private int bizStatus_;

        /**
         * <code>.Log.BizStatus bizStatus = 9;</code>
         */
        private void setBizStatus(BizStatus value) {
            Objects.requireNonNull(value);

            bizStatus_ = value.getNumber();
        }

        /**
         * Field 10. It is never null and is written only when non-empty.
         */
        private String extra_;

        /**
         * 扩展信息
         * <code>string extra = 10;</code>
         */
        public String getExtra() {
            return extra_;
        }

        /**
         * 扩展信息
         * <code>string extra = 10;</code>
         */
        private void setExtra(String value) {
            Objects.requireNonNull(value);

            extra_ = value;
        }


        /**
         * Writes the fields in ascending field-number order and skips each one that equals its
         * default. A freshly built Log therefore writes no bytes at all. When a skipped field is
         * parsed back, it stays at the constructor default, so the record reads back as it was.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // Example: timestamp 100 is written as tag byte 8 followed by varint 100, which is two
            // bytes.
            if (this.timestamp_ != 0) {
                output.writeUInt32(1, this.timestamp_);
            }
            if (!this.content_.isEmpty()) {
                output.writeString(2, getContent());
            }
            // This compares against INFO's number 0, the same test that VISIT uses for level_, so
            // both places agree on when the level counts as set.
            if (this.level_ != LogLevelType.INFO.getNumber()) {
                output.writeEnum(3, this.level_);
            }
            if (this.pid_ != 0) {
                output.writeUInt32(4, this.pid_);
            }
            if (!this.threadName_.isEmpty()) {
                output.writeString(5, getThreadName());
            }
            if (!this.className_.isEmpty()) {
                output.writeString(6, getClassName());
            }
            // LOG_DEFAULT is 0, so this is the same test as status_ != 0, which VISIT also uses.
            if (this.status_ != LogStatus.LOG_DEFAULT.getNumber()) {
                output.writeEnum(7, this.status_);
            }
            if (!this.methodName_.isEmpty()) {
                output.writeString(8, getMethodName());
            }
            // BIZ_DEFAULT is 0, so only non-zero business states are encoded.
            if (this.bizStatus_ != BizStatus.BIZ_DEFAULT.getNumber()) {
                output.writeEnum(9, this.bizStatus_);
            }
            if (!this.extra_.isEmpty()) {
                output.writeString(10, getExtra());
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds the encoded size once computed, and -1 means it has not been computed
            // yet. After the first call stores a value, later calls return it without reading the
            // fields again. The size is therefore right only if nothing changes the message after
            // the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Each condition below must match the one guarding the same field in
            // writeTo(CodedOutputStream). If they differ, the stored size disagrees with the bytes
            // actually written. For example, content "abc" alone encodes as tag 18, length 3 and
            // three bytes, so the size is 5.
            size = 0;
            if (this.timestamp_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(1, this.timestamp_);
            }
            if (!this.content_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getContent());
            }
            // Example: level ERROR adds computeEnumSize(3, 2), which is tag 24 plus the value 2,
            // two bytes in total.
            if (this.level_ != LogLevelType.INFO.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(3, this.level_);
            }
            if (this.pid_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, this.pid_);
            }
            if (!this.threadName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getThreadName());
            }
            if (!this.className_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getClassName());
            }
            // This guard must stay identical to the status_ test in writeTo; otherwise the cached
            // size and the written bytes would differ.
            if (this.status_ != LogStatus.LOG_DEFAULT.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(7, this.status_);
            }
            if (!this.methodName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getMethodName());
            }
            if (this.bizStatus_ != BizStatus.BIZ_DEFAULT.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(9, this.bizStatus_);
            }
            if (!this.extra_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(10, getExtra());
            }
            // The result is cached in the field that the first check reads, so the work above runs
            // once per instance.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete byte array into a new Log, using DEFAULT_INSTANCE as the type
         * template. Decoding goes through the MERGE_FROM_STREAM case of dynamicMethod.
         */
        public static Log parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Starts the builder from the immutable DEFAULT_INSTANCE, so every field begins at its
         * default until a setter changes it.
         */
        public static Log.Builder newBuilder() {
            return DEFAULT_INSTANCE
                    .toBuilder();
        }

        /**
         * Protobuf type {@code Log}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Log, Log.Builder> implements
                LogOrBuilder {
            /**
             * Holds DEFAULT_INSTANCE as the starting message. The copyOnWrite call in each setter
             * keeps later changes off that shared default.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);

            }


            /**
             * 时间戳
             * <code>uint32 timestamp = 1;</code>
             */

            public Builder setTimestamp(int value) {
                // copyOnWrite() runs before each change to the message held in this.instance. New
                // setters should keep the same order.
                copyOnWrite();
                this.instance
                        .setTimestamp(value);
                return this;
            }

            /**
             * 内容
             * <code>string content = 2;</code>
             */

            public Builder setContent(
                    String value) {
                // This method does not check for null itself. The private setContent throws
                // NullPointerException after copyOnWrite has already run.
                copyOnWrite();
                this.instance
                        .setContent(value);
                return this;
            }


            /**
             * 日志级别
             * <code>.Log.LogLevelType level = 3;</code>
             */

            public Builder setLevel(LogLevelType value) {
                // Passing UNRECOGNIZED stores -1. That value is non-zero, so the built message
                // writes enum value -1 for field 3.
                copyOnWrite();
                this.instance
                        .setLevel(value);
                return this;
            }


            /**
             * 进程id
             * <code>uint32 pid = 4;</code>
             */

            public Builder setPid(int value) {
                // Setting 0 is allowed, but it makes pid indistinguishable from unset and drops
                // the field from the output.
                copyOnWrite();
                this.instance
                        .setPid(value);
                return this;
            }


            /**
             * 线程名称
             * <code>string threadName = 5;</code>
             */

            public Builder setThreadName(
                    String value) {
                // A null name fails in the instance's setThreadName, and the builder is not
                // returned.
                copyOnWrite();
                this.instance
                        .setThreadName(value);
                return this;
            }


            /**
             * 类名
             * <code>string className = 6;</code>
             */

            public Builder setClassName(
                    String value) {
                // Null is rejected one level down, in the instance setter; the empty string clears
                // the field on the wire.
                copyOnWrite();
                this.instance
                        .setClassName(value);
                return this;
            }


            /**
             * 状态
             * <code>.Log.LogStatus status =  7;</code>
             */

            public Builder setStatus(LogStatus value) {
                // LOG_DEFAULT stores 0, which has the same effect on the wire as never calling
                // this method.
                copyOnWrite();
                this.instance
                        .setStatus(value);
                return this;
            }


            /**
             * 方法名称
             * <code>string methodName = 8;</code>
             */

            public Builder setMethodName(
                    String value) {
                // The same null and empty rules as the other string setters apply.
                copyOnWrite();
                this.instance
                        .setMethodName(value);
                return this;
            }


            /**
             * <code>.Log.BizStatus bizStatus = 9;</code>
             */

            public Builder setBizStatus(BizStatus value) {
                // BIZ_DEFAULT stores 0 and therefore leaves field 9 out of the encoded record.
                copyOnWrite();
                this.instance
                        .setBizStatus(value);
                return this;
            }


            /**
             * 扩展字段
             * <code>string extra = 10;</code>
             */
            public String getExtra() {
                // Reads from the builder's current instance, so it reflects the most recent
                // setExtra call, or the empty string before the first one.
                return this.instance
                        .getExtra();
            }

            /**
             * 扩展字段
             * <code>string extra = 10;</code>
             */

            public Builder setExtra(
                    String value) {
                // Null fails in the instance setter; any other String, including one that is
                // empty, is stored.
                copyOnWrite();
                this.instance
                        .setExtra(value);
                return this;
            }


        }

        /**
         * The single entry point the base class calls for per-type operations, chosen by
         * MethodToInvoke. arg0 and arg1 are used only by the MERGE_FROM_STREAM and VISIT cases.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Returns a Log at all defaults, built through the private constructor.
                    return new Log();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Returns DEFAULT_INSTANCE without checking any field.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Log holds only ints and Strings, so there is nothing to freeze and the case
                    // returns at once.
                    return null;
                }
                // Reads tag after tag into this instance until a tag of 0 arrives or skipField
                // returns false. Each tag is the field number shifted left three places, plus the
                // wire type. For example, 8 is field 1 as a varint (1<<3|0), and 18 is field 2 as
                // length-delimited (2<<3|2). A field that appears twice keeps its last value,
                // because each case overwrites.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag yields 0 at the end of the input, and the first case turns
                            // that into the loop's exit.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Every tag without its own case goes to input.skipField, and a false
                                // result ends the loop. This label is placed first but still
                                // matches only the tags that no other case lists.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Changing a field's number means changing this tag together with
                                // the number passed in writeTo and getSerializedSize. The tag also
                                // encodes the wire type, so changing a field's type changes the
                                // tag too.
                                case 8: {

                                    this.timestamp_ = input.readUInt32();
                                    break;

                                }
                                case 18: {
                                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                    // with InvalidProtocolBufferException, which the first catch
                                    // below wraps.
                                    String s = input.readStringRequireUtf8();

                                    this.content_ = s;
                                    break;

                                }
                                case 24: {
                                    // The raw number is stored without going through forNumber, so
                                    // values this enum does not list are kept rather than dropped.
                                    int rawValue = input.readEnum();

                                    this.level_ = rawValue;
                                    break;

                                }
                                // Field 4 as a varint (4<<3|0 = 32), read into pid_ with the same
                                // 32-bit handling as timestamp_.
                                case 32: {

                                    this.pid_ = input.readUInt32();
                                    break;

                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    this.threadName_ = s;
                                    break;

                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    this.className_ = s;
                                    break;

                                }
                                // Field 7 as a varint (7<<3|0 = 56). The raw status number is kept
                                // even if LogStatus has no constant for it.
                                case 56: {
                                    int rawValue = input.readEnum();

                                    this.status_ = rawValue;
                                    break;

                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    this.methodName_ = s;
                                    break;

                                }
                                // Field 9 as a varint (9<<3|0 = 72). The raw value is kept whether
                                // or not BizStatus knows it.
                                case 72: {
                                    int rawValue = input.readEnum();

                                    this.bizStatus_ = rawValue;
                                    break;

                                }
                                // Field 10 as length-delimited (10<<3|2 = 82). A later occurrence
                                // replaces the extra string read earlier.
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    this.extra_ = s;
                                    break;

                                }

                            }
                        } catch (
                                InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // wrapped, so the fields read up to the failure travel with the error.
                            throw new RuntimeException(
                                    e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // carrying the same message, so both kinds of failure leave this
                            // method as a RuntimeException with the same cause type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                // MERGE_FROM_STREAM has neither a break nor a return after its loop, so control
                // falls into this case and the merge returns DEFAULT_INSTANCE. The fallthrough
                // warning is suppressed on the method for this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser. The check repeated inside the lock
                    // makes sure only one parser is assigned.
                    if (PARSER == null) {
                        synchronized (Log.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Log>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Combines this message with other field by field. For each field the visitor
                // receives whether each side differs from its default (non-zero or non-empty) and
                // the two values, and its result replaces this side's field. level_ is tested
                // against 0, which is INFO's number.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Log other = (Log) arg1;

                    this.timestamp_ = visitor.visitInt(
                            this.timestamp_ != 0,
                            this.timestamp_,
                            other.timestamp_ != 0,
                            other.timestamp_);
                    this.content_ = visitor.visitString(
                            !this.content_.isEmpty(),
                            this.content_,
                            !other.content_.isEmpty(),
                            other.content_);
                    this.level_ = visitor.visitInt(
                            this.level_ != 0,
                            this.level_,
                            other.level_ != 0,
                            other.level_);
                    this.pid_ = visitor.visitInt(
                            this.pid_ != 0,
                            this.pid_,
                            other.pid_ != 0,
                            other.pid_);
                    this.threadName_ = visitor.visitString(
                            !this.threadName_.isEmpty(),
                            this.threadName_,
                            !other.threadName_.isEmpty(),
                            other.threadName_);
                    this.className_ = visitor.visitString(
                            !this.className_.isEmpty(),
                            this.className_,
                            !other.className_.isEmpty(),
                            other.className_);
                    this.status_ = visitor.visitInt(
                            this.status_ != 0,
                            this.status_,
                            other.status_ != 0,
                            other.status_);
                    this.methodName_ = visitor.visitString(
                            !this.methodName_.isEmpty(),
                            this.methodName_,
                            !other.methodName_.isEmpty(),
                            other.methodName_);
                    this.bizStatus_ = visitor.visitInt(
                            this.bizStatus_ != 0,
                            this.bizStatus_,
                            other.bizStatus_ != 0,
                            other.bizStatus_);
                    this.extra_ = visitor.visitString(
                            !this.extra_.isEmpty(),
                            this.extra_,
                            !other.extra_.isEmpty(),
                            other.extra_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }


        /**
         * The shared, frozen template that newBuilder, parseFrom, parser, the Builder constructor
         * and GET_DEFAULT_INSTANCE all hand out.
         */
        private static final Log DEFAULT_INSTANCE;

        static {
            // Built through the private constructor so that every field is at its default, then
            // made immutable before any builder or parser can reach it.
            DEFAULT_INSTANCE = new Log();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Created lazily in the GET_PARSER case, not in the static block.
         */
        private static volatile Parser<Log> PARSER;

        /**
         * Reaches the GET_PARSER case through getParserForType. LogReq also uses this parser to
         * read each nested Log.
         */
        public static Parser<Log> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }


    }


    /**
     * Has no accessors of its own. LogReq and LogReq.Builder both implement it.
     */
    public interface LogReqOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * 日志请求
     * Protobuf type {@code LogReq}
     */
    public static final class LogReq extends
            GeneratedMessageLite<
                    LogReq,
                    LogReq.Builder> implements
            LogReqOrBuilder {
        /**
         * Strings start as "" for the same isEmpty checks as in Log. logs_ starts from emptyProtobufList() and
         * is replaced before its first add if it cannot be modified.
         */
        private LogReq() {
            sessionId_ = "";
            deviceId_ = "";
            appVersion_ = "";
            osVersion_ = "";
            userId_ = "";
            pageName_ = "";
            eventName_ = "";
            tag_ = "";
            message_ = "";
            logs_ = emptyProtobufList();
        }

        /**
         * platform 平台
         * Protobuf type {@code LogReq.Platform}
         */
        public enum Platform
                implements Internal.EnumLite {
            /**
             * <code>ANDROID = 0;</code>
             */
            ANDROID(0),
            /**
             * <code>IOS = 1;</code>
             */
            IOS(1),
            /**
             * UNRECOGNIZED is -1, and forNumber has no case for it, so forNumber(-1) returns null.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>ANDROID = 0;</code>
             */
            public static final int ANDROID_VALUE = 0;
            /**
             * <code>IOS = 1;</code>
             */
            public static final int IOS_VALUE = 1;


            /**
             * Returns the constructor's number; setPlatform stores it in platform_.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Platform valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Only 0 and 1 map to constants. Any other number, for example 2 read from the stream,
             * returns null.
             */
            public static Platform forNumber(int value) {
                switch (value) {
                    case 0:
                        return ANDROID;
                    case 1:
                        return IOS;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Platform>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    Platform> internalValueMap =
                    new Internal.EnumLiteMap<Platform>() {
                    };

            private final int value;

            /**
             * Each platform keeps its wire number here. ANDROID's 0 doubles as the unset value.
             */
            private Platform(int value) {
                this.value = value;
            }
        }

        /**
         * Field 1. It is never null, and writeTo leaves it out when it is empty.
         */
        private String sessionId_;

        /**
         * 客户端本次会话 ID
         * <code>string sessionId = 1;</code>
         */
        public String getSessionId() {
            return sessionId_;
        }

        /**
         * 客户端本次会话 ID
         * <code>string sessionId = 1;</code>
         */
        private void setSessionId(String value) {
            Objects.requireNonNull(value);

            sessionId_ = value;
        }


        /**
         * Field 2. It is assigned only in the constructor, in MERGE_FROM_STREAM and in VISIT, so a
         * LogReq gets a device id only by parsing or merging.
         */
        private String deviceId_;

        /**
         * 客户端设备 id
         * <code>string deviceId = 2;</code>
         */
        public String getDeviceId() {
            return deviceId_;
        }

        /**
         * Field 3. It is never null and is written only when non-empty.
         */
        private String appVersion_;

        /**
         * app version
         * <code>string appVersion = 3;</code>
         */
        public String getAppVersion() {
            return appVersion_;
        }

        /**
         * app version
         * <code>string appVersion = 3;</code>
         */
        private void setAppVersion(String value) {
            Objects.requireNonNull(value);

            appVersion_ = value;
        }


        /**
         * Field 4. It follows the same non-null, empty-means-unset rule.
         */
        private String osVersion_;

        /**
         * 操作系统
         * <code>string osVersion = 4;</code>
         */
        public String getOsVersion() {
            return osVersion_;
        }

        /**
         * 操作系统
         * <code>string osVersion = 4;</code>
         */
        private void setOsVersion(String value) {
            Objects.requireNonNull(value);

            osVersion_ = value;
        }


        /**
         * Raw enum number for field 5. ANDROID is 0, so an Android request never carries this
         * field, while IOS is written as 1. A reader that finds the field absent sees 0, that is
         * ANDROID.
         */
        private int platform_;

        /**
         * platform
         * <code>.LogReq.Platform platform = 5;</code>
         */
        private void setPlatform(Platform value) {
            Objects.requireNonNull(value);

            // IOS stores 1. UNRECOGNIZED would store -1, which is non-zero and therefore gets
            // written.
            platform_ = value.getNumber();
        }

        /**
         * Field 6. It is never null and is omitted when empty.
         */
        private String userId_;

        /**
         * 用户id/(工号)
         * <code>string userId = 6;</code>
         */
        public String getUserId() {
            return userId_;
        }

        /**
         * 用户id/(工号)
         * <code>string userId = 6;</code>
         */
        private void setUserId(String value) {
            Objects.requireNonNull(value);

            userId_ = value;
        }


        /**
         * Field 7. The empty string means unset.
         */
        private String pageName_;

        /**
         * 页面
         * <code>string pageName = 7;</code>
         */
        public String getPageName() {
            return pageName_;
        }

        /**
         * 页面
         * <code>string pageName = 7;</code>
         */
        private void setPageName(String value) {
            Objects.requireNonNull(value);

            pageName_ = value;
        }


        /**
         * Field 8. The empty string means unset.
         */
        private String eventName_;

        /**
         * 事件名
         * <code>string eventName = 8;</code>
         */
        public String getEventName() {
            return eventName_;
        }

        /**
         * 事件名
         * <code>string eventName = 8;</code>
         */
        private void setEventName(String value) {
            Objects.requireNonNull(value);

            eventName_ = value;
        }


        /**
         * Field 9. In MERGE_FROM_STREAM the local variable named tag is the wire tag; it is not
         * this field, which is read under wire tag 74.
         */
        private String tag_;

        /**
         * 产品标签，如订单 8XXXXXXXX
         * <code>string tag = 9;</code>
         */
        public String getTag() {
            return tag_;
        }

        /**
         * 产品标签，如订单 8XXXXXXXX
         * <code>string tag = 9;</code>
         */
        private void setTag(String value) {
            Objects.requireNonNull(value);

            tag_ = value;
        }


        /**
         * Field 10. It is stored and written as any String; nothing in this class checks that it
         * holds JSON.
         */
        private String message_;

        /**
         * 扩展字段，采用json存储
         * <code>string message = 10;</code>
         */
        public String getMessage() {
            return message_;
        }

        /**
         * 扩展字段，采用json存储
         * <code>string message = 10;</code>
         */
        private void setMessage(String value) {
            Objects.requireNonNull(value);

            message_ = value;
        }


        /**
         * 日志全文件
         * <code>repeated .Log logs = 11;</code>
         */
        private Internal.ProtobufList<Log> logs_;

        /**
         * Replaces {@code logs_} with a mutable copy when it cannot be modified.
         */
        private void ensureLogsIsMutable() {
            Internal.ProtobufList<Log> tmp = logs_;
            // Both the shared empty list from the constructor and a list frozen by MAKE_IMMUTABLE
            // fail this test. The first add after either one therefore works on a fresh modifiable
            // list instead of failing on an unmodifiable one.
            if (!tmp.isModifiable()) {
                logs_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }


        /**
         * Appends the values in iteration order after any logs already present; it never replaces
         * existing entries.
         */
        private void addAllLogs(
                Iterable<? extends Log> values) {
            ensureLogsIsMutable();
            AbstractMessageLite.addAll(values, logs_);
        }


        /**
         * Writes the scalar fields first, in field order, then one field-11 entry per Log in list
         * order, each as a length-prefixed nested message. An empty list adds nothing.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (!this.sessionId_.isEmpty()) {
                output.writeString(1, getSessionId());
            }
            if (!this.deviceId_.isEmpty()) {
                output.writeString(2, getDeviceId());
            }
            if (!this.appVersion_.isEmpty()) {
                output.writeString(3, getAppVersion());
            }
            if (!this.osVersion_.isEmpty()) {
                output.writeString(4, getOsVersion());
            }
            // ANDROID is 0, so only non-Android platforms add bytes here.
            if (this.platform_ != Platform.ANDROID.getNumber()) {
                output.writeEnum(5, this.platform_);
            }
            if (!this.userId_.isEmpty()) {
                output.writeString(6, getUserId());
            }
            if (!this.pageName_.isEmpty()) {
                output.writeString(7, getPageName());
            }
            if (!this.eventName_.isEmpty()) {
                output.writeString(8, getEventName());
            }
            if (!this.tag_.isEmpty()) {
                output.writeString(9, getTag());
            }
            if (!this.message_.isEmpty()) {
                output.writeString(10, getMessage());
            }
            // Each element goes out as its own field-11 entry in list order, and a reader's case
            // 90 appends them back in the same order.
            for (int i = 0; i < this.logs_.size(); i++) {
                output.writeMessage(11, this.logs_.get(i));
            }
        }

        /**
         * Uses the same caching and the same guards as writeTo, plus one computeMessageSize term
         * per list element. For a nested Log whose own size is 5, that term is tag 90 (one byte),
         * length 5 (one byte) and the 5 bytes of the message, giving 7.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!this.sessionId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getSessionId());
            }
            if (!this.deviceId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getDeviceId());
            }
            if (!this.appVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getAppVersion());
            }
            if (!this.osVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getOsVersion());
            }
            if (this.platform_ != Platform.ANDROID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(5, this.platform_);
            }
            if (!this.userId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, getUserId());
            }
            if (!this.pageName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, getPageName());
            }
            if (!this.eventName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, getEventName());
            }
            if (!this.tag_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(9, getTag());
            }
            if (!this.message_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(10, getMessage());
            }
            // The loop bound and order must match the loop in writeTo so that the cached total
            // equals the bytes written.
            for (int i = 0; i < this.logs_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(11, this.logs_.get(i));
            }
            // The cached value is right only while the message stays unchanged, as it is for Log.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Starts from the frozen DEFAULT_INSTANCE, so all strings are empty, the platform is
         * ANDROID and logs is empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE
                    .toBuilder();
        }

        /**
         * 日志请求
         * Protobuf type {@code LogReq}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        LogReq, Builder> implements
                LogReqOrBuilder {
            /**
             * Holds DEFAULT_INSTANCE until the first setter's copyOnWrite gives the builder its
             * own instance to change.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);

            }


            /**
             * 客户端本次会话 ID
             * <code>string sessionId = 1;</code>
             */
            public Builder setSessionId(
                    String value) {
                // Null is rejected by the instance's setSessionId after copyOnWrite has run.
                copyOnWrite();
                this.instance
                        .setSessionId(value);
                return this;
            }


            /**
             * app version
             * <code>string appVersion = 3;</code>
             */
            public Builder setAppVersion(
                    String value) {
                // The same copy-then-forward pattern as the other setters; null fails one level
                // down.
                copyOnWrite();
                this.instance
                        .setAppVersion(value);
                return this;
            }


            /**
             * 操作系统
             * <code>string osVersion = 4;</code>
             */

            public Builder setOsVersion(
                    String value) {
                copyOnWrite();
                this.instance
                        .setOsVersion(value);
                return this;
            }


            /**
             * platform
             * <code>.LogReq.Platform platform = 5;</code>
             */
            public Builder setPlatform(Platform value) {
                // ANDROID stores 0, which drops field 5 from the output. IOS stores 1.
                copyOnWrite();
                this.instance
                        .setPlatform(value);
                return this;
            }


            /**
             * 用户id/(工号)
             * <code>string userId = 6;</code>
             */
            public Builder setUserId(
                    String value) {
                // The empty string clears the user id on the wire; null throws.
                copyOnWrite();
                this.instance
                        .setUserId(value);
                return this;
            }


            /**
             * 页面
             * <code>string pageName = 7;</code>
             */
            public Builder setPageName(
                    String value) {
                copyOnWrite();
                this.instance
                        .setPageName(value);
                return this;
            }


            /**
             * 事件名
             * <code>string eventName = 8;</code>
             */
            public Builder setEventName(
                    String value) {
                copyOnWrite();
                this.instance
                        .setEventName(value);
                return this;
            }


            /**
             * 产品标签，如订单 8XXXXXXXX
             * <code>string tag = 9;</code>
             */
            public Builder setTag(
                    String value) {
                // Accepts any non-null String; the empty string leaves field 9 out.
                copyOnWrite();
                this.instance
                        .setTag(value);
                return this;
            }


            /**
             * 扩展字段，采用json存储
             * <code>string message = 10;</code>
             */

            public Builder setMessage(
                    String value) {
                // Stores the String without validating it.
                copyOnWrite();
                this.instance
                        .setMessage(value);
                return this;
            }


            /**
             * 日志全文件
             * <code>repeated .Log logs = 11;</code>
             */

            public Builder addAllLogs(
                    Iterable<? extends Log> values) {
                // copyOnWrite runs first, so the appended logs land in the builder's own instance
                // and DEFAULT_INSTANCE's frozen list is left alone.
                copyOnWrite();
                this.instance
                        .addAllLogs(values);
                return this;
            }


        }

        /**
         * The same dispatcher as Log's. It differs in freezing logs_ on MAKE_IMMUTABLE and in
         * reading nested Log messages while parsing.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Returns a LogReq at all defaults, with logs_ set to the shared empty list.
                    return new LogReq();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case IS_INITIALIZED: {
                    // Returns DEFAULT_INSTANCE without checking any field or any nested Log.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so a built or default LogReq cannot gain entries in place.
                    // ensureLogsIsMutable and the parser both copy the list before adding.
                    logs_.makeImmutable();
                    return null;
                }
                // Reads tags until a tag of 0 arrives or skipField returns false. Scalar fields
                // overwrite on repeat, while field 11 appends. String fields use wire type 2, so
                // field 1 is tag 10 (1<<3|2).
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag gives 0 at the end of the input, which the first case turns
                            // into the exit.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Every tag without its own case goes to input.skipField, and a false
                                // result ends the loop.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    this.sessionId_ = s;
                                    break;

                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    this.deviceId_ = s;
                                    break;

                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();
                                    this.appVersion_ = s;
                                    break;

                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    this.osVersion_ = s;
                                    break;

                                }
                                // Field 5 as a varint (5<<3|0 = 40). The raw platform number is
                                // kept, even if Platform has no constant for it.
                                case 40: {
                                    int rawValue = input.readEnum();

                                    this.platform_ = rawValue;
                                    break;

                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    this.userId_ = s;
                                    break;

                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    this.pageName_ = s;
                                    break;

                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    this.eventName_ = s;
                                    break;

                                }
                                case 74: {
                                    String s = input.readStringRequireUtf8();

                                    this.tag_ = s;
                                    break;

                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    this.message_ = s;
                                    break;

                                }
                                // Field 11 as length-delimited (11<<3|2 = 90). Each occurrence
                                // appends one Log, read by Log.parser() with this call's
                                // extensionRegistry. The list is copied first when it is the
                                // shared empty list or a frozen one.
                                case 90: {
                                    if (!this.logs_.isModifiable()) {
                                        this.logs_ =
                                                GeneratedMessageLite.mutableCopy(this.logs_);
                                    }
                                    this.logs_.add(
                                            input.readMessage(
                                                    Log.parser(),
                                                    extensionRegistry));
                                    break;

                                }

                            }
                        } catch (
                                InvalidProtocolBufferException e) {
                            // The partly filled request, with the logs read so far, is attached to
                            // the exception before it is wrapped.
                            throw new RuntimeException(
                                    e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // I/O failures become InvalidProtocolBufferException carrying the same
                            // message, so callers see one cause type for both kinds of failure.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                }
                // The merge case above ends without a break or return, so after the loop control
                // falls into this case and returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same double-checked locking as in Log, on LogReq.class. The volatile PARSER
                    // makes a published parser fully visible to other threads.
                    if (PARSER == null) {
                        synchronized (LogReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<LogReq>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Merges field by field as in Log. Each string counts as set when it is non-empty,
                // and platform_ counts as set when it is non-zero, so ANDROID looks unset.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LogReq other = (LogReq) arg1;

                    this.sessionId_ = visitor.visitString(
                            !this.sessionId_.isEmpty(),
                            this.sessionId_,
                            !other.sessionId_.isEmpty(),
                            other.sessionId_);
                    this.deviceId_ = visitor.visitString(
                            !this.deviceId_.isEmpty(),
                            this.deviceId_,
                            !other.deviceId_.isEmpty(),
                            other.deviceId_);
                    this.appVersion_ = visitor.visitString(
                            !this.appVersion_.isEmpty(),
                            this.appVersion_,
                            !other.appVersion_.isEmpty(),
                            other.appVersion_);
                    this.osVersion_ = visitor.visitString(
                            !this.osVersion_.isEmpty(),
                            this.osVersion_,
                            !other.osVersion_.isEmpty(),
                            other.osVersion_);
                    this.platform_ = visitor.visitInt(
                            this.platform_ != 0,
                            this.platform_,
                            other.platform_ != 0,
                            other.platform_);
                    this.userId_ = visitor.visitString(
                            !this.userId_.isEmpty(),
                            this.userId_,
                            !other.userId_.isEmpty(),
                            other.userId_);
                    this.pageName_ = visitor.visitString(
                            !this.pageName_.isEmpty(),
                            this.pageName_,
                            !other.pageName_.isEmpty(),
                            other.pageName_);
                    this.eventName_ = visitor.visitString(
                            !this.eventName_.isEmpty(),
                            this.eventName_,
                            !other.eventName_.isEmpty(),
                            other.eventName_);
                    this.tag_ = visitor.visitString(
                            !this.tag_.isEmpty(),
                            this.tag_,
                            !other.tag_.isEmpty(),
                            other.tag_);
                    this.message_ = visitor.visitString(
                            !this.message_.isEmpty(),
                            this.message_,
                            !other.message_.isEmpty(),
                            other.message_);
                    // The list is handed to the visitor as a whole rather than compared against a
                    // default. The visitor's result replaces this side's list.
                    this.logs_ = visitor.visitList(
                            this.logs_, other.logs_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // Other's bits are ORed in only when the visitor is the merge visitor.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }


        private int bitField0_;

        /**
         * The frozen template shared by newBuilder, the Builder constructor, GET_PARSER and
         * GET_DEFAULT_INSTANCE.
         */
        private static final LogReq DEFAULT_INSTANCE;

        static {
            // Built through the private constructor and then made immutable, which also runs
            // MAKE_IMMUTABLE and freezes its empty logs_ list.
            DEFAULT_INSTANCE = new LogReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Created lazily by the GET_PARSER case and shared by all threads.
         */
        private static volatile Parser<LogReq> PARSER;


    }


}
