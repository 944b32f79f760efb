/*
 * Pairs an optional nested Date (field 1) with an int32 length (field 2) as a protobuf-lite
 * message. A null reference marks a missing start day, while length, like Date's fields, counts as
 * absent when zero. Builder routes every change through copyOnWrite to the private mutators.
 * writeTo and getSerializedSize encode the nested date as a length-delimited field. The parse
 * overloads pass DEFAULT_INSTANCE to GeneratedMessageLite, which fills a new instance through the
 * MERGE_FROM_STREAM branch of dynamicMethod.
 */
package eu.sydeto.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class DateRange extends
    GeneratedMessageLite<DateRange, DateRange.Builder> implements
    DateRangeOrBuilder {
  private DateRange() {
  }
  public static final int START_DAY_FIELD_NUMBER = 1;
  /**
   * Null means no start day. Unlike the int fields, an all-zero Date set here still counts as
   * present and is written.
   */
  private eu.sydeto.data.Date startDay_;

  public boolean hasStartDay() {
    return startDay_ != null;
  }

  /**
   * Never returns null: a missing start day reads as Date's all-zero default instance, so use
   * hasStartDay to tell the two apart.
   */
  public eu.sydeto.data.Date getStartDay() {
    return startDay_ == null ? eu.sydeto.data.Date.getDefaultInstance() : startDay_;
  }

  /**
   * Null is rejected with NullPointerException; clearStartDay is the way to remove the start day.
   */
  private void setStartDay(eu.sydeto.data.Date value) {
    if (value == null) {
    throw new NullPointerException();
  }
  startDay_ = value;
    
  }

  /**
   * The builder is built at once, so later changes to builderForValue do not reach this message.
   */
  private void setStartDay(
      eu.sydeto.data.Date.Builder builderForValue) {
    startDay_ = builderForValue.build();
    
  }

  /**
   * When a real start day is already present, the two are combined field by field: non-zero fields
   * of value win and zero ones keep the old value. For example, day 3 month 4 merged with day 0
   * month 7 year 9 gives day 3 month 7 year 9. When none is present, or it is the shared default
   * instance (checked by reference), value simply replaces it.
   */
  private void mergeStartDay(eu.sydeto.data.Date value) {
    if (startDay_ != null &&
        startDay_ != eu.sydeto.data.Date.getDefaultInstance()) {
      startDay_ =
        eu.sydeto.data.Date.newBuilder(startDay_).mergeFrom(value).buildPartial();
    } else {
      startDay_ = value;
    }
    
  }

  /**
   * Goes back to null, so hasStartDay is false and writeTo omits field 1.
   */
  private void clearStartDay() {  startDay_ = null;
    
  }

  public static final int LENGTH_FIELD_NUMBER = 2;
  /**
   * Zero means absent and is not written.
   */
  private int length_;

  public int getLength() {
    return length_;
  }

  private void setLength(int value) {
    
    length_ = value;
  }

  private void clearLength() {
    
    length_ = 0;
  }

  /**
   * Field 1 is written with tag byte 10 (1 << 3 | 2, length-delimited), then the nested size and
   * bytes. An empty but set Date is still written, as the two bytes 10, 0.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (startDay_ != null) {
      output.writeMessage(1, getStartDay());
    }
    if (length_ != 0) {
      output.writeInt32(2, length_);
    }
  }

  /**
   * Uses the same cache as Date: -1 until first computed, and the mutators do not reset it.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // computeMessageSize counts tag, length prefix and nested bytes: a start day with only day 5
    // gives 1 + 1 + 2 = 4, and length 7 adds 2 more, for 6 in all.
    if (startDay_ != null) {
      size += CodedOutputStream
        .computeMessageSize(1, getStartDay());
    }
    if (length_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(2, length_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * All parse overloads below give the base class DEFAULT_INSTANCE as the prototype.
   */
  public static eu.sydeto.data.DateRange parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static eu.sydeto.data.DateRange parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Expects a varint byte count before the message bytes.
   */
  public static eu.sydeto.data.DateRange parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.DateRange parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.DateRange parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * The prototype form copies prototype's start day and non-zero length into a builder that starts
   * empty.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(eu.sydeto.data.DateRange prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Like Date.Builder, copies the wrapped instance before each change so built messages stay
   * fixed.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        eu.sydeto.data.DateRange, Builder>
      implements
      eu.sydeto.data.DateRangeOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public boolean hasStartDay() {
      return instance.hasStartDay();
    }

    public eu.sydeto.data.Date getStartDay() {
      return instance.getStartDay();
    }

    public Builder setStartDay(eu.sydeto.data.Date value) {
      copyOnWrite();
      instance.setStartDay(value);
      return this;
     }

    public Builder setStartDay(
        eu.sydeto.data.Date.Builder builderForValue) {
      copyOnWrite();
      instance.setStartDay(builderForValue);
      return this;
     }

    /**
     * Delegates to the private mergeStartDay, so zero fields of value leave the existing start
     * day's fields as they are.
     */
    public Builder mergeStartDay(eu.sydeto.data.Date value) {
      copyOnWrite();
      instance.mergeStartDay(value);
      return this;
    }

    public Builder clearStartDay() {  copyOnWrite();
      instance.clearStartDay();
      return this;
    }

    public int getLength() {
      return instance.getLength();
    }

    public Builder setLength(int value) {
      copyOnWrite();
      instance.setLength(value);
      return this;
    }

    public Builder clearLength() {
      copyOnWrite();
      instance.clearLength();
      return this;
    }
  }
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new eu.sydeto.data.DateRange();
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
      // The start day's presence is its null check and is handed to visitMessage; length counts as
      // present when non-zero, as in Date.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        eu.sydeto.data.DateRange other = (eu.sydeto.data.DateRange) arg1;
        startDay_ = visitor.visitMessage(startDay_, other.startDay_);
        length_ = visitor.visitInt(length_ != 0,
            length_, other.length_ != 0, other.length_);
        MergeFromVisitor mergeVisitor
            = MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1, length-delimited. If a start day was read earlier in the same
              // input, the new one is merged into it rather than replacing it, which is how
              // protobuf treats a repeated message field.
              case 10: {
                eu.sydeto.data.Date.Builder subBuilder = null;
                if (startDay_ != null) {
                  subBuilder = startDay_.toBuilder();
                }
                // readMessage reads the length prefix and parses exactly that many bytes with
                // Date's parser.
                startDay_ = input.readMessage(eu.sydeto.data.Date.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(startDay_);
                  startDay_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 16 is field 2 as a varint; a repeated value overwrites the earlier one.
              case 16: {
                length_ = input.readInt32();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Wrapped unchecked with the partly parsed message attached, as in Date.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: parsing answers with the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Created once under the class lock; the volatile field makes the new parser visible to
        // other threads.
        if (PARSER == null) {
          synchronized (eu.sydeto.data.DateRange.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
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
   * Has no start day and length 0, and is made immutable so it can be shared.
   */
  private static final eu.sydeto.data.DateRange DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new eu.sydeto.data.DateRange();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static eu.sydeto.data.DateRange getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<eu.sydeto.data.DateRange> PARSER;

  public static Parser<eu.sydeto.data.DateRange> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
