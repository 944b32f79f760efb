/*
 * Holds an immutable protocol buffer message with a repeated CalendarMode list (field 1), a
 * boolean (field 16) and a repeated int32 list (field 17), plus its Builder. Reads go straight to
 * the fields. Changes go only through the Builder, which copies its instance before each edit and
 * then calls the private setters on that copy. dynamicMethod is the hook the protobuf lite runtime
 * calls to create instances, merge, parse from a stream, freeze the lists and supply the parser. A
 * single frozen DEFAULT_INSTANCE is the prototype for parsing and for new builders.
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

public final class Common extends
        GeneratedMessageLite<Common, Common.Builder> implements
        CommonOrBuilder {
    private Common() {
    }
    private int bitField0_;
    public static final int MODES_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list, and every mutator calls ensureModesIsMutable first, so that
     * shared list is never modified in place.
     */
    private Internal.ProtobufList<CalendarMode> modes_ = emptyProtobufList();
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    @Override
    public List<CalendarMode> getModesList() {
        // Returns the backing list itself, not a copy; once the message is frozen, that list
        // rejects changes.
        return modes_;
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    public List<? extends CalendarModeOrBuilder>
    getModesOrBuilderList() {
        // Same list object as getModesList, seen through the read-only interface type; no
        // conversion happens.
        return modes_;
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    @Override
    public int getModesCount() {
        return modes_.size();
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    @Override
    public CalendarMode getModes(int index) {
        return modes_.get(index);
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    public CalendarModeOrBuilder getModesOrBuilder(
            int index) {
        return modes_.get(index);
    }
    /**
     * Copies the list once when it is frozen or is the shared empty list, so later set, add and
     * remove calls edit a private list; without this they would throw or alter shared data.
     */
    private void ensureModesIsMutable() {
        if (!modes_.isModifiable()) {
            modes_ = GeneratedMessageLite.mutableCopy(modes_);
        }
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void setModes(
            int index, CalendarMode value) {
        // Null elements are rejected before the list is touched, so the list never holds null and
        // serialization never meets one.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureModesIsMutable();
        modes_.set(index, value);
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void setModes(
            int index, CalendarMode.Builder builderForValue) {
        // A null builder fails on build() with a NullPointerException before any element is
        // stored.
        ensureModesIsMutable();
        modes_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void addModes(CalendarMode value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureModesIsMutable();
        modes_.add(value);
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void addModes(
            int index, CalendarMode value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureModesIsMutable();
        // The index may equal the current size to append at the end; a larger index makes the list
        // throw IndexOutOfBoundsException.
        modes_.add(index, value);
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void addModes(
            CalendarMode.Builder builderForValue) {
        ensureModesIsMutable();
        modes_.add(builderForValue.build());
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void addModes(
            int index, CalendarMode.Builder builderForValue) {
        ensureModesIsMutable();
        modes_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void addAllModes(
            Iterable<? extends CalendarMode> values) {
        ensureModesIsMutable();
        // Appends the elements of values in iteration order onto the list that was just made
        // mutable.
        AbstractMessageLite.addAll(
                values, modes_);
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void clearModes() {
        // Swaps in the shared empty list instead of clearing, so the old list, which may be
        // frozen, is left intact and the next add copies again.
        modes_ = emptyProtobufList();
    }
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    private void removeModes(int index) {
        ensureModesIsMutable();
        // Later elements shift down by one; an out-of-range index throws.
        modes_.remove(index);
    }

    public static final int DISABLE_AD_FIELD_NUMBER = 16;
    /**
     * false is both the default and what clearDisableAd restores, and the writer treats false as
     * absent and never emits it.
     */
    private boolean disableAd_;
    /**
     * <code>bool disableAd = 16;</code>
     */
    @Override
    public boolean getDisableAd() {
        return disableAd_;
    }
    /**
     * <code>bool disableAd = 16;</code>
     */
    private void setDisableAd(boolean value) {

        disableAd_ = value;
    }
    /**
     * <code>bool disableAd = 16;</code>
     */
    private void clearDisableAd() {

        disableAd_ = false;
    }

    public static final int PEKA_FIELD_NUMBER = 17;
    /**
     * Uses the same copy-on-first-change scheme as modes_, but as a primitive int list so stored
     * values are not boxed.
     */
    private Internal.IntList peka_ = emptyIntList();
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    @Override
    public List<Integer>
    getPekaList() {
        // Returns the backing IntList; reading it through List boxes each value to Integer.
        return peka_;
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    @Override
    public int getPekaCount() {
        return peka_.size();
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    @Override
    public int getPeka(int index) {
        // getInt reads the primitive directly and avoids the boxing that getPekaList().get would
        // do.
        return peka_.getInt(index);
    }
    private void ensurePekaIsMutable() {
        if (!peka_.isModifiable()) {
            peka_ = GeneratedMessageLite.mutableCopy(peka_);
        }
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    private void setPeka(
            int index, int value) {
        ensurePekaIsMutable();
        // No null check is needed because the values are primitive ints.
        peka_.setInt(index, value);
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    private void addPeka(int value) {
        ensurePekaIsMutable();
        peka_.addInt(value);
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    private void addAllPeka(
            Iterable<? extends Integer> values) {
        ensurePekaIsMutable();
        // Appends the values in iteration order onto the list that was just made mutable.
        AbstractMessageLite.addAll(
                values, peka_);
    }
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    private void clearPeka() {
        peka_ = emptyIntList();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Called for its side effect: it caches this message's size and, through
        // computeMessageSize, the size of each nested CalendarMode before any bytes are written.
        getSerializedSize();
        // Each mode goes out as tag 10 (field 1, length-delimited), then its byte length, then its
        // own fields, in list order.
        for (int i = 0; i < modes_.size(); i++) {
            output.writeMessage(1, modes_.get(i));
        }
        // A false value is skipped, so the default flag costs zero bytes; true is written as tag
        // 128 followed by one byte.
        if (disableAd_ != false) {
            output.writeBool(16, disableAd_);
        }
        // Values are written unpacked, with one tag 136 (field 17, varint) per element rather than
        // one packed block; getSerializedSize counts the tags the same way.
        for (int i = 0; i < peka_.size(); i++) {
            output.writeInt32(17, peka_.getInt(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; any other value is returned as is.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < modes_.size(); i++) {
            // Each nested message costs its tag, a varint length and its own size; for example, a
            // 5-byte mode costs 1 + 1 + 5 = 7 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, modes_.get(i));
        }
        if (disableAd_ != false) {
            // Tag 128 needs two varint bytes and the value one more, so true adds 3 bytes.
            size += CodedOutputStream
                    .computeBoolSize(16, disableAd_);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < peka_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt32SizeNoTag(peka_.getInt(i));
            }
            size += dataSize;
            // Adds one tag per element because the values are written unpacked, and 136 is above
            // 127, so each tag takes 2 bytes. For example, peka [5, -1] gives 1 + 10 data bytes
            // plus 4 tag bytes, 15 in all.
            size += 2 * getPekaList().size();
        }
        // Storing the total lets later calls, including the one at the start of writeTo, skip the
        // loops.
        memoizedSerializedSize = size;
        return size;
    }

    public static Common parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype; the
        // runtime creates a new instance through dynamicMethod and fills it in the
        // MERGE_FROM_STREAM branch.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Common parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // The registry reaches MERGE_FROM_STREAM as arg1 and is passed on to each nested
        // CalendarMode read.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Common parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Common parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Common parseFrom(InputStream input)
            throws IOException {
        // Reads the stream to its end as one message; parseDelimitedFrom is the variant for
        // several messages in one stream.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Common parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Common parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so length-prefixed
        // messages can be read back one after another.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Common parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Common parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Common parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the frozen default reaches the NEW_BUILDER branch, and the Builder copies
        // the default before its first change.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Common prototype) {
        // mergeFrom follows the VISIT merge rules: the prototype's lists are added, and its
        // disableAd is taken only if it is true.
        return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * The runtime calls this with one MethodToInvoke per operation. arg0 and arg1 carry the stream
     * and registry when parsing, or the visitor and the other message for VISIT.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Common();
            }
            case IS_INITIALIZED: {
                // A non-null value reports the message as initialized; this message has no
                // required fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes both lists so any later change must go through an ensure…IsMutable copy;
                // disableAd_ is a primitive and needs no freezing.
                modes_.makeImmutable();
                peka_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Common other = (Common) arg1;
                modes_= visitor.visitList(modes_, other.modes_);
                // The value doubles as its own presence flag, so false counts as unset. Merging an
                // other whose flag is false keeps this value, and an other whose flag is true sets
                // it to true.
                disableAd_ = visitor.visitBoolean(disableAd_, disableAd_,
                        other.disableAd_, other.disableAd_);
                peka_ = visitor.visitIntList(peka_, other.peka_);
                // This identity check means only a merge ORs in the other message's bits; other
                // visitors leave bitField0_ unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag packs the field number and wire type as (field << 3) | type, and 0
                        // means the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped, so the parse does not fail on them;
                                // skipField returns false on an end-group tag, which also ends
                                // this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1, length-delimited; each occurrence appends one
                            // CalendarMode, read within its own length limit.
                            case 10: {
                                if (!modes_.isModifiable()) {
                                    modes_ = GeneratedMessageLite.mutableCopy(modes_);
                                }
                                modes_.add(
                                        input.readMessage(CalendarMode.parser(), extensionRegistry));
                                break;
                            }
                            case 128: {

                                // Tag 128 is field 16 as a varint; if it repeats, each read
                                // overwrites the last, so the last occurrence wins.
                                disableAd_ = input.readBool();
                                break;
                            }
                            // Tag 136 is field 17 sent unpacked, one value per tag; case 138
                            // handles the packed form, and both append to the same list.
                            case 136: {
                                if (!peka_.isModifiable()) {
                                    peka_ = GeneratedMessageLite.mutableCopy(peka_);
                                }
                                peka_.addInt(input.readInt32());
                                break;
                            }
                            case 138: {
                                // Limits reading to the packed block's byte length; pushLimit
                                // returns the previous limit, which popLimit restores afterwards.
                                int length = input.pushLimit(input.readRawVarint32());
                                // An empty packed block of length 0 leaves the list untouched and
                                // does not copy it.
                                if (!peka_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    peka_ = GeneratedMessageLite.mutableCopy(peka_);
                                }
                                // Reads varints until the block is used up; for example, the bytes
                                // 03 01 02 03 after tag 138 add 1, 2 and 3.
                                while (input.getBytesUntilLimit() > 0) {
                                    peka_.addInt(input.readInt32());
                                }
                                input.popLimit(length);
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Wrapped as unchecked because dynamicMethod declares no checked exceptions;
                    // the partly filled message is attached to the exception.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are recast as InvalidProtocolBufferException with the
                    // same message, so callers see one exception type.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // A stream merge that ends without error also lands here; the parsed data is held
                // in this instance, not in the returned value.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: the volatile read outside the lock is cheap, and
                // the second read inside it stops two threads from each building a parser.
                com.google.protobuf.Parser<Common> PARSER = Common.PARSER;
                if (PARSER == null) {
                    synchronized (Common.class) {
                        PARSER = Common.PARSER;
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<Common>(DEFAULT_INSTANCE);
                            Common.PARSER = PARSER;
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * Built and frozen once in the static block below; it is the empty message and the prototype
     * for parsing and for builders.
     */
    private static final Common DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Common();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Common getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Common> PARSER;

    public static Parser<Common> parser() {
        // Goes through the GET_PARSER branch, so every caller shares the same lazily created
        // parser.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Protobuf type {@code Common}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Common, Builder> implements
            CommonOrBuilder {
        // Construct using Common.newBuilder()
        private Builder() {
            // The Builder starts on DEFAULT_INSTANCE, and copyOnWrite gives it a private copy
            // before the first change, so the shared default is never altered.
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        @Override
        public List<CalendarMode> getModesList() {
            // Wrapped so callers cannot edit the list directly and bypass copyOnWrite.
            return Collections.unmodifiableList(
                    instance.getModesList());
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        @Override
        public int getModesCount() {
            return instance.getModesCount();
        }/**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        @Override
        public CalendarMode getModes(int index) {
            return instance.getModes(index);
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder setModes(
                int index, CalendarMode value) {
            // Each mutator calls copyOnWrite before touching instance, so a message already
            // returned by build() keeps its contents when the Builder is used again.
            copyOnWrite();
            instance.setModes(index, value);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder setModes(
                int index, CalendarMode.Builder builderForValue) {
            copyOnWrite();
            instance.setModes(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder addModes(CalendarMode value) {
            copyOnWrite();
            instance.addModes(value);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder addModes(
                int index, CalendarMode value) {
            copyOnWrite();
            instance.addModes(index, value);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder addModes(
                CalendarMode.Builder builderForValue) {
            copyOnWrite();
            instance.addModes(builderForValue);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder addModes(
                int index, CalendarMode.Builder builderForValue) {
            copyOnWrite();
            instance.addModes(index, builderForValue);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder addAllModes(
                Iterable<? extends CalendarMode> values) {
            copyOnWrite();
            instance.addAllModes(values);
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder clearModes() {
            copyOnWrite();
            instance.clearModes();
            return this;
        }
        /**
         * <code>repeated .CalendarMode modes = 1;</code>
         */
        public Builder removeModes(int index) {
            copyOnWrite();
            instance.removeModes(index);
            return this;
        }

        /**
         * <code>bool disableAd = 16;</code>
         */
        @Override
        public boolean getDisableAd() {
            return instance.getDisableAd();
        }
        /**
         * <code>bool disableAd = 16;</code>
         */
        public Builder setDisableAd(boolean value) {
            copyOnWrite();
            instance.setDisableAd(value);
            return this;
        }
        /**
         * <code>bool disableAd = 16;</code>
         */
        public Builder clearDisableAd() {
            copyOnWrite();
            instance.clearDisableAd();
            return this;
        }

        /**
         * <code>repeated int32 peka = 17;</code>
         */
        @Override
        public List<Integer>
        getPekaList() {
            // Read-only for the same reason as getModesList; its elements are boxed Integers.
            return Collections.unmodifiableList(
                    instance.getPekaList());
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        @Override
        public int getPekaCount() {
            return instance.getPekaCount();
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        @Override
        public int getPeka(int index) {
            return instance.getPeka(index);
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        public Builder setPeka(
                int index, int value) {
            copyOnWrite();
            instance.setPeka(index, value);
            return this;
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        public Builder addPeka(int value) {
            // copyOnWrite protects the message, while ensurePekaIsMutable inside addPeka protects
            // the list, which may still be frozen.
            copyOnWrite();
            instance.addPeka(value);
            return this;
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        public Builder addAllPeka(
                Iterable<? extends Integer> values) {
            copyOnWrite();
            instance.addAllPeka(values);
            return this;
        }
        /**
         * <code>repeated int32 peka = 17;</code>
         */
        public Builder clearPeka() {
            copyOnWrite();
            instance.clearPeka();
            return this;
        }
    }
}
