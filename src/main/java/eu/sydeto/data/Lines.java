/*
 * Wraps a repeated list of Line messages as a protobuf-lite message under field number 1, with
 * each entry stored length-delimited. Builder methods call copyOnWrite and then the private list
 * mutators, which reject null lines and copy the list before its first change. Parsing reads each
 * tag-10 entry as a nested Line through Line.parser(), and writing gives each entry its own length
 * prefix. DEFAULT_INSTANCE, frozen in the static block, is the prototype for parsing and building,
 * and dynamicMethod serves the library's create, freeze, merge and parser requests.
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

public final class Lines extends
        GeneratedMessageLite<Lines, Lines.Builder> implements LinesOrBuilder {
    /**
     * Begins with the shared empty list; ensureLinesIsMutable swaps in a modifiable copy on the
     * first change.
     */
    private Lines() {
        lines_ = emptyProtobufList();
    }

    /**
     * Each entry is tagged (1 << 3) | 2 = 10, the tag of a length-delimited field.
     */
    public static final int LINES_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Line> lines_;
    @Override
    public List<Line> getLinesList() {
        return lines_;
    }
    /**
     * Same backing list as getLinesList, only typed by the read-only interface.
     */
    public
    List<? extends LineOrBuilder>
    getLinesOrBuilderList() {
        return lines_;
    }
    @Override
    public int getLinesCount() {
        return lines_.size();
    }
    @Override
    public Line getLines(int index) {
        return lines_.get(index);
    }
    public LineOrBuilder getLinesOrBuilder(
            int index) {
        return lines_.get(index);
    }
    /**
     * The empty list and any list frozen by MAKE_IMMUTABLE reject changes, so each mutator calls
     * this first to get a modifiable copy with the same entries.
     */
    private void ensureLinesIsMutable() {
        if (!lines_.isModifiable()) {
            lines_ = GeneratedMessageLite.mutableCopy(lines_);
        }
    }

    private void setLines(
            int index, Line value) {
        // Null is rejected before the list is touched, so a failed call leaves the list unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLinesIsMutable();
        lines_.set(index, value);
    }
    /**
     * Builds the given builder now; later edits to that builder go through its own copyOnWrite and
     * do not reach the stored Line.
     */
    private void setLines(
            int index, Line.Builder builderForValue) {
        ensureLinesIsMutable();
        lines_.set(index, builderForValue.build());
    }
    private void addLines(Line value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLinesIsMutable();
        lines_.add(value);
    }
    /**
     * Inserts at index, shifting the entry there and all later ones up by one; an index equal to
     * the count appends.
     */
    private void addLines(
            int index, Line value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureLinesIsMutable();
        lines_.add(index, value);
    }
    private void addLines(
            Line.Builder builderForValue) {
        ensureLinesIsMutable();
        lines_.add(builderForValue.build());
    }
    private void addLines(
            int index, Line.Builder builderForValue) {
        ensureLinesIsMutable();
        lines_.add(index, builderForValue.build());
    }
    /**
     * Appends in iteration order after the existing entries.
     */
    private void addAllLines(
            Iterable<? extends Line> values) {
        ensureLinesIsMutable();
        AbstractMessageLite.addAll(
                values, lines_);
    }
    /**
     * Points back at the shared empty list instead of clearing in place.
     */
    private void clearLines() {
        lines_ = emptyProtobufList();
    }
    /**
     * Removes the entry at index and shifts the later entries down by one.
     */
    private void removeLines(int index) {
        ensureLinesIsMutable();
        lines_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // writeMessage puts tag 10, then the entry's size as a varint, then its bytes, computing
        // that size for the length prefix.
        for (int i = 0; i < lines_.size(); i++) {
            output.writeMessage(1, lines_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; a stored value is returned as it is, so it is only
        // right while the list no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // computeMessageSize counts tag, length prefix and body: a Line of 5 bytes costs 1 + 1 + 5
        // = 7, and an empty Line still costs 2.
        for (int i = 0; i < lines_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, lines_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype; bad input surfaces as
     * InvalidProtocolBufferException.
     */
    public static Lines parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Lines parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lines parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Lines parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Lines parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Lines parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then one message of that length; returns null if the stream
     * is already at its end.
     */
    public static Lines parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Lines parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Lines parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Lines parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into an empty builder; merging appends entries, and starting empty
     * yields the prototype's entries.
     */
    public static Builder newBuilder(Lines prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front end for Lines: each mutator calls copyOnWrite so a message already returned by
     * build keeps its entries, then delegates to the matching private method and returns this for
     * chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Lines, Builder>
            implements
            LinesOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public List<Line> getLinesList() {
            // Unmodifiable view, so callers cannot edit the held list without going through
            // copyOnWrite.
            return Collections.unmodifiableList(
                    instance.getLinesList());
        }
        @Override
        public int getLinesCount() {
            return instance.getLinesCount();
        }
        @Override
        public Line getLines(int index) {
            return instance.getLines(index);
        }
        public Builder setLines(
                int index, Line value) {
            copyOnWrite();
            instance.setLines(index, value);
            return this;
        }
        /**
         * The null check applies only to the Line overloads; a null builder fails with
         * NullPointerException when build is called on it.
         */
        public Builder setLines(
                int index, Line.Builder builderForValue) {
            copyOnWrite();
            instance.setLines(index, builderForValue);
            return this;
        }
        public Builder addLines(Line value) {
            copyOnWrite();
            instance.addLines(value);
            return this;
        }
        public Builder addLines(
                int index, Line value) {
            copyOnWrite();
            instance.addLines(index, value);
            return this;
        }
        public Builder addLines(
                Line.Builder builderForValue) {
            copyOnWrite();
            instance.addLines(builderForValue);
            return this;
        }
        public Builder addLines(
                int index, Line.Builder builderForValue) {
            copyOnWrite();
            instance.addLines(index, builderForValue);
            return this;
        }
        public Builder addAllLines(
                Iterable<? extends Line> values) {
            copyOnWrite();
            instance.addAllLines(values);
            return this;
        }
        public Builder clearLines() {
            copyOnWrite();
            instance.clearLines();
            return this;
        }
        public Builder removeLines(int index) {
            copyOnWrite();
            instance.removeLines(index);
            return this;
        }
    }
    /**
     * Runtime entry point for creating, freezing, merging and parsing; arg0 and arg1 hold the
     * visitor and the other message, or the input stream and the extension registry.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough", "orphans"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Lines();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes the list only; the Line entries in it are not touched here.
                lines_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Lines other = (Lines) arg1;
                // With the merge visitor, the other message's entries are appended after this
                // message's own.
                lines_= visitor.visitList(lines_,
                        other.lines_);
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
                        // A tag of 0 means end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Any other tag goes to input.skipField; a false result ends parsing, and the
                            // entries read so far remain.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is one length-delimited Line; each occurrence appends one
                            // entry, parsed with the same extension registry.
                            case 10: {
                                if (!lines_.isModifiable()) {
                                    lines_ = mutableCopy(lines_);
                                }
                                lines_.add(
                                        input.readMessage(Line.parser(), extensionRegistry));
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Failures leave as an unchecked RuntimeException around
                    // InvalidProtocolBufferException, carrying this partly filled message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // Also reached by fallthrough after MERGE_FROM_STREAM, so a finished merge returns
            // DEFAULT_INSTANCE while the parsed entries stay in this object.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER creates a single shared parser
                // lazily.
                if (PARSER == null) {
                    synchronized (Lines.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Lines>(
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
     * Empty, frozen prototype used by parsing, newBuilder and getDefaultInstance.
     */
    private static final Lines DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Lines();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Lines getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Lines> PARSER;

    /**
     * Returns the parser that GET_PARSER creates lazily.
     */
    public static Parser<Lines> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
