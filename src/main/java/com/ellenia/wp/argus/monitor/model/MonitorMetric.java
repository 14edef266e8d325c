/*
 * Defines protobuf-lite message types for a monitoring report. A Metric carries header strings, a
 * platform enum and a repeated list of MetricItem; each MetricItem can nest a Network, a Launch
 * and a Page message and carries a string-to-string label map. Each message works the same way:
 * private fields default to empty strings and zeros, and a Builder copies on write before calling
 * the private setters. writeTo and getSerializedSize walk the fields in the same order and skip
 * default values, and the GeneratedMessageLite base calls dynamicMethod to create instances,
 * merge, parse streams and look up parsers. Each type keeps a frozen DEFAULT_INSTANCE, built in a
 * static block, that builders start from and parsers are made from; in every enum, number 0 is the
 * value that serialization leaves out.
 */
package com.ellenia.wp.argus.monitor.model;

import com.ellenia.wp.argus.protobuf.AbstractMessageLite;
import com.ellenia.wp.argus.protobuf.CodedInputStream;
import com.ellenia.wp.argus.protobuf.CodedOutputStream;
import com.ellenia.wp.argus.protobuf.ExtensionRegistryLite;
import com.ellenia.wp.argus.protobuf.GeneratedMessageLite;
import com.ellenia.wp.argus.protobuf.Internal;
import com.ellenia.wp.argus.protobuf.InvalidProtocolBufferException;
import com.ellenia.wp.argus.protobuf.MapEntryLite;
import com.ellenia.wp.argus.protobuf.MapFieldLite;
import com.ellenia.wp.argus.protobuf.MessageLiteOrBuilder;
import com.ellenia.wp.argus.protobuf.Parser;
import com.ellenia.wp.argus.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

/**
 * Serves only as a namespace: every message, builder, OrBuilder interface and enum is a static
 * nested member, and the outer class itself holds no state and no methods.
 */
public final class MonitorMetric {

   /**
    * Top-level report message: header fields 1–5, 7 and 8 plus repeated MetricItem entries as
    * field 6. Instances are created through Builder or by parsing, because the constructor is
    * private.
    */
   public static final class Metric extends GeneratedMessageLite<Metric, Metric.Builder> implements MetricOrBuilder {
      /**
       * Combined by bitwise OR with the other message's bits during a merge-from visit; no other
       * method in Metric reads or writes it.
       */
      private int bitField;
      private String name_;
      /**
       * Kept as a raw wire number rather than a Platform constant, so a number read from the
       * stream that no constant matches still survives a parse-and-write round trip. Number 0
       * (Android) is the default and is never written.
       */
      private int platform_;
      private String version_;
      private String device_;
      private String channel_;
      /**
       * Starts as the library's shared empty list, which cannot be modified. Any add must first
       * swap in a private mutable copy, as ensureItemsIsMutable and the stream parser both do.
       */
      private Internal.ProtobufList<MonitorMetric.MetricItem> items_;
      private String traceId_;
      private String sessionId_;
      /**
       * Frozen empty message that newBuilder, the parser and the base class all start from; it is
       * assigned in the static block at the end of Metric.
       */
      private static final MonitorMetric.Metric DEFAULT_INSTANCE;
      /**
       * Volatile so that the double-checked lazy creation in the GET_PARSER branch publishes a
       * fully built parser to other threads.
       */
      private static volatile Parser<MonitorMetric.Metric> PARSER;

      /**
       * Every string field starts as "" rather than null. writeTo, getSerializedSize and the VISIT
       * branch call isEmpty on these fields without a null check, so the non-null state must hold
       * from construction on.
       */
      private Metric() {
         this.name_ = "";
         this.version_ = "";
         this.device_ = "";
         this.channel_ = "";
         this.items_ = emptyProtobufList();
         this.traceId_ = "";
         this.sessionId_ = "";
      }

      public String getName() {
         return this.name_;
      }

      /**
       * The setters are private and are reached only through Builder, which calls copyOnWrite
       * first. requireNonNull throws NullPointerException on null, which keeps the fields non-null
       * for the isEmpty checks.
       */
      private void setName(String value) {
         Objects.requireNonNull(value);
         this.name_ = value;
      }

      /**
       * Stores the enum's wire number, not the constant. setting Android stores 0, which writeTo
       * treats as unset and leaves out.
       */
      private void setPlatform(MonitorMetric.Metric.Platform value) {
         Objects.requireNonNull(value);
         this.platform_ = value.getNumber();
      }

      public String getVersion() {
         return this.version_;
      }

      private void setVersion(String value) {
         Objects.requireNonNull(value);
         this.version_ = value;
      }

      public String getDevice() {
         return this.device_;
      }

      private void setDevice(String value) {
         Objects.requireNonNull(value);
         this.device_ = value;
      }

      public String getChannel() {
         return this.channel_;
      }

      private void setChannel(String value) {
         Objects.requireNonNull(value);
         this.channel_ = value;
      }

      /**
       * The list is unmodifiable both when it is the initial shared empty list and after
       * MAKE_IMMUTABLE has frozen it. In either case mutableCopy replaces it with a fresh list
       * that holds the same elements, so additions never reach a list that other instances share.
       */
      private void ensureItemsIsMutable() {
         if (!this.items_.isModifiable()) {
            this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
         }

      }

      /**
       * Appends the given items after any already present, keeping their iteration order. Calling
       * it twice with the same items stores them twice, since nothing removes duplicates.
       */
      private void addAllItems(Iterable<? extends MonitorMetric.MetricItem> values) {
         this.ensureItemsIsMutable();
         AbstractMessageLite.addAll(values, this.items_);
      }

      public String getTraceId() {
         return this.traceId_;
      }

      private void setTraceId(String value) {
         Objects.requireNonNull(value);
         this.traceId_ = value;
      }

      public String getSessionId() {
         return this.sessionId_;
      }

      private void setSessionId(String value) {
         Objects.requireNonNull(value);
         this.sessionId_ = value;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if (!this.name_.isEmpty()) {
            output.writeString(1, this.getName());
         }

         // Android is number 0, the enum default, so a metric for Android carries no field 2 and a
         // reader sees the default 0 in its place.
         if (this.platform_ != MonitorMetric.Metric.Platform.Android.getNumber()) {
            output.writeEnum(2, this.platform_);
         }

         if (!this.version_.isEmpty()) {
            output.writeString(3, this.getVersion());
         }

         if (!this.device_.isEmpty()) {
            output.writeString(4, this.getDevice());
         }

         if (!this.channel_.isEmpty()) {
            output.writeString(5, this.getChannel());
         }

         int i;
         // Each item becomes its own length-delimited field 6 record, in list order. An empty list
         // writes nothing, and a reader rebuilds the list by appending one element per record.
         for(i = 0; i < this.items_.size(); ++i) {
            output.writeMessage(6, this.items_.get(i));
         }

         if (!this.traceId_.isEmpty()) {
            output.writeString(7, this.getTraceId());
         }

         if (!this.sessionId_.isEmpty()) {
            output.writeString(8, this.getSessionId());
         }

      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!this.name_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(1, this.getName());
            }

            if (this.platform_ != MonitorMetric.Metric.Platform.Android.getNumber()) {
               size += CodedOutputStream.computeEnumSize(2, this.platform_);
            }

            if (!this.version_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(3, this.getVersion());
            }

            if (!this.device_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(4, this.getDevice());
            }

            if (!this.channel_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(5, this.getChannel());
            }

            int i;
            for(i = 0; i < this.items_.size(); ++i) {
               // Each item costs one tag byte, the varint length of its body and the body itself.
               // An item of 5 bytes adds 7, and an item whose body is 200 bytes adds 1 + 2 + 200 =
               // 203.
               size += CodedOutputStream.computeMessageSize(6, this.items_.get(i));
            }

            if (!this.traceId_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(7, this.getTraceId());
            }

            if (!this.sessionId_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(8, this.getSessionId());
            }

            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * toBuilder on the frozen default gives a builder whose first setter call copies the default
       * before changing anything, so DEFAULT_INSTANCE itself stays empty.
       */
      public static MonitorMetric.Metric.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new MonitorMetric.Metric();
         // Returning a non-null object marks the message as initialized. No field here is
         // required, so every instance passes.
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // Only the item list needs freezing. The strings and ints are immutable values
            // already, so after this call nothing reachable through Metric's own fields can be
            // changed in place.
            this.items_.makeImmutable();
            return null;
         case NEW_BUILDER:
            return new MonitorMetric.Metric.Builder();
         // Runs a visitor field by field against another Metric, for merging or comparing. For
         // strings the presence flag is "not empty" and for the enum it is "not 0", so an empty or
         // zero value in other counts as unset.
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            MonitorMetric.Metric other = (MonitorMetric.Metric)arg1;
            this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
            this.platform_ = visitor.visitInt(this.platform_ != 0, this.platform_, other.platform_ != 0, other.platform_);
            this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
            this.device_ = visitor.visitString(!this.device_.isEmpty(), this.device_, !other.device_.isEmpty(), other.device_);
            this.channel_ = visitor.visitString(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
            this.items_ = visitor.visitList(this.items_, other.items_);
            this.traceId_ = visitor.visitString(!this.traceId_.isEmpty(), this.traceId_, !other.traceId_.isEmpty(), other.traceId_);
            this.sessionId_ = visitor.visitString(!this.sessionId_.isEmpty(), this.sessionId_, !other.sessionId_.isEmpty(), other.sessionId_);
            // Only a merge-from visit combines the bit fields; other visitors leave bitField as it
            // is.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField |= other.bitField;
            }

            return this;
         // Reads tags until readTag returns 0 at end of input or skipField reports an end-group
         // tag. Each tag packs field number and wire type as (field << 3) | type; for example 10
         // is (1 << 3) | 2, a length-delimited field 1. A later occurrence of a scalar field
         // overwrites an earlier one.
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     if (tag == 10) {
                        this.name_ = input.readStringRequireUtf8();
                        continue;
                     }

                     // 16 = (2 << 3) | 0, a varint. readEnum returns the raw number, so a platform
                     // number with no matching constant is kept as it is.
                     if (tag == 16) {
                        this.platform_ = input.readEnum();
                        continue;
                     }

                     if (tag == 26) {
                        this.version_ = input.readStringRequireUtf8();
                        continue;
                     }

                     if (tag == 34) {
                        this.device_ = input.readStringRequireUtf8();
                        continue;
                     }

                     if (tag == 42) {
                        this.channel_ = input.readStringRequireUtf8();
                        continue;
                     }

                     // 50 = (6 << 3) | 2. Each occurrence appends one parsed MetricItem, so
                     // repeated records build the list in stream order. The copy step is needed
                     // because the list may still be the shared frozen empty one.
                     if (tag == 50) {
                        if (!this.items_.isModifiable()) {
                           this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                        }

                        this.items_.add(input.readMessage(MonitorMetric.MetricItem.parser(), extensionRegistry));
                        continue;
                     }

                     if (tag == 58) {
                        this.traceId_ = input.readStringRequireUtf8();
                        continue;
                     }

                     if (tag == 66) {
                        this.sessionId_ = input.readStringRequireUtf8();
                        continue;
                     }

                     // Tags this message does not know are skipped. skipField returns false only
                     // for an end-group tag, and that ends the loop.
                     if (input.skipField(tag)) {
                        continue;
                     }
                  }

                  // Reached when the tag is 0 or skipField returned false; either way parsing of
                  // this message stops.
                  done = true;
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // The parse loop has no return of its own, so control falls through into this case after
         // the loop ends. The parsed data lives in this instance, not in the returned default.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Double-checked locking: the unsynchronized check avoids locking once the parser
            // exists, and the check inside the lock stops two threads from each creating one.
            if (PARSER == null) {
               synchronized(MonitorMetric.Metric.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         // The default instance is frozen immediately, so builders and parsers that start from it
         // cannot change it.
         DEFAULT_INSTANCE = new MonitorMetric.Metric();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Each setter calls copyOnWrite before delegating to the private setter on the message being
       * built, so a Metric already returned by build is not changed by later setter calls. Every
       * setter returns this, which allows calls to be chained.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<MonitorMetric.Metric, MonitorMetric.Metric.Builder> implements MonitorMetric.MetricOrBuilder {
         private Builder() {
            super(MonitorMetric.Metric.DEFAULT_INSTANCE);
         }

         public MonitorMetric.Metric.Builder setName(String value) {
            this.copyOnWrite();
            this.instance.setName(value);
            return this;
         }

         public MonitorMetric.Metric.Builder setPlatform(MonitorMetric.Metric.Platform value) {
            this.copyOnWrite();
            this.instance.setPlatform(value);
            return this;
         }

         public MonitorMetric.Metric.Builder setVersion(String value) {
            this.copyOnWrite();
            this.instance.setVersion(value);
            return this;
         }

         public MonitorMetric.Metric.Builder setDevice(String value) {
            this.copyOnWrite();
            this.instance.setDevice(value);
            return this;
         }

         public MonitorMetric.Metric.Builder setChannel(String value) {
            this.copyOnWrite();
            this.instance.setChannel(value);
            return this;
         }

         public MonitorMetric.Metric.Builder addAllItems(Iterable<? extends MonitorMetric.MetricItem> values) {
            this.copyOnWrite();
            this.instance.addAllItems(values);
            return this;
         }

         public MonitorMetric.Metric.Builder setTraceId(String value) {
            this.copyOnWrite();
            this.instance.setTraceId(value);
            return this;
         }

         public MonitorMetric.Metric.Builder setSessionId(String value) {
            this.copyOnWrite();
            this.instance.setSessionId(value);
            return this;
         }

         public String getName() {
            return this.instance.getName();
         }

         /**
          * Converts the stored number with forNumber, so a number outside 0–2 read from the stream
          * yields null here. MetricItem.getType, by contrast, maps such numbers to UNRECOGNIZED.
          */
         public MonitorMetric.Metric.Platform getPlatform() {
            return MonitorMetric.Metric.Platform.forNumber(this.instance.platform_);
         }

         public String getVersion() {
            return this.instance.getVersion();
         }

         public String getDevice() {
            return this.instance.getDevice();
         }

         public String getChannel() {
            return this.instance.getChannel();
         }

         public String getTraceId() {
            return this.instance.getTraceId();
         }

         public String getSessionId() {
            return this.instance.getSessionId();
         }
      }

      /**
       * Wire numbers for the platform field; Android is number 0 and is therefore the value that
       * writeTo leaves out.
       */
      public static enum Platform implements Internal.EnumLite {
         Android(0),
         iOS(1),
         Web(2),
         /**
          * Returned by nothing in Metric itself. It carries -1, a number that forNumber never maps
          * back to a constant.
          */
         UNRECOGNIZED(-1);

         public static final int Android_VALUE = 0;
         public static final int iOS_VALUE = 1;
         public static final int Web_VALUE = 2;
         /**
          * The value map is held in this field and handed out by internalGetValueMap; Metric's
          * parsing does not use it.
          */
         private static final Internal.EnumLiteMap<MonitorMetric.Metric.Platform> internalValueMap = new Internal.EnumLiteMap<MonitorMetric.Metric.Platform>() {
         };
         private final int value;

         public final int getNumber() {
            return this.value;
         }

         /**
          * Kept only as an alias: it returns exactly what forNumber returns, including null for
          * unknown numbers.
          */
         @Deprecated
         public static MonitorMetric.Metric.Platform valueOf(int value) {
            return forNumber(value);
         }

         /**
          * Maps a wire number to its constant: 1 gives iOS, 2 gives Web, and any other number,
          * such as 7 or -1, gives null rather than UNRECOGNIZED.
          */
         public static MonitorMetric.Metric.Platform forNumber(int value) {
            switch(value) {
            case 0:
               return Android;
            case 1:
               return iOS;
            case 2:
               return Web;
            default:
               return null;
            }
         }

         public static Internal.EnumLiteMap<MonitorMetric.Metric.Platform> internalGetValueMap() {
            return internalValueMap;
         }

         private Platform(int value) {
            this.value = value;
         }
      }
   }

   /**
    * Declares no methods of its own; Metric and its Builder both implement it, so code can accept
    * either through one type.
    */
   public interface MetricOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * One measurement inside a Metric: name, type, unit, ratio, labels, id and description, plus
    * optional nested Network, Launch and Page messages as fields 7–9.
    */
   public static final class MetricItem extends GeneratedMessageLite<MonitorMetric.MetricItem, MonitorMetric.MetricItem.Builder> implements MonitorMetric.MetricItemOrBuilder {
      private int bitField;
      private String name_;
      private int type_;
      private String unit_;
      /**
       * Written as a fixed four-byte float under field 4 and left out when it compares equal to
       * 0.0F. Because Java's == treats -0.0F as equal to 0.0F, a negative zero is also left out,
       * while NaN is written.
       */
      private float ratio_;
      /**
       * Starts as the library's shared empty map field, which cannot be modified. Writes must go
       * through internalGetMutableLabels, which swaps in a private copy first.
       */
      private MapFieldLite<String, String> labels_;
      private String metricId_;
      /**
       * The three nested messages use null for "unset". The public getters replace null with the
       * type's default instance, while writeTo tests the fields themselves.
       */
      private MonitorMetric.Network network_;
      private MonitorMetric.Launch launch_;
      private MonitorMetric.Page page_;
      private String description_;
      private static final MonitorMetric.MetricItem DEFAULT_INSTANCE;
      private static volatile Parser<MonitorMetric.MetricItem> PARSER;

      /**
       * labels_ gets the shared empty map and every string gets "", so the isEmpty and entrySet
       * calls in serialization never meet null.
       */
      private MetricItem() {
         this.labels_ = MapFieldLite.emptyMapField();
         this.name_ = "";
         this.unit_ = "";
         this.metricId_ = "";
         this.description_ = "";
      }

      public String getName() {
         return this.name_;
      }

      private void setName(String value) {
         Objects.requireNonNull(value);
         this.name_ = value;
      }

      /**
       * Unlike the builders' enum getters, this never returns null: a stored number with no
       * constant, for example 5 read from the stream, comes back as UNRECOGNIZED.
       */
      public MonitorMetric.MetricItem.MetricType getType() {
         MonitorMetric.MetricItem.MetricType result = MonitorMetric.MetricItem.MetricType.forNumber(this.type_);
         return result == null ? MonitorMetric.MetricItem.MetricType.UNRECOGNIZED : result;
      }

      private void setType(MonitorMetric.MetricItem.MetricType value) {
         Objects.requireNonNull(value);
         this.type_ = value.getNumber();
      }

      public String getUnit() {
         return this.unit_;
      }

      private void setUnit(String value) {
         Objects.requireNonNull(value);
         this.unit_ = value;
      }

      /**
       * No check is made on the value. 0.0F and -0.0F both serialize as absent, and NaN is stored
       * and written as given.
       */
      private void setRatio(float value) {
         this.ratio_ = value;
      }

      /**
       * Returns the current map without copying it. Serialization and the VISIT branch read
       * through this and must not write through it, because the map may be the shared frozen one.
       */
      private MapFieldLite<String, String> internalGetLabels() {
         return this.labels_;
      }

      /**
       * Copies the map on the first write after construction or freezing; later calls return the
       * same copy, so several puts share one private map.
       */
      private MapFieldLite<String, String> internalGetMutableLabels() {
         if (!this.labels_.isMutable()) {
            this.labels_ = this.labels_.mutableCopy();
         }

         return this.labels_;
      }

      /**
       * Hands the mutable map to Builder.putAllLabels as a plain Map, so the builder can use
       * putAll directly.
       */
      private Map<String, String> getMutableLabelMap() {
         return this.internalGetMutableLabels();
      }

      public String getMetricId() {
         return this.metricId_;
      }

      private void setMetricId(String value) {
         Objects.requireNonNull(value);
         this.metricId_ = value;
      }

      /**
       * Never returns null: if no Network was set, callers get Network's frozen default, whose
       * fields are all empty or zero.
       */
      public MonitorMetric.Network getNetwork() {
         return this.network_ == null ? MonitorMetric.Network.getDefaultInstance() : this.network_;
      }

      private void setNetwork(MonitorMetric.Network value) {
         Objects.requireNonNull(value);
         this.network_ = value;
      }

      public MonitorMetric.Launch getLaunch() {
         return this.launch_ == null ? MonitorMetric.Launch.getDefaultInstance() : this.launch_;
      }

      private void setLaunch(MonitorMetric.Launch value) {
         Objects.requireNonNull(value);
         this.launch_ = value;
      }

      public MonitorMetric.Page getPage() {
         return this.page_ == null ? MonitorMetric.Page.getDefaultInstance() : this.page_;
      }

      private void setPage(MonitorMetric.Page value) {
         Objects.requireNonNull(value);
         this.page_ = value;
      }

      public String getDescription() {
         return this.description_;
      }

      private void setDescription(String value) {
         Objects.requireNonNull(value);
         this.description_ = value;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         if (!this.name_.isEmpty()) {
            output.writeString(1, this.getName());
         }

         if (this.type_ != MonitorMetric.MetricItem.MetricType.Default.getNumber()) {
            output.writeEnum(2, this.type_);
         }

         if (!this.unit_.isEmpty()) {
            output.writeString(3, this.getUnit());
         }

         float value;
         // The copy into value has no effect on the output. The check itself is what decides
         // presence, so 0.0F and -0.0F produce no bytes while any other float, NaN included,
         // produces five: one tag byte and four data bytes.
         if (this.ratio_ != 0.0F) {
            value = this.ratio_;
            output.writeFloat(4, value);
         }

         // Each map entry is written as its own length-delimited field 5 record holding the key as
         // field 1 and the value as field 2, in the map's iteration order. An empty map writes
         // nothing.
         for (Map.Entry<String, String> entry : this.internalGetLabels().entrySet()) {
            MonitorMetric.MetricItem.LabelMapDefaultEntryHolder.defaultEntry.serializeTo(output, 5, entry.getKey(), entry.getValue());
         }

         if (!this.metricId_.isEmpty()) {
            output.writeString(6, this.getMetricId());
         }

         // Tests the field rather than getNetwork, so a Network explicitly set to its empty
         // default is still written, as tag 58 plus a zero length: two bytes. An unset one writes
         // none.
         if (this.network_ != null) {
            output.writeMessage(7, this.getNetwork());
         }

         if (this.launch_ != null) {
            output.writeMessage(8, this.getLaunch());
         }

         if (this.page_ != null) {
            output.writeMessage(9, this.getPage());
         }

         if (!this.description_.isEmpty()) {
            output.writeString(10, this.getDescription());
         }

      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!this.name_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(1, this.getName());
            }

            if (this.type_ != MonitorMetric.MetricItem.MetricType.Default.getNumber()) {
               size += CodedOutputStream.computeEnumSize(2, this.type_);
            }

            if (!this.unit_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(3, this.getUnit());
            }

            float value;
            if (this.ratio_ != 0.0F) {
               value = this.ratio_;
               size += CodedOutputStream.computeFloatSize(4, value);
            }

            for (Map.Entry<String, String> entry : this.internalGetLabels().entrySet()) {
               // An entry with key "a" and value "b" has a 6-byte body: three bytes for each
               // string field. With one tag byte and one length byte, it adds 8 to the total.
               size += MonitorMetric.MetricItem.LabelMapDefaultEntryHolder.defaultEntry.computeMessageSize(5, entry.getKey(), entry.getValue());
            }

            if (!this.metricId_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(6, this.getMetricId());
            }

            // Adds tag, length and body only when the field is non-null, matching the null test in
            // writeTo; a set but empty Network adds 2.
            if (this.network_ != null) {
               size += CodedOutputStream.computeMessageSize(7, this.getNetwork());
            }

            if (this.launch_ != null) {
               size += CodedOutputStream.computeMessageSize(8, this.getLaunch());
            }

            if (this.page_ != null) {
               size += CodedOutputStream.computeMessageSize(9, this.getPage());
            }

            if (!this.description_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(10, this.getDescription());
            }

            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Parses a complete MetricItem from the bytes via the frozen default. Malformed input
       * surfaces as InvalidProtocolBufferException.
       */
      public static MonitorMetric.MetricItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      /**
       * Starts from the frozen default; the first setter copies it before making any change.
       */
      public static MonitorMetric.MetricItem.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new MonitorMetric.MetricItem();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // Only the label map is frozen here; the nested messages are not touched by this
            // branch.
            this.labels_.makeImmutable();
            return null;
         case NEW_BUILDER:
            return new MonitorMetric.MetricItem.Builder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            MonitorMetric.MetricItem other = (MonitorMetric.MetricItem)arg1;
            // Same presence convention as Metric: non-empty strings and non-zero numbers count as
            // set, and for ratio_ both 0.0F and -0.0F count as unset.
            this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
            this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
            this.unit_ = visitor.visitString(!this.unit_.isEmpty(), this.unit_, !other.unit_.isEmpty(), other.unit_);
            this.ratio_ = visitor.visitFloat(this.ratio_ != 0.0F, this.ratio_, other.ratio_ != 0.0F, other.ratio_);
            // The map is passed to the visitor as a whole, so how entries from both sides combine
            // is up to the visitor.
            this.labels_ = visitor.visitMap(this.labels_, other.internalGetLabels());
            this.metricId_ = visitor.visitString(!this.metricId_.isEmpty(), this.metricId_, !other.metricId_.isEmpty(), other.metricId_);
            // Null stands for an unset nested message, and the visitor receives the two raw
            // fields, not the default-instance substitutes that the getters return.
            this.network_ = visitor.visitMessage(this.network_, other.network_);
            this.launch_ = visitor.visitMessage(this.launch_, other.launch_);
            this.page_ = visitor.visitMessage(this.page_, other.page_);
            this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField |= other.bitField;
            }

            return this;
         // Switch form of the same tag loop as Metric: 0 ends the input, and known tags fill
         // fields. For example, 37 = (4 << 3) | 5 is a fixed 32-bit float in field 4.
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 10:
                     this.name_ = input.readStringRequireUtf8();
                     break;
                  case 16:
                     this.type_ = input.readEnum();
                     break;
                  case 26:
                     this.unit_ = input.readStringRequireUtf8();
                     break;
                  case 37:
                     this.ratio_ = input.readFloat();
                     break;
                  // 42 = (5 << 3) | 2. Each record holds one key/value pair, and parseInto puts it
                  // into the map, so a key that appears twice keeps the later value. The copy step
                  // guards against writing into the shared frozen map.
                  case 42:
                     if (!this.labels_.isMutable()) {
                        this.labels_ = this.labels_.mutableCopy();
                     }

                     MonitorMetric.MetricItem.LabelMapDefaultEntryHolder.defaultEntry.parseInto(this.labels_, input, extensionRegistry);
                     break;
                  case 50:
                     this.metricId_ = input.readStringRequireUtf8();
                     break;
                  // 58 = (7 << 3) | 2. When a Network is already present, the newly read one is
                  // merged into a builder of the old one rather than replacing it, so two field 7
                  // records combine field by field.
                  case 58: {
                     MonitorMetric.Network.Builder subBuilder = null;
                     if (this.network_ != null) {
                        subBuilder = this.network_.toBuilder();
                     }

                     this.network_ = input.readMessage(MonitorMetric.Network.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.network_);
                        this.network_ = (MonitorMetric.Network)subBuilder.buildPartial();
                     }
                     break;
                  }
                  // 66 = (8 << 3) | 2, handled like Network: a repeated Launch record merges into
                  // the one already read.
                  case 66: {
                     MonitorMetric.Launch.Builder subBuilder = null;
                     if (this.launch_ != null) {
                        subBuilder = this.launch_.toBuilder();
                     }

                     this.launch_ = input.readMessage(MonitorMetric.Launch.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.launch_);
                        this.launch_ = (MonitorMetric.Launch)subBuilder.buildPartial();
                     }
                     break;
                  }
                  // 74 = (9 << 3) | 2, handled like Network: a repeated Page record merges into
                  // the one already read.
                  case 74: {
                     MonitorMetric.Page.Builder subBuilder = null;
                     if (this.page_ != null) {
                        subBuilder = this.page_.toBuilder();
                     }

                     this.page_ = input.readMessage(MonitorMetric.Page.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.page_);
                        this.page_ = (MonitorMetric.Page)subBuilder.buildPartial();
                     }
                     break;
                  }
                  // 82 = (10 << 3) | 2, the description string, which must be valid UTF-8.
                  case 82:
                     this.description_ = input.readStringRequireUtf8();
                     break;
                  default:
                     // Unknown tags are skipped, and the loop stops only on an end-group tag, for
                     // which skipField returns false.
                     if (!input.skipField(tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by falling through once the parse loop finishes; the parsed fields are in this
         // instance, not in the returned default.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Same double-checked lazy creation as in Metric, locking on MetricItem's class.
            if (PARSER == null) {
               synchronized(MonitorMetric.MetricItem.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * Used by Metric when it parses each field 6 record, so every item in a Metric is read
       * through this parser.
       */
      public static Parser<MonitorMetric.MetricItem> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static {
         // Frozen right away, which also freezes its empty label map, so it can be shared by every
         // builder and parser.
         DEFAULT_INSTANCE = new MonitorMetric.MetricItem();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Holds the entry template in its own class, so it is created the first time a label is
       * written, sized or parsed. Both key and value use the string type with "" as default.
       */
      private static final class LabelMapDefaultEntryHolder {
         static final MapEntryLite<String, String> defaultEntry;

         static {
            defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
         }
      }

      /**
       * Same copy-on-write pattern as Metric.Builder: every setter copies the instance it edits
       * before delegating to the private setter, then returns this for chaining.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<MonitorMetric.MetricItem, MonitorMetric.MetricItem.Builder> implements MonitorMetric.MetricItemOrBuilder {
         private Builder() {
            super(MonitorMetric.MetricItem.DEFAULT_INSTANCE);
         }

         public MonitorMetric.MetricItem.Builder setName(String value) {
            this.copyOnWrite();
            this.instance.setName(value);
            return this;
         }

         public MonitorMetric.MetricItem.MetricType getType() {
            return this.instance.getType();
         }

         public MonitorMetric.MetricItem.Builder setType(MonitorMetric.MetricItem.MetricType value) {
            this.copyOnWrite();
            this.instance.setType(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setUnit(String value) {
            this.copyOnWrite();
            this.instance.setUnit(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setRatio(float value) {
            this.copyOnWrite();
            this.instance.setRatio(value);
            return this;
         }

         /**
          * Copies the map if needed, then adds every entry of values; a key already present takes
          * the new value.
          */
         public MonitorMetric.MetricItem.Builder putAllLabels(Map<String, String> values) {
            this.copyOnWrite();
            this.instance.getMutableLabelMap().putAll(values);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setMetricId(String value) {
            this.copyOnWrite();
            this.instance.setMetricId(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setNetwork(MonitorMetric.Network value) {
            this.copyOnWrite();
            this.instance.setNetwork(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setLaunch(MonitorMetric.Launch value) {
            this.copyOnWrite();
            this.instance.setLaunch(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setPage(MonitorMetric.Page value) {
            this.copyOnWrite();
            this.instance.setPage(value);
            return this;
         }

         public MonitorMetric.MetricItem.Builder setDescription(String value) {
            this.copyOnWrite();
            this.instance.setDescription(value);
            return this;
         }

         public String getName() {
            return this.instance.getName();
         }

         public String getUnit() {
            return this.instance.getUnit();
         }

         /**
          * Reads the field directly, so it returns exactly what was set or parsed, including
          * -0.0F, even though serialization would have left that value out.
          */
         public float getRatio() {
            return this.instance.ratio_;
         }

         public String getMetricId() {
            return this.instance.getMetricId();
         }

         public MonitorMetric.Network getNetwork() {
            return this.instance.getNetwork();
         }

         public MonitorMetric.Launch getLaunch() {
            return this.instance.getLaunch();
         }

         public MonitorMetric.Page getPage() {
            return this.instance.getPage();
         }

         public String getDescription() {
            return this.instance.getDescription();
         }
      }

      /**
       * Wire numbers for MetricItem.type_; Default is number 0 and is never written.
       */
      public static enum MetricType implements Internal.EnumLite {
         Default(0),
         Counter(1),
         Summary(2),
         UNRECOGNIZED(-1);

         public static final int Default_VALUE = 0;
         public static final int Counter_VALUE = 1;
         public static final int Summary_VALUE = 2;
         private static final Internal.EnumLiteMap<MonitorMetric.MetricItem.MetricType> internalValueMap = new Internal.EnumLiteMap<MonitorMetric.MetricItem.MetricType>() {
         };
         private final int value;

         public final int getNumber() {
            return this.value;
         }

         @Deprecated
         public static MonitorMetric.MetricItem.MetricType valueOf(int value) {
            return forNumber(value);
         }

         /**
          * 1 gives Counter and 2 gives Summary; other numbers give null, which getType then turns
          * into UNRECOGNIZED.
          */
         public static MonitorMetric.MetricItem.MetricType forNumber(int value) {
            switch(value) {
            case 0:
               return Default;
            case 1:
               return Counter;
            case 2:
               return Summary;
            default:
               return null;
            }
         }

         public static Internal.EnumLiteMap<MonitorMetric.MetricItem.MetricType> internalGetValueMap() {
            return internalValueMap;
         }

         private MetricType(int value) {
            this.value = value;
         }
      }
   }

   /**
    * Empty marker implemented by MetricItem and its Builder.
    */
   public interface MetricItemOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * Page-level measurement nested in MetricItem as field 9: a visibility flag, a URL and a load
    * time.
    */
   public static final class Page extends GeneratedMessageLite<MonitorMetric.Page, MonitorMetric.Page.Builder> implements MonitorMetric.PageOrBuilder {
      /**
       * false is the default and is never written, so a page marked not visible and one with no
       * value set look the same on the wire.
       */
      private boolean visible_;
      private String url_;
      private float loadTime_;
      private static final MonitorMetric.Page DEFAULT_INSTANCE;
      private static volatile Parser<MonitorMetric.Page> PARSER;

      /**
       * Only url_ needs an initial value; the boolean and float already default to false and 0.0F.
       */
      private Page() {
         this.url_ = "";
      }

      private void setVisible(boolean value) {
         this.visible_ = value;
      }

      public String getUrl() {
         return this.url_;
      }

      private void setUrl(String value) {
         Objects.requireNonNull(value);
         this.url_ = value;
      }

      private void setLoadTime(float value) {
         this.loadTime_ = value;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         boolean value;
         if (this.visible_) {
            value = this.visible_;
            output.writeBool(1, value);
         }

         if (!this.url_.isEmpty()) {
            output.writeString(2, this.getUrl());
         }

         if (this.loadTime_ != 0.0F) {
            float loadTime = this.loadTime_;
            output.writeFloat(3, loadTime);
         }

      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            boolean value;
            if (this.visible_) {
               value = this.visible_;
               size += CodedOutputStream.computeBoolSize(1, value);
            }

            if (!this.url_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(2, this.getUrl());
            }

            if (this.loadTime_ != 0.0F) {
               float loadTime = this.loadTime_;
               size += CodedOutputStream.computeFloatSize(3, loadTime);
            }

            this.memoizedSerializedSize = size;
            return size;
         }
      }

      public static MonitorMetric.Page.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new MonitorMetric.Page();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         // Page has no list or map field, so there is nothing to freeze and the branch does
         // nothing.
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new MonitorMetric.Page.Builder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            MonitorMetric.Page other = (MonitorMetric.Page)arg1;
            // For a boolean the value itself is the presence flag, so false on either side counts
            // as unset.
            this.visible_ = visitor.visitBoolean(this.visible_, this.visible_, other.visible_, other.visible_);
            this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
            this.loadTime_ = visitor.visitFloat(this.loadTime_ != 0.0F, this.loadTime_, other.loadTime_ != 0.0F, other.loadTime_);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            // Tags 8 = (1 << 3) | 0 for the flag, 18 = (2 << 3) | 2 for the URL and 29 = (3 << 3)
            // | 5 for the fixed32 load time; anything else is skipped.
            while(!done) {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     if (tag == 8) {
                        this.visible_ = input.readBool();
                        continue;
                     }

                     if (tag == 18) {
                        this.url_ = input.readStringRequireUtf8();
                        continue;
                     }

                     if (tag == 29) {
                        this.loadTime_ = input.readFloat();
                        continue;
                     }

                     if (input.skipField(tag)) {
                        continue;
                     }
                  }

                  done = true;
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by falling through when the parse loop ends; the data read is in this instance.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(MonitorMetric.Page.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * MetricItem.getPage returns this when no Page was set, so callers reading an unset page see
       * false, "" and 0.0F.
       */
      public static MonitorMetric.Page getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Used by MetricItem when it parses a field 9 record.
       */
      public static Parser<MonitorMetric.Page> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static {
         DEFAULT_INSTANCE = new MonitorMetric.Page();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Copy-on-write builder for Page; each setter copies the instance it edits before changing
       * it and returns this.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<MonitorMetric.Page, MonitorMetric.Page.Builder> implements MonitorMetric.PageOrBuilder {
         private Builder() {
            super(MonitorMetric.Page.DEFAULT_INSTANCE);
         }

         public MonitorMetric.Page.Builder setVisible(boolean value) {
            this.copyOnWrite();
            this.instance.setVisible(value);
            return this;
         }

         public MonitorMetric.Page.Builder setUrl(String value) {
            this.copyOnWrite();
            this.instance.setUrl(value);
            return this;
         }

         public MonitorMetric.Page.Builder setLoadTime(float value) {
            this.copyOnWrite();
            this.instance.setLoadTime(value);
            return this;
         }

         public boolean getVisible() {
            return this.instance.visible_;
         }

         public String getUrl() {
            return this.instance.getUrl();
         }

         public float getLoadTime() {
            return this.instance.loadTime_;
         }
      }
   }

   public interface PageOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * Launch timings nested in MetricItem as field 8: two floats, each written as a fixed four
    * bytes. A Launch with both at 0.0F serializes to nothing.
    */
   public static final class Launch extends GeneratedMessageLite<MonitorMetric.Launch, MonitorMetric.Launch.Builder> implements MonitorMetric.LaunchOrBuilder {
      private float coldStartTime_;
      private float warmStartTime_;
      private static final MonitorMetric.Launch DEFAULT_INSTANCE;
      private static volatile Parser<MonitorMetric.Launch> PARSER;

      private Launch() {
      }

      private void setColdStartTime(float value) {
         this.coldStartTime_ = value;
      }

      private void setWarmStartTime(float value) {
         this.warmStartTime_ = value;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         float value;
         if (this.coldStartTime_ != 0.0F) {
            value = this.coldStartTime_;
            output.writeFloat(1, value);
         }

         if (this.warmStartTime_ != 0.0F) {
            value = this.warmStartTime_;
            output.writeFloat(2, value);
         }

      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            float value;
            if (this.coldStartTime_ != 0.0F) {
               value = this.coldStartTime_;
               size += CodedOutputStream.computeFloatSize(1, value);
            }

            if (this.warmStartTime_ != 0.0F) {
               value = this.warmStartTime_;
               size += CodedOutputStream.computeFloatSize(2, value);
            }

            this.memoizedSerializedSize = size;
            return size;
         }
      }

      public static MonitorMetric.Launch.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new MonitorMetric.Launch();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // No list or map field, so there is nothing to freeze.
            return null;
         case NEW_BUILDER:
            return new MonitorMetric.Launch.Builder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            MonitorMetric.Launch other = (MonitorMetric.Launch)arg1;
            // A time of 0.0F counts as unset for the visitor, matching the serialization rule.
            this.coldStartTime_ = visitor.visitFloat(this.coldStartTime_ != 0.0F, this.coldStartTime_, other.coldStartTime_ != 0.0F, other.coldStartTime_);
            this.warmStartTime_ = visitor.visitFloat(this.warmStartTime_ != 0.0F, this.warmStartTime_, other.warmStartTime_ != 0.0F, other.warmStartTime_);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            // Tags 13 = (1 << 3) | 5 and 21 = (2 << 3) | 5, both fixed 32-bit floats. A later
            // record for the same field overwrites the earlier value.
            while(!done) {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     if (tag == 13) {
                        this.coldStartTime_ = input.readFloat();
                        continue;
                     }

                     if (tag == 21) {
                        this.warmStartTime_ = input.readFloat();
                        continue;
                     }

                     if (input.skipField(tag)) {
                        continue;
                     }
                  }

                  done = true;
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by falling through once parsing stops; the values read are in this instance.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(MonitorMetric.Launch.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * MetricItem.getLaunch falls back to this, so an unset launch reads as two zero times.
       */
      public static MonitorMetric.Launch getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<MonitorMetric.Launch> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static {
         DEFAULT_INSTANCE = new MonitorMetric.Launch();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Copy-on-write builder for Launch; each setter returns this for chaining.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<MonitorMetric.Launch, MonitorMetric.Launch.Builder> implements MonitorMetric.LaunchOrBuilder {
         private Builder() {
            super(MonitorMetric.Launch.DEFAULT_INSTANCE);
         }

         public MonitorMetric.Launch.Builder setColdStartTime(float value) {
            this.copyOnWrite();
            this.instance.setColdStartTime(value);
            return this;
         }

         public MonitorMetric.Launch.Builder setWarmStartTime(float value) {
            this.copyOnWrite();
            this.instance.setWarmStartTime(value);
            return this;
         }

         public float getColdStartTime() {
            return this.instance.coldStartTime_;
         }

         public float getWarmStartTime() {
            return this.instance.warmStartTime_;
         }
      }
   }

   public interface LaunchOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * Network request measurement nested in MetricItem as field 7, with 20 fields. The int fields
    * are written as unsigned 32-bit varints, and the two enums store raw wire numbers.
    */
   public static final class Network extends GeneratedMessageLite<MonitorMetric.Network, MonitorMetric.Network.Builder> implements MonitorMetric.NetworkOrBuilder {
      private boolean connected_;
      private String carrierName_;
      private String host_;
      /**
       * Like every int field here, a negative value is encoded as its unsigned 32-bit pattern,
       * which takes five varint bytes and reads back as the same negative int.
       */
      private int dnsTime_;
      private int connectTime_;
      private int sslTime_;
      private String url_;
      private String ip_;
      private int requestTime_;
      private int responseTime_;
      private int totalTime_;
      private int statusCode_;
      private int responseSize_;
      /**
       * Raw NetworkErrorType number. 0 is DNS and is never written, so a DNS error type and an
       * unset one produce identical bytes and both read back as DNS.
       */
      private int errorType_;
      private int errorCode_;
      private String errorMessage_;
      private int retryCount_;
      private int sendBytes_;
      private int receiveBytes_;
      /**
       * Raw HttpMethod number. 0 is GET and is never written, so a reader gets GET whenever field
       * 20 is absent.
       */
      private int method_;
      private static final MonitorMetric.Network DEFAULT_INSTANCE;
      private static volatile Parser<MonitorMetric.Network> PARSER;

      /**
       * Only the string fields need "" here; the boolean, ints and enum numbers default to false
       * and 0.
       */
      private Network() {
         this.carrierName_ = "";
         this.host_ = "";
         this.url_ = "";
         this.ip_ = "";
         this.errorMessage_ = "";
      }

      private void setConnected(boolean value) {
         this.connected_ = value;
      }

      public String getCarrierName() {
         return this.carrierName_;
      }

      private void setCarrierName(String value) {
         Objects.requireNonNull(value);
         this.carrierName_ = value;
      }

      public String getHost() {
         return this.host_;
      }

      private void setHost(String value) {
         Objects.requireNonNull(value);
         this.host_ = value;
      }

      private void setDnsTime(int value) {
         this.dnsTime_ = value;
      }

      private void setConnectTime(int value) {
         this.connectTime_ = value;
      }

      public String getUrl() {
         return this.url_;
      }

      private void setIp(String value) {
         Objects.requireNonNull(value);
         this.ip_ = value;
      }

      public String getIp() {
         return this.ip_;
      }

      private void setErrorMessage(String value) {
         Objects.requireNonNull(value);
         this.errorMessage_ = value;
      }

      private void setRequestTime(int value) {
         this.requestTime_ = value;
      }

      private void setUrl(String value) {
         Objects.requireNonNull(value);
         this.url_ = value;
      }

      private void setResponseTime(int value) {
         this.responseTime_ = value;
      }

      private void setStatusCode(int value) {
         this.statusCode_ = value;
      }

      private void setTotalTime(int value) {
         this.totalTime_ = value;
      }

      private void setResponseSize(int value) {
         this.responseSize_ = value;
      }

      /**
       * Stores the constant's wire number; setting DNS stores 0, which serialization leaves out.
       */
      private void setErrorType(MonitorMetric.Network.NetworkErrorType value) {
         Objects.requireNonNull(value);
         this.errorType_ = value.getNumber();
      }

      private void setErrorCode(int value) {
         this.errorCode_ = value;
      }

      public String getErrorMessage() {
         return this.errorMessage_;
      }

      private void setRetryCount(int value) {
         this.retryCount_ = value;
      }

      private void setSendBytes(int value) {
         this.sendBytes_ = value;
      }

      private void setReceiveBytes(int value) {
         this.receiveBytes_ = value;
      }

      /**
       * Stores the constant's wire number; setting GET stores 0, which serialization leaves out.
       */
      private void setMethod(MonitorMetric.HttpMethod value) {
         Objects.requireNonNull(value);
         this.method_ = value.getNumber();
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         boolean value;
         if (this.connected_) {
            value = this.connected_;
            output.writeBool(1, value);
         }

         if (!this.carrierName_.isEmpty()) {
            output.writeString(2, this.getCarrierName());
         }

         if (!this.host_.isEmpty()) {
            output.writeString(3, this.getHost());
         }

         if (this.dnsTime_ != 0) {
            // The int fields 4–13, 15 and 17–19 go through writeUInt32 here and through computeUInt32Size in
            // getSerializedSize. The two calls must stay paired field for field.
            output.writeUInt32(4, this.dnsTime_);
         }

         if (this.connectTime_ != 0) {
            output.writeUInt32(5, this.connectTime_);
         }

         if (this.sslTime_ != 0) {
            output.writeUInt32(6, this.sslTime_);
         }

         if (!this.url_.isEmpty()) {
            output.writeString(7, this.getUrl());
         }

         if (!this.ip_.isEmpty()) {
            output.writeString(8, this.getIp());
         }

         if (this.requestTime_ != 0) {
            output.writeUInt32(9, this.requestTime_);
         }

         if (this.responseTime_ != 0) {
            output.writeUInt32(10, this.responseTime_);
         }

         if (this.totalTime_ != 0) {
            output.writeUInt32(11, this.totalTime_);
         }

         if (this.statusCode_ != 0) {
            output.writeUInt32(12, this.statusCode_);
         }

         if (this.responseSize_ != 0) {
            output.writeUInt32(13, this.responseSize_);
         }

         // Compared against DNS, whose number is 0, so this is the same "non-zero" test the int
         // fields use.
         if (this.errorType_ != MonitorMetric.Network.NetworkErrorType.DNS.getNumber()) {
            output.writeEnum(14, this.errorType_);
         }

         if (this.errorCode_ != 0) {
            output.writeUInt32(15, this.errorCode_);
         }

         // Field 16 has a two-byte tag, so an error message "abc" costs 2 + 1 + 3 = 6 bytes.
         if (!this.errorMessage_.isEmpty()) {
            output.writeString(16, this.getErrorMessage());
         }

         if (this.retryCount_ != 0) {
            output.writeUInt32(17, this.retryCount_);
         }

         if (this.sendBytes_ != 0) {
            output.writeUInt32(18, this.sendBytes_);
         }

         if (this.receiveBytes_ != 0) {
            output.writeUInt32(19, this.receiveBytes_);
         }

         // GET is number 0, so only the methods other than GET add field 20.
         if (this.method_ != MonitorMetric.HttpMethod.GET.getNumber()) {
            output.writeEnum(20, this.method_);
         }

      }

      @Override
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            boolean value;
            if (this.connected_) {
               value = this.connected_;
               size += CodedOutputStream.computeBoolSize(1, value);
            }

            if (!this.carrierName_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(2, this.getCarrierName());
            }

            if (!this.host_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(3, this.getHost());
            }

            if (this.dnsTime_ != 0) {
               // Varint length depends on magnitude: values up to 127 take 1 byte, up to 16383
               // take 2, and negative ints take 5, so a dnsTime of 300 costs 1 + 2 = 3.
               size += CodedOutputStream.computeUInt32Size(4, this.dnsTime_);
            }

            if (this.connectTime_ != 0) {
               size += CodedOutputStream.computeUInt32Size(5, this.connectTime_);
            }

            if (this.sslTime_ != 0) {
               size += CodedOutputStream.computeUInt32Size(6, this.sslTime_);
            }

            if (!this.url_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(7, this.getUrl());
            }

            if (!this.ip_.isEmpty()) {
               size += CodedOutputStream.computeStringSize(8, this.getIp());
            }

            if (this.requestTime_ != 0) {
               size += CodedOutputStream.computeUInt32Size(9, this.requestTime_);
            }

            if (this.responseTime_ != 0) {
               size += CodedOutputStream.computeUInt32Size(10, this.responseTime_);
            }

            if (this.totalTime_ != 0) {
               size += CodedOutputStream.computeUInt32Size(11, this.totalTime_);
            }

            if (this.statusCode_ != 0) {
               size += CodedOutputStream.computeUInt32Size(12, this.statusCode_);
            }

            if (this.responseSize_ != 0) {
               size += CodedOutputStream.computeUInt32Size(13, this.responseSize_);
            }

            if (this.errorType_ != MonitorMetric.Network.NetworkErrorType.DNS.getNumber()) {
               size += CodedOutputStream.computeEnumSize(14, this.errorType_);
            }

            if (this.errorCode_ != 0) {
               size += CodedOutputStream.computeUInt32Size(15, this.errorCode_);
            }

            if (!this.errorMessage_.isEmpty()) {
               // Field 16's tag alone takes two bytes; the size call accounts for that through the
               // field number.
               size += CodedOutputStream.computeStringSize(16, this.getErrorMessage());
            }

            if (this.retryCount_ != 0) {
               size += CodedOutputStream.computeUInt32Size(17, this.retryCount_);
            }

            if (this.sendBytes_ != 0) {
               size += CodedOutputStream.computeUInt32Size(18, this.sendBytes_);
            }

            if (this.receiveBytes_ != 0) {
               // Field 19 also has a two-byte tag, so a receiveBytes of 1 costs 3 bytes, not 2.
               size += CodedOutputStream.computeUInt32Size(19, this.receiveBytes_);
            }

            if (this.method_ != MonitorMetric.HttpMethod.GET.getNumber()) {
               size += CodedOutputStream.computeEnumSize(20, this.method_);
            }

            this.memoizedSerializedSize = size;
            return size;
         }
      }

      public static MonitorMetric.Network.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new MonitorMetric.Network();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         // No list or map field, so there is nothing to freeze.
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new MonitorMetric.Network.Builder();
         case VISIT:
            Visitor visitor = (Visitor)arg0;
            MonitorMetric.Network other = (MonitorMetric.Network)arg1;
            // For connected_ the value is its own presence flag; for each int and enum field,
            // non-zero means present, so a DNS error type or a GET method counts as unset.
            this.connected_ = visitor.visitBoolean(this.connected_, this.connected_, other.connected_, other.connected_);
            this.carrierName_ = visitor.visitString(!this.carrierName_.isEmpty(), this.carrierName_, !other.carrierName_.isEmpty(), other.carrierName_);
            this.host_ = visitor.visitString(!this.host_.isEmpty(), this.host_, !other.host_.isEmpty(), other.host_);
            this.dnsTime_ = visitor.visitInt(this.dnsTime_ != 0, this.dnsTime_, other.dnsTime_ != 0, other.dnsTime_);
            this.connectTime_ = visitor.visitInt(this.connectTime_ != 0, this.connectTime_, other.connectTime_ != 0, other.connectTime_);
            this.sslTime_ = visitor.visitInt(this.sslTime_ != 0, this.sslTime_, other.sslTime_ != 0, other.sslTime_);
            this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
            this.ip_ = visitor.visitString(!this.ip_.isEmpty(), this.ip_, !other.ip_.isEmpty(), other.ip_);
            this.requestTime_ = visitor.visitInt(this.requestTime_ != 0, this.requestTime_, other.requestTime_ != 0, other.requestTime_);
            this.responseTime_ = visitor.visitInt(this.responseTime_ != 0, this.responseTime_, other.responseTime_ != 0, other.responseTime_);
            this.totalTime_ = visitor.visitInt(this.totalTime_ != 0, this.totalTime_, other.totalTime_ != 0, other.totalTime_);
            this.statusCode_ = visitor.visitInt(this.statusCode_ != 0, this.statusCode_, other.statusCode_ != 0, other.statusCode_);
            this.responseSize_ = visitor.visitInt(this.responseSize_ != 0, this.responseSize_, other.responseSize_ != 0, other.responseSize_);
            this.errorType_ = visitor.visitInt(this.errorType_ != 0, this.errorType_, other.errorType_ != 0, other.errorType_);
            this.errorCode_ = visitor.visitInt(this.errorCode_ != 0, this.errorCode_, other.errorCode_ != 0, other.errorCode_);
            this.errorMessage_ = visitor.visitString(!this.errorMessage_.isEmpty(), this.errorMessage_, !other.errorMessage_.isEmpty(), other.errorMessage_);
            this.retryCount_ = visitor.visitInt(this.retryCount_ != 0, this.retryCount_, other.retryCount_ != 0, other.retryCount_);
            this.sendBytes_ = visitor.visitInt(this.sendBytes_ != 0, this.sendBytes_, other.sendBytes_ != 0, other.sendBytes_);
            this.receiveBytes_ = visitor.visitInt(this.receiveBytes_ != 0, this.receiveBytes_, other.receiveBytes_ != 0, other.receiveBytes_);
            this.method_ = visitor.visitInt(this.method_ != 0, this.method_, other.method_ != 0, other.method_);
            MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  // Same tag loop as the other messages. For example 112 = (14 << 3) | 0 is the
                  // error-type varint, and 160 = (20 << 3) | 0 is the method varint.
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.connected_ = input.readBool();
                     break;
                  case 18:
                     this.carrierName_ = input.readStringRequireUtf8();
                     break;
                  case 26:
                     this.host_ = input.readStringRequireUtf8();
                     break;
                  // 32 = (4 << 3) | 0: these int fields arrive as varints and are read with readUInt32.
                  case 32:
                     this.dnsTime_ = input.readUInt32();
                     break;
                  case 40:
                     this.connectTime_ = input.readUInt32();
                     break;
                  case 48:
                     this.sslTime_ = input.readUInt32();
                     break;
                  case 58:
                     this.url_ = input.readStringRequireUtf8();
                     break;
                  case 66:
                     this.ip_ = input.readStringRequireUtf8();
                     break;
                  case 72:
                     this.requestTime_ = input.readUInt32();
                     break;
                  case 80:
                     this.responseTime_ = input.readUInt32();
                     break;
                  case 88:
                     this.totalTime_ = input.readUInt32();
                     break;
                  case 96:
                     this.statusCode_ = input.readUInt32();
                     break;
                  case 104:
                     this.responseSize_ = input.readUInt32();
                     break;
                  // readEnum keeps the raw number, so an error type above 6 is stored as it is and
                  // later written back unchanged.
                  case 112:
                     this.errorType_ = input.readEnum();
                     break;
                  case 120:
                     this.errorCode_ = input.readUInt32();
                     break;
                  // 130 = (16 << 3) | 2. The tag spans two bytes on the wire, and readTag returns
                  // the combined value.
                  case 130:
                     this.errorMessage_ = input.readStringRequireUtf8();
                     break;
                  case 136:
                     this.retryCount_ = input.readUInt32();
                     break;
                  case 144:
                     this.sendBytes_ = input.readUInt32();
                     break;
                  case 152:
                     this.receiveBytes_ = input.readUInt32();
                     break;
                  // Raw method number, kept as read even when no HttpMethod constant matches it.
                  case 160:
                     this.method_ = input.readEnum();
                     break;
                  // Unknown tags are skipped; only an end-group tag, for which skipField returns
                  // false, stops the loop here.
                  default:
                     if (!input.skipField(tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // Reached by falling through when the parse loop ends; the parsed values are in this
         // instance.
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(MonitorMetric.Network.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         default:
            throw new UnsupportedOperationException();
         }
      }

      /**
       * MetricItem.getNetwork returns this when no Network was set, so callers see empty strings
       * and zero counters.
       */
      public static MonitorMetric.Network getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Used by MetricItem when it parses each field 7 record.
       */
      public static Parser<MonitorMetric.Network> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static {
         DEFAULT_INSTANCE = new MonitorMetric.Network();
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Copy-on-write builder for Network; every setter copies the instance it edits before
       * delegating, and returns this so calls can be chained.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<MonitorMetric.Network, MonitorMetric.Network.Builder> implements MonitorMetric.NetworkOrBuilder {
         private Builder() {
            super(MonitorMetric.Network.DEFAULT_INSTANCE);
         }

         public MonitorMetric.Network.Builder setConnected(boolean value) {
            this.copyOnWrite();
            this.instance.setConnected(value);
            return this;
         }

         public MonitorMetric.Network.Builder setCarrierName(String value) {
            this.copyOnWrite();
            this.instance.setCarrierName(value);
            return this;
         }

         public MonitorMetric.Network.Builder setHost(String value) {
            this.copyOnWrite();
            this.instance.setHost(value);
            return this;
         }

         public MonitorMetric.Network.Builder setDnsTime(int value) {
            this.copyOnWrite();
            this.instance.setDnsTime(value);
            return this;
         }

         public MonitorMetric.Network.Builder setConnectTime(int value) {
            this.copyOnWrite();
            this.instance.setConnectTime(value);
            return this;
         }

         public MonitorMetric.Network.Builder setUrl(String value) {
            this.copyOnWrite();
            this.instance.setUrl(value);
            return this;
         }

         public MonitorMetric.Network.Builder setIp(String value) {
            this.copyOnWrite();
            this.instance.setIp(value);
            return this;
         }

         public MonitorMetric.Network.Builder setRequestTime(int value) {
            this.copyOnWrite();
            this.instance.setRequestTime(value);
            return this;
         }

         public MonitorMetric.Network.Builder setResponseTime(int value) {
            this.copyOnWrite();
            this.instance.setResponseTime(value);
            return this;
         }

         public MonitorMetric.Network.Builder setErrorMessage(String value) {
            this.copyOnWrite();
            this.instance.setErrorMessage(value);
            return this;
         }

         public MonitorMetric.Network.Builder setTotalTime(int value) {
            this.copyOnWrite();
            this.instance.setTotalTime(value);
            return this;
         }

         public MonitorMetric.Network.Builder setStatusCode(int value) {
            this.copyOnWrite();
            this.instance.setStatusCode(value);
            return this;
         }

         public MonitorMetric.Network.Builder setResponseSize(int value) {
            this.copyOnWrite();
            this.instance.setResponseSize(value);
            return this;
         }

         public MonitorMetric.Network.Builder setErrorType(MonitorMetric.Network.NetworkErrorType value) {
            this.copyOnWrite();
            this.instance.setErrorType(value);
            return this;
         }

         public MonitorMetric.Network.Builder setErrorCode(int value) {
            this.copyOnWrite();
            this.instance.setErrorCode(value);
            return this;
         }

         public MonitorMetric.Network.Builder setRetryCount(int value) {
            this.copyOnWrite();
            this.instance.setRetryCount(value);
            return this;
         }

         public MonitorMetric.Network.Builder setSendBytes(int value) {
            this.copyOnWrite();
            this.instance.setSendBytes(value);
            return this;
         }

         public MonitorMetric.Network.Builder setReceiveBytes(int value) {
            this.copyOnWrite();
            this.instance.setReceiveBytes(value);
            return this;
         }

         public MonitorMetric.Network.Builder setMethod(MonitorMetric.HttpMethod value) {
            this.copyOnWrite();
            this.instance.setMethod(value);
            return this;
         }

         public boolean getConnected() {
            return this.instance.connected_;
         }

         public String getCarrierName() {
            return this.instance.getCarrierName();
         }

         public String getHost() {
            return this.instance.getHost();
         }

         public int getDnsTime() {
            return this.instance.dnsTime_;
         }

         public int getConnectTime() {
            return this.instance.connectTime_;
         }

         public String getUrl() {
            return this.instance.getUrl();
         }

         public String getIp() {
            return this.instance.getIp();
         }

         public int getRequestTime() {
            return this.instance.requestTime_;
         }

         public int getResponseTime() {
            return this.instance.responseTime_;
         }

         public String getErrorMessage() {
            return this.instance.getErrorMessage();
         }

         public int getTotalTime() {
            return this.instance.totalTime_;
         }

         public int getStatusCode() {
            return this.instance.statusCode_;
         }

         public int getResponseSize() {
            return this.instance.responseSize_;
         }

         /**
          * Converts with forNumber, so a stored number outside 0–6 read from the stream gives
          * null, not UNRECOGNIZED.
          */
         public MonitorMetric.Network.NetworkErrorType getErrorType() {
            return MonitorMetric.Network.NetworkErrorType.forNumber(this.instance.errorType_);
         }

         public int getErrorCode() {
            return this.instance.errorCode_;
         }

         public int getRetryCount() {
            return this.instance.retryCount_;
         }

         public int getSendBytes() {
            return this.instance.sendBytes_;
         }

         public int getReceiveBytes() {
            return this.instance.receiveBytes_;
         }

         /**
          * Converts with forNumber, so a stored method number outside 0–6 gives null; an unset
          * field gives GET, because its stored number is 0.
          */
         public MonitorMetric.HttpMethod getMethod() {
            return MonitorMetric.HttpMethod.forNumber(this.instance.method_);
         }
      }

      /**
       * Wire numbers for Network.errorType_; DNS is number 0 and is therefore never written.
       */
      public static enum NetworkErrorType implements Internal.EnumLite {
         DNS(0),
         Timeout(1),
         NoHost(2),
         ConnectCancel(3),
         SslCheck(4),
         Other(5),
         HandleCancel(6),
         UNRECOGNIZED(-1);

         public static final int DNS_VALUE = 0;
         public static final int Timeout_VALUE = 1;
         public static final int NoHost_VALUE = 2;
         public static final int ConnectCancel_VALUE = 3;
         public static final int SslCheck_VALUE = 4;
         public static final int Other_VALUE = 5;
         public static final int HandleCancel_VALUE = 6;
         private static final Internal.EnumLiteMap<MonitorMetric.Network.NetworkErrorType> internalValueMap = new Internal.EnumLiteMap<MonitorMetric.Network.NetworkErrorType>() {
         };
         private final int value;

         public final int getNumber() {
            return this.value;
         }

         @Deprecated
         public static MonitorMetric.Network.NetworkErrorType valueOf(int value) {
            return forNumber(value);
         }

         /**
          * 0 gives DNS and 6 gives HandleCancel; any other number, including -1, gives null.
          */
         public static MonitorMetric.Network.NetworkErrorType forNumber(int value) {
            switch(value) {
            case 0:
               return DNS;
            case 1:
               return Timeout;
            case 2:
               return NoHost;
            case 3:
               return ConnectCancel;
            case 4:
               return SslCheck;
            case 5:
               return Other;
            case 6:
               return HandleCancel;
            default:
               return null;
            }
         }

         public static Internal.EnumLiteMap<MonitorMetric.Network.NetworkErrorType> internalGetValueMap() {
            return internalValueMap;
         }

         private NetworkErrorType(int value) {
            this.value = value;
         }
      }
   }

   public interface NetworkOrBuilder extends MessageLiteOrBuilder {
   }

   /**
    * Wire numbers for Network.method_. It sits outside Network but is used only by Network's
    * method field, where GET, number 0, is the value left out of serialization.
    */
   public static enum HttpMethod implements Internal.EnumLite {
      GET(0),
      OPTIONS(1),
      HEAD(2),
      PUT(3),
      DELETE(4),
      PATCH(5),
      POST(6),
      UNRECOGNIZED(-1);

      public static final int GET_VALUE = 0;
      public static final int OPTIONS_VALUE = 1;
      public static final int HEAD_VALUE = 2;
      public static final int PUT_VALUE = 3;
      public static final int DELETE_VALUE = 4;
      public static final int PATCH_VALUE = 5;
      public static final int POST_VALUE = 6;
      private static final Internal.EnumLiteMap<MonitorMetric.HttpMethod> internalValueMap = new Internal.EnumLiteMap<MonitorMetric.HttpMethod>() {
      };
      private final int value;

      public final int getNumber() {
         return this.value;
      }

      @Deprecated
      public static MonitorMetric.HttpMethod valueOf(int value) {
         return forNumber(value);
      }

      /**
       * 6 gives POST and 0 gives GET; any other number, such as 7 or -1, gives null rather than
       * UNRECOGNIZED.
       */
      public static MonitorMetric.HttpMethod forNumber(int value) {
         switch(value) {
         case 0:
            return GET;
         case 1:
            return OPTIONS;
         case 2:
            return HEAD;
         case 3:
            return PUT;
         case 4:
            return DELETE;
         case 5:
            return PATCH;
         case 6:
            return POST;
         default:
            return null;
         }
      }

      public static Internal.EnumLiteMap<MonitorMetric.HttpMethod> internalGetValueMap() {
         return internalValueMap;
      }

      private HttpMethod(int value) {
         this.value = value;
      }
   }
}
