/*
 * Bundles three numeric header fields, a repeated list of ResourceSpec messages, a string-keyed
 * map of MsgCount values and two trailing fields as an immutable protobuf lite message. writeTo
 * and getSerializedSize walk the fields in the same order with the same skip rules, and each list
 * element and each map entry becomes its own length-delimited field. MERGE_FROM_STREAM reverses
 * this, parsing nested elements through ResourceSpec.parser() and the map entry codec. The Builder
 * adds no setters, so values reach an instance only by parsing or merging.
 */
package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lite message pushed to the client with new IM messages: id (1), type (2), count (3), msgs (4),
 * msgCounts (5) the message counts by session id, deliverType (6) and batchId (7).
 */
public final class SendPacket extends
    GeneratedMessageLite<SendPacket, SendPacket.Builder> implements
    MessageLiteOrBuilder {
  private SendPacket() {
    id_ = 0L;
    type_ = 0;
    count_ = 0;
    msgs_ = emptyProtobufList();
    deliverType_ = 0;
    batchId_ = "";
  }

  private long id_;
  /**
   * <code>int64 id = 1;</code>
   */
  public long getId() {
    return id_;
  }

  private int type_;
  /**
   * <code>int32 type = 2;</code>
   */
  public int getType() {
    return type_;
  }

  private int count_;
  /**
   * <code>int32 count = 3;</code>
   */
  public int getCount() {
    return count_;
  }

  private Internal.ProtobufList<ResourceSpec> msgs_;
  /**
   * <code>repeated ResourceSpec msgs = 4;</code>
   */
  public List<ResourceSpec> getMsgsList() {
    return msgs_;
  }
  public int getMsgsCount() {
    return msgs_.size();
  }
  public ResourceSpec getMsgs(int index) {
    return msgs_.get(index);
  }

  /**
   * The nested holder delays creating the entry codec, and with it the read of MsgCount's default
   * instance, until the first map write, size computation or parse.
   */
  private static final class MsgCountsDefaultEntryHolder {
    static final MapEntryLite<String, MsgCount> defaultEntry =
        MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "",
            WireFormat.FieldType.MESSAGE, MsgCount.getDefaultInstance());
  }
  /**
   * Starts as the shared empty map, which is read-only, so any mutation first needs a mutable
   * copy.
   */
  private MapFieldLite<String, MsgCount> msgCounts_ = MapFieldLite.emptyMapField();
  private MapFieldLite<String, MsgCount> internalGetMutableMsgCounts() {
    // Swaps a frozen map for a mutable copy that belongs to this instance alone, so other messages
    // holding the old map are not affected.
    if (!msgCounts_.isMutable()) {
      msgCounts_ = msgCounts_.mutableCopy();
    }
    return msgCounts_;
  }
  /**
   * <code>map&lt;string, MsgCount&gt; msgCounts = 5;</code> Read-only view.
   */
  public Map<String, MsgCount> getMsgCountsMap() {
    // Wraps the live map, so reads see the current field while writes through the view are
    // refused.
    return Collections.unmodifiableMap(msgCounts_);
  }

  private int deliverType_;
  /**
   * <code>int32 deliverType = 6;</code>
   */
  public int getDeliverType() {
    return deliverType_;
  }

  private String batchId_;
  /**
   * <code>string batchId = 7;</code>
   */
  public String getBatchId() {
    return batchId_;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (id_ != 0L) {
      output.writeInt64(1, id_);
    }
    if (type_ != 0) {
      output.writeInt32(2, type_);
    }
    if (count_ != 0) {
      output.writeInt32(3, count_);
    }
    // Each element is written under its own field-4 tag with a length prefix, so an empty list
    // writes nothing.
    for (int i = 0; i < msgs_.size(); i++) {
      output.writeMessage(4, msgs_.get(i));
    }
    // Every entry becomes a separate field-5 entry message holding key and value; no entry is
    // skipped, even with an empty key or a default value.
    for (Map.Entry<String, MsgCount> entry : msgCounts_.entrySet()) {
      MsgCountsDefaultEntryHolder.defaultEntry.serializeTo(output, 5, entry.getKey(), entry.getValue());
    }
    if (deliverType_ != 0) {
      output.writeInt32(6, deliverType_);
    }
    if (!batchId_.isEmpty()) {
      output.writeString(7, batchId_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; afterwards the cached total is returned without reading the
    // fields again.
    if (size != -1) {
      return size;
    }

    size = 0;
    if (id_ != 0L) {
      size += CodedOutputStream.computeInt64Size(1, id_);
    }
    if (type_ != 0) {
      size += CodedOutputStream.computeInt32Size(2, type_);
    }
    if (count_ != 0) {
      size += CodedOutputStream.computeInt32Size(3, count_);
    }
    for (int i = 0; i < msgs_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(4, msgs_.get(i));
    }
    for (Map.Entry<String, MsgCount> entry : msgCounts_.entrySet()) {
      // The entry codec's computeMessageSize covers the field-5 tag, the length prefix and the
      // encoded key and value, matching serializeTo above.
      size += MsgCountsDefaultEntryHolder.defaultEntry.computeMessageSize(5, entry.getKey(), entry.getValue());
    }
    if (deliverType_ != 0) {
      size += CodedOutputStream.computeInt32Size(6, deliverType_);
    }
    if (!batchId_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(7, batchId_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static SendPacket parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static SendPacket getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<SendPacket> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SendPacket();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes both the list and the map so built packets and DEFAULT_INSTANCE cannot be
        // changed through the getters.
        msgs_.makeImmutable();
        msgCounts_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        SendPacket other = (SendPacket) arg1;
        id_ = visitor.visitLong(id_ != 0L, id_,
            other.id_ != 0L, other.id_);
        type_ = visitor.visitInt(type_ != 0, type_,
            other.type_ != 0, other.type_);
        count_ = visitor.visitInt(count_ != 0, count_,
            other.count_ != 0, other.count_);
        // When merging, visitList appends other's messages and visitMap adds other's entries, an
        // equal key taking other's value.
        msgs_ = visitor.visitList(msgs_, other.msgs_);
        msgCounts_ = visitor.visitMap(
            msgCounts_, other.msgCounts_);
        deliverType_ = visitor.visitInt(deliverType_ != 0, deliverType_,
            other.deliverType_ != 0, other.deliverType_);
        batchId_ = visitor.visitString(!batchId_.isEmpty(), batchId_,
            !other.batchId_.isEmpty(), other.batchId_);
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
            // A tag is (field << 3) | wire type: 8, 16, 24 and 48 are the varint fields 1, 2, 3
            // and 6, and 34, 42 and 58 are the length-delimited fields 4, 5 and 7.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                id_ = input.readInt64();
                break;
              }
              case 16: {
                type_ = input.readInt32();
                break;
              }
              case 24: {
                count_ = input.readInt32();
                break;
              }
              case 34: {
                if (!msgs_.isModifiable()) {
                  msgs_ = mutableCopy(msgs_);
                }
                // Each occurrence of field 4 appends one parsed ResourceSpec.
                msgs_.add(input.readMessage(ResourceSpec.parser(), extensionRegistry));
                break;
              }
              case 42: {
                if (!msgCounts_.isMutable()) {
                  msgCounts_ = msgCounts_.mutableCopy();
                }
                // parseInto reads one entry and puts it in the map, so a later entry with the same
                // key replaces the earlier one.
                MsgCountsDefaultEntryHolder.defaultEntry.parseInto(msgCounts_, input, extensionRegistry);
                break;
              }
              case 48: {
                deliverType_ = input.readInt32();
                break;
              }
              case 58: {
                batchId_ = input.readStringRequireUtf8();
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
          // carries this partly filled packet.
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
        // Double-checked locking on the volatile PARSER builds a single parser even when the first
        // calls are concurrent.
        if (PARSER == null) {
          synchronized (SendPacket.class) {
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
   * Built with default values and frozen during class initialization; the Builder and every parse
   * start from it.
   */
  private static final SendPacket DEFAULT_INSTANCE = new SendPacket();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<SendPacket> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SendPacket, SendPacket.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
