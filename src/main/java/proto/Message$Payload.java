/*
 * Holds one protobuf-lite message of ints, strings, a flag, a bytes field and a one-of payload
 * that is either a BytesList message (field 12) or raw bytes (field 13). Fields start at their
 * zero or empty defaults. writeTo writes, and getSerializedSize counts, only values that differ
 * from those defaults, and both walk the fields in the same order. The lite runtime drives
 * creation, merging and stream parsing through dynamicMethod, sharing the immutable
 * DEFAULT_INSTANCE and a lazily built PARSER. The Builder changes its own copy through the private
 * setters, so a message it has already built is not altered afterwards.
 */
package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

public final  class Message$Payload extends
        GeneratedMessageLite<Message$Payload, Message$Payload.Builder> implements
        MessageLiteOrBuilder {
    /**
     * Strings start as "" and bytes as ByteString.EMPTY rather than null, because writeTo and
     * getSerializedSize call isEmpty on every one of these fields. The setters' requireNonNull
     * checks keep that true.
     */
    private Message$Payload() {
        title_ = "";
        body_ = "";
        subtitle_ = "";
        url_ = "";
        rawData_ = ByteString.EMPTY;
        action_ = "";
        deepLink_ = "";
        channelId_ = "";
        pushId_ = "";
        sound_ = "";
        category_ = "";
        summary_ = "";
        extraJson_ = "";
    }
    /**
     * Names which member of the one-of is set. Each constant's number equals the field number of
     * that member, and 0 means neither is set.
     */
    public enum PayloadCase
            implements Internal.EnumLite {
        PUSH_CONTENT_JSON(13),
        MULTI_PUSH_JSON(12),
        PAYLOAD_NOT_SET(0);
        private final int value;
        private PayloadCase(int value) {
            this.value = value;
        }
        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static PayloadCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a stored case number back to its constant; any number other than 0, 12 or 13 yields
         * null.
         */
        public static PayloadCase forNumber(int value) {
            switch (value) {
                case 13: return PUSH_CONTENT_JSON;
                case 12: return MULTI_PUSH_JSON;
                case 0: return PAYLOAD_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    // oneof: case 12 holds a BytesList, case 13 holds raw bytes
    private int payloadCase_ = 0;
    /**
     * Holds a BytesList or a ByteString according to payloadCase_, and every reader casts it by
     * that number. The two must therefore change together, as the stream parser and VISIT do.
     */
    private Object payload_;
    public PayloadCase
    getPayloadCase() {
        return PayloadCase.forNumber(
                payloadCase_);
    }

    /**
     * The Builder has no setter for code_, badge_, channelId_ or the one-of payload. These fields
     * get values only from stream parsing or from VISIT merging another message.
     */
    private int code_;

    public int getCode() {
        return code_;
    }

    private int priority_;

    public int getPriority() {
        return priority_;
    }

    private void setPriority(int value) {

        priority_ = value;
    }

    private String title_;

    public String getTitle() {
        return title_;
    }

    private void setTitle(
            String value) {
        // Rejects null with NullPointerException so the field keeps a non-null string. Every
        // string and bytes setter below does the same.
        Objects.requireNonNull(value);

        title_ = value;
    }

    private String body_;
    /**
     推送正文
     */
    public String getBody() {
        return body_;
    }

    private void setBody(
            String value) {
        Objects.requireNonNull(value);

        body_ = value;
    }

    private String subtitle_;
    /**
     推送副题
     */
    public String getSubtitle() {
        return subtitle_;
    }

    private void setSubtitle(
            String value) {
        Objects.requireNonNull(value);

        subtitle_ = value;
    }

    private int badge_;

    public int getBadge() {
        return badge_;
    }

    /**
     * Never returns null. When the one-of holds bytes or nothing, the shared default BytesList
     * comes back, so a caller must check getPayloadCase to tell an unset payload from an empty
     * list.
     */
    public BytesList getDetail() {
        if (payloadCase_ == 12) {
            return (BytesList) payload_;
        }
        return BytesList.getDefaultInstance();
    }

    /**
     * Returns ByteString.EMPTY unless case 13 is set, so empty bytes and an unset payload look the
     * same here.
     */
    public ByteString getPayloadBytes() {
        if (payloadCase_ == 13) {
            return (ByteString) payload_;
        }
        return ByteString.EMPTY;
    }

    private String url_;
    /**
     推送跳转内容
     */
    public String getUrl() {
        return url_;
    }

    private void setUrl(
            String value) {
        Objects.requireNonNull(value);

        url_ = value;
    }

    /**
     * Field 19 is kept apart from the one-of's bytes member; setting it never changes
     * payloadCase_.
     */
    private ByteString rawData_;

    public ByteString getRawData() {
        return rawData_;
    }

    private void setRawData(ByteString value) {
        Objects.requireNonNull(value);

        rawData_ = value;
    }

    private String action_;
    /**
     推送行为
     */
    public String getAction() {
        return action_;
    }

    private void setAction(
            String value) {
        Objects.requireNonNull(value);

        action_ = value;
    }

    private String deepLink_;

    public String getDeepLink() {
        return deepLink_;
    }

    private void setDeepLink(
            String value) {
        Objects.requireNonNull(value);

        deepLink_ = value;
    }

    private String channelId_;

    public String getChannelId() {
        return channelId_;
    }

    private String pushId_;
    /**
     消息ID
     */
    public String getPushId() {
        return pushId_;
    }

    private void setPushId(
            String value) {
        Objects.requireNonNull(value);

        pushId_ = value;
    }

    private String sound_;
    /**
     声音
     */
    public String getSound() {
        return sound_;
    }

    private void setSound(
            String value) {
        Objects.requireNonNull(value);

        sound_ = value;
    }

    private String category_;

    public String getCategory() {
        return category_;
    }

    private void setCategory(
            String value) {
        Objects.requireNonNull(value);

        category_ = value;
    }

    /**
     * Only true is written, and VISIT counts only true as present. When merging, a false value
     * from the other message therefore never overwrites a true one here.
     */
    private boolean silent_;

    public boolean getSilent() {
        return silent_;
    }

    private void setSilent(boolean value) {

        silent_ = value;
    }

    private String summary_;

    public String getSummary() {
        return summary_;
    }

    private void setSummary(
            String value) {
        Objects.requireNonNull(value);

        summary_ = value;
    }

    private String extraJson_;
    /**
     其他信息
     */
    public String getExtraJson() {
        return extraJson_;
    }

    private void setExtraJson(
            String value) {
        Objects.requireNonNull(value);

        extraJson_ = value;
    }

    /**
     * Emits fields in ascending field number and skips every zero, empty or false value, so a
     * reader gets the defaults for those fields. getSerializedSize must test the same conditions,
     * or the length computed in advance will not match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (code_ != 0) {
            output.writeInt32(1, code_);
        }
        if (priority_ != 0) {
            output.writeInt32(2, priority_);
        }
        if (!title_.isEmpty()) {
            output.writeString(3, getTitle());
        }
        if (!body_.isEmpty()) {
            output.writeString(4, getBody());
        }
        if (!subtitle_.isEmpty()) {
            output.writeString(5, getSubtitle());
        }
        if (badge_ != 0) {
            output.writeInt32(6, badge_);
        }
        // At most one of these two branches runs, since payloadCase_ holds a single number. An
        // unset payload writes nothing, but a case-12 BytesList that is empty is still written as
        // a tag with a zero-length message.
        if (payloadCase_ == 12) {
            output.writeMessage(12, (BytesList) payload_);
        }
        if (payloadCase_ == 13) {
            output.writeBytes(13, (ByteString) payload_);
        }
        if (!url_.isEmpty()) {
            output.writeString(15, getUrl());
        }
        if (!rawData_.isEmpty()) {
            output.writeBytes(19, rawData_);
        }
        if (!action_.isEmpty()) {
            output.writeString(20, getAction());
        }
        if (!deepLink_.isEmpty()) {
            output.writeString(21, getDeepLink());
        }
        if (!channelId_.isEmpty()) {
            output.writeString(22, getChannelId());
        }
        if (!pushId_.isEmpty()) {
            output.writeString(23, getPushId());
        }
        if (!sound_.isEmpty()) {
            output.writeString(24, getSound());
        }
        if (!category_.isEmpty()) {
            output.writeString(25, getCategory());
        }
        if (silent_) {
            output.writeBool(26, silent_);
        }
        if (!summary_.isEmpty()) {
            output.writeString(27, getSummary());
        }
        if (!extraJson_.isEmpty()) {
            output.writeString(28, getExtraJson());
        }
    }

    /**
     * Adds up, for each field writeTo would emit, the size of its tag plus its encoded value. For
     * a title of "hi", computeStringSize(3, ...) gives 1 tag byte + 1 length byte + 2 data bytes =
     * 4.
     */
    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until a first call stores a result. After that, calls
        // return the cached size without walking the fields.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (code_ != 0) {
            // An int32 is encoded as a varint and a negative value is sign-extended to 64 bits, so
            // code -1 costs 1 tag byte + 10 bytes, while code 5 costs 1 + 1 = 2.
            size += CodedOutputStream.computeInt32Size(1, code_);
        }
        if (priority_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, priority_);
        }
        if (!title_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getTitle());
        }
        if (!body_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getBody());
        }
        if (!subtitle_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getSubtitle());
        }
        if (badge_ != 0) {
            size += CodedOutputStream.computeInt32Size(6, badge_);
        }
        if (payloadCase_ == 12) {
            size += CodedOutputStream.computeMessageSize(12, (BytesList) payload_);
        }
        if (payloadCase_ == 13) {
            size += CodedOutputStream.computeBytesSize(13, (ByteString) payload_);
        }
        if (!url_.isEmpty()) {
            // Field numbers from 16 up need a two-byte tag: url's tag 122 still fits in one byte,
            // but rawData's tag 154 and every later tag take two. An action of "go" (tag 162) thus
            // costs 2 + 1 + 2 = 5 bytes.
            size += CodedOutputStream.computeStringSize(15, getUrl());
        }
        if (!rawData_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(19, rawData_);
        }
        if (!action_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(20, getAction());
        }
        if (!deepLink_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(21, getDeepLink());
        }
        if (!channelId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(22, getChannelId());
        }
        if (!pushId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(23, getPushId());
        }
        if (!sound_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(24, getSound());
        }
        if (!category_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(25, getCategory());
        }
        if (silent_) {
            size += CodedOutputStream.computeBoolSize(26, silent_);
        }
        if (!summary_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(27, getSummary());
        }
        if (!extraJson_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(28, getExtraJson());
        }
        // The cache is not reset anywhere here, so the stored size stays correct only while the
        // fields do not change after this call.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Single entry point the lite runtime calls for each operation, selected by method. arg0 and
     * arg1 carry operation-specific objects: the visitor and the other message for VISIT, or the
     * input stream and extension registry for MERGE_FROM_STREAM.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            // Supplies a fresh all-default instance for the runtime to copy into or parse into.
            case NEW_MUTABLE_INSTANCE : {
                return new Message$Payload();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Combines this message with other field by field. Each visit call gets a present flag
            // and a value for both sides, where present means non-zero or non-empty, and with the
            // merge visitor a present value from other replaces this one. For example, this title
            // "a" with other title "" keeps "a", while other title "b" yields "b".
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Message$Payload other = (Message$Payload) arg1;
                code_ = visitor.visitInt(code_ != 0, code_,
                        other.code_ != 0, other.code_);
                priority_ = visitor.visitInt(priority_ != 0, priority_,
                        other.priority_ != 0, other.priority_);
                title_ = visitor.visitString(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                body_ = visitor.visitString(
                        !body_.isEmpty(), body_,
                        !other.body_.isEmpty(), other.body_);
                subtitle_ = visitor.visitString(
                        !subtitle_.isEmpty(), subtitle_,
                        !other.subtitle_.isEmpty(), other.subtitle_);
                badge_ = visitor.visitInt(badge_ != 0, badge_,
                        other.badge_ != 0, other.badge_);
                url_ = visitor.visitString(
                        !url_.isEmpty(), url_,
                        !other.url_.isEmpty(), other.url_);
                // Presence of rawData is tested by identity with ByteString.EMPTY, not by isEmpty
                // as for the strings.
                rawData_ = visitor.visitByteString(rawData_ != ByteString.EMPTY,
                        rawData_, other.rawData_ != ByteString.EMPTY, other.rawData_);
                action_ = visitor.visitString(
                        !action_.isEmpty(), action_,
                        !other.action_.isEmpty(), other.action_);
                deepLink_ = visitor.visitString(
                        !deepLink_.isEmpty(), deepLink_,
                        !other.deepLink_.isEmpty(), other.deepLink_);
                channelId_ = visitor.visitString(
                        !channelId_.isEmpty(), channelId_,
                        !other.channelId_.isEmpty(), other.channelId_);
                pushId_ = visitor.visitString(
                        !pushId_.isEmpty(), pushId_,
                        !other.pushId_.isEmpty(), other.pushId_);
                sound_ = visitor.visitString(
                        !sound_.isEmpty(), sound_,
                        !other.sound_.isEmpty(), other.sound_);
                category_ = visitor.visitString(
                        !category_.isEmpty(), category_,
                        !other.category_.isEmpty(), other.category_);
                silent_ = visitor.visitBoolean(silent_, silent_,
                        other.silent_, other.silent_);
                summary_ = visitor.visitString(
                        !summary_.isEmpty(), summary_,
                        !other.summary_.isEmpty(), other.summary_);
                extraJson_ = visitor.visitString(
                        !extraJson_.isEmpty(), extraJson_,
                        !other.extraJson_.isEmpty(), other.extraJson_);
                // The one-of is handled according to other's case alone. A BytesList in other is
                // visited as a message, bytes in other are visited as a ByteString, and when other
                // holds nothing the not-set visit is made with this side's presence.
                switch (other.getPayloadCase()) {
                    case MULTI_PUSH_JSON: {
                        payload_ = visitor.visitOneofMessage(
                                payloadCase_ == 12, payload_, other.payload_);
                        break;
                    }
                    case PUSH_CONTENT_JSON: {
                        payload_ = visitor.visitOneofByteString(
                                payloadCase_ == 13, payload_, other.payload_);
                        break;
                    }
                    case PAYLOAD_NOT_SET: {
                        visitor.visitOneofNotSet(
                                payloadCase_ != 0);
                        break;
                    }
                }
                // payloadCase_ is updated only for the merge visitor, and only when other has a
                // payload. Merging a message with case 13 into one with case 12 switches it to 13,
                // while merging one with no payload keeps 12.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    int value = other.payloadCase_;
                    if (value != 0) {
                        payloadCase_ = value;
                    }
                }
                return this;
            }
            // Reads tags until the end of input (tag 0) or until skipField reports an end-group
            // tag, assigning each known field as it goes. A scalar or string field that appears
            // more than once keeps the last value read.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is the field number shifted left three bits plus the wire type.
                        // For example, 8 = 1<<3 | 0 is code as a varint, 26 = 3<<3 | 2 is title as
                        // length-delimited, and 208 = 26<<3 | 0 is silent.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {

                                code_ = input.readInt32();
                                break;
                            }
                            case 16: {

                                priority_ = input.readInt32();
                                break;
                            }
                            case 26: {
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // bytes that are not valid UTF-8, which the catch below rethrows
                                // wrapped.
                                String s = input.readStringRequireUtf8();

                                title_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                body_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                subtitle_ = s;
                                break;
                            }
                            case 48: {

                                badge_ = input.readInt32();
                                break;
                            }
                            // Tag 98 is field 12. If a BytesList is already held, the new one is
                            // merged into a copy of it rather than replacing it, so two
                            // occurrences of field 12 in one stream combine. If bytes (case 13)
                            // were held, they are simply dropped.
                            case 98: {
                                BytesList.Builder subBuilder = null;
                                if (payloadCase_ == 12) {
                                    subBuilder = ((BytesList) payload_).toBuilder();
                                }
                                payload_ =
                                        input.readMessage(BytesList.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((BytesList) payload_);
                                    payload_ = subBuilder.buildPartial();
                                }
                                payloadCase_ = 12;
                                break;
                            }
                            // Tag 106 is field 13. The bytes replace whatever payload was held,
                            // including a BytesList, and the case becomes 13.
                            case 106: {
                                payloadCase_ = 13;
                                payload_ = input.readBytes();
                                break;
                            }
                            case 122: {
                                String s = input.readStringRequireUtf8();

                                url_ = s;
                                break;
                            }
                            case 154: {

                                rawData_ = input.readBytes();
                                break;
                            }
                            case 162: {
                                String s = input.readStringRequireUtf8();

                                action_ = s;
                                break;
                            }
                            case 170: {
                                String s = input.readStringRequireUtf8();

                                deepLink_ = s;
                                break;
                            }
                            case 178: {
                                String s = input.readStringRequireUtf8();

                                channelId_ = s;
                                break;
                            }
                            case 186: {
                                String s = input.readStringRequireUtf8();

                                pushId_ = s;
                                break;
                            }
                            case 194: {
                                String s = input.readStringRequireUtf8();

                                sound_ = s;
                                break;
                            }
                            case 202: {
                                String s = input.readStringRequireUtf8();

                                category_ = s;
                                break;
                            }
                            case 208: {

                                silent_ = input.readBool();
                                break;
                            }
                            case 218: {
                                String s = input.readStringRequireUtf8();

                                summary_ = s;
                                break;
                            }
                            case 226: {
                                String s = input.readStringRequireUtf8();

                                extraJson_ = s;
                                break;
                            }
                            // Unknown tags are skipped and their data discarded, since nothing
                            // here keeps unknown fields. skipField returns false on an end-group
                            // tag, which ends the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors leave as a RuntimeException that carries the partly filled
                    // message as the unfinished message. Plain I/O errors are first turned into an
                    // InvalidProtocolBufferException with the same message text.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // MERGE_FROM_STREAM has no return or break, so a parse that finishes normally falls
            // through to here and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Builds the parser once using double-checked locking. PARSER is volatile, so a thread
            // that sees it non-null also sees it fully built.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (Message$Payload.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }


    /**
     * Each builder starts from the shared default instance, which copyOnWrite copies before the
     * first change.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Offers setters for only some fields. Each setter calls copyOnWrite before writing to
     * instance, so neither a message already built from this builder nor the default instance it
     * started from is altered.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Message$Payload, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setUrl(
                String value) {
            copyOnWrite();
            instance.setUrl(value);
            return this;
        }

        public Builder setBody(
                String value) {
            copyOnWrite();
            instance.setBody(value);
            return this;
        }

        public Builder setRawData(ByteString value) {
            copyOnWrite();
            instance.setRawData(value);
            return this;
        }

        public Builder setExtraJson(
                String value) {
            copyOnWrite();
            instance.setExtraJson(value);
            return this;
        }

        public Builder setSilent(boolean value) {
            copyOnWrite();
            instance.setSilent(value);
            return this;
        }

        public Builder setPriority(int value) {
            copyOnWrite();
            instance.setPriority(value);
            return this;
        }

        public Builder setPushId(
                String value) {
            copyOnWrite();
            instance.setPushId(value);
            return this;
        }

        public Builder setSummary(
                String value) {
            copyOnWrite();
            instance.setSummary(value);
            return this;
        }

        public Builder setSubtitle(
                String value) {
            copyOnWrite();
            instance.setSubtitle(value);
            return this;
        }

        public Builder setAction(
                String value) {
            copyOnWrite();
            instance.setAction(value);
            return this;
        }

        public Builder setTitle(
                String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public Builder setSound(
                String value) {
            copyOnWrite();
            instance.setSound(value);
            return this;
        }

        public Builder setCategory(
                String value) {
            copyOnWrite();
            instance.setCategory(value);
            return this;
        }

        public Builder setDeepLink(
                String value) {
            copyOnWrite();
            instance.setDeepLink(value);
            return this;
        }
    }
    /**
     * Parses a complete byte array against the default instance. Fields absent from the bytes keep
     * their defaults, and malformed input raises InvalidProtocolBufferException.
     */
    public static Message$Payload parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Shared all-default message. It is returned for GET_DEFAULT_INSTANCE and is the starting
     * point of every builder and of the parser.
     */
    private static final Message$Payload DEFAULT_INSTANCE;
    static {
        Message$Payload defaultInstance = new Message$Payload();
        DEFAULT_INSTANCE = defaultInstance;
        // Made immutable right after it is created, before any builder or parser can use it.
        defaultInstance.makeImmutable();
    }

    private static volatile Parser<Message$Payload> PARSER;

}
