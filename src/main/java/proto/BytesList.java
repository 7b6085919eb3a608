/*
 * Holds a repeated bytes field (field 1) as a protobuf-lite message. Parsing appends each
 * occurrence of tag 10 to items_, writeTo emits every element under field 1, and getSerializedSize
 * computes and caches the matching byte count. dynamicMethod is the single entry point the lite
 * runtime calls for instance creation, freezing, merging, parsing and parser lookup. A shared
 * immutable DEFAULT_INSTANCE backs the Builder and the lazily created parser.
 */
package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.List;

public final class BytesList extends
    GeneratedMessageLite<BytesList, BytesList.Builder> implements
    MessageLiteOrBuilder {
  private BytesList() {
    // Starts with the runtime's empty list, which cannot be added to; the parse loop swaps in a
    // mutable copy before its first add.
    items_ = emptyProtobufList();
  }
  private Internal.ProtobufList<ByteString> items_;
  /**
   * <code>repeated bytes item = 1;</code>
   * @return A list containing the item.
   */
  public List<ByteString>
      getItemList() {
    return items_;
  }
  /**
   * <code>repeated bytes item = 1;</code>
   * @return The count of item.
   */
  public int getItemCount() {
    return items_.size();
  }
  /**
   * <code>repeated bytes item = 1;</code>
   * @param index The index of the element to return.
   * @return The item at the given index.
   */
  public ByteString getItem(int index) {
    return items_.get(index);
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Writes one length-delimited record per element in list order, so an empty list writes
    // nothing at all.
    for (int i = 0; i < items_.size(); i++) {
      output.writeBytes(1, (ByteString) items_.get(i));
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize holds -1 until the first call, so the size is computed once and then
    // reused, which requires the list not to change afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    {
      int dataSize = 0;
      // Each element costs a length varint plus its bytes: a 3-byte and a 200-byte element give
      // 1+3 and 2+200, so dataSize is 206 and the total with two tag bytes is 208.
      for (int i = 0; i < items_.size(); i++) {
        dataSize += CodedOutputStream
          .computeBytesSizeNoTag(items_.get(i));
      }
      size += dataSize;
      // one tag byte per element
      size += 1 * getItemList().size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static BytesList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<BytesList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new BytesList();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list so that the default instance and finished messages cannot be changed in
        // place.
        items_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        BytesList other = (BytesList) arg1;
        // The visitor decides how the two lists combine; the result replaces items_.
        items_ = visitor.visitList(items_, other.items_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {

        }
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
              // 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form that bytes
              // use.
              case 10: {
                // items_ may still be the frozen list from construction or from makeImmutable, so
                // it is copied before the first add.
                if (!items_.isModifiable()) {
                  items_ =
                      mutableCopy(items_);
                }
                items_.add(input.readBytes());
                break;
              }
              default: {
                // Unknown fields are skipped and not kept; a false result ends the loop just as
                // end of input does.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partly filled message is attached to the exception before it is wrapped; plain I/O
          // errors are first turned into the same exception type.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER means only one parser is stored, even when
        // several threads make the first call at once.
        if (PARSER == null) {
          synchronized (BytesList.class) {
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

  private static final BytesList DEFAULT_INSTANCE = new BytesList();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        BytesList, BytesList.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

  }
  private static volatile com.google.protobuf.Parser<BytesList> PARSER;
}
