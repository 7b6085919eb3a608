/*
 * Protobuf lite message. Its Builder changes a private copy through copyOnWrite and the message's
 * private setters. writeTo and getSerializedSize go through the fields in the same order, skipping
 * empty strings and zero numbers, and write each msgCount entry as its own field-3 record.
 * dynamicMethod is the hook GeneratedMessageLite calls to create, merge, parse and freeze
 * instances. DEFAULT_INSTANCE is frozen at class load and is the starting point of every builder
 * and of the parser.
 */
package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * Lite message of a sync or ack request: title (1), pushId (2), msgCount (3) the message counts
 * by session id, pageNo (4), pageSize (5) and timestamp (6).
 */
public final class InfoDetail extends
    GeneratedMessageLite<InfoDetail, InfoDetail.Builder> implements
    MessageLiteOrBuilder {
  /**
   * These are proto3 defaults; writeTo omits any field that still holds one.
   */
  private InfoDetail() {
    title_ = "";
    pushId_ = "";
    pageNo_ = 0;
    pageSize_ = 0;
    timestamp_ = 0L;
  }

  private String title_;
  /**
   * <code>string title = 1;</code>
   */
  public String getTitle() {
    return title_;
  }
  private void setTitle(String value) {
    // Null is rejected because writeTo and getSerializedSize call isEmpty on the strings. For
    // example, Builder.setTitle(null) throws NullPointerException.
    Objects.requireNonNull(value);
    title_ = value;
  }

  private String pushId_;
  /**
   * <code>string pushId = 2;</code>
   */
  public String getPushId() {
    return pushId_;
  }
  private void setPushId(String value) {
    Objects.requireNonNull(value);
    pushId_ = value;
  }

  /**
   * The holder defers building the map entry type until the map is first used. Its key default ""
   * and value default MsgCount.getDefaultInstance() fill in an entry that arrives without a key or
   * value.
   */
  private static final class MsgCountDefaultEntryHolder {
    static final MapEntryLite<String, MsgCount> defaultEntry =
        MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "",
            WireFormat.FieldType.MESSAGE, MsgCount.getDefaultInstance());
  }
  private MapFieldLite<String, MsgCount> msgCount_ = MapFieldLite.emptyMapField();
  /**
   * The starting empty map field is immutable, so the first write replaces it with a mutable copy.
   * Later writes reuse that copy until MAKE_IMMUTABLE freezes it again.
   */
  private MapFieldLite<String, MsgCount> internalGetMutableMsgCount() {
    if (!msgCount_.isMutable()) {
      msgCount_ = msgCount_.mutableCopy();
    }
    return msgCount_;
  }
  /**
   * <code>map&lt;string, MsgCount&gt; msgCount = 3;</code> Read-only view.
   */
  public Map<String, MsgCount> getMsgCountMap() {
    // The view wraps the live map rather than a snapshot.
    return Collections.unmodifiableMap(msgCount_);
  }
  private void putAllMsgCount(Map<String, MsgCount> values) {
    // A key already in the map gets the new value. Calling putAll twice adds to the map instead of
    // replacing it.
    internalGetMutableMsgCount().putAll(values);
  }

  private int pageNo_;
  /**
   * <code>int32 pageNo = 4;</code>
   */
  public int getPageNo() {
    return pageNo_;
  }
  private void setPageNo(int value) {
    pageNo_ = value;
  }

  private int pageSize_;
  /**
   * <code>int32 pageSize = 5;</code>
   */
  public int getPageSize() {
    return pageSize_;
  }
  private void setPageSize(int value) {
    pageSize_ = value;
  }

  private long timestamp_;
  /**
   * <code>int64 timestamp = 6;</code>
   */
  public long getTimestamp() {
    return timestamp_;
  }
  private void setTimestamp(long value) {
    timestamp_ = value;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Example: with title "" and pageNo 0, neither field produces any bytes.
    if (!title_.isEmpty()) {
      output.writeString(1, title_);
    }
    if (!pushId_.isEmpty()) {
      output.writeString(2, pushId_);
    }
    // Each entry becomes a separate length-delimited field-3 record, written in the map's
    // iteration order.
    for (Map.Entry<String, MsgCount> entry : msgCount_.entrySet()) {
      MsgCountDefaultEntryHolder.defaultEntry.serializeTo(output, 3, entry.getKey(), entry.getValue());
    }
    if (pageNo_ != 0) {
      output.writeInt32(4, pageNo_);
    }
    if (pageSize_ != 0) {
      output.writeInt32(5, pageSize_);
    }
    if (timestamp_ != 0L) {
      output.writeInt64(6, timestamp_);
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the size is first computed and stored below. The cache
    // assumes the fields do not change once the size has been taken.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each condition here must match writeTo. Otherwise the size reported to the writer would
    // differ from the bytes actually written.
    if (!title_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(1, title_);
    }
    if (!pushId_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(2, pushId_);
    }
    for (Map.Entry<String, MsgCount> entry : msgCount_.entrySet()) {
      size += MsgCountDefaultEntryHolder.defaultEntry.computeMessageSize(3, entry.getKey(), entry.getValue());
    }
    if (pageNo_ != 0) {
      size += CodedOutputStream.computeInt32Size(4, pageNo_);
    }
    if (pageSize_ != 0) {
      size += CodedOutputStream.computeInt32Size(5, pageSize_);
    }
    if (timestamp_ != 0L) {
      size += CodedOutputStream.computeInt64Size(6, timestamp_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static InfoDetail parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    // Malformed bytes throw InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static InfoDetail getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<InfoDetail> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new InfoDetail();
      }
      case IS_INITIALIZED: {
        // A non-null result means the message is initialized. No field is required, so this case
        // always returns non-null.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the map, so any later change must go through mutableCopy first.
        msgCount_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        InfoDetail other = (InfoDetail) arg1;
        // Passes each field of both messages to the visitor, with a flag saying whether the field
        // holds a non-default value. The visitor decides what to do with each pair.
        title_ = visitor.visitString(!title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        pushId_ = visitor.visitString(!pushId_.isEmpty(), pushId_,
            !other.pushId_.isEmpty(), other.pushId_);
        msgCount_ = visitor.visitMap(
            msgCount_, other.msgCount_);
        pageNo_ = visitor.visitInt(pageNo_ != 0, pageNo_,
            other.pageNo_ != 0, other.pageNo_);
        pageSize_ = visitor.visitInt(pageSize_ != 0, pageSize_,
            other.pageSize_ != 0, other.pageSize_);
        timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
            other.timestamp_ != 0L, other.timestamp_);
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
            // A tag is the field number shifted left by 3, OR'd with the wire type. For example,
            // 10 = 1<<3|2 (length-delimited), 26 = 3<<3|2, 32 = 4<<3|0 (varint) and 48 = 6<<3|0.
            // Tag 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                // Invalid UTF-8 makes this throw InvalidProtocolBufferException.
                title_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                pushId_ = input.readStringRequireUtf8();
                break;
              }
              case 26: {
                // Each field-3 record adds one entry. A key that repeats later in the bytes
                // overwrites the earlier value.
                if (!msgCount_.isMutable()) {
                  msgCount_ = msgCount_.mutableCopy();
                }
                MsgCountDefaultEntryHolder.defaultEntry.parseInto(msgCount_, input, extensionRegistry);
                break;
              }
              case 32: {
                pageNo_ = input.readInt32();
                break;
              }
              case 40: {
                pageSize_ = input.readInt32();
                break;
              }
              case 48: {
                timestamp_ = input.readInt64();
                break;
              }
              default: {
                // Unknown fields are skipped and not kept. skipField returns false on an end-group
                // tag, which stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // dynamicMethod cannot throw checked exceptions, so the parse error travels as the cause
          // of a RuntimeException, together with the partly parsed message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return, so a completed parse falls through to this case. That is
      // why "fallthrough" is suppressed.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Lazy initialization with a double check. PARSER is volatile, so a thread that sees it
        // non-null also sees it fully built.
        if (PARSER == null) {
          synchronized (InfoDetail.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any method kind that has no case above.
    throw new UnsupportedOperationException();
  }

  private static final InfoDetail DEFAULT_INSTANCE = new InfoDetail();
  static {
    // Frozen so the shared default, including its map, cannot be changed. Builders copy it before
    // their first change.
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<InfoDetail> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        InfoDetail, InfoDetail.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      // The builder starts by sharing DEFAULT_INSTANCE. copyOnWrite in each setter gives it its
      // own mutable copy before the first change.
      super(DEFAULT_INSTANCE);
    }

    public Builder setTitle(String value) {
      // After build(), the next setter copies again, so a message that was already built is left
      // unchanged.
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }

    public Builder setPushId(String value) {
      copyOnWrite();
      instance.setPushId(value);
      return this;
    }

    public Builder putAllMsgCount(Map<String, MsgCount> values) {
      copyOnWrite();
      // Same rule as the message's putAllMsgCount: entries are added to the builder's map, and
      // matching keys are replaced.
      instance.putAllMsgCount(values);
      return this;
    }

    public Builder setPageNo(int value) {
      copyOnWrite();
      instance.setPageNo(value);
      return this;
    }

    public Builder setPageSize(int value) {
      copyOnWrite();
      instance.setPageSize(value);
      return this;
    }

    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
  }
}
