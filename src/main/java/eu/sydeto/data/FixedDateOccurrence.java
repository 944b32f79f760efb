/*
 * Holds a day and a month as int32 fields 1 and 2 of an immutable protobuf lite message, with a
 * nested Builder for construction. Every static parse overload passes DEFAULT_INSTANCE to
 * GeneratedMessageLite, which calls back into dynamicMethod to decode the bytes; writeTo and
 * getSerializedSize handle the other direction. A field holding 0 is never written, so 0 and
 * absent read back the same. The code places no range on either number.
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

public final class FixedDateOccurrence extends
        GeneratedMessageLite<FixedDateOccurrence, FixedDateOccurrence.Builder> implements
        FixedDateOccurrenceOrBuilder {
    private FixedDateOccurrence() {
    }

    public static final int DAY_FIELD_NUMBER = 1;
    private int day_;

    public int getDay() {
        return day_;
    }

    /**
     * Only the Builder calls this, after copyOnWrite, so a message already returned by build()
     * keeps its value.
     */
    private void setDay(int value) {

        day_ = value;
    }

    /**
     * Resetting to 0 also drops the field from the encoding, because writeTo skips zeros.
     */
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

    @Override
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Zero is the default and is left out; a parser that finds no field 1 leaves day_ at 0, so
        // the value round-trips unchanged.
        if (day_ != 0) {
            output.writeInt32(1, day_);
        }
        if (month_ != 0) {
            output.writeInt32(2, month_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first call. Caching holds because setters only
        // run on a builder's private copy. Example: day 5 and month 12 cost 2 bytes each (1 tag
        // byte, 1 varint byte), for a total of 4. A negative day takes a 10-byte varint, so that
        // field alone costs 11.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (day_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, day_);
        }
        if (month_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, month_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static FixedDateOccurrence parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FixedDateOccurrence parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FixedDateOccurrence parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FixedDateOccurrence parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FixedDateOccurrence parseFrom(InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FixedDateOccurrence parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static FixedDateOccurrence parseDelimitedFrom(InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FixedDateOccurrence parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static FixedDateOccurrence parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FixedDateOccurrence parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen DEFAULT_INSTANCE; the builder's first write copies it.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies each non-zero field of prototype onto a fresh builder through the VISIT merge.
     */
    public static Builder newBuilder(FixedDateOccurrence prototype) {
        return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Single entry point the protobuf lite runtime calls to create, merge, parse and freeze
     * instances. arg0 and arg1 mean different things in each case, and unlisted cases throw.
     */
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FixedDateOccurrence();
            }
            // Any non-null result reports the message as initialized; with only scalar fields
            // there is nothing to check.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // During a merge, visitInt keeps this value unless the other field is non-zero, in
            // which case it takes that value. Example: day 3 merged with day 0 stays 3; merged
            // with day 7 it becomes 7.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                FixedDateOccurrence other = (FixedDateOccurrence) arg1;
                day_ = visitor.visitInt(day_ != 0, day_,
                        other.day_ != 0, other.day_);
                month_ = visitor.visitInt(month_ != 0, month_,
                        other.month_ != 0, other.month_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number times 8 plus the wire type. So 8 is field 1 as
                        // a varint, 16 is field 2 as a varint, and 0 means end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and dropped; skipField returns false
                                // on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                day_ = input.readInt32();
                                break;
                            }
                            case 16: {

                                month_ = input.readInt32();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave the loop as a RuntimeException wrapping an
                        // InvalidProtocolBufferException that carries this partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O errors are converted into the same wrapped form, keeping only
                        // their message text.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // The stream case has no return and falls through to here. The parsed fields stay in
            // this instance, not in the returned value.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates one parser lazily. The
                // second null test stops two threads that both passed the first from each building
                // one.
                if (PARSER == null) {
                    synchronized (FixedDateOccurrence.class) {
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


    private static final FixedDateOccurrence DEFAULT_INSTANCE;

    static {
        // Built once at class load and frozen; builders and every parse overload start from this
        // instance.
        DEFAULT_INSTANCE = new FixedDateOccurrence();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FixedDateOccurrence getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<FixedDateOccurrence> PARSER;

    public static com.google.protobuf.Parser<FixedDateOccurrence> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Each setter calls copyOnWrite before changing instance, so messages already returned by
     * build() keep their values; getters read the current instance without copying.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FixedDateOccurrence, Builder> implements
            FixedDateOccurrenceOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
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

        @Override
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

    }

}
