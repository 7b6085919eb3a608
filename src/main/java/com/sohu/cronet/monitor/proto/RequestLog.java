/*
 * RequestLog is a protocol-buffers lite message that records one monitored request. It holds the
 * request's timing, URL, status, error code, addresses, headers, a repeated list of HttpItem
 * entries, and the type, uid, timestamp and sign fields. Callers change it only through Builder:
 * each builder setter copies the instance on write and then calls a private setter here, while the
 * getters read the fields directly. The protobuf runtime calls dynamicMethod to create instances,
 * merge two messages, parse a byte stream and obtain the parser, and getSerializedSize and writeTo
 * produce the wire form. A zero number or an empty string is never written, so after a round trip
 * it reads back the same as an unset field.
 */
package com.sohu.cronet.monitor.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The private setters below are called only from Builder, and dynamicMethod assigns fields
 * directly while parsing or merging, so outside code can change a message only by going through a
 * builder.
 */
public final class RequestLog extends GeneratedMessageLite<RequestLog, RequestLog.Builder> implements MessageLiteOrBuilder {
    /**
     * The shared empty instance is made immutable in the static block, and newBuilder and
     * parseFrom start from it. dynamicMethod also returns it for the cases that have no other
     * result.
     */
    private static final RequestLog defaultInstance;

    /**
     * GET_PARSER creates this lazily under the class lock; the field is volatile so a thread that
     * sees a non-null value also sees a fully constructed parser.
     */
    private static volatile Parser<RequestLog> parser;
    /**
     * During a merge this is OR-ed with the other message's flags. No getter, size term or writer
     * reads it, so it never reaches the wire.
     */
    private int bitField0;
    /**
     * This is field 2, stored as int64 on the wire. A value of 0 counts as absent, so it is
     * neither written nor counted in the size.
     */
    private long endTime_;
    /**
     * Field 17 is encoded as zigzag sint32, so small negative codes stay short. For example, -1
     * becomes 1 and takes one byte after the two-byte tag.
     */
    private int errorCode_;
    /**
     * Field 1 is an int64, and 0 means absent, the same rule as endTime.
     */
    private long startTime_;
    /**
     * Field 4 is a plain int32, so a negative status would be sign-extended and cost ten varint
     * bytes.
     */
    private int status_;
    /**
     * Strings start empty rather than null, and every setter rejects null, so the isEmpty checks
     * in writeTo and getSerializedSize never see a null.
     */
    private String url_ = "";
    private String referrer_ = "";
    private String serverIp_ = "";
    private String clientIp_ = "";
    private String userAgent_ = "";
    private String protocol_ = "";
    /**
     * Field 24 is repeated. It starts as the shared empty list, which cannot be modified, so every
     * addition first goes through ensureRequestsIsMutable or the matching check in the parse loop.
     */
    private Internal.ProtobufList<HttpItem> requests_ = emptyProtobufList();
    /**
     * Cookie (25), contentType (26), responseHeader (27), requestHeader (28), sessionId (29) and
     * traceId (30) have no setters here; their values come only from parsing or merging.
     */
    private String cookie_ = "";
    private String contentType_ = "";
    /**
     * Field 22 can be set and cleared through Builder.
     */
    private String networkType_ = "";
    /**
     * Field 23.
     */
    private String host_ = "";
    private String responseHeader_ = "";
    private String requestHeader_ = "";
    private String sessionId_ = "";
    private String traceId_ = "";
    /**
     * Field 31 is the highest number this message uses.
     */
    private String extra_ = "";
    /**
     * Fields 5, 6, 7 and 9: the log's type, the user it comes from, and the send time and sign
     * that InspectManager stamps on every send.
     */
    private String type_ = "";
    private String uid_ = "";
    private long timestamp_;
    private String sign_ = "";

    /**
     * Each mutating method calls copyOnWrite before delegating, so a message already returned by
     * build() is not changed by later builder calls. Each then returns this so calls can be
     * chained.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RequestLog, Builder> implements MessageLiteOrBuilder {


        /**
         * Getters read the current instance without copying it, so they reflect every setter
         * called so far.
         */
        public String getUid() {
            return this.instance.getUid();
        }

        /**
         * Like the other string setters, this throws NullPointerException on null. An empty value
         * is accepted and simply leaves field 6 out of the output.
         */
        public Builder setUid(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setUid(value);
            return this;
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            ((RequestLog) this.instance).setTimestamp(value);
            return this;
        }

        public Builder setSign(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setSign(value);
            return this;
        }

        /**
         * Resetting to 0 also drops field 2 from the serialized form.
         */
        public Builder clearEndTime() {
            copyOnWrite();
            ((RequestLog) this.instance).clearEndTime();
            return this;
        }

        /**
         * The private clear assigns a new shared empty list instead of removing items, so a list
         * that a built message still holds keeps its items.
         */
        public Builder clearRequests() {
            copyOnWrite();
            ((RequestLog) this.instance).clearRequests();
            return this;
        }

        /**
         * Resets to the default instance's value, which is the field's initial value.
         */
        public Builder clearNetworkType() {
            copyOnWrite();
            ((RequestLog) this.instance).clearNetworkType();
            return this;
        }


        public String getServerIp() {
            return this.instance.getServerIp();
        }


        public long getEndTime() {
            return this.instance.getEndTime();
        }


        public int getRequestsCount() {
            return this.instance.getRequestsCount();
        }


        /**
         * Wrapped as unmodifiable so callers cannot add items while bypassing copyOnWrite. The
         * message's own getRequestsList returns the stored list without a wrapper.
         */
        public List<HttpItem> getRequestsList() {
            return Collections.unmodifiableList(((RequestLog) this.instance).getRequestsList());
        }

        public Builder setUserAgent(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setUserAgent(value);
            return this;
        }

        public Builder setServerIp(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setServerIp(value);
            return this;
        }

        public Builder setClientIp(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setClientIp(value);
            return this;
        }

        public Builder setExtra(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setExtra(value);
            return this;
        }

        /**
         * The item is built at the moment of the call. A null builder throws NullPointerException
         * from the build call.
         */
        public Builder addRequests(HttpItem.Builder builder) {
            copyOnWrite();
            ((RequestLog) this.instance).addRequests(builder);
            return this;
        }

        public Builder setEndTime(long value) {
            copyOnWrite();
            ((RequestLog) this.instance).setEndTime(value);
            return this;
        }

        /**
         * Null is rejected by the private addRequests, which throws NullPointerException before
         * the list is touched.
         */
        public Builder addRequests(HttpItem httpItem) {
            copyOnWrite();
            ((RequestLog) this.instance).addRequests(httpItem);
            return this;
        }

        public Builder setUrl(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setUrl(value);
            return this;
        }

        public Builder setReferrer(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setReferrer(value);
            return this;
        }

        /**
         * The stored value is written as sint32 under field 17.
         */
        public Builder setErrorCode(int value) {
            copyOnWrite();
            ((RequestLog) this.instance).setErrorCode(value);
            return this;
        }

        public Builder setNetworkType(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setNetworkType(value);
            return this;
        }

        public Builder setStatus(int value) {
            copyOnWrite();
            ((RequestLog) this.instance).setStatus(value);
            return this;
        }

        public Builder setHost(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setHost(value);
            return this;
        }

        public Builder setStartTime(long value) {
            copyOnWrite();
            ((RequestLog) this.instance).setStartTime(value);
            return this;
        }

        public Builder setProtocol(String value) {
            copyOnWrite();
            ((RequestLog) this.instance).setProtocol(value);
            return this;
        }

        /**
         * Builders are obtained from newBuilder, which calls toBuilder on the default instance;
         * the runtime then reaches this constructor through the NEW_BUILDER case of dynamicMethod.
         */
        private Builder() {
            super(RequestLog.defaultInstance);
        }
    }

    static {
        // The default instance is built once per class load.
        RequestLog requestLog = new RequestLog();
        defaultInstance = requestLog;
        // Freezing also runs the MAKE_IMMUTABLE case, which locks the requests list. A builder or
        // parse that starts from this instance therefore cannot change it.
        requestLog.makeImmutable();
    }

    /**
     * This is private, so instances come only from the static block, NEW_MUTABLE_INSTANCE or
     * parsing.
     */
    private RequestLog() {
    }

    public static RequestLog getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        // The builder starts as a copy of the empty default instance.
        return defaultInstance.toBuilder();
    }

    public static Builder newBuilder(RequestLog requestLog) {
        // Merges the given message into a fresh builder. Under the VISIT rules only its non-zero
        // and non-empty fields and its request items are copied, which yields an equal message
        // because skipped fields are already at their defaults.
        return ((Builder) defaultInstance.toBuilder()).mergeFrom(requestLog);
    }

    public static RequestLog parseFrom(byte[] data) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException on malformed bytes or on a string field that is
        // not valid UTF-8.
        return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    private void setClientIp(String value) {
        // A null value throws NullPointerException here, before the field is assigned.
        Objects.requireNonNull(value);
        this.clientIp_ = value;
    }

    /**
     * Number setters accept any value, and 0 makes the field count as absent.
     */
    private void setEndTime(long value) {
        this.endTime_ = value;
    }

    private void setExtra(String value) {
        Objects.requireNonNull(value);
        this.extra_ = value;
    }

    private void setHost(String value) {
        Objects.requireNonNull(value);
        this.host_ = value;
    }

    private void setNetworkType(String value) {
        Objects.requireNonNull(value);
        this.networkType_ = value;
    }

    private void setProtocol(String value) {
        Objects.requireNonNull(value);
        this.protocol_ = value;
    }

    private void setReferrer(String value) {
        Objects.requireNonNull(value);
        this.referrer_ = value;
    }

    private void setServerIp(String value) {
        Objects.requireNonNull(value);
        this.serverIp_ = value;
    }

    private void setStartTime(long value) {
        this.startTime_ = value;
    }

    private void setStatus(int value) {
        this.status_ = value;
    }

    private void setUrl(String value) {
        Objects.requireNonNull(value);
        this.url_ = value;
    }

    private void setUserAgent(String value) {
        Objects.requireNonNull(value);
        this.userAgent_ = value;
    }

    private void setUid(String value) {
        Objects.requireNonNull(value);
        this.uid_ = value;
    }

    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    private void setSign(String value) {
        Objects.requireNonNull(value);
        this.sign_ = value;
    }

    private void setErrorCode(int value) {
        this.errorCode_ = value;
    }

    private void addRequests(HttpItem.Builder builder) {
        // Must run before add, because the list may be the frozen shared empty list or a list
        // frozen by MAKE_IMMUTABLE.
        ensureRequestsIsMutable();
        // The builder's build result is stored, not the builder itself.
        this.requests_.add(builder.build());
    }

    private void addRequests(HttpItem httpItem) {
        Objects.requireNonNull(httpItem);
        ensureRequestsIsMutable();
        this.requests_.add(httpItem);
    }

    private void clearEndTime() {
        this.endTime_ = 0L;
    }

    private void clearRequests() {
        // Assigning the shared empty list rather than calling clear leaves any list shared with
        // another message untouched.
        this.requests_ = emptyProtobufList();
    }

    private void clearNetworkType() {
        // Reads the value from the frozen default instance, which is the field's initial value.
        this.networkType_ = getDefaultInstance().getNetworkType();
    }

    private void ensureRequestsIsMutable() {
        // A list is not modifiable when it is the shared empty list or has been frozen.
        // mutableCopy gives this message its own copy, so the frozen original stays as it was.
        if (!this.requests_.isModifiable()) {
            this.requests_ = GeneratedMessageLite.mutableCopy(this.requests_);
        }
    }

    public String getType() {
        return this.type_;
    }

    public String getUid() {
        return this.uid_;
    }

    public long getTimestamp() {
        return this.timestamp_;
    }

    public String getSign() {
        return this.sign_;
    }

    public String getContentType() {
        return this.contentType_;
    }

    public long getEndTime() {
        return this.endTime_;
    }

    public String getExtra() {
        return this.extra_;
    }

    public String getHost() {
        return this.host_;
    }

    public String getNetworkType() {
        return this.networkType_;
    }

    public HttpItem getRequests(int i) {
        // Throws IndexOutOfBoundsException when i is outside 0 to getRequestsCount() - 1.
        return this.requests_.get(i);
    }

    public int getRequestsCount() {
        return this.requests_.size();
    }

    public List<HttpItem> getRequestsList() {
        // Returns the stored list itself, not a copy.
        return this.requests_;
    }

    public String getReferrer() {
        return this.referrer_;
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public String getTraceId() {
        return this.traceId_;
    }

    public String getUrl() {
        return this.url_;
    }

    public String getProtocol() {
        return this.protocol_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // The parse loop uses this flag as its stop flag. VISIT reuses it for one has-value flag,
        // but each call runs only one case, so the two uses never overlap.
        boolean done = false;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh empty message used as the mutable copy for builders and parsing.
                return new RequestLog();
            case IS_INITIALIZED:
                // No field is required, so a non-null result always reports the message as
                // initialized.
                return defaultInstance;
            case MAKE_IMMUTABLE:
                // The requests list is the only field with mutable state of its own. Freezing it
                // forces later additions to copy first.
                this.requests_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                // The visitor is applied to every field pair of this message and the other. A
                // field counts as present when it is non-zero or non-empty. With the merge
                // visitor, a present value in the other message replaces this one: for example,
                // this url "a" with other url "" keeps "a", while other url "b" gives "b".
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                RequestLog requestLog = (RequestLog) arg1;
                long startTime = this.startTime_;
                boolean hasStartTime = startTime != 0;
                long otherStartTime = requestLog.startTime_;
                this.startTime_ = visitor.visitLong(hasStartTime, startTime, otherStartTime != 0, otherStartTime);
                long endTime = this.endTime_;
                boolean hasEndTime = endTime != 0;
                long otherEndTime = requestLog.endTime_;
                this.endTime_ = visitor.visitLong(hasEndTime, endTime, otherEndTime != 0, otherEndTime);
                boolean hasUrl = !this.url_.isEmpty();
                String url = this.url_;
                boolean otherHasUrl = !requestLog.url_.isEmpty();
                String otherUrl = requestLog.url_;
                this.url_ = visitor.visitString(hasUrl, url, otherHasUrl, otherUrl);
                int status = this.status_;
                boolean hasStatus = status != 0;
                int otherStatus = requestLog.status_;
                this.status_ = visitor.visitInt(hasStatus, status, otherStatus != 0, otherStatus);
                // The type, uid, timestamp and sign fields follow the same present-if-non-zero
                // rule, written inline.
                this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !requestLog.type_.isEmpty(), requestLog.type_);
                this.uid_ = visitor.visitString(!this.uid_.isEmpty(), this.uid_, !requestLog.uid_.isEmpty(), requestLog.uid_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, requestLog.timestamp_ != 0, requestLog.timestamp_);
                this.sign_ = visitor.visitString(!this.sign_.isEmpty(), this.sign_, !requestLog.sign_.isEmpty(), requestLog.sign_);
                boolean hasReferrer = !this.referrer_.isEmpty();
                String referrer = this.referrer_;
                boolean otherHasReferrer = !requestLog.referrer_.isEmpty();
                String otherReferrer = requestLog.referrer_;
                this.referrer_ = visitor.visitString(hasReferrer, referrer, otherHasReferrer, otherReferrer);
                int errorCode = this.errorCode_;
                boolean hasErrorCode = errorCode != 0;
                int otherErrorCode = requestLog.errorCode_;
                this.errorCode_ = visitor.visitInt(hasErrorCode, errorCode, otherErrorCode != 0, otherErrorCode);
                boolean hasServerIp = !this.serverIp_.isEmpty();
                String serverIp = this.serverIp_;
                boolean otherHasServerIp = !requestLog.serverIp_.isEmpty();
                String otherServerIp = requestLog.serverIp_;
                this.serverIp_ = visitor.visitString(hasServerIp, serverIp, otherHasServerIp, otherServerIp);
                boolean hasClientIp = !this.clientIp_.isEmpty();
                String clientIp = this.clientIp_;
                boolean otherHasClientIp = !requestLog.clientIp_.isEmpty();
                String otherClientIp = requestLog.clientIp_;
                this.clientIp_ = visitor.visitString(hasClientIp, clientIp, otherHasClientIp, otherClientIp);
                boolean hasUserAgent = !this.userAgent_.isEmpty();
                String userAgent = this.userAgent_;
                boolean otherHasUserAgent = !requestLog.userAgent_.isEmpty();
                String otherUserAgent = requestLog.userAgent_;
                this.userAgent_ = visitor.visitString(hasUserAgent, userAgent, otherHasUserAgent, otherUserAgent);
                boolean hasProtocol = !this.protocol_.isEmpty();
                String protocol = this.protocol_;
                boolean otherHasProtocol = !requestLog.protocol_.isEmpty();
                String otherProtocol = requestLog.protocol_;
                this.protocol_ = visitor.visitString(hasProtocol, protocol, otherHasProtocol, otherProtocol);
                boolean hasNetworkType = !this.networkType_.isEmpty();
                String networkType = this.networkType_;
                boolean otherHasNetworkType = !requestLog.networkType_.isEmpty();
                String otherNetworkType = requestLog.networkType_;
                this.networkType_ = visitor.visitString(hasNetworkType, networkType, otherHasNetworkType, otherNetworkType);
                boolean hasHost = !this.host_.isEmpty();
                String host = this.host_;
                boolean otherHasHost = !requestLog.host_.isEmpty();
                String otherHost = requestLog.host_;
                this.host_ = visitor.visitString(hasHost, host, otherHasHost, otherHost);
                // For a merge, the other message's items are appended after this message's items,
                // and the result depends on both lists.
                this.requests_ = visitor.visitList(this.requests_, requestLog.requests_);
                boolean hasCookie = !this.cookie_.isEmpty();
                String cookie = this.cookie_;
                boolean otherHasCookie = !requestLog.cookie_.isEmpty();
                String otherCookie = requestLog.cookie_;
                this.cookie_ = visitor.visitString(hasCookie, cookie, otherHasCookie, otherCookie);
                boolean hasContentType = !this.contentType_.isEmpty();
                String contentType = this.contentType_;
                boolean otherHasContentType = !requestLog.contentType_.isEmpty();
                String otherContentType = requestLog.contentType_;
                this.contentType_ = visitor.visitString(hasContentType, contentType, otherHasContentType, otherContentType);
                boolean hasResponseHeader = !this.responseHeader_.isEmpty();
                String responseHeader = this.responseHeader_;
                boolean otherHasResponseHeader = !requestLog.responseHeader_.isEmpty();
                String otherResponseHeader = requestLog.responseHeader_;
                this.responseHeader_ = visitor.visitString(hasResponseHeader, responseHeader, otherHasResponseHeader, otherResponseHeader);
                boolean hasRequestHeader = !this.requestHeader_.isEmpty();
                String requestHeader = this.requestHeader_;
                boolean otherHasRequestHeader = !requestLog.requestHeader_.isEmpty();
                String otherRequestHeader = requestLog.requestHeader_;
                this.requestHeader_ = visitor.visitString(hasRequestHeader, requestHeader, otherHasRequestHeader, otherRequestHeader);
                boolean hasSessionId = !this.sessionId_.isEmpty();
                String sessionId = this.sessionId_;
                boolean otherHasSessionId = !requestLog.sessionId_.isEmpty();
                String otherSessionId = requestLog.sessionId_;
                this.sessionId_ = visitor.visitString(hasSessionId, sessionId, otherHasSessionId, otherSessionId);
                boolean hasTraceId = !this.traceId_.isEmpty();
                String traceId = this.traceId_;
                boolean otherHasTraceId = !requestLog.traceId_.isEmpty();
                String otherTraceId = requestLog.traceId_;
                this.traceId_ = visitor.visitString(hasTraceId, traceId, otherHasTraceId, otherTraceId);
                boolean hasExtra = !this.extra_.isEmpty();
                String extra = this.extra_;
                // The still unused parse flag carries whether the other message has an extra value.
                if (!requestLog.extra_.isEmpty()) {
                    done = true;
                }
                String otherExtra = requestLog.extra_;
                this.extra_ = visitor.visitString(hasExtra, extra, done, otherExtra);
                // Only the merge visitor combines the bit flags; any other visitor leaves them as
                // they are.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= requestLog.bitField0;
                }
                // The visit changes this message in place and returns it.
                return this;
            case MERGE_FROM_STREAM:
                // Reads tag after tag until readTag returns 0 at end of input. A tag is the field
                // number times 8 plus the wire type: url is field 3 with type 2, giving 26, and
                // errorCode is field 17 with type 0, giving 136. A field that appears more than
                // once keeps its last value, except requests, which appends.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    break;
                                case 8:
                                    this.startTime_ = input.readInt64();
                                    continue;
                                case 16:
                                    this.endTime_ = input.readInt64();
                                    continue;
                                case 26:
                                    this.url_ = input.readStringRequireUtf8();
                                    continue;
                                case 32:
                                    this.status_ = input.readInt32();
                                    continue;
                                case 42:
                                    // Each string read fails with InvalidProtocolBufferException
                                    // if the bytes are not valid UTF-8.
                                    this.type_ = input.readStringRequireUtf8();
                                    continue;
                                case 50:
                                    this.uid_ = input.readStringRequireUtf8();
                                    continue;
                                case 56:
                                    this.timestamp_ = input.readInt64();
                                    continue;
                                // Case order has no effect: field 9 (tag 74) is listed before
                                // field 8 (tag 66) here.
                                case 74:
                                    this.sign_ = input.readStringRequireUtf8();
                                    continue;
                                case 66:
                                    this.referrer_ = input.readStringRequireUtf8();
                                    continue;
                                // Read as sint32 to match writeSInt32 in writeTo. Reading it as
                                // plain int32 would turn a written -1, encoded as 1, back into 1.
                                case 136:
                                    this.errorCode_ = input.readSInt32();
                                    continue;
                                case 146:
                                    this.serverIp_ = input.readStringRequireUtf8();
                                    continue;
                                case 154:
                                    this.clientIp_ = input.readStringRequireUtf8();
                                    continue;
                                case 162:
                                    this.userAgent_ = input.readStringRequireUtf8();
                                    continue;
                                case 170:
                                    this.protocol_ = input.readStringRequireUtf8();
                                    continue;
                                case 178:
                                    this.networkType_ = input.readStringRequireUtf8();
                                    continue;
                                case 186:
                                    this.host_ = input.readStringRequireUtf8();
                                    continue;
                                case 194:
                                    // Same copy-before-add step as ensureRequestsIsMutable, since
                                    // a fresh instance starts with the frozen empty list.
                                    if (!this.requests_.isModifiable()) {
                                        this.requests_ = GeneratedMessageLite.mutableCopy(this.requests_);
                                    }
                                    // Reads one length-prefixed HttpItem; each occurrence of tag
                                    // 194 adds one item in stream order.
                                    this.requests_.add(input.readMessage(HttpItem.parser(), extensionRegistry));
                                    continue;
                                case 202:
                                    this.cookie_ = input.readStringRequireUtf8();
                                    continue;
                                case 210:
                                    this.contentType_ = input.readStringRequireUtf8();
                                    continue;
                                case 218:
                                    this.responseHeader_ = input.readStringRequireUtf8();
                                    continue;
                                case 226:
                                    this.requestHeader_ = input.readStringRequireUtf8();
                                    continue;
                                case 234:
                                    this.sessionId_ = input.readStringRequireUtf8();
                                    continue;
                                case 242:
                                    this.traceId_ = input.readStringRequireUtf8();
                                    continue;
                                case 250:
                                    this.extra_ = input.readStringRequireUtf8();
                                    continue;
                                default:
                                    // Fields with other numbers are skipped and not kept.
                                    // skipField returns false on an end-group tag, which ends the
                                    // loop just like end of input.
                                    if (!input.skipField(tag)) {
                                        break;
                                    }
                                    continue;
                            }
                            // End of input or a field that could not be skipped.
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are wrapped in RuntimeException with the partly filled
                            // message attached; the runtime's parse methods unwrap the cause back
                            // into InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Any other I/O failure is turned into an
                            // InvalidProtocolBufferException that carries the same message and the
                            // partial result.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                // Parsing fills this instance in place, so this case ends at the shared return of
                // the default instance.
                break;
            case GET_DEFAULT_INSTANCE:
                // Falls through to the shared return of the default instance below.
                break;
            case GET_PARSER:
                // Double-checked locking creates a single parser; the second check stops two
                // threads that both saw null from each making one.
                if (parser == null) {
                    synchronized (RequestLog.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                // Any operation not listed above is rejected.
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    /**
     * The size must match exactly what writeTo emits, field by field, with the same zero and empty
     * checks.
     */
    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        // A value of -1 means the size has not been computed. Once the size is cached, later calls
        // return it without reading the fields again.
        if (memoized != -1) {
            return memoized;
        }
        long startTime = this.startTime_;
        // For example, startTime 1000 takes 1 tag byte plus 2 varint bytes, 3 bytes in all.
        int size = startTime != 0 ? CodedOutputStream.computeInt64Size(1, startTime) + 0 : 0;
        long endTime = this.endTime_;
        if (endTime != 0) {
            size += CodedOutputStream.computeInt64Size(2, endTime);
        }
        if (!this.url_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getUrl());
        }
        int status = this.status_;
        if (status != 0) {
            size += CodedOutputStream.computeInt32Size(4, status);
        }
        if (!this.type_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getType());
        }
        if (!this.uid_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getUid());
        }
        if (this.timestamp_ != 0) {
            size += CodedOutputStream.computeInt64Size(7, this.timestamp_);
        }
        if (!this.referrer_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getReferrer());
        }
        if (!this.sign_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getSign());
        }
        int errorCode = this.errorCode_;
        if (errorCode != 0) {
            // For example, an errorCode of -1 takes 2 tag bytes, because 136 exceeds 127, plus 1
            // zigzag byte, 3 bytes in all.
            size += CodedOutputStream.computeSInt32Size(17, errorCode);
        }
        if (!this.serverIp_.isEmpty()) {
            // From field 16 upward each tag needs two bytes, so a 5-character ASCII value costs 2
            // tag bytes, 1 length byte and 5 data bytes, 8 in all.
            size += CodedOutputStream.computeStringSize(18, getServerIp());
        }
        if (!this.clientIp_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(19, getClientIp());
        }
        if (!this.userAgent_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(20, getUserAgent());
        }
        if (!this.protocol_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, getProtocol());
        }
        if (!this.networkType_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, getNetworkType());
        }
        if (!this.host_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, getHost());
        }
        for (int i = 0; i < this.requests_.size(); i++) {
            // Each item adds its own tag, a length prefix and the item's size, so an empty list
            // adds nothing.
            size += CodedOutputStream.computeMessageSize(24, this.requests_.get(i));
        }
        if (!this.cookie_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(25, getCookie());
        }
        if (!this.contentType_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(26, getContentType());
        }
        if (!this.responseHeader_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(27, getResponseHeader());
        }
        if (!this.requestHeader_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(28, getRequestHeader());
        }
        if (!this.sessionId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(29, getSessionId());
        }
        if (!this.traceId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(30, getTraceId());
        }
        if (!this.extra_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(31, getExtra());
        }
        // The sum is cached for the next call.
        this.memoizedSerializedSize = size;
        return size;
    }

    public String getUserAgent() {
        return this.userAgent_;
    }

    public String getCookie() {
        return this.cookie_;
    }

    public String getRequestHeader() {
        return this.requestHeader_;
    }

    public String getResponseHeader() {
        return this.responseHeader_;
    }

    public String getServerIp() {
        return this.serverIp_;
    }

    public String getClientIp() {
        return this.clientIp_;
    }

    /**
     * Must emit exactly getSerializedSize() bytes, because the runtime sizes its output buffer
     * from that value. A field added here needs the matching size term and parse case.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fields are written in ascending field-number order, each skipped when it is zero or
        // empty. Numbers 10 to 16 are not used by this message.
        long startTime = this.startTime_;
        if (startTime != 0) {
            codedOutputStream.writeInt64(1, startTime);
        }
        long endTime = this.endTime_;
        if (endTime != 0) {
            codedOutputStream.writeInt64(2, endTime);
        }
        if (!this.url_.isEmpty()) {
            codedOutputStream.writeString(3, getUrl());
        }
        int status = this.status_;
        if (status != 0) {
            codedOutputStream.writeInt32(4, status);
        }
        if (!this.type_.isEmpty()) {
            codedOutputStream.writeString(5, getType());
        }
        if (!this.uid_.isEmpty()) {
            codedOutputStream.writeString(6, getUid());
        }
        if (this.timestamp_ != 0) {
            codedOutputStream.writeInt64(7, this.timestamp_);
        }
        if (!this.referrer_.isEmpty()) {
            codedOutputStream.writeString(8, getReferrer());
        }
        if (!this.sign_.isEmpty()) {
            codedOutputStream.writeString(9, getSign());
        }
        int errorCode = this.errorCode_;
        // The sint32 encoding here must stay paired with computeSInt32Size and readSInt32.
        if (errorCode != 0) {
            codedOutputStream.writeSInt32(17, errorCode);
        }
        if (!this.serverIp_.isEmpty()) {
            codedOutputStream.writeString(18, getServerIp());
        }
        if (!this.clientIp_.isEmpty()) {
            codedOutputStream.writeString(19, getClientIp());
        }
        if (!this.userAgent_.isEmpty()) {
            codedOutputStream.writeString(20, getUserAgent());
        }
        if (!this.protocol_.isEmpty()) {
            codedOutputStream.writeString(21, getProtocol());
        }
        if (!this.networkType_.isEmpty()) {
            codedOutputStream.writeString(22, getNetworkType());
        }
        if (!this.host_.isEmpty()) {
            codedOutputStream.writeString(23, getHost());
        }
        // Each item is written as its own field-24 entry in list order, so parsing rebuilds the
        // same order.
        for (int i = 0; i < this.requests_.size(); i++) {
            codedOutputStream.writeMessage(24, this.requests_.get(i));
        }
        if (!this.cookie_.isEmpty()) {
            codedOutputStream.writeString(25, getCookie());
        }
        if (!this.contentType_.isEmpty()) {
            codedOutputStream.writeString(26, getContentType());
        }
        if (!this.responseHeader_.isEmpty()) {
            codedOutputStream.writeString(27, getResponseHeader());
        }
        if (!this.requestHeader_.isEmpty()) {
            codedOutputStream.writeString(28, getRequestHeader());
        }
        if (!this.sessionId_.isEmpty()) {
            codedOutputStream.writeString(29, getSessionId());
        }
        if (!this.traceId_.isEmpty()) {
            codedOutputStream.writeString(30, getTraceId());
        }
        // The last field written is the highest-numbered one, field 31.
        if (!this.extra_.isEmpty()) {
            codedOutputStream.writeString(31, getExtra());
        }
    }
}
