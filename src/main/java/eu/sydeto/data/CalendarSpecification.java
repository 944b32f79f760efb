/*
 * Holds one calendar rule as a protobuf lite message whose single oneof can carry a week-day
 * number, an early or late week-day number, a Date, an early or late Date, a FixedDateOccurrence
 * or a DateRange. The pair specificationCase_ and specification_ records which alternative is set
 * and its value, and every private setter, merge and clear writes both together, so setting one
 * alternative discards the previous one. The public Builder copies its instance on write and then
 * calls those private mutators. writeTo, getSerializedSize and the MERGE_FROM_STREAM branch of
 * dynamicMethod translate between this pair and the wire format, while parsing goes through a
 * lazily created parser built on the immutable DEFAULT_INSTANCE.
 */
package eu.sydeto.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * All mutators on the message are private, so outside code changes the oneof only through Builder
 * or the parse and merge paths in dynamicMethod.
 */
public final class CalendarSpecification
        extends GeneratedMessageLite<CalendarSpecification, CalendarSpecification.Builder>
        implements CalendarSpecificationOrBuilder {
  /**
   * Wire field numbers, each equal to the matching SpecificationCase number; a tag is the field
   * number times 8 plus the wire type, so field 4 as a length-delimited message becomes 4*8+2 =
   * 34.
   */
  public static final int WEEK_DAY_FIELD_NUMBER = 1;
  public static final int WEEK_DAY_EARLY_FIELD_NUMBER = 2;
  public static final int WEEK_DAY_LATE_FIELD_NUMBER = 3;
  public static final int DATE_FIELD_NUMBER = 4;
  public static final int DATE_EARLY_FIELD_NUMBER = 5;
  public static final int DATE_LATE_FIELD_NUMBER = 6;
  public static final int FIXED_DATE_OCCURRENCE_FIELD_NUMBER = 7;
  public static final int DATE_RANGE_FIELD_NUMBER = 8;

  /**
   * Discriminator for the oneof: 0 means nothing is set, and 1 to 8 name the alternative whose
   * value sits in specification_. Every read checks it before casting, because one Object slot
   * holds an Integer for cases 1 to 3 and a message for cases 4 to 8.
   */
  private int specificationCase_ = 0;
  /**
   * A boxed Integer or a message object, or null after a clear; its runtime type has to match
   * specificationCase_ for the casts in the getters, writeTo and getSerializedSize to succeed.
   */
  private Object specification_;

  /**
   * Private so instances come only from the static block, the NEW_MUTABLE_INSTANCE branch and the
   * parsing path.
   */
  private CalendarSpecification() {
  }

  /**
   * Maps the stored discriminator to a named constant; the numbers match the field numbers, and
   * SPECIFICATION_NOT_SET carries 0 to match the cleared state.
   */
  public enum SpecificationCase
          implements Internal.EnumLite {
    WEEK_DAY(1),
    WEEK_DAY_EARLY(2),
    WEEK_DAY_LATE(3),
    DATE(4),
    DATE_EARLY(5),
    DATE_LATE(6),
    FIXED_DATE_OCCURRENCE(7),
    DATE_RANGE(8),
    SPECIFICATION_NOT_SET(0);
    private final int value;

    private SpecificationCase(int value) {
      this.value = value;
    }

    /**
     * Plain alias of forNumber, so it also returns null for an unknown number instead of throwing.
     */
    @Deprecated
    public static SpecificationCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for any value outside 0 to 8, e.g. forNumber(9) gives null, so a caller
     * switching on the result must handle null.
     */
    public static SpecificationCase forNumber(int value) {
      switch (value) {
        case 1: return WEEK_DAY;
        case 2: return WEEK_DAY_EARLY;
        case 3: return WEEK_DAY_LATE;
        case 4: return DATE;
        case 5: return DATE_EARLY;
        case 6: return DATE_LATE;
        case 7: return FIXED_DATE_OCCURRENCE;
        case 8: return DATE_RANGE;
        case 0: return SPECIFICATION_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  }

  /**
   * Every assignment to specificationCase_ in this class stores 0 to 8 or copies another
   * instance's case, so this returns a constant for instances made here.
   */
  public SpecificationCase getSpecificationCase() {
    return SpecificationCase.forNumber(specificationCase_);
  }

  /**
   * Resets to the empty state whichever alternative was set, unlike the per-field clears below,
   * which act only when their own case is active.
   */
  private void clearSpecification() {
    specificationCase_ = 0;
    specification_ = null;
  }

  /**
   * Returns 0 both when week day is set to 0 and when another alternative or none is set, so
   * getSpecificationCase is the only way to tell these apart.
   */
  public int getWeekDay() {
    if (specificationCase_ == 1) {
      return (Integer) specification_;
    }
    return 0;
  }
  /**
   * Overwrites whatever alternative was set before; e.g. after setDate, setWeekDay(3) leaves case
   * 1 with value 3 and the Date is gone.
   */
  private void setWeekDay(int value) {
    specificationCase_ = 1;
    specification_ = value;
  }
  /**
   * Does nothing unless week day is the active case, so calling it while a Date is set keeps the
   * Date.
   */
  private void clearWeekDay() {
    if (specificationCase_ == 1) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Same rule as getWeekDay for case 2: 0 whenever another alternative is active.
   */
  public int getWeekDayEarly() {
    if (specificationCase_ == 2) {
      return (Integer) specification_;
    }
    return 0;
  }
  private void setWeekDayEarly(int value) {
    specificationCase_ = 2;
    specification_ = value;
  }
  private void clearWeekDayEarly() {
    if (specificationCase_ == 2) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Same rule for case 3; an unset value and a stored 0 look identical here.
   */
  public int getWeekDayLate() {
    if (specificationCase_ == 3) {
      return (Integer) specification_;
    }
    return 0;
  }
  private void setWeekDayLate(int value) {
    specificationCase_ = 3;
    specification_ = value;
  }
  private void clearWeekDayLate() {
    if (specificationCase_ == 3) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Falls back to the shared immutable default Date rather than null, so absence cannot be
   * detected by a null check, only through getSpecificationCase.
   */
  public Date getDate() {
    if (specificationCase_ == 4) {
      return (Date) specification_;
    }
    return Date.getDefaultInstance();
  }
  /**
   * The null check keeps specification_ non-null while a message case is active; the value is
   * stored by reference.
   */
  private void setDate(Date value) {
    if (value == null) {
      throw new NullPointerException();
    }
    specification_ = value;
    specificationCase_ = 4;
  }
  /**
   * Stores the result of builderForValue.build(), so later edits to that builder are not picked up
   * through this call.
   */
  private void setDate(
      Date.Builder builderForValue) {
    specification_ = builderForValue.build();
    specificationCase_ = 4;
  }
  /**
   * Merges field by field only when case 4 is already active with a stored value that is not the
   * default instance; that test compares references, so a distinct empty Date still takes the
   * merge path. In any other state value replaces what was stored, including another alternative.
   * buildPartial is used so the merge does not add an initialization check.
   */
  private void mergeDate(Date value) {
    if (specificationCase_ == 4 &&
        specification_ != Date.getDefaultInstance()) {
      specification_ = Date.newBuilder((Date) specification_)
          .mergeFrom(value).buildPartial();
    } else {
      specification_ = value;
    }
    specificationCase_ = 4;
  }
  private void clearDate() {
    if (specificationCase_ == 4) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Case 5 counterpart of getDate, with the same default-instance fallback.
   */
  public Date getDateEarly() {
    if (specificationCase_ == 5) {
      return (Date) specification_;
    }
    return Date.getDefaultInstance();
  }
  /**
   * Same null check and replacement rule as setDate, selecting case 5.
   */
  private void setDateEarly(Date value) {
    if (value == null) {
      throw new NullPointerException();
    }
    specification_ = value;
    specificationCase_ = 5;
  }
  private void setDateEarly(
      Date.Builder builderForValue) {
    specification_ = builderForValue.build();
    specificationCase_ = 5;
  }
  /**
   * Same merge rule as mergeDate, applied to case 5.
   */
  private void mergeDateEarly(Date value) {
    if (specificationCase_ == 5 &&
        specification_ != Date.getDefaultInstance()) {
      specification_ = Date.newBuilder((Date) specification_)
          .mergeFrom(value).buildPartial();
    } else {
      specification_ = value;
    }
    specificationCase_ = 5;
  }
  private void clearDateEarly() {
    if (specificationCase_ == 5) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Case 6 counterpart of getDate.
   */
  public Date getDateLate() {
    if (specificationCase_ == 6) {
      return (Date) specification_;
    }
    return Date.getDefaultInstance();
  }
  private void setDateLate(Date value) {
    if (value == null) {
      throw new NullPointerException();
    }
    specification_ = value;
    specificationCase_ = 6;
  }
  private void setDateLate(
      Date.Builder builderForValue) {
    specification_ = builderForValue.build();
    specificationCase_ = 6;
  }
  /**
   * Same merge rule as mergeDate, applied to case 6.
   */
  private void mergeDateLate(Date value) {
    if (specificationCase_ == 6 &&
        specification_ != Date.getDefaultInstance()) {
      specification_ = Date.newBuilder((Date) specification_)
          .mergeFrom(value).buildPartial();
    } else {
      specification_ = value;
    }
    specificationCase_ = 6;
  }
  private void clearDateLate() {
    if (specificationCase_ == 6) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Returns the shared FixedDateOccurrence default when case 7 is not active.
   */
  public FixedDateOccurrence getFixedDateOccurrence() {
    if (specificationCase_ == 7) {
      return (FixedDateOccurrence) specification_;
    }
    return FixedDateOccurrence.getDefaultInstance();
  }
  private void setFixedDateOccurrence(FixedDateOccurrence value) {
    if (value == null) {
      throw new NullPointerException();
    }
    specification_ = value;
    specificationCase_ = 7;
  }
  private void setFixedDateOccurrence(
      FixedDateOccurrence.Builder builderForValue) {
    specification_ = builderForValue.build();
    specificationCase_ = 7;
  }
  /**
   * Merges into an existing non-default value only when case 7 is active, otherwise replaces the
   * current alternative.
   */
  private void mergeFixedDateOccurrence(FixedDateOccurrence value) {
    if (specificationCase_ == 7 &&
        specification_ != FixedDateOccurrence.getDefaultInstance()) {
      specification_ = FixedDateOccurrence.newBuilder((FixedDateOccurrence) specification_)
          .mergeFrom(value).buildPartial();
    } else {
      specification_ = value;
    }
    specificationCase_ = 7;
  }
  private void clearFixedDateOccurrence() {
    if (specificationCase_ == 7) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Returns the shared DateRange default when case 8 is not active.
   */
  public DateRange getDateRange() {
    if (specificationCase_ == 8) {
      return (DateRange) specification_;
    }
    return DateRange.getDefaultInstance();
  }
  private void setDateRange(DateRange value) {
    if (value == null) {
      throw new NullPointerException();
    }
    specification_ = value;
    specificationCase_ = 8;
  }
  private void setDateRange(
      DateRange.Builder builderForValue) {
    specification_ = builderForValue.build();
    specificationCase_ = 8;
  }
  /**
   * Merges into an existing non-default range only when case 8 is active, otherwise replaces the
   * current alternative.
   */
  private void mergeDateRange(DateRange value) {
    if (specificationCase_ == 8 &&
        specification_ != DateRange.getDefaultInstance()) {
      specification_ = DateRange.newBuilder((DateRange) specification_)
          .mergeFrom(value).buildPartial();
    } else {
      specification_ = value;
    }
    specificationCase_ = 8;
  }
  private void clearDateRange() {
    if (specificationCase_ == 8) {
      specificationCase_ = 0;
      specification_ = null;
    }
  }

  /**
   * Emits at most one field, because the discriminator holds a single value; with case 0 nothing
   * is written, so an empty specification serializes to zero bytes. Example: week day 3 writes tag
   * byte 8 (field 1, varint) and then 3, two bytes in all.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (specificationCase_ == 1) {
      output.writeInt32(1, (int)((Integer) specification_));
    }
    if (specificationCase_ == 2) {
      output.writeInt32(2, (int)((Integer) specification_));
    }
    if (specificationCase_ == 3) {
      output.writeInt32(3, (int)((Integer) specification_));
    }
    // Message alternatives are written length-delimited: the tag, then the nested size as a
    // varint, then the nested bytes.
    if (specificationCase_ == 4) {
      output.writeMessage(4, (Date) specification_);
    }
    if (specificationCase_ == 5) {
      output.writeMessage(5, (Date) specification_);
    }
    if (specificationCase_ == 6) {
      output.writeMessage(6, (Date) specification_);
    }
    if (specificationCase_ == 7) {
      output.writeMessage(7, (FixedDateOccurrence) specification_);
    }
    if (specificationCase_ == 8) {
      output.writeMessage(8, (DateRange) specification_);
    }
  }

  /**
   * Caches the result in the inherited memoizedSerializedSize, where -1 means not computed yet;
   * the private setters do not reset that cache, so callers rely on the message not changing after
   * the first call.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // These branches must mirror writeTo exactly, or length prefixes written around this message
    // would disagree with its bytes. Example: week day 3 costs 1 tag byte plus 1 value byte, 2 in
    // total; week day -1 is sign-extended to a ten-byte varint, so it costs 11.
    if (specificationCase_ == 1) {
      size += CodedOutputStream
        .computeInt32Size(1, (int)((Integer) specification_));
    }
    if (specificationCase_ == 2) {
      size += CodedOutputStream
        .computeInt32Size(2, (int)((Integer) specification_));
    }
    if (specificationCase_ == 3) {
      size += CodedOutputStream
        .computeInt32Size(3, (int)((Integer) specification_));
    }
    // computeMessageSize counts the tag, the length varint and the nested message's own serialized
    // size.
    if (specificationCase_ == 4) {
      size += CodedOutputStream
        .computeMessageSize(4, (Date) specification_);
    }
    if (specificationCase_ == 5) {
      size += CodedOutputStream
        .computeMessageSize(5, (Date) specification_);
    }
    if (specificationCase_ == 6) {
      size += CodedOutputStream
        .computeMessageSize(6, (Date) specification_);
    }
    if (specificationCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (FixedDateOccurrence) specification_);
    }
    if (specificationCase_ == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (DateRange) specification_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype, and the
   * library fills a new instance through the MERGE_FROM_STREAM branch; malformed bytes surface as
   * InvalidProtocolBufferException.
   */
  public static CalendarSpecification parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CalendarSpecification parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CalendarSpecification parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CalendarSpecification parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream to its end as a single message, so the stream must hold nothing else; I/O
   * failures propagate as IOException.
   */
  public static CalendarSpecification parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecification parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then only that many bytes, so several messages can
   * follow one another on one stream.
   */
  public static CalendarSpecification parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecification parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CalendarSpecification parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecification parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Starts from a copy of the empty default, so a fresh builder reports SPECIFICATION_NOT_SET.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Merges the prototype's alternative into a fresh builder; the prototype itself is left
   * unchanged.
   */
  public static Builder newBuilder(CalendarSpecification prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each mutator calls copyOnWrite before touching instance, so a message already returned by
   * build() is not changed in place; getters read instance directly without copying.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        CalendarSpecification, Builder>
      implements CalendarSpecificationOrBuilder {
    // Construct using eu.sydeto.data.CalendarSpecification.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public SpecificationCase getSpecificationCase() {
      return instance.getSpecificationCase();
    }

    /**
     * Clears whatever alternative is set, unlike the per-field clears that act only on their own
     * case.
     */
    public Builder clearSpecification() {
      copyOnWrite();
      instance.clearSpecification();
      return this;
    }


    public int getWeekDay() {
      return instance.getWeekDay();
    }
    /**
     * Replaces any alternative already set, as the message-level setter does.
     */
    public Builder setWeekDay(int value) {
      copyOnWrite();
      instance.setWeekDay(value);
      return this;
    }
    public Builder clearWeekDay() {
      copyOnWrite();
      instance.clearWeekDay();
      return this;
    }

    public int getWeekDayEarly() {
      return instance.getWeekDayEarly();
    }
    public Builder setWeekDayEarly(int value) {
      copyOnWrite();
      instance.setWeekDayEarly(value);
      return this;
    }
    public Builder clearWeekDayEarly() {
      copyOnWrite();
      instance.clearWeekDayEarly();
      return this;
    }

    public int getWeekDayLate() {
      return instance.getWeekDayLate();
    }
    public Builder setWeekDayLate(int value) {
      copyOnWrite();
      instance.setWeekDayLate(value);
      return this;
    }
    public Builder clearWeekDayLate() {
      copyOnWrite();
      instance.clearWeekDayLate();
      return this;
    }

    /**
     * Returns the default Date when case 4 is not active, never null.
     */
    public Date getDate() {
      return instance.getDate();
    }
    public Builder setDate(Date value) {
      copyOnWrite();
      instance.setDate(value);
      return this;
    }
    public Builder setDate(
        Date.Builder builderForValue) {
      copyOnWrite();
      instance.setDate(builderForValue);
      return this;
    }
    /**
     * Merges into an existing non-default Date in case 4, otherwise replaces the current
     * alternative.
     */
    public Builder mergeDate(Date value) {
      copyOnWrite();
      instance.mergeDate(value);
      return this;
    }
    public Builder clearDate() {
      copyOnWrite();
      instance.clearDate();
      return this;
    }

    public Date getDateEarly() {
      return instance.getDateEarly();
    }
    public Builder setDateEarly(Date value) {
      copyOnWrite();
      instance.setDateEarly(value);
      return this;
    }
    public Builder setDateEarly(
        Date.Builder builderForValue) {
      copyOnWrite();
      instance.setDateEarly(builderForValue);
      return this;
    }
    public Builder mergeDateEarly(Date value) {
      copyOnWrite();
      instance.mergeDateEarly(value);
      return this;
    }
    public Builder clearDateEarly() {
      copyOnWrite();
      instance.clearDateEarly();
      return this;
    }

    public Date getDateLate() {
      return instance.getDateLate();
    }
    public Builder setDateLate(Date value) {
      copyOnWrite();
      instance.setDateLate(value);
      return this;
    }
    public Builder setDateLate(
        Date.Builder builderForValue) {
      copyOnWrite();
      instance.setDateLate(builderForValue);
      return this;
    }
    public Builder mergeDateLate(Date value) {
      copyOnWrite();
      instance.mergeDateLate(value);
      return this;
    }
    public Builder clearDateLate() {
      copyOnWrite();
      instance.clearDateLate();
      return this;
    }

    public FixedDateOccurrence getFixedDateOccurrence() {
      return instance.getFixedDateOccurrence();
    }
    /**
     * Throws NullPointerException for a null value, after the copy has been made.
     */
    public Builder setFixedDateOccurrence(FixedDateOccurrence value) {
      copyOnWrite();
      instance.setFixedDateOccurrence(value);
      return this;
    }
    public Builder setFixedDateOccurrence(
        FixedDateOccurrence.Builder builderForValue) {
      copyOnWrite();
      instance.setFixedDateOccurrence(builderForValue);
      return this;
    }
    public Builder mergeFixedDateOccurrence(FixedDateOccurrence value) {
      copyOnWrite();
      instance.mergeFixedDateOccurrence(value);
      return this;
    }
    public Builder clearFixedDateOccurrence() {
      copyOnWrite();
      instance.clearFixedDateOccurrence();
      return this;
    }

    public DateRange getDateRange() {
      return instance.getDateRange();
    }
    public Builder setDateRange(DateRange value) {
      copyOnWrite();
      instance.setDateRange(value);
      return this;
    }
    public Builder setDateRange(
        DateRange.Builder builderForValue) {
      copyOnWrite();
      instance.setDateRange(builderForValue);
      return this;
    }
    public Builder mergeDateRange(DateRange value) {
      copyOnWrite();
      instance.mergeDateRange(value);
      return this;
    }
    public Builder clearDateRange() {
      copyOnWrite();
      instance.clearDateRange();
      return this;
    }
  }
  /**
   * Single entry point the lite runtime calls for instance creation, visiting, stream parsing,
   * default lookup and parser lookup; any MethodToInvoke value not handled here ends in
   * UnsupportedOperationException.
   */
  @Override
  @SuppressWarnings("unchecked")
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      // A blank mutable instance that the runtime fills, e.g. as the target of parsing or of a
      // copy.
      case NEW_MUTABLE_INSTANCE: {
        return new CalendarSpecification();
      }
      // Returns a non-null value without inspecting any field, so every instance counts as
      // initialized.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing to freeze here: the fields hold only an int and a reference to an Integer or a
      // message.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // arg1 is the other message, and the branch follows the other's case. Each visitOneof call
      // receives whether this side already has that same alternative plus both values, and its
      // result becomes this.specification_.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CalendarSpecification other = (CalendarSpecification) arg1;
        switch (other.getSpecificationCase()) {
          case WEEK_DAY:
            this.specification_ = visitor.visitOneofInt(
                this.specificationCase_ == 1,
                this.specification_, other.specification_);
            break;
          case WEEK_DAY_EARLY:
            this.specification_ = visitor.visitOneofInt(
                this.specificationCase_ == 2,
                this.specification_, other.specification_);
            break;
          case WEEK_DAY_LATE:
            this.specification_ = visitor.visitOneofInt(
                this.specificationCase_ == 3,
                this.specification_, other.specification_);
            break;
          case DATE:
            this.specification_ = visitor.visitOneofMessage(
                this.specificationCase_ == 4,
                this.specification_, other.specification_);
            break;
          case DATE_EARLY:
            this.specification_ = visitor.visitOneofMessage(
                this.specificationCase_ == 5,
                this.specification_, other.specification_);
            break;
          case DATE_LATE:
            this.specification_ = visitor.visitOneofMessage(
                this.specificationCase_ == 6,
                this.specification_, other.specification_);
            break;
          case FIXED_DATE_OCCURRENCE:
            this.specification_ = visitor.visitOneofMessage(
                this.specificationCase_ == 7,
                this.specification_, other.specification_);
            break;
          case DATE_RANGE:
            this.specification_ = visitor.visitOneofMessage(
                this.specificationCase_ == 8,
                this.specification_, other.specification_);
            break;
          // The other side is empty, so the visitor is told only whether this side has something
          // set, and specification_ is left as it is.
          case SPECIFICATION_NOT_SET: {
            visitor.visitOneofNotSet(
                this.specificationCase_ != 0);
            break;
          }
        }
        // Only the merge visitor adopts the other's case, and only when the other has one, so
        // merging an empty message keeps the current alternative. Example: this holds week day 2
        // and the other holds a DateRange; after the merge the case is 8 and specification_ holds
        // the other's range.
        if (visitor == GeneratedMessageLite.MergeFromVisitor
            .INSTANCE && other.specificationCase_ != 0) {
          this.specificationCase_ = other.specificationCase_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        // Reads tags until end of input or an end-group marker; 8, 16 and 24 are fields 1 to 3 as
        // varints, and 34 to 66 in steps of 8 are fields 4 to 8 as length-delimited messages.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of the input, which finishes this message.
              case 0:
                done = true;
                break;
              // Unknown fields are skipped and not kept; skipField returns false on an end-group
              // tag, which also ends this message.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // A later occurrence of any oneof field wins: case and value are overwritten, so
              // input carrying field 1 and then field 2 ends as week day early.
              case 8: {
                this.specificationCase_ = 1;
                this.specification_ = input.readInt32();
                break;
              }
              case 16: {
                this.specificationCase_ = 2;
                this.specification_ = input.readInt32();
                break;
              }
              case 24: {
                this.specificationCase_ = 3;
                this.specification_ = input.readInt32();
                break;
              }
              // When a Date for this same case was read earlier, the new one is merged into it
              // rather than replacing it, following protobuf's rule for a repeated singular
              // message field; a prior value of a different case is dropped.
              case 34: {
                Date.Builder subBuilder = null;
                if (specificationCase_ == 4) {
                  subBuilder = ((Date) specification_).toBuilder();
                }
                specification_ =
                    input.readMessage(Date.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Date) specification_);
                  specification_ = subBuilder.buildPartial();
                }
                specificationCase_ = 4;
                break;
              }
              case 42: {
                Date.Builder subBuilder = null;
                if (specificationCase_ == 5) {
                  subBuilder = ((Date) specification_).toBuilder();
                }
                specification_ =
                    input.readMessage(Date.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Date) specification_);
                  specification_ = subBuilder.buildPartial();
                }
                specificationCase_ = 5;
                break;
              }
              case 50: {
                Date.Builder subBuilder = null;
                if (specificationCase_ == 6) {
                  subBuilder = ((Date) specification_).toBuilder();
                }
                specification_ =
                    input.readMessage(Date.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((Date) specification_);
                  specification_ = subBuilder.buildPartial();
                }
                specificationCase_ = 6;
                break;
              }
              case 58: {
                FixedDateOccurrence.Builder subBuilder = null;
                if (specificationCase_ == 7) {
                  subBuilder = ((FixedDateOccurrence) specification_).toBuilder();
                }
                specification_ =
                    input.readMessage(FixedDateOccurrence.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((FixedDateOccurrence) specification_);
                  specification_ = subBuilder.buildPartial();
                }
                specificationCase_ = 7;
                break;
              }
              case 66: {
                DateRange.Builder subBuilder = null;
                if (specificationCase_ == 8) {
                  subBuilder = ((DateRange) specification_).toBuilder();
                }
                specification_ =
                    input.readMessage(DateRange.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((DateRange) specification_);
                  specification_ = subBuilder.buildPartial();
                }
                specificationCase_ = 8;
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped unchecked because dynamicMethod declares no checked exceptions; the attached
            // unfinished message is this object with whatever was read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are converted to InvalidProtocolBufferException first, so both
            // failure paths carry the same exception type inside the wrapper.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // Also reached when the parse loop above ends, since that branch has no return of its own;
      // the parsed data stays in this object.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so the unsynchronized first read sees a
        // fully constructed parser, and the lock makes concurrent first calls create only one.
        if (PARSER == null) {    synchronized (CalendarSpecification.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<CalendarSpecification>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared empty message returned by the default getters and used as the parsing prototype; it is
   * made immutable once in the static block before any use.
   */
  private static final CalendarSpecification DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new CalendarSpecification();
    // Marks the shared instance immutable, so builders started from it copy it before writing.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static CalendarSpecification getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Stays null until the first GET_PARSER request creates it.
   */
  private static volatile Parser<CalendarSpecification> PARSER;

  /**
   * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so every call returns
   * the same lazily made parser.
   */
  public static Parser<CalendarSpecification> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
