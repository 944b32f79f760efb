/*
 * Defines a protobuf-lite message holding one repeated int32 field numbered 17, together with its
 * Builder and its static parse entry points. Getters read the list directly. Outside the class,
 * every change goes through Builder, which calls copyOnWrite and then the matching private mutator
 * on its wrapped instance; those mutators copy the list first if it has been frozen. Serialization
 * writes each value as its own tagged varint, while the stream reader accepts both that form and
 * the packed, length-prefixed form. The library reaches construction, freezing, merging, parsing
 * and parser lookup through the single dynamicMethod switch.
 */
package eu.sydeto.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class Properties extends
        GeneratedMessageLite<Properties,
                Properties.Builder> implements PropertiesOrBuilder {
    private Properties() {
    }

    public static final int PEKA_FIELD_NUMBER = 17;
    /**
     * Backing list for field 17. It starts as the library's empty int list, and MAKE_IMMUTABLE
     * freezes it, so any code that writes to it must first check isModifiable and copy.
     */
    private Internal.IntList peka_ = emptyIntList();

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    public java.util.List<Integer>
    getPekaList() {
        return peka_;
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    public int getPekaCount() {
        return peka_.size();
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    public int getPeka(int index) {
        return peka_.getInt(index);
    }

    /**
     * Every mutator calls this before writing. When peka_.isModifiable() is false, the list is replaced by a
     * mutableCopy before any change.
     */
    private void ensurePekaIsMutable() {
        if (!peka_.isModifiable()) {
            // Copying instead of editing in place leaves a frozen list exactly as its other
            // holders saw it.
            peka_ = GeneratedMessageLite.mutableCopy(peka_);
        }
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    private void setPeka(
            int index, int value) {
        ensurePekaIsMutable();
        peka_.setInt(index, value);
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    private void addPeka(int value) {
        ensurePekaIsMutable();
        peka_.addInt(value);
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    private void addAllPeka(
            java.lang.Iterable<? extends Integer> values) {
        ensurePekaIsMutable();
        AbstractMessageLite.addAll(values, peka_);
    }

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    private void clearPeka() {
        // Assigning a fresh empty list, rather than clearing in place, never touches a frozen
        // list, so no copy is needed first.
        peka_ = emptyIntList();
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Called only to fill memoizedSerializedSize; the returned size is discarded.
        getSerializedSize();
        for (int i = 0; i < peka_.size(); i++) {
            // Each value goes out unpacked, as tag 136 followed by its varint, so two values cost
            // two tags and no length prefix is written.
            output.writeInt32(17, peka_.getInt(i));
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // memoizedSerializedSize is -1 until the first call. After that, the stored figure is
        // returned without walking peka_ again.
        if (size != -1) return size;

        size = 0;
        {
            int dataSize = 0;
            for (int i = 0; i < peka_.size(); i++) {
                // Varint size of each value without its tag: 1 takes one byte, 300 takes two, and
                // any negative value takes ten because int32 is sign-extended to 64 bits.
                dataSize += com.google.protobuf.CodedOutputStream
                        .computeInt32SizeNoTag(peka_.getInt(i));
            }
            size += dataSize;
            // Every value carries its own tag 136, which is (17 << 3) | 0 and needs two varint
            // bytes because it is over 127. For [1, 300] this gives 3 data bytes plus 4 tag bytes,
            // 7 in all.
            size += 2 * getPekaList().size();
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Properties parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload hands its input to the library with DEFAULT_INSTANCE as the
        // prototype, passing any extension registry along.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Properties parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Properties parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Properties parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Properties parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Properties parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Properties parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The delimited form reads a varint length first and then parses exactly that many bytes
        // as one message, so several messages can follow each other in one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Properties parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Properties parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Properties parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(
            Properties prototype) {
        // mergeFrom appends the prototype's values to the builder's empty list, so the new builder
        // starts with a copy of its contents.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Used to build instances of type {@code Properties}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Properties, Builder> implements
            PropertiesOrBuilder {
        // Construct using eu.sydeto.data.Properties.newBuilder()
        private Builder() {
            // The builder wraps a message as instance. Each mutator below calls copyOnWrite first,
            // so a message already returned by build() is not changed afterwards.
            super(DEFAULT_INSTANCE);
        }


        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public java.util.List<Integer>
        getPekaList() {
            // The list is wrapped as unmodifiable so callers cannot change it without going
            // through copyOnWrite.
            return java.util.Collections.unmodifiableList(
                    instance.getPekaList());
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public int getPekaCount() {
            return instance.getPekaCount();
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public int getPeka(int index) {
            return instance.getPeka(index);
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public Builder setPeka(
                int index, int value) {
            copyOnWrite();
            instance.setPeka(index, value);
            return this;
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public Builder addPeka(int value) {
            copyOnWrite();
            instance.addPeka(value);
            return this;
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public Builder addAllPeka(
                java.lang.Iterable<? extends Integer> values) {
            copyOnWrite();
            instance.addAllPeka(values);
            return this;
        }

        /**
         * Repeated integer field {@code peka}, number 17.
         */
        public Builder clearPeka() {
            copyOnWrite();
            instance.clearPeka();
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The library calls this one method for every lifecycle step. Only VISIT and
        // MERGE_FROM_STREAM read arg0 and arg1.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Properties();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // peka_ is the only state, so freezing it is all that is needed here; any later
                // write must copy first.
                peka_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Properties other = (Properties) arg1;
                // visitIntList combines this list with the other message's list. With the merge
                // visitor, the other message's values end up after this one's.
                peka_ = visitor.visitIntList(peka_, other.peka_);
                GeneratedMessageLite.MergeFromVisitor visitorIncludingRequiredFields =
                        GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    // Reads tag by tag until tag 0 appears or input.skipField(tag) returns false.
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped and their bytes dropped. skipField
                                // returns false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 136 is field 17 with wire type 0, one value in unpacked form.
                            // Each occurrence appends, so repeated tags build the list in stream
                            // order.
                            case 136: {
                                if (!peka_.isModifiable()) {
                                    peka_ = GeneratedMessageLite.mutableCopy(peka_);
                                }
                                peka_.addInt(input.readInt32());
                                break;
                            }
                            case 138: {
                                // Tag 138 is field 17 with wire type 2, a packed run. pushLimit
                                // caps reading at the given byte count and popLimit restores the
                                // outer limit. For the bytes 138, 3, 1, 172, 2, the run is three
                                // bytes long and adds 1 and 300.
                                int length = input.pushLimit(input.readRawVarint32());
                                // Copying is skipped for a zero-length run, so an empty packed
                                // field leaves a frozen list untouched.
                                if (!peka_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    peka_ = GeneratedMessageLite.mutableCopy(peka_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    peka_.addInt(input.readInt32());
                                }
                                input.popLimit(length);
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so read errors leave as a
                    // RuntimeException carrying this partly filled message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // A completed stream merge falls through to this point, so MERGE_FROM_STREAM also
                // returns DEFAULT_INSTANCE rather than the filled message.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. The volatile PARSER lets the unlocked read see a parser
                // built by another thread, and the second check under the class lock stops two
                // threads from both creating one.
                if (PARSER == null) {
                    synchronized (Properties.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Properties>(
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
     * Created during class initialisation; the static block below must follow this field so that
     * the instance exists when it is frozen.
     */
    private static final Properties DEFAULT_INSTANCE = new Properties();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Properties getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Properties> PARSER;

    public static com.google.protobuf.Parser<Properties> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER case, so the same lazily
        // created parser is shared.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
