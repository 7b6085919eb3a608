/*
 * Holds two 64-bit counters as an immutable protobuf lite message and converts them to and from
 * the wire format. writeTo and getSerializedSize must apply the same skip-if-zero rule to each
 * field. dynamicMethod is where the GeneratedMessageLite base dispatches to create instances,
 * merge, parse and freeze them. Instances start from the frozen DEFAULT_INSTANCE, either through
 * parseFrom or through a Builder.
 */
package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

/**
 * Lite message with the message counts of one session: delivered (1) and read (2). A zero
 * field is neither written nor counted.
 */
public final class MsgCount extends
    GeneratedMessageLite<MsgCount, MsgCount.Builder> implements
    MessageLiteOrBuilder {
  private MsgCount() {
    delivered_ = 0L;
    read_ = 0L;
  }

  private long delivered_;
  /**
   * <code>int64 delivered = 1;</code>
   */
  public long getDelivered() {
    return delivered_;
  }

  private long read_;
  /**
   * <code>int64 read = 2;</code>
   */
  public long getRead() {
    return read_;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A zero counter is omitted, so a message with both counters at zero serializes to zero bytes
    // and parses back as zeros.
    if (delivered_ != 0L) {
      output.writeInt64(1, delivered_);
    }
    if (read_ != 0L) {
      output.writeInt64(2, read_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 marks a size not yet computed; after the first call the cached total is returned without
    // looking at the fields again.
    if (size != -1) {
      return size;
    }

    size = 0;
    if (delivered_ != 0L) {
      // Example: delivered = 300 costs one tag byte plus a two-byte varint, 3 bytes in all; a
      // negative value always takes 10 varint bytes.
      size += CodedOutputStream.computeInt64Size(1, delivered_);
    }
    if (read_ != 0L) {
      size += CodedOutputStream.computeInt64Size(2, read_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static MsgCount parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static MsgCount getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<MsgCount> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MsgCount();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // There is no list or map field, so there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        MsgCount other = (MsgCount) arg1;
        // The presence flags are non-zero checks, so when merging, a zero in other counts as unset
        // and leaves this value as it is.
        delivered_ = visitor.visitLong(delivered_ != 0L, delivered_,
            other.delivered_ != 0L, other.delivered_);
        read_ = visitor.visitLong(read_ != 0L, read_,
            other.read_ != 0L, other.read_);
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
            // A tag is (field << 3) | wire type: 8 is field 1 and 16 is field 2, both varints, and
            // readTag returns 0 at the end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                delivered_ = input.readInt64();
                break;
              }
              case 16: {
                read_ = input.readInt64();
                break;
              }
              default: {
                // Unknown tags are skipped; skipField returns false on an end-group tag, which
                // also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so parse errors leave wrapped in a
          // RuntimeException that carries the partly filled message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // A successful merge has no return of its own, so control falls through to here and returns
      // the default instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds one parser even when threads race
        // on the first call.
        if (PARSER == null) {
          synchronized (MsgCount.class) {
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
   * Created with zero fields and frozen during class initialization; newBuilder and parseFrom
   * start from it.
   */
  private static final MsgCount DEFAULT_INSTANCE = new MsgCount();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<MsgCount> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        MsgCount, MsgCount.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
