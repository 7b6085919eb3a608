/*
 * Protocol-buffer lite message for one request with eleven fields: url, host, ip, protocol and
 * method as string fields 1 to 5, then flag, vid, definition, size, start time and end time as
 * numeric fields 6 to 11. A Builder from newBuilder changes a private copy, and build yields an
 * immutable message. dynamicMethod is the hook the protobuf runtime calls to create, merge, parse
 * and fetch the parser. getSerializedSize and writeTo encode the set fields in field order.
 */
package com.sohu.cronet.monitor.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * One request inside a {@link RequestLog} (its field 24): where it went, how, with which flag, and
 * the bytes and time span it took. Proto3-style presence as in RequestLog: zero and "" are unset
 * and not written.
 */
public final class HttpItem extends GeneratedMessageLite<HttpItem, HttpItem.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty message, made immutable in the static block. Every builder starts from it, and
     * it answers the runtime's default-instance queries.
     */
    private static final HttpItem defaultInstance;

    /**
     * Created on the first parser request by the double-checked lock in dynamicMethod; volatile so
     * that other threads see it fully built.
     */
    private static volatile Parser<HttpItem> parser;
    /**
     * String fields start as "" and the setters reject null, so they are never null and "" means
     * unset.
     */
    private String url_ = "";
    private String host_ = "";
    private String ip_ = "";
    private String protocol_ = "";
    private String method_ = "";
    private int flag_;
    /**
     * vid_ and definition_ have no setter here; they are filled only by parsing or by merging
     * another message.
     */
    private long vid_;
    private int definition_;
    private long size_;
    private long startTime_;
    private long endTime_;

    /**
     * Every mutator copies before writing, so a message already built is not changed.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<HttpItem, Builder> implements MessageLiteOrBuilder {

        /**
         * Passing null throws NullPointerException from the message setter; AppConfig passes ""
         * instead of null.
         */
        public Builder setUrl(String value) {
            copyOnWrite();
            ((HttpItem) this.instance).setUrl(value);
            return this;
        }

        public Builder setHost(String value) {
            copyOnWrite();
            ((HttpItem) this.instance).setHost(value);
            return this;
        }

        public Builder setIp(String value) {
            copyOnWrite();
            ((HttpItem) this.instance).setIp(value);
            return this;
        }

        public Builder setProtocol(String value) {
            copyOnWrite();
            ((HttpItem) this.instance).setProtocol(value);
            return this;
        }

        public Builder setMethod(String value) {
            copyOnWrite();
            ((HttpItem) this.instance).setMethod(value);
            return this;
        }

        /**
         * AppConfig passes its record type byte here, widened to int; a value of 0 is not
         * serialized.
         */
        public Builder setFlag(int value) {
            copyOnWrite();
            ((HttpItem) this.instance).setFlag(value);
            return this;
        }

        public Builder setSize(long value) {
            copyOnWrite();
            ((HttpItem) this.instance).setSize(value);
            return this;
        }

        public Builder setStartTime(long value) {
            copyOnWrite();
            ((HttpItem) this.instance).setStartTime(value);
            return this;
        }

        public Builder setEndTime(long value) {
            copyOnWrite();
            ((HttpItem) this.instance).setEndTime(value);
            return this;
        }

        /**
         * Private: builders come from newBuilder, which goes through toBuilder and the NEW_BUILDER
         * case.
         */
        private Builder() {
            super(HttpItem.defaultInstance);
        }
    }

    static {
        HttpItem httpItem = new HttpItem();
        defaultInstance = httpItem;
        // After this the default instance must not change; builders copy it on their first write
        // instead.
        httpItem.makeImmutable();
    }

    private HttpItem() {
    }

    /**
     * Shared immutable empty message; every getter on it returns "" or 0.
     */
    public static HttpItem getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Starts from defaults and merges the argument's set fields.
     */
    public static Builder newBuilder(HttpItem httpItem) {
        return ((Builder) defaultInstance.toBuilder()).mergeFrom(httpItem);
    }

    /**
     * The same object the GET_PARSER case returns, created on first use.
     */
    public static Parser<HttpItem> parser() {
        return defaultInstance.getParserForType();
    }

    private void setUrl(String value) {
        Objects.requireNonNull(value);
        this.url_ = value;
    }

    private void setHost(String value) {
        Objects.requireNonNull(value);
        this.host_ = value;
    }

    private void setIp(String value) {
        Objects.requireNonNull(value);
        this.ip_ = value;
    }

    private void setProtocol(String value) {
        Objects.requireNonNull(value);
        this.protocol_ = value;
    }

    private void setMethod(String value) {
        Objects.requireNonNull(value);
        this.method_ = value;
    }

    /**
     * There is no presence bit, so setting 0 is the same as clearing the field.
     */
    private void setFlag(int value) {
        this.flag_ = value;
    }

    private void setSize(long value) {
        this.size_ = value;
    }

    private void setStartTime(long value) {
        this.startTime_ = value;
    }

    private void setEndTime(long value) {
        this.endTime_ = value;
    }

    /**
     * Getters never return null; "" or 0 means the field was not set or not sent.
     */
    public String getUrl() {
        return this.url_;
    }

    public String getHost() {
        return this.host_;
    }

    public String getIp() {
        return this.ip_;
    }

    public String getProtocol() {
        return this.protocol_;
    }

    public String getMethod() {
        return this.method_;
    }

    public int getFlag() {
        return this.flag_;
    }

    /**
     * Nonzero only after parsing or merging a message that carried field 7.
     */
    public long getVid() {
        return this.vid_;
    }

    public int getDefinition() {
        return this.definition_;
    }

    public long getSize() {
        return this.size_;
    }

    public long getStartTime() {
        return this.startTime_;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Each case answers one runtime request; cases that break out of the switch return
        // defaultInstance at the end.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HttpItem();
            // A non-null answer reports the message as initialized; it has no required fields to
            // check.
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                // Merge: for every field the visitor gets whether each side is set (non-empty
                // string, nonzero number) and returns the value to keep. Under a merge visitor, a
                // set value in other wins. For example, url "a" merged with an other url of ""
                // stays "a", but merged with "b" becomes "b".
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                HttpItem other = (HttpItem) arg1;
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                this.host_ = visitor.visitString(!this.host_.isEmpty(), this.host_, !other.host_.isEmpty(), other.host_);
                this.ip_ = visitor.visitString(!this.ip_.isEmpty(), this.ip_, !other.ip_.isEmpty(), other.ip_);
                this.protocol_ = visitor.visitString(!this.protocol_.isEmpty(), this.protocol_, !other.protocol_.isEmpty(), other.protocol_);
                this.method_ = visitor.visitString(!this.method_.isEmpty(), this.method_, !other.method_.isEmpty(), other.method_);
                // A zero flag counts as absent, so a merge never copies 0 over a nonzero value.
                this.flag_ = visitor.visitInt(this.flag_ != 0, this.flag_, other.flag_ != 0, other.flag_);
                this.vid_ = visitor.visitLong(this.vid_ != 0, this.vid_, other.vid_ != 0, other.vid_);
                this.definition_ = visitor.visitInt(this.definition_ != 0, this.definition_, other.definition_ != 0, other.definition_);
                this.size_ = visitor.visitLong(this.size_ != 0, this.size_, other.size_ != 0, other.size_);
                this.startTime_ = visitor.visitLong(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
                this.endTime_ = visitor.visitLong(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                // Reads tags until the end of input (tag 0) and assigns each known field; a
                // repeated tag overwrites the earlier value.
                boolean done = false;
                try {
                    while (!done) {
                        // A tag is (field << 3) | wire type; strings are type 2, numbers type 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 10 = (1 << 3) | 2: field 1, length-delimited.
                            case 10:
                                this.url_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.host_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                this.ip_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                this.protocol_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                this.method_ = input.readStringRequireUtf8();
                                break;
                            // 48 = (6 << 3) | 0: field 6, varint. The numeric cases that follow
                            // step by 8 per field, up to 88 for field 11.
                            case 48:
                                this.flag_ = input.readInt32();
                                break;
                            case 56:
                                this.vid_ = input.readInt64();
                                break;
                            case 64:
                                this.definition_ = input.readInt32();
                                break;
                            case 72:
                                this.size_ = input.readInt64();
                                break;
                            case 80:
                                this.startTime_ = input.readInt64();
                                break;
                            case 88:
                                this.endTime_ = input.readInt64();
                                break;
                            default:
                                // Unknown fields are skipped so that messages with extra fields
                                // still parse. skipField returns false on an end-group tag, which
                                // ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Wrapped as an unchecked exception to get out of dynamicMethod; the partly
                    // read message travels with the exception.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are first turned into the protobuf exception, then wrapped
                    // the same way.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked: the lock is taken only while parser is still null, and the inner
                // check stops a second thread from creating another parser.
                if (parser == null) {
                    synchronized (HttpItem.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // Returned for MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE, which both break out of the
        // switch.
        return defaultInstance;
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; caching is valid because a built message does not change.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        // Each set field costs its tag plus its encoding. Example: url "ab" takes 1 tag byte, 1
        // length byte and 2 bytes of text, 4 in all; a flag of 1 adds 2 more.
        if (!this.url_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.url_);
        }
        if (!this.host_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.host_);
        }
        if (!this.ip_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.ip_);
        }
        if (!this.protocol_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.protocol_);
        }
        if (!this.method_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.method_);
        }
        if (this.flag_ != 0) {
            size += CodedOutputStream.computeInt32Size(6, this.flag_);
        }
        if (this.vid_ != 0) {
            size += CodedOutputStream.computeInt64Size(7, this.vid_);
        }
        if (this.definition_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.definition_);
        }
        if (this.size_ != 0) {
            size += CodedOutputStream.computeInt64Size(9, this.size_);
        }
        // int64 values are varints of up to 10 bytes; a millisecond timestamp takes 6 bytes plus 1
        // for the tag.
        if (this.startTime_ != 0) {
            size += CodedOutputStream.computeInt64Size(10, this.startTime_);
        }
        if (this.endTime_ != 0) {
            size += CodedOutputStream.computeInt64Size(11, this.endTime_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Uses the same fields, order and skip conditions as getSerializedSize; any difference
        // would make the written length disagree with the size reported when this item is
        // embedded.
        if (!this.url_.isEmpty()) {
            codedOutputStream.writeString(1, this.url_);
        }
        if (!this.host_.isEmpty()) {
            codedOutputStream.writeString(2, this.host_);
        }
        if (!this.ip_.isEmpty()) {
            codedOutputStream.writeString(3, this.ip_);
        }
        if (!this.protocol_.isEmpty()) {
            codedOutputStream.writeString(4, this.protocol_);
        }
        if (!this.method_.isEmpty()) {
            codedOutputStream.writeString(5, this.method_);
        }
        if (this.flag_ != 0) {
            codedOutputStream.writeInt32(6, this.flag_);
        }
        if (this.vid_ != 0) {
            codedOutputStream.writeInt64(7, this.vid_);
        }
        if (this.definition_ != 0) {
            codedOutputStream.writeInt32(8, this.definition_);
        }
        if (this.size_ != 0) {
            codedOutputStream.writeInt64(9, this.size_);
        }
        if (this.startTime_ != 0) {
            codedOutputStream.writeInt64(10, this.startTime_);
        }
        if (this.endTime_ != 0) {
            codedOutputStream.writeInt64(11, this.endTime_);
        }
    }
}
