/*
 * Holds a repeated list of 32-bit integer modes as a protobuf-lite message under field number 1.
 * Callers change it through Builder, whose setters call copyOnWrite and then the private list
 * mutators, while built and parsed instances are frozen through MAKE_IMMUTABLE. The static parse
 * methods each pass DEFAULT_INSTANCE to the library as the prototype. The library drives
 * dynamicMethod to create instances, merge from a stream, freeze them and hand out the shared
 * parser. getSerializedSize caches its result, and writeTo calls it before writing each value as
 * its own tagged varint.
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

public final class Line extends
        GeneratedMessageLite<Line, Line.Builder> implements LineOrBuilder {
    /**
     * Starts with the shared empty int list; the first change swaps in a modifiable copy through
     * ensureAvailableModesIsMutable, so an empty message allocates no list of its own.
     */
    private Line() {
        availableModes_ = emptyIntList();
    }

    /**
     * Field number used in each value's tag: (1 << 3) | 0 = 8 for a single varint, and (1 << 3) |
     * 2 = 10 for the packed run read in MERGE_FROM_STREAM.
     */
    public static final int AVAILABLE_MODES_FIELD_NUMBER = 1;
    /**
     * Backing list for every accessor; it is replaced rather than edited when it is not
     * modifiable, and MAKE_IMMUTABLE freezes it.
     */
    private Internal.IntList availableModes_;

    @Override
    public List<Integer>
    getAvailableModesList() {
        // Returns the backing list itself rather than a view; once the message is frozen the list
        // rejects changes, and the Builder wraps it in an unmodifiable view.
        return availableModes_;
    }

    @Override
    public int getAvailableModesCount() {
        return availableModes_.size();
    }

    @Override
    public int getAvailableModes(int index) {
        return availableModes_.getInt(index);
    }
    /**
     * The empty list from emptyIntList and any list frozen by MAKE_IMMUTABLE are not modifiable,
     * so each private mutator calls this first to swap in a modifiable copy with the same values.
     */
    private void ensureAvailableModesIsMutable() {
        if (!availableModes_.isModifiable()) {
            availableModes_ = GeneratedMessageLite.mutableCopy(availableModes_);
        }
    }

    private void setAvailableModes(
            int index, int value) {
        ensureAvailableModesIsMutable();
        availableModes_.setInt(index, value);
    }

    private void addAvailableModes(int value) {
        ensureAvailableModesIsMutable();
        availableModes_.addInt(value);
    }

    /**
     * Appends the values in iteration order after any existing modes; duplicates are kept.
     */
    private void addAllAvailableModes(
            Iterable<? extends Integer> values) {
        ensureAvailableModesIsMutable();
        AbstractMessageLite.addAll(
                values, availableModes_);
    }

    /**
     * Points back at the shared empty list rather than clearing in place, so no modifiable copy is
     * made.
     */
    private void clearAvailableModes() {
        availableModes_ = emptyIntList();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache before any bytes go out; the returned value is not used here.
        getSerializedSize();
        // Each mode is written unpacked, as tag 8 followed by its varint, so modes [3, 3] produce
        // four bytes: 8, 3, 8, 3.
        for (int i = 0; i < availableModes_.size(); i++) {
            output.writeInt32(1, availableModes_.getInt(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is returned from the cache, so the
        // cached size is only right while the list no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        {
            int dataSize = 0;
            // computeInt32SizeNoTag counts varint bytes: 1 for 0 to 127, 2 for 128 to 16383, and
            // 10 for any negative value, which is sign-extended to 64 bits.
            for (int i = 0; i < availableModes_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt32SizeNoTag(availableModes_.getInt(i));
            }
            size += dataSize;
            // Adds one tag byte per value, since tag 8 fits in a single byte; for modes [1, 300]
            // the data is 1 + 2 = 3 bytes, and 2 tag bytes make 5.
            size += 1 * getAvailableModesList().size();
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload gives DEFAULT_INSTANCE to the library as the prototype for the new
     * message and reports malformed input as InvalidProtocolBufferException.
     */
    public static Line parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Line parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Line parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Line parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Line parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Line parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other in one stream; returns null if the stream is already at its
     * end.
     */
    public static Line parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Line parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Line parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Line parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the empty default instance.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into an empty builder; repeated fields append on merge, and starting
     * empty makes the result hold the same modes as the prototype.
     */
    public static Builder newBuilder(Line prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end for Line: each setter calls copyOnWrite so that a message already returned
     * by build keeps its values, then delegates to the private mutator on the held instance and
     * returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Line, Builder>
            implements
            LineOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public List<Integer>
        getAvailableModesList() {
            // Wrapped so callers cannot change the held instance's list without going through
            // copyOnWrite.
            return Collections.unmodifiableList(
                    instance.getAvailableModesList());
        }
        @Override
        public int getAvailableModesCount() {
            return instance.getAvailableModesCount();
        }
        @Override
        public int getAvailableModes(int index) {
            return instance.getAvailableModes(index);
        }
        public Builder setAvailableModes(
                int index, int value) {
            copyOnWrite();
            instance.setAvailableModes(index, value);
            return this;
        }
        public Builder addAvailableModes(int value) {
            copyOnWrite();
            instance.addAvailableModes(value);
            return this;
        }
        public Builder addAllAvailableModes(
                Iterable<? extends Integer> values) {
            copyOnWrite();
            instance.addAllAvailableModes(values);
            return this;
        }
        public Builder clearAvailableModes() {
            copyOnWrite();
            instance.clearAvailableModes();
            return this;
        }
    }
    /**
     * Entry point the protobuf-lite runtime calls to create, freeze, merge and parse; arg0 and
     * arg1 carry either the visitor and the other message or the input stream and extension
     * registry, depending on the operation.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough", "orphans"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Line();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the list, so any later mutator must copy it before writing.
                availableModes_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Line other = (Line) arg1;
                // With the merge visitor, the other message's values are appended after this
                // message's own.
                availableModes_= visitor.visitIntList(availableModes_,
                        other.availableModes_);
                MergeFromVisitor
                        ivis = MergeFromVisitor
                        .INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Any other tag goes to input.skipField; a false result ends parsing, and the
                            // values read so far remain.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 carries one unpacked value; the list is copied first if it is
                            // still the shared empty list or a frozen one.
                            case 8: {
                                if (!availableModes_.isModifiable()) {
                                    availableModes_ = mutableCopy(availableModes_);
                                }
                                availableModes_.addInt(input.readInt32());
                                break;
                            }
                            // packed form: length-delimited run of values
                            case 10: {
                                // pushLimit bounds reading to the run's byte length and returns
                                // the previous limit, which is what length holds and what popLimit
                                // restores; a 3-byte run holding the varints 1 and 150 adds two
                                // values.
                                int length = input.pushLimit(input.readRawVarint32());
                                // Copies only when the run has bytes, so a zero-length run leaves
                                // the shared list untouched.
                                if (!availableModes_.isModifiable()
                                        && input.getBytesUntilLimit() > 0) {
                                    availableModes_ =
                                            GeneratedMessageLite.mutableCopy(
                                                    availableModes_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    availableModes_.addInt(input.readInt32());
                                }
                                input.popLimit(length);
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Both kinds of failure leave as an unchecked RuntimeException wrapping
                    // InvalidProtocolBufferException, with this partly filled message attached as
                    // the unfinished message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // MERGE_FROM_STREAM has no return and falls through to here, so after parsing the call
            // returns DEFAULT_INSTANCE while the parsed values stay in this object.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates one parser lazily and
                // shares it among all threads.
                if (PARSER == null) {
                    synchronized (Line.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Line>(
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
     * Empty, frozen prototype used by the parse methods, every new Builder and getDefaultInstance.
     */
    private static final Line DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Line();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Line getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Line> PARSER;

    /**
     * Returns the same parser that GET_PARSER creates, reached through the default instance.
     */
    public static Parser<Line> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
