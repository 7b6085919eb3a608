/*
 * Holds a protobuf lite message with a repeated string field 1 and an int32 field 2, and
 * implements its wire format by hand. writeTo emits each tag string, then the version when
 * non-zero; getSerializedSize computes the same byte count and caches it in
 * memoizedSerializedSize. The protobuf runtime drives parsing, merging, freezing and builder
 * creation through dynamicMethod, with DEFAULT_INSTANCE, frozen at class load, as the prototype
 * that builders and parsers start from.
 */
package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Lite message with the extra info of an IM message: tags (1), the quick reply emoji, and
 * version (2), the PUGC video type.
 */
public final class TagList extends
    GeneratedMessageLite<TagList, TagList.Builder> implements
    MessageLiteOrBuilder {
  private TagList() {
    tags_ = emptyProtobufList();
    version_ = 0;
  }

  private Internal.ProtobufList<String> tags_;
  /**
   * <code>repeated string tags = 1;</code>
   */
  public List<String> getTagsList() {
    return tags_;
  }
  public int getTagsCount() {
    return tags_.size();
  }
  public String getTags(int index) {
    return tags_.get(index);
  }

  private int version_;
  /**
   * <code>int32 version = 2;</code>
   */
  public int getVersion() {
    return version_;
  }
  private void setVersion(int value) {
    version_ = value;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    for (int i = 0; i < tags_.size(); i++) {
      output.writeString(1, tags_.get(i));
    }
    // Zero is left off the wire, and parsing then leaves version_ at its default 0, so the value
    // still round-trips.
    if (version_ != 0) {
      output.writeInt32(2, version_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    {
      int dataSize = 0;
      for (int i = 0; i < tags_.size(); i++) {
        // Length prefix plus UTF-8 bytes: "ab" counts 1 + 2 = 3, and with its tag byte added below
        // the element takes 4.
        dataSize += CodedOutputStream.computeStringSizeNoTag(tags_.get(i));
      }
      size += dataSize;
      // one tag byte per element
      size += 1 * tags_.size();
    }
    if (version_ != 0) {
      // Tag byte 16 plus the varint value: version 5 costs 2 bytes, while a negative int32 costs
      // 11 because it is sign-extended to ten bytes.
      size += CodedOutputStream.computeInt32Size(2, version_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static TagList parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static TagList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<TagList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TagList();
      }
      case IS_INITIALIZED: {
        // The runtime reads a non-null result as initialized; neither field is required.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        tags_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        TagList other = (TagList) arg1;
        tags_ = visitor.visitList(tags_, other.tags_);
        version_ = visitor.visitInt(version_ != 0, version_,
            other.version_ != 0, other.version_);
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
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Field 1, wire type 2 (length-delimited): (1 << 3) | 2 = 10.
              case 10: {
                String s = input.readStringRequireUtf8();
                if (!tags_.isModifiable()) {
                  tags_ = mutableCopy(tags_);
                }
                tags_.add(s);
                break;
              }
              // Field 2, varint: (2 << 3) | 0 = 16; if field 2 appears more than once, the last
              // value read is kept.
              case 16: {
                version_ = input.readInt32();
                break;
              }
              default: {
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Unchecked wrapper that carries the partly filled message out of dynamicMethod, which
          // cannot throw checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A stream merge falls through to here, returning the default instance while the parsed data
      // stays in this message.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {
          synchronized (TagList.class) {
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

  private static final TagList DEFAULT_INSTANCE = new TagList();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<TagList> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        TagList, TagList.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setVersion(int value) {
      // Copies the message the builder holds before writing, so a message already built from it
      // stays unchanged.
      copyOnWrite();
      instance.setVersion(value);
      return this;
    }
  }
}
