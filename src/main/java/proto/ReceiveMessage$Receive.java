/*
 * Models one received record as a protobuf-lite message with scalar fields 1 to 4, 7 and 8, plus a
 * oneof named detail that holds either a ResourceSpec (field 5) or an InfoDetail (field 6). A
 * field at its default value (zero or the empty string) is left out of both writeTo and
 * getSerializedSize. These two methods must stay in step because the size is cached. dynamicMethod
 * serves the lite runtime for creation, merging, parsing and parser lookup. The Builder copies the
 * shared immutable DEFAULT_INSTANCE on its first write and then calls the private setters.
 */
package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.util.Objects;

public final class ReceiveMessage$Receive extends
    GeneratedMessageLite<ReceiveMessage$Receive, ReceiveMessage$Receive.Builder> implements
    MessageLiteOrBuilder {
  private ReceiveMessage$Receive() {
  }

  /**
   * Names which member of the detail oneof is set; each constant's number is the field number it
   * stands for, and 0 means none.
   */
  public enum DetailCase
      implements Internal.EnumLite {
    MSG(5),
    INFO(6),
    DETAIL_NOT_SET(0);
    private final int value;

    private DetailCase(int value) {
      this.value = value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static DetailCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a stored case number back to its constant, and returns null for any number other than
     * 0, 5 or 6.
     */
    public static DetailCase forNumber(int value) {
      switch (value) {
        case 5:
          return MSG;
        case 6:
          return INFO;
        case 0:
          return DETAIL_NOT_SET;
        default:
          return null;
      }
    }

    @Override
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * detailCase_ and detail_ change together: 5 means detail_ is a ResourceSpec, 6 means it is an
   * InfoDetail, and 0 means detail_ carries no meaning.
   */
  private int detailCase_ = 0;
  private Object detail_;
  public DetailCase
      getDetailCase() {
    return DetailCase.forNumber(
        detailCase_);
  }

  private long timestamp_;

  private int status_;
  /**
   * @param value The status to set.
   */
  private void setStatus(int value) {

    status_ = value;
  }

  private String sender_ = "";
  /**
   * @return The sender.
   */
  public String getSender() {
    return sender_;
  }
  /**
   * @param value The sender to set.
   */
  private void setSender(
      String value) {
    // A null sender is rejected with NullPointerException; the empty string is the unset value and
    // is never serialized.
    Objects.requireNonNull(value);
    sender_ = value;
  }

  private String content_ = "";
  /**
   * @return The content.
   */
  public String getContent() {
    return content_;
  }

  /**
   * Stores the built message as field 5 (msg) of the detail oneof.
   */
  private void setMsg(
      ResourceSpec.Builder builderForValue) {

    // The builder is built at this call, so later changes to it do not reach this message; setting
    // the case replaces any InfoDetail held before.
    detail_ = builderForValue.build();
    detailCase_ = 5;
  }

  /**
   * Stores the built message as field 6 (info) of the detail oneof.
   */
  private void setInfo(
      InfoDetail.Builder builderForValue) {

    detail_ = builderForValue.build();
    detailCase_ = 6;
  }

  private long duration_;

  private String summary_ = "";
  /**
   * @return The summary.
   */
  public String getSummary() {
    return summary_;
  }
  /**
   * @param value The summary to set.
   */
  private void setSummary(
      String value) {
    Objects.requireNonNull(value);
    summary_ = value;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Fields go out in field-number order, each only when it differs from its default, and
    // getSerializedSize mirrors the same checks.
    long timestamp_ = this.timestamp_;
    if (timestamp_ != 0L) {
      output.writeInt64(1, timestamp_);
    }
    int status_ = this.status_;
    if (status_ != 0) {
      output.writeInt32(2, status_);
    }
    if (!this.sender_.isEmpty()) {
      output.writeString(3, getSender());
    }
    if (!this.content_.isEmpty()) {
      output.writeString(4, getContent());
    }
    // Only the member named by detailCase_ is written, so at most one of fields 5 and 6 appears.
    if (detailCase_ == 5) {
      output.writeMessage(5, (ResourceSpec) detail_);
    }
    if (detailCase_ == 6) {
      output.writeMessage(6, (InfoDetail) detail_);
    }
    long duration_ = this.duration_;
    if (duration_ != 0L) {
      output.writeInt64(7, duration_);
    }
    if (!this.summary_.isEmpty()) {
      output.writeString(8, getSummary());
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Each term is tag plus payload: a timestamp of 1 adds computeInt64Size(1, 1) = 2 bytes, one
    // tag byte and one varint byte.
    long timestamp_ = this.timestamp_;
    if (timestamp_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, timestamp_);
    }
    int status_ = this.status_;
    if (status_ != 0) {
      // A negative status is sign-extended to a 10-byte varint, so a status of -1 adds 11 bytes in
      // all.
      size += CodedOutputStream
        .computeInt32Size(2, status_);
    }
    if (!this.sender_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, getSender());
    }
    if (!this.content_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(4, getContent());
    }
    if (detailCase_ == 5) {
      size += CodedOutputStream.computeMessageSize(5, (ResourceSpec) detail_);
    }
    if (detailCase_ == 6) {
      size += CodedOutputStream.computeMessageSize(6, (InfoDetail) detail_);
    }
    long duration_ = this.duration_;
    if (duration_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(7, duration_);
    }
    if (!this.summary_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(8, getSummary());
    }
    // The size is cached in place of the -1 sentinel, so the message must not change once its size
    // has been asked for.
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ReceiveMessage$Receive();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // The message holds no list fields, so there is nothing here to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        ReceiveMessage$Receive other = (ReceiveMessage$Receive) arg1;
        // Each scalar goes to the visitor with flags telling whether each side differs from its
        // default, so a merge visitor can keep this value when the other side is at its default.
        timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,        other.timestamp_ != 0L, other.timestamp_);
        status_ = visitor.visitInt(status_ != 0, status_,        other.status_ != 0, other.status_);
        sender_ = visitor.visitString(!sender_.isEmpty(), sender_,
            !other.sender_.isEmpty(), other.sender_);
        content_ = visitor.visitString(!content_.isEmpty(), content_,
            !other.content_.isEmpty(), other.content_);
        duration_ = visitor.visitLong(duration_ != 0L, duration_,        other.duration_ != 0L, other.duration_);
        summary_ = visitor.visitString(!summary_.isEmpty(), summary_,
            !other.summary_.isEmpty(), other.summary_);
        // The other message's case drives this step; visitOneofMessage is told whether this side
        // already holds the same member, so two details of the same kind can be combined rather
        // than replaced.
        switch (other.getDetailCase()) {
          case MSG:
            detail_ = visitor.visitOneofMessage(
                detailCase_ == 5, detail_, other.detail_);
            break;
          case INFO:
            detail_ = visitor.visitOneofMessage(
                detailCase_ == 6, detail_, other.detail_);
            break;
          case DETAIL_NOT_SET:
            visitor.visitOneofNotSet(
                detailCase_ != 0);
            break;
        }
        // A merge takes over the other message's oneof case when it has one
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          // Keeps detailCase_ matching the member that visitOneofMessage just placed in detail_;
          // when the other side has no detail, this message keeps its own case.
          int otherDetailCase = other.detailCase_;
          if (otherDetailCase != 0) {
            detailCase_ = otherDetailCase;
          }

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
              // Each tag is the field number shifted left three bits plus the wire type: 8 is
              // field 1 as a varint, 26 is field 3 length-delimited, and 56 is field 7 as a
              // varint.
              case 8: {

                timestamp_ = input.readInt64();
                break;
              }
              case 16: {

                status_ = input.readInt32();
                break;
              }
              case 26: {
                // readStringRequireUtf8 rejects invalid UTF-8 with InvalidProtocolBufferException,
                // which the catch below wraps; a later occurrence of the same field overwrites the
                // earlier one.
                String s = input.readStringRequireUtf8();

                sender_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                content_ = s;
                break;
              }
              case 42: {
                ResourceSpec.Builder builder = null;
                // When field 5 is already the active member, the newly read message is merged into
                // the old one, so two field-5 records on the wire combine; if field 6 was active,
                // it is simply replaced.
                if (detailCase_ == 5) {
                  builder = ((ResourceSpec) detail_).toBuilder();
                }
                detail_ = input.readMessage(
                    ResourceSpec.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom((ResourceSpec) detail_);
                  detail_ = builder.buildPartial();
                }
                detailCase_ = 5;
                break;
              }
              case 50: {
                InfoDetail.Builder builder = null;
                // Applies the same merge rule for field 6 against an InfoDetail that is already
                // held.
                if (detailCase_ == 6) {
                  builder = ((InfoDetail) detail_).toBuilder();
                }
                detail_ = input.readMessage(
                    InfoDetail.parser(), extensionRegistry);
                if (builder != null) {
                  builder.mergeFrom((InfoDetail) detail_);
                  detail_ = builder.buildPartial();
                }
                detailCase_ = 6;
                break;
              }
              case 56: {

                duration_ = input.readInt64();
                break;
              }
              case 66: {
                String s = input.readStringRequireUtf8();

                summary_ = s;
                break;
              }
              default: {
                // Unknown fields are skipped and not kept; a false result stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Errors carry this partly parsed message and are wrapped in RuntimeException, because
          // dynamicMethod declares no checked exceptions.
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
        // Double-checked locking on the volatile PARSER stores a single parser, even when several
        // threads make the first call at once.
        if (PARSER == null) {
          synchronized (ReceiveMessage$Receive.class) {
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

  private static final ReceiveMessage$Receive DEFAULT_INSTANCE = new ReceiveMessage$Receive();
  static {
    // Frozen once at class load; every Builder starts from this instance, and newBuilder returns a
    // builder over it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile com.google.protobuf.Parser<ReceiveMessage$Receive> PARSER;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ReceiveMessage$Receive, ReceiveMessage$Receive.Builder> implements
      MessageLiteOrBuilder {
    public Builder setSender(String value) {
      // copyOnWrite gives the builder its own instance before the first change, so the shared
      // default instance is not modified.
      copyOnWrite();
      ((ReceiveMessage$Receive) instance).setSender(value);
      return this;
    }

    public Builder setSummary(String value) {
      copyOnWrite();
      ((ReceiveMessage$Receive) instance).setSummary(value);
      return this;
    }

    /**
     * The argument is built at this call; later edits to that builder do not reach this one.
     */
    public Builder setInfo(InfoDetail.Builder builderForValue) {
      copyOnWrite();
      ((ReceiveMessage$Receive) instance).setInfo(builderForValue);
      return this;
    }

    public Builder setMsg(ResourceSpec.Builder builderForValue) {
      copyOnWrite();
      ((ReceiveMessage$Receive) instance).setMsg(builderForValue);
      return this;
    }

    /**
     * Zero is the default and is not written, so a status of 0 produces the same bytes on the wire
     * as never setting it.
     */
    public Builder setStatus(int value) {
      copyOnWrite();
      ((ReceiveMessage$Receive) instance).setStatus(value);
      return this;
    }

    /**
     * The constructor is private, so builders come only from newBuilder or from the runtime's
     * NEW_BUILDER case.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
