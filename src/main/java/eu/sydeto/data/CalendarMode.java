/*
 * Holds a protobuf-lite message made of an int32 index_in_main (field 1) and a repeated list of
 * CalendarSpecificationRow messages (field 2), and converts it to and from wire bytes. Callers
 * change it only through Builder, whose methods call copyOnWrite and then the private setters and
 * list mutators on the builder's own copy. The list starts as the shared empty list, and the set,
 * add and remove mutators go through ensureSpecificationsIsMutable, which copies the list before
 * the first change; MAKE_IMMUTABLE freezes it again. parseFrom reaches the MERGE_FROM_STREAM
 * branch of dynamicMethod, and writeTo and getSerializedSize cover the same fields in the same
 * order.
 */
package eu.sydeto.data;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code CalendarMode}
 */
public  final class CalendarMode extends
        GeneratedMessageLite<CalendarMode, CalendarMode.Builder> implements
        CalendarModeOrBuilder {
    /**
     * The list starts as the library's shared empty list, which cannot be modified, so the first
     * add triggers a copy.
     */
    private CalendarMode() {
        specifications_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int INDEX_IN_MAIN_FIELD_NUMBER = 1;
    /**
     * 0 is the default value and is neither written nor counted in the size.
     */
    private int indexInMain_;
    /**
     * <code>int32 index_in_main = 1;</code>
     */
    @Override
    public int getIndexInMain() {
        return indexInMain_;
    }
    /**
     * <code>int32 index_in_main = 1;</code>
     */
    private void setIndexInMain(int value) {

        indexInMain_ = value;
    }
    /**
     * <code>int32 index_in_main = 1;</code>
     */
    private void clearIndexInMain() {

        // A cleared value and a value never set both become 0, which writeTo omits, so they look
        // the same on the wire.
        indexInMain_ = 0;
    }

    /**
     * Tag for this length-delimited field is (2 << 3) | 2 = 18, the value matched in
     * MERGE_FROM_STREAM.
     */
    public static final int SPECIFICATIONS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<CalendarSpecificationRow> specifications_;
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    @Override
    public List<CalendarSpecificationRow> getSpecificationsList() {
        // Returns the internal list itself; once the message is frozen, that list rejects changes.
        return specifications_;
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    public List<? extends CalendarSpecificationRowOrBuilder>
    getSpecificationsOrBuilderList() {
        // Same list object as getSpecificationsList, typed as the read-only row interface.
        return specifications_;
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    @Override
    public int getSpecificationsCount() {
        return specifications_.size();
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    @Override
    public CalendarSpecificationRow getSpecifications(int index) {
        // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
        return specifications_.get(index);
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    public CalendarSpecificationRowOrBuilder getSpecificationsOrBuilder(
            int index) {
        return specifications_.get(index);
    }
    /**
     * Copy on first write: a frozen or shared list is replaced by a modifiable copy, so changes
     * never reach the default instance or a message that was already built.
     */
    private void ensureSpecificationsIsMutable() {
        if (!specifications_.isModifiable()) {
            specifications_ = GeneratedMessageLite.mutableCopy(specifications_);
        }
    }

    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void setSpecifications(
            int index, CalendarSpecificationRow value) {
        // Null elements are refused because writeTo and getSerializedSize would later read each
        // element.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSpecificationsIsMutable();
        specifications_.set(index, value);
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void setSpecifications(
            int index, CalendarSpecificationRow.Builder builderForValue) {
        ensureSpecificationsIsMutable();
        // The row is built at this point; later changes to builderForValue do not reach this list.
        specifications_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void addSpecifications(CalendarSpecificationRow value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSpecificationsIsMutable();
        // Appends at the end, so rows keep the order in which they were added.
        specifications_.add(value);
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void addSpecifications(
            int index, CalendarSpecificationRow value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureSpecificationsIsMutable();
        // Inserts before index; valid indexes run from 0 to count, and count appends.
        specifications_.add(index, value);
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void addSpecifications(
            CalendarSpecificationRow.Builder builderForValue) {
        ensureSpecificationsIsMutable();
        specifications_.add(builderForValue.build());
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void addSpecifications(
            int index, CalendarSpecificationRow.Builder builderForValue) {
        ensureSpecificationsIsMutable();
        specifications_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void addAllSpecifications(
            Iterable<? extends CalendarSpecificationRow> values) {
        // Values are appended after the existing rows in iteration order.
        ensureSpecificationsIsMutable();
        AbstractMessageLite.addAll(
                values, specifications_);
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void clearSpecifications() {
        // Replaces the list with the shared empty list instead of clearing it in place, so a list
        // that may be frozen is never modified.
        specifications_ = emptyProtobufList();
    }
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    private void removeSpecifications(int index) {
        ensureSpecificationsIsMutable();
        // Removes the row and shifts later rows one place to the left; a bad index throws
        // IndexOutOfBoundsException.
        specifications_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Example: indexInMain_ = 3 costs 2 bytes (tag 8, then 3); a negative value costs 11 bytes
        // because negative int32 values are written as 10-byte varints.
        if (indexInMain_ != 0) {
            output.writeInt32(1, indexInMain_);
        }
        // Each row is written as its own field-2 entry in list order; an empty list writes
        // nothing.
        for (int i = 0; i < specifications_.size(); i++) {
            output.writeMessage(2, specifications_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; a built message is not changed afterwards,
        // so the cached total stays correct.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (indexInMain_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, indexInMain_);
        }
        for (int i = 0; i < specifications_.size(); i++) {
            // Each row costs its tag byte, its length varint and its own serialized size.
            size += CodedOutputStream
                    .computeMessageSize(2, specifications_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype to the inherited helper and
     * throws InvalidProtocolBufferException, or IOException for streams, on malformed input.
     */
    public static CalendarMode parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CalendarMode parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CalendarMode parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CalendarMode parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CalendarMode parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CalendarMode parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can follow
     * each other in one stream.
     */
    public static CalendarMode parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CalendarMode parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CalendarMode parseFrom(CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CalendarMode parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder starts from the empty default instance; the cast is needed because toBuilder
        // returns the generic builder type.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CalendarMode prototype) {
        // Merges into the defaults: the index is copied when it is non-zero, and the prototype's
        // rows are appended.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code CalendarMode}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CalendarMode, Builder> implements
            CalendarModeOrBuilder {
        // Construct using eu.sydeto.data.CalendarMode.newBuilder()
        private Builder() {
            // The starting instance is the shared default; the first change copies it.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>int32 index_in_main = 1;</code>
         */
        @Override
        public int getIndexInMain() {
            return instance.getIndexInMain();
        }
        /**
         * <code>int32 index_in_main = 1;</code>
         */
        public Builder setIndexInMain(int value) {
            // copyOnWrite must come first so the change lands on the builder's own copy, not on
            // the default or a built message.
            copyOnWrite();
            instance.setIndexInMain(value);
            return this;
        }
        /**
         * <code>int32 index_in_main = 1;</code>
         */
        public Builder clearIndexInMain() {
            copyOnWrite();
            instance.clearIndexInMain();
            return this;
        }

        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        @Override
        public List<CalendarSpecificationRow> getSpecificationsList() {
            // Wrapped so callers cannot add or remove rows through the returned list and bypass
            // copyOnWrite.
            return Collections.unmodifiableList(
                    instance.getSpecificationsList());
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        @Override
        public int getSpecificationsCount() {
            return instance.getSpecificationsCount();
        }/**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        @Override
        public CalendarSpecificationRow getSpecifications(int index) {
            return instance.getSpecifications(index);
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder setSpecifications(
                int index, CalendarSpecificationRow value) {
            copyOnWrite();
            instance.setSpecifications(index, value);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder setSpecifications(
                int index, CalendarSpecificationRow.Builder builderForValue) {
            copyOnWrite();
            instance.setSpecifications(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder addSpecifications(CalendarSpecificationRow value) {
            // Like every mutator here, it copies before changing anything and returns this so that
            // calls can be chained.
            copyOnWrite();
            instance.addSpecifications(value);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder addSpecifications(
                int index, CalendarSpecificationRow value) {
            copyOnWrite();
            instance.addSpecifications(index, value);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder addSpecifications(
                CalendarSpecificationRow.Builder builderForValue) {
            copyOnWrite();
            instance.addSpecifications(builderForValue);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder addSpecifications(
                int index, CalendarSpecificationRow.Builder builderForValue) {
            copyOnWrite();
            instance.addSpecifications(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder addAllSpecifications(
                Iterable<? extends CalendarSpecificationRow> values) {
            copyOnWrite();
            instance.addAllSpecifications(values);
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder clearSpecifications() {
            copyOnWrite();
            // After the copy, the list is swapped for the shared empty list; no rows are removed
            // one by one.
            instance.clearSpecifications();
            return this;
        }
        /**
         * <code>repeated CalendarSpecificationRow specifications = 2;</code>
         */
        public Builder removeSpecifications(int index) {
            copyOnWrite();
            instance.removeSpecifications(index);
            return this;
        }
    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Library entry point for creation, freezing, merging, parsing and parser lookup; a method
        // not handled here throws UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CalendarMode();
            }
            case IS_INITIALIZED: {
                // A non-null result reports the message as initialized; there are no required
                // fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the row list, so later mutators must copy it first; the rows are
                // messages and are not touched here.
                specifications_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CalendarMode other = (CalendarMode) arg1;
                // Presence means non-zero: in a merge, other's index replaces this one only when
                // it is not 0.
                indexInMain_ = visitor.visitInt(indexInMain_ != 0,
                        indexInMain_,
                        other.indexInMain_ != 0,
                        other.indexInMain_);
                // In a merge, other's rows are appended after this message's rows.
                specifications_= visitor.visitList(
                        specifications_, other.specifications_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until tag 0 (end of input) or until skipField returns false on an
                // end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields with unknown tags are skipped and their content is not
                                // kept.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                // Tag 8 is field 1 as a varint; when it appears more than once,
                                // the last value read wins.
                                indexInMain_ = input.readInt32();
                                break;
                            }
                            case 18: {
                                // Same copy on first write as ensureSpecificationsIsMutable,
                                // because the list may still be the frozen empty default.
                                if (!specifications_.isModifiable()) {
                                    specifications_ = GeneratedMessageLite.mutableCopy(specifications_);
                                }
                                // Each tag-18 entry parses one nested row with the same extension
                                // registry and appends it, so rows keep their wire order.
                                specifications_.add(
                                        input.readMessage(CalendarSpecificationRow.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The checked exception is wrapped in a RuntimeException with the partly
                        // parsed message attached; the library's parse helpers unwrap it for the
                        // caller.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException becomes InvalidProtocolBufferException with the same
                        // message, so callers see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // Parsing falls through to here; the parsed values live in this instance, not in
                // the returned default.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER makes a parser created by one thread
                // visible to others, and the lock lets only one thread create it.
                if (PARSER == null) {    synchronized (CalendarMode.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final CalendarMode DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new CalendarMode();
        // Freezing runs the MAKE_IMMUTABLE branch, so the default's shared empty list can never be
        // modified.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static CalendarMode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CalendarMode> PARSER;

    public static Parser<CalendarMode> parser() {
        // getParserForType ends in the GET_PARSER branch, which creates the parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
