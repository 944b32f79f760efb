/*
 * Holds one protobuf-lite message whose only field, number 1, is a repeated list of
 * CalendarSpecification messages. Callers read the list through the public getters and change it
 * only through the nested Builder. Each Builder method calls copyOnWrite and then the matching
 * private mutator on its working instance. The mutators copy the list whenever it is not
 * modifiable, so the shared default instance and already-built messages stay unchanged. Parsing,
 * builder creation and the parser itself all start from DEFAULT_INSTANCE, and dynamicMethod is
 * where the protobuf runtime asks for construction, merging, freezing and stream parsing.
 */
package eu.sydeto.data;

public  final class CalendarSpecificationRow extends
    com.google.protobuf.GeneratedMessageLite<
        CalendarSpecificationRow, CalendarSpecificationRow.Builder> implements
    CalendarSpecificationRowOrBuilder {
  /**
   * Starts with the library's empty list, which is not modifiable, so the first set or add goes
   * through ensureSpecificationsRowIsMutable and gets a real copy.
   */
  private CalendarSpecificationRow() {
    specificationsRow_ = emptyProtobufList();
  }
  /**
   * Tag 10, matched when parsing, is this number shifted left three bits with wire type 2
   * (length-delimited): (1 << 3) | 2 = 10.
   */
  public static final int SPECIFICATIONSROW_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<CalendarSpecification> specificationsRow_;
  @java.lang.Override
  public java.util.List<CalendarSpecification> getSpecificationsRowList() {
    // Returns the stored list itself, not a copy; once MAKE_IMMUTABLE has run, this list is frozen
    // as well.
    return specificationsRow_;
  }
  /**
   * Same list as getSpecificationsRowList, exposed under the wider read-only element type.
   */
  public java.util.List<? extends CalendarSpecificationOrBuilder> 
      getSpecificationsRowOrBuilderList() {
    return specificationsRow_;
  }
  @java.lang.Override
  public int getSpecificationsRowCount() {
    return specificationsRow_.size();
  }
  @java.lang.Override
  public CalendarSpecification getSpecificationsRow(int index) {
    // The index must lie in 0 to count-1; the list's own get rejects anything else.
    return specificationsRow_.get(index);
  }
  public CalendarSpecificationOrBuilder getSpecificationsRowOrBuilder(
      int index) {
    return specificationsRow_.get(index);
  }
  /**
   * Every mutator except clear calls this first, because the list may be the frozen empty default
   * or one frozen by MAKE_IMMUTABLE, and such a list refuses writes; the copy keeps the existing
   * elements.
   */
  private void ensureSpecificationsRowIsMutable() {
    if (!specificationsRow_.isModifiable()) {
      specificationsRow_ = 
          com.google.protobuf.GeneratedMessageLite.mutableCopy(specificationsRow_);
     }
  }

  private void setSpecificationsRow(
      int index, CalendarSpecification value) {
    // Nulls are refused before the list is copied or touched, so the list never holds null.
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSpecificationsRowIsMutable();
    specificationsRow_.set(index, value);
  }
  private void setSpecificationsRow(
      int index, CalendarSpecification.Builder builderForValue) {
    ensureSpecificationsRowIsMutable();
    specificationsRow_.set(index, builderForValue.build());
  }
  private void addSpecificationsRow(CalendarSpecification value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSpecificationsRowIsMutable();
    specificationsRow_.add(value);
  }
  private void addSpecificationsRow(
      int index, CalendarSpecification value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureSpecificationsRowIsMutable();
    specificationsRow_.add(index, value);
  }
  private void addSpecificationsRow(
      CalendarSpecification.Builder builderForValue) {
    ensureSpecificationsRowIsMutable();
    specificationsRow_.add(builderForValue.build());
  }
  private void addSpecificationsRow(
      int index, CalendarSpecification.Builder builderForValue) {
    ensureSpecificationsRowIsMutable();
    specificationsRow_.add(index, builderForValue.build());
  }
  private void addAllSpecificationsRow(
      Iterable<? extends CalendarSpecification> values) {
    ensureSpecificationsRowIsMutable();
    // Appends the values in iteration order after the list has been made modifiable.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, specificationsRow_);
  }
  private void clearSpecificationsRow() {
    // Swaps in the empty list instead of clearing in place, so a frozen list is never written to
    // and no copy is made.
    specificationsRow_ = emptyProtobufList();
  }
  private void removeSpecificationsRow(int index) {
    ensureSpecificationsRowIsMutable();
    // Later elements shift down by one, so indices above the removed one change.
    specificationsRow_.remove(index);
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Each element is written as its own field-1 entry, so an empty list writes no bytes.
    for (int i = 0; i < specificationsRow_.size(); i++) {
      output.writeMessage(1, specificationsRow_.get(i));
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed; the first call sums every field-1 entry and caches the total for
    // later calls and for writeTo's callers.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < specificationsRow_.size(); i++) {
      // Counts the tag, the length prefix and the element's own encoded bytes.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, specificationsRow_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload hands the input to the library with DEFAULT_INSTANCE as the
   * prototype, which in turn reaches MERGE_FROM_STREAM in dynamicMethod.
   */
  public static CalendarSpecificationRow parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CalendarSpecificationRow parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CalendarSpecificationRow parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static CalendarSpecificationRow parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static CalendarSpecificationRow parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecificationRow parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Expects a varint length prefix before the message bytes, so several messages can be read one
   * after another from one stream.
   */
  public static CalendarSpecificationRow parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecificationRow parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static CalendarSpecificationRow parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static CalendarSpecificationRow parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The new builder's working instance starts out empty.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(CalendarSpecificationRow prototype) {
    // Merging appends the prototype's list to the builder's, which is empty at this point, giving
    // a copy of the prototype.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each mutator calls copyOnWrite before touching instance, so a message already returned by
   * build stays unchanged, and returns this so calls can be chained.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        CalendarSpecificationRow, Builder> implements
      CalendarSpecificationRowOrBuilder {
    // Construct using eu.sydeto.data.CalendarSpecificationRow.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public java.util.List<CalendarSpecification> getSpecificationsRowList() {
      // The unmodifiable view stops callers from changing the working instance's list without
      // going through copyOnWrite.
      return java.util.Collections.unmodifiableList(
          instance.getSpecificationsRowList());
    }
    @java.lang.Override
    public int getSpecificationsRowCount() {
      return instance.getSpecificationsRowCount();
    }
    @java.lang.Override
    public CalendarSpecification getSpecificationsRow(int index) {
      return instance.getSpecificationsRow(index);
    }
    public Builder setSpecificationsRow(
        int index, CalendarSpecification value) {
      copyOnWrite();
      instance.setSpecificationsRow(index, value);
      return this;
    }
    public Builder setSpecificationsRow(
        int index, CalendarSpecification.Builder builderForValue) {
      copyOnWrite();
      instance.setSpecificationsRow(index, builderForValue);
      return this;
    }
    public Builder addSpecificationsRow(CalendarSpecification value) {
      copyOnWrite();
      instance.addSpecificationsRow(value);
      return this;
    }
    public Builder addSpecificationsRow(
        int index, CalendarSpecification value) {
      copyOnWrite();
      instance.addSpecificationsRow(index, value);
      return this;
    }
    public Builder addSpecificationsRow(
        CalendarSpecification.Builder builderForValue) {
      copyOnWrite();
      instance.addSpecificationsRow(builderForValue);
      return this;
    }
    public Builder addSpecificationsRow(
        int index, CalendarSpecification.Builder builderForValue) {
      copyOnWrite();
      instance.addSpecificationsRow(index, builderForValue);
      return this;
    }
    public Builder addAllSpecificationsRow(
        Iterable<? extends CalendarSpecification> values) {
      copyOnWrite();
      instance.addAllSpecificationsRow(values);
      return this;
    }
    public Builder clearSpecificationsRow() {
      copyOnWrite();
      instance.clearSpecificationsRow();
      return this;
    }
    public Builder removeSpecificationsRow(int index) {
      copyOnWrite();
      instance.removeSpecificationsRow(index);
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // Single dispatch point the protobuf runtime calls; arg0 and arg1 carry different objects
    // depending on the method.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // A fresh instance whose list is the empty default, ready for merging or parsing into.
        return new CalendarSpecificationRow();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the list; any later mutator call then works on a copy made by
        // ensureSpecificationsRowIsMutable.
        specificationsRow_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CalendarSpecificationRow other = (CalendarSpecificationRow) arg1;
        // Combines this list with the other message's list through the visitor, and stores the
        // result back into this message.
        specificationsRow_= visitor.visitList(
            specificationsRow_, other.specificationsRow_);
        MergeFromVisitor
            mergeFromVisitor = MergeFromVisitor.INSTANCE;
         return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        boolean done = false;
        // Reads tag by tag until the input ends or an end-group tag is met.
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 means the end of the input.
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // The list may still be the frozen empty default, so it is copied before the first
                // parsed element is added.
                if (!specificationsRow_.isModifiable()) {
                  specificationsRow_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(specificationsRow_);
                }
                specificationsRow_.add(
                    input.readMessage(CalendarSpecification.parser(), extensionRegistry));
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors leave as a RuntimeException that carries this partly filled message;
            // plain I/O errors are first turned into InvalidProtocolBufferException with the same
            // text.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        return DEFAULT_INSTANCE;
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is created at most once even when several
        // threads ask at the same time.
        if (PARSER == null) synchronized (CalendarSpecificationRow.class) {
          if (PARSER == null) {
            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
          }
        }
        return PARSER;
      }
    }
    // Any method value without a case above ends here.
    throw new UnsupportedOperationException();
  }


  private static final CalendarSpecificationRow DEFAULT_INSTANCE;
  static {
    // The default instance is frozen right away so it can be shared by every builder, parser and
    // getDefaultInstance caller.
    CalendarSpecificationRow defaultInstance = new CalendarSpecificationRow();
    DEFAULT_INSTANCE = defaultInstance;
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static CalendarSpecificationRow getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<CalendarSpecificationRow> PARSER;

  public static com.google.protobuf.Parser<CalendarSpecificationRow> parser() {
    // getParserForType ends up in the GET_PARSER case of dynamicMethod.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
