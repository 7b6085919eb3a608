/*
 * Carries twelve bytes, string and integer fields, a repeated string list and an optional nested
 * TagList as an immutable protobuf lite message, with encoding, size computation and stream
 * parsing written out field by field. The Builder's setters copy the shared instance when needed
 * and then call the private setters, so built messages and DEFAULT_INSTANCE stay unchanged.
 * category, riskMsg and readStatus have no setter and get values only from parsing or merging.
 * writeTo and getSerializedSize must make the same skip decision per field, and the tag cases in
 * MERGE_FROM_STREAM must match the field numbers written.
 */
package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Lite message of one IM message. The fields carry: hash (1) the content as UTF-8, name (2) the
 * sender id, title (3) the nick name, kind (4) the local id, tags (5) the recipients, source (6)
 * the send time, expires (7) the related message id, detail (8) the extra info, url (9) the
 * session id, timestamp (10) the message id in seconds, count (11) the message status, category
 * (12), riskMsg (13) and readStatus (14). Default values are neither written nor counted.
 */
public final class ResourceSpec extends
    GeneratedMessageLite<ResourceSpec, ResourceSpec.Builder> implements
    MessageLiteOrBuilder {
  /**
   * Every reference field starts non-null, so writeTo can call isEmpty and size without null
   * checks; tags_ starts as a read-only empty list that is copied before the first add, and
   * detail_ alone stays null to mean unset.
   */
  private ResourceSpec() {
    hash_ = ByteString.EMPTY;
    name_ = "";
    title_ = "";
    kind_ = "";
    tags_ = emptyProtobufList();
    source_ = "";
    expires_ = 0L;
    url_ = "";
    timestamp_ = 0L;
    count_ = 0;
    category_ = 0;
    riskMsg_ = "";
    readStatus_ = 0;
  }

  private ByteString hash_;
  /**
   * <code>bytes hash = 1;</code>
   */
  public ByteString getHash() {
    return hash_;
  }
  private void setHash(ByteString value) {
    // Rejecting null keeps the non-null rule the serializer relies on; an empty ByteString is
    // accepted and simply not written.
    Objects.requireNonNull(value);
    hash_ = value;
  }

  private String name_;
  /**
   * <code>string name = 2;</code>
   */
  public String getName() {
    return name_;
  }
  private void setName(String value) {
    // An empty string equals the default and is left out of the wire form, so it cannot be told
    // apart from an unset name after a round trip.
    Objects.requireNonNull(value);
    name_ = value;
  }

  private String title_;
  /**
   * <code>string title = 3;</code>
   */
  public String getTitle() {
    return title_;
  }
  private void setTitle(String value) {
    Objects.requireNonNull(value);
    title_ = value;
  }

  private String kind_;
  /**
   * <code>string kind = 4;</code>
   */
  public String getKind() {
    return kind_;
  }
  private void setKind(String value) {
    Objects.requireNonNull(value);
    kind_ = value;
  }

  private Internal.ProtobufList<String> tags_;
  /**
   * <code>repeated string tags = 5;</code>
   */
  public List<String> getTagsList() {
    // Returns the field's own list, not a copy; once makeImmutable has run on this instance the
    // list is frozen.
    return tags_;
  }
  public int getTagsCount() {
    return tags_.size();
  }
  public String getTags(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0 to getTagsCount() - 1.
    return tags_.get(index);
  }
  private void addAllTags(Iterable<String> values) {
    // The initial empty list and any list frozen by makeImmutable are read-only, so a modifiable
    // copy replaces it before the first add.
    if (!tags_.isModifiable()) {
      tags_ = mutableCopy(tags_);
    }
    // A null element throws in the middle of the loop, leaving the elements before it already
    // appended.
    for (String value : values) {
      // Null elements are rejected, as in generated code.
      tags_.add(Objects.requireNonNull(value));
    }
  }

  private String source_;
  /**
   * <code>string source = 6;</code>
   */
  public String getSource() {
    return source_;
  }
  private void setSource(String value) {
    Objects.requireNonNull(value);
    source_ = value;
  }

  private long expires_;
  /**
   * <code>int64 expires = 7;</code>
   */
  public long getExpires() {
    return expires_;
  }
  private void setExpires(long value) {
    expires_ = value;
  }

  private TagList detail_;
  /**
   * <code>TagList detail = 8;</code>
   */
  public boolean hasDetail() {
    // Presence is tracked by null, unlike the other fields, so a TagList equal to its default
    // still counts as set and is written.
    return detail_ != null;
  }
  /**
   * The default instance when unset, never null.
   */
  public TagList getDetail() {
    return detail_ == null ? TagList.getDefaultInstance() : detail_;
  }
  private void setDetail(TagList.Builder builderForValue) {
    // The builder is built at once and only the resulting message is kept.
    detail_ = builderForValue.build();
  }

  private String url_;
  /**
   * <code>string url = 9;</code>
   */
  public String getUrl() {
    return url_;
  }
  private void setUrl(String value) {
    Objects.requireNonNull(value);
    url_ = value;
  }

  private long timestamp_;
  /**
   * <code>int64 timestamp = 10;</code>
   */
  public long getTimestamp() {
    return timestamp_;
  }
  private void setTimestamp(long value) {
    timestamp_ = value;
  }

  private int count_;
  /**
   * <code>int32 count = 11;</code>
   */
  public int getCount() {
    return count_;
  }
  private void setCount(int value) {
    count_ = value;
  }

  private int category_;
  /**
   * <code>int32 category = 12;</code>
   */
  public int getCategory() {
    return category_;
  }

  private String riskMsg_;
  /**
   * <code>string riskMsg = 13;</code>
   */
  public String getRiskMsg() {
    return riskMsg_;
  }

  private int readStatus_;
  /**
   * <code>int32 readStatus = 14;</code>
   */
  public int getReadStatus() {
    return readStatus_;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields go out in field-number order, each singular field skipped when it equals its default,
    // so an empty string, empty bytes or 0 never appears on the wire.
    if (!hash_.isEmpty()) {
      output.writeBytes(1, hash_);
    }
    if (!name_.isEmpty()) {
      output.writeString(2, name_);
    }
    if (!title_.isEmpty()) {
      output.writeString(3, title_);
    }
    if (!kind_.isEmpty()) {
      output.writeString(4, kind_);
    }
    // Each element is written under its own field-5 tag, empty strings included, since repeated
    // elements are not filtered.
    for (int i = 0; i < tags_.size(); i++) {
      output.writeString(5, tags_.get(i));
    }
    if (!source_.isEmpty()) {
      output.writeString(6, source_);
    }
    if (expires_ != 0L) {
      output.writeInt64(7, expires_);
    }
    if (detail_ != null) {
      output.writeMessage(8, getDetail());
    }
    if (!url_.isEmpty()) {
      output.writeString(9, url_);
    }
    if (timestamp_ != 0L) {
      output.writeInt64(10, timestamp_);
    }
    if (count_ != 0) {
      output.writeInt32(11, count_);
    }
    if (category_ != 0) {
      output.writeInt32(12, category_);
    }
    if (!riskMsg_.isEmpty()) {
      output.writeString(13, riskMsg_);
    }
    if (readStatus_ != 0) {
      output.writeInt32(14, readStatus_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks an uncomputed size; the cached result is returned on later calls, so this method
    // and writeTo must stay in step field for field.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (!hash_.isEmpty()) {
      size += CodedOutputStream.computeBytesSize(1, hash_);
    }
    if (!name_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(2, name_);
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, title_);
    }
    if (!kind_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(4, kind_);
    }
    {
      // Tag 42 for field 5 is below 128 and so fits in one varint byte, which is why tag bytes are
      // counted as a flat count instead of through computeStringSize.
      int dataSize = 0;
      for (int i = 0; i < tags_.size(); i++) {
        // Example: tags "ab" and "c" give 3 + 2 = 5 bytes of length prefix plus data, and the two
        // tag bytes added below make 7.
        dataSize += CodedOutputStream.computeStringSizeNoTag(tags_.get(i));
      }
      size += dataSize;
      // one tag byte per element
      size += 1 * tags_.size();
    }
    if (!source_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(6, source_);
    }
    if (expires_ != 0L) {
      size += CodedOutputStream.computeInt64Size(7, expires_);
    }
    if (detail_ != null) {
      // A set TagList with no fields still adds 2 bytes: its tag and a zero length.
      size += CodedOutputStream.computeMessageSize(8, getDetail());
    }
    if (!url_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(9, url_);
    }
    if (timestamp_ != 0L) {
      size += CodedOutputStream.computeInt64Size(10, timestamp_);
    }
    if (count_ != 0) {
      // computeInt32Size gives 10 bytes for a negative count, because negative int32 values are
      // sign-extended to 64-bit varints.
      size += CodedOutputStream.computeInt32Size(11, count_);
    }
    if (category_ != 0) {
      size += CodedOutputStream.computeInt32Size(12, category_);
    }
    if (!riskMsg_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(13, riskMsg_);
    }
    if (readStatus_ != 0) {
      size += CodedOutputStream.computeInt32Size(14, readStatus_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ResourceSpec parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static ResourceSpec getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<ResourceSpec> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ResourceSpec();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the tags list so that built messages and DEFAULT_INSTANCE cannot be changed
        // through getTagsList.
        tags_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        ResourceSpec other = (ResourceSpec) arg1;
        // The non-empty and non-zero checks act as presence flags, so when merging, a default
        // value in other leaves this field as it is.
        hash_ = visitor.visitByteString(!hash_.isEmpty(), hash_,
            !other.hash_.isEmpty(), other.hash_);
        name_ = visitor.visitString(!name_.isEmpty(), name_,
            !other.name_.isEmpty(), other.name_);
        title_ = visitor.visitString(!title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        kind_ = visitor.visitString(!kind_.isEmpty(), kind_,
            !other.kind_.isEmpty(), other.kind_);
        // When merging, the tags from other are appended and the detail from other is merged into
        // any TagList already held.
        tags_ = visitor.visitList(tags_, other.tags_);
        source_ = visitor.visitString(!source_.isEmpty(), source_,
            !other.source_.isEmpty(), other.source_);
        expires_ = visitor.visitLong(expires_ != 0L, expires_,
            other.expires_ != 0L, other.expires_);
        detail_ = visitor.visitMessage(detail_, other.detail_);
        url_ = visitor.visitString(!url_.isEmpty(), url_,
            !other.url_.isEmpty(), other.url_);
        timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
            other.timestamp_ != 0L, other.timestamp_);
        count_ = visitor.visitInt(count_ != 0, count_,
            other.count_ != 0, other.count_);
        category_ = visitor.visitInt(category_ != 0, category_,
            other.category_ != 0, other.category_);
        riskMsg_ = visitor.visitString(!riskMsg_.isEmpty(), riskMsg_,
            !other.riskMsg_.isEmpty(), other.riskMsg_);
        readStatus_ = visitor.visitInt(readStatus_ != 0, readStatus_,
            other.readStatus_ != 0, other.readStatus_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is (field << 3) | wire type: for example 10 is field 1 length-delimited, 56 is
            // field 7 varint and 112 is field 14 varint, and readTag returns 0 at the end of
            // input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                hash_ = input.readBytes();
                break;
              }
              case 18: {
                // readStringRequireUtf8 rejects malformed UTF-8 with an
                // InvalidProtocolBufferException; field 1 is read with readBytes and gets no such
                // check.
                name_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                title_ = input.readStringRequireUtf8();
                break;
              }
              case 34: {
                kind_ = input.readStringRequireUtf8();
                break;
              }
              case 42: {
                // Each occurrence of field 5 appends one element, and the string is read before
                // the list is made modifiable.
                String s = input.readStringRequireUtf8();
                if (!tags_.isModifiable()) {
                  tags_ = mutableCopy(tags_);
                }
                tags_.add(s);
                break;
              }
              case 50: {
                source_ = input.readStringRequireUtf8();
                break;
              }
              case 56: {
                expires_ = input.readInt64();
                break;
              }
              case 66: {
                // A repeated field 8 is merged into the TagList already held rather than replacing
                // it, so the builder is taken from the old value before detail_ is overwritten.
                TagList.Builder subBuilder = null;
                if (detail_ != null) {
                  subBuilder = detail_.toBuilder();
                }
                detail_ = input.readMessage(TagList.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(detail_);
                  // buildPartial skips the initialization check, so the merged TagList is kept as
                  // it stands.
                  detail_ = subBuilder.buildPartial();
                }
                break;
              }
              case 74: {
                url_ = input.readStringRequireUtf8();
                break;
              }
              case 80: {
                timestamp_ = input.readInt64();
                break;
              }
              case 88: {
                count_ = input.readInt32();
                break;
              }
              case 96: {
                category_ = input.readInt32();
                break;
              }
              case 106: {
                riskMsg_ = input.readStringRequireUtf8();
                break;
              }
              case 112: {
                readStatus_ = input.readInt32();
                break;
              }
              default: {
                // Unknown tags are skipped; skipField returns false on an end-group tag, which
                // stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The exception is wrapped because dynamicMethod declares no checked exceptions, and it
          // carries this partly filled message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return, so after its loop ends control falls through to here and
      // returns the default instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one parser even when the first
        // calls are concurrent.
        if (PARSER == null) {
          synchronized (ResourceSpec.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Built with all default values and frozen during class initialization; every Builder and every
   * parse starts from it.
   */
  private static final ResourceSpec DEFAULT_INSTANCE = new ResourceSpec();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<ResourceSpec> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ResourceSpec, ResourceSpec.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setHash(ByteString value) {
      // copyOnWrite swaps in a fresh copy if build() has already handed out the current instance,
      // so built messages are not changed by later setter calls.
      copyOnWrite();
      instance.setHash(value);
      return this;
    }

    public Builder setName(String value) {
      copyOnWrite();
      instance.setName(value);
      return this;
    }

    public Builder setTitle(String value) {
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }

    public Builder setKind(String value) {
      copyOnWrite();
      instance.setKind(value);
      return this;
    }

    /**
     * Appends to any tags already present rather than replacing them.
     */
    public Builder addAllTags(Iterable<String> values) {
      copyOnWrite();
      instance.addAllTags(values);
      return this;
    }

    public Builder setSource(String value) {
      copyOnWrite();
      instance.setSource(value);
      return this;
    }

    public Builder setExpires(long value) {
      copyOnWrite();
      instance.setExpires(value);
      return this;
    }

    public Builder setDetail(TagList.Builder builderForValue) {
      // The private setDetail builds builderForValue at once, so the message stored is the
      // builder's state at this call.
      copyOnWrite();
      instance.setDetail(builderForValue);
      return this;
    }

    public Builder setUrl(String value) {
      copyOnWrite();
      instance.setUrl(value);
      return this;
    }

    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }

    public Builder setCount(int value) {
      copyOnWrite();
      instance.setCount(value);
      return this;
    }
  }
}
