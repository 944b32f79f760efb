/*
 * Holds a day, month and year as three protobuf-lite int32 fields, numbered 1 to 3, and converts
 * them to and from the wire format. Instances change only through Builder, whose setters call
 * copyOnWrite before using the private setters, so a built message stays as it was. writeTo and
 * getSerializedSize leave out any field equal to zero. Every parse overload passes
 * DEFAULT_INSTANCE to GeneratedMessageLite, which reads fields through the MERGE_FROM_STREAM
 * branch of dynamicMethod. The shared DEFAULT_INSTANCE is all zeros and is made immutable at class
 * load; builders, the parser and other messages that need an empty date use it.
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

public final class Date extends
    GeneratedMessageLite<Date, Date.Builder> implements
    DateOrBuilder {
  private Date() {
  }
  public static final int DAY_FIELD_NUMBER = 1;
  /**
   * Zero doubles as "not set": writeTo skips it, so a day of 0 and a missing day read back the
   * same.
   */
  private int day_;

  public int getDay() {
    return day_;
  }

  /**
   * Private: callers change the value through Builder.setDay, which first copies the instance so
   * earlier built messages are not affected.
   */
  private void setDay(int value) {
    
    day_ = value;
  }

  private void clearDay() {
    
    day_ = 0;
  }

  public static final int MONTH_FIELD_NUMBER = 2;
  private int month_;

  public int getMonth() {
    return month_;
  }

  private void setMonth(int value) {
    
    month_ = value;
  }

  private void clearMonth() {
    
    month_ = 0;
  }

  public static final int YEAR_FIELD_NUMBER = 3;
  private int year_;

  public int getYear() {
    return year_;
  }

  private void setYear(int value) {
    
    year_ = value;
  }

  private void clearYear() {
    
    year_ = 0;
  }

  /**
   * Each non-zero field is written as a varint with tag (number << 3) | 0, so field 1 carries tag
   * byte 8. For example, day 5 with month and year both 0 gives exactly two bytes, 8 then 5. A
   * negative value is sign-extended and takes ten value bytes.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (day_ != 0) {
      output.writeInt32(1, day_);
    }
    if (month_ != 0) {
      output.writeInt32(2, month_);
    }
    if (year_ != 0) {
      output.writeInt32(3, year_);
    }
  }

  /**
   * memoizedSerializedSize holds -1 until the first call and the cached total after it. The
   * setters here do not reset it, so take the size only once the fields are final, as on a built
   * message.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    // Each present field adds its tag byte plus its varint length: day 5 adds 1 + 1 = 2, and a
    // value of 300 in field 3 adds 1 + 2 = 3.
    size = 0;
    if (day_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, day_);
    }
    if (month_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(2, month_);
    }
    if (year_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, year_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload below uses DEFAULT_INSTANCE as the prototype; the base class creates
   * a fresh mutable instance and fills it via MERGE_FROM_STREAM.
   */
  public static eu.sydeto.data.Date parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static eu.sydeto.data.Date parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static eu.sydeto.data.Date parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static eu.sydeto.data.Date parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static eu.sydeto.data.Date parseFrom(
      InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.Date parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * follow each other on one stream.
   */
  public static eu.sydeto.data.Date parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.Date parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static eu.sydeto.data.Date parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static eu.sydeto.data.Date parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Starts from an all-zero date. The prototype variant copies in only the non-zero fields of
   * prototype, because the merge keeps a field's current value when the other side holds zero.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(eu.sydeto.data.Date prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Edits a wrapped instance; each setter and clear calls copyOnWrite first, so a message already
   * returned by build() is not altered by later calls.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        eu.sydeto.data.Date, Builder>
      implements
      eu.sydeto.data.DateOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public int getDay() {
      return instance.getDay();
    }

    public Builder setDay(int value) {
      copyOnWrite();
      instance.setDay(value);
      return this;
    }

    public Builder clearDay() {
      copyOnWrite();
      instance.clearDay();
      return this;
    }

    public int getMonth() {
      return instance.getMonth();
    }

    public Builder setMonth(int value) {
      copyOnWrite();
      instance.setMonth(value);
      return this;
    }

    public Builder clearMonth() {
      copyOnWrite();
      instance.clearMonth();
      return this;
    }

    public int getYear() {
      return instance.getYear();
    }

    public Builder setYear(int value) {
      copyOnWrite();
      instance.setYear(value);
      return this;
    }

    public Builder clearYear() {
      copyOnWrite();
      instance.clearYear();
      return this;
    }
  }
  /**
   * Single entry point the GeneratedMessageLite base calls to create instances and builders,
   * merge, parse and fetch the parser; any other request throws UnsupportedOperationException.
   */
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new eu.sydeto.data.Date();
      }
      // A non-null answer reports the message as initialized; with no required fields this always
      // holds.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing to freeze, since the message holds only int fields.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Each field counts as present when non-zero and the visitor picks the resulting value, so
      // in a merge a zero in other keeps this message's value: day 3 merged with day 0 stays 3.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        eu.sydeto.data.Date other = (eu.sydeto.data.Date) arg1;
        day_ = visitor.visitInt(day_ != 0,
            day_, other.day_ != 0, other.day_);
        month_ = visitor.visitInt(month_ != 0,
            month_, other.month_ != 0, other.month_);
        year_ = visitor.visitInt(year_ != 0,
            year_, other.year_ != 0, other.year_);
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
            // A tag is (field number << 3) | wire type, so 8, 16 and 24 are fields 1, 2 and 3 as
            // varints, and 0 means the input has ended. Java matches case values, so placing
            // default before them does not change which branch runs.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped; skipField returns false on an end-group
                // tag, which also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                // A field repeated in the input overwrites the earlier value, so the last one
                // wins.
                day_ = input.readInt32();
                break;
              }
              case 16: {
                month_ = input.readInt32();
                break;
              }
              case 24: {
                year_ = input.readInt32();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // A failure keeps this partly filled instance attached to the exception, which is
          // wrapped unchecked because dynamicMethod declares no checked exceptions.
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
        // Double-checked locking on the volatile PARSER creates the parser once, even when several
        // threads ask at the same time.
        if (PARSER == null) {
          synchronized (eu.sydeto.data.Date.class) {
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
   * All fields are zero. Getters of other messages return it in place of a missing date, and
   * makeImmutable keeps it from being changed.
   */
  private static final eu.sydeto.data.Date DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new eu.sydeto.data.Date();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static eu.sydeto.data.Date getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<eu.sydeto.data.Date> PARSER;

  /**
   * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so it shares the
   * lazily created PARSER.
   */
  public static Parser<eu.sydeto.data.Date> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
