/*
 * Defines a protobuf-lite message with a string at field 1 and a repeated nested Bollard message
 * at field 2, together with its Builder and static parse entry points. Getters read the fields
 * directly. Outside the class, every change goes through Builder, which calls copyOnWrite and then
 * the private setter or list mutator on its wrapped instance; list mutators copy a frozen list
 * before editing it. writeTo and getSerializedSize must agree on what is written: an empty name is
 * left out, and each bollard becomes its own length-prefixed entry. Parsing, merging, freezing and
 * parser lookup are reached through the dynamicMethod switch.
 */
package eu.sydeto.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;

public final class Stop extends
        GeneratedMessageLite<Stop,
                Stop.Builder> implements StopOrBuilder {
    private Stop() {
        // Starting from an empty name and an empty list means getName never yields null, and an
        // unset name is simply the empty string.
        name_ = "";
        bollards_ = emptyProtobufList();
    }

    /**
     * Only VISIT touches this, OR-ing in the other message's bits during a merge; nothing in this
     * class sets a bit itself.
     */
    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private String name_;

    /**
     * <code>optional string name = 1;</code>
     */
    public String getName() {
        return name_;
    }

    /**
     * <code>optional string name = 1;</code>
     */
    public com.google.protobuf.ByteString
    getNameBytes() {
        // A new ByteString is encoded from name_ on every call; the UTF-8 bytes are never stored.
        return com.google.protobuf.ByteString.copyFromUtf8(name_);
    }

    /**
     * <code>optional string name = 1;</code>
     */
    private void setName(
            String value) {
        // Null is refused. An empty string is accepted, and writeTo then treats it as absent.
        if (value == null) {
            throw new NullPointerException();
        }

        name_ = value;
    }

    /**
     * <code>optional string name = 1;</code>
     */
    private void clearName() {

        // The default instance's name is the empty string set by the constructor, so this resets
        // name_ to empty.
        name_ = getDefaultInstance().getName();
    }

    /**
     * <code>optional string name = 1;</code>
     */
    private void setNameBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Invalid UTF-8 throws here before the assignment, so name_ keeps its previous value when
        // the check fails.
        checkByteStringIsUtf8(value);

        name_ = value.toStringUtf8();
    }

    public static final int BOLLARDS_FIELD_NUMBER = 2;
    /**
     * Backing list for field 2. MAKE_IMMUTABLE freezes it, which is why every list mutator first
     * goes through ensureBollardsIsMutable.
     */
    private com.google.protobuf.Internal.ProtobufList<Bollard> bollards_;

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    public java.util.List<Bollard> getBollardsList() {
        // The internal list itself is returned; the Builder wraps it as unmodifiable before
        // handing it out.
        return bollards_;
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    public java.util.List<? extends BollardOrBuilder>
    getBollardsOrBuilderList() {
        return bollards_;
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    public int getBollardsCount() {
        return bollards_.size();
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    public Bollard getBollards(int index) {
        return bollards_.get(index);
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    public BollardOrBuilder getBollardsOrBuilder(
            int index) {
        return bollards_.get(index);
    }

    /**
     * Every list mutator calls this first. When bollards_.isModifiable() is false, the list is replaced by a
     * mutableCopy before any change.
     */
    private void ensureBollardsIsMutable() {
        if (!bollards_.isModifiable()) {
            bollards_ = GeneratedMessageLite.mutableCopy(bollards_);
        }
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void setBollards(
            int index, Bollard value) {
        // The null check runs before ensureBollardsIsMutable, so a rejected value never costs a
        // list copy.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBollardsIsMutable();
        bollards_.set(index, value);
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void setBollards(
            int index, Bollard.Builder builderForValue) {
        ensureBollardsIsMutable();
        // The Builder overloads store the message returned by build(); later edits to
        // builderForValue do not reach this list.
        bollards_.set(index, builderForValue.build());
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void addBollards(Bollard value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBollardsIsMutable();
        bollards_.add(value);
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void addBollards(
            int index, Bollard value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureBollardsIsMutable();
        // Inserting shifts the element at index and all later ones up by one. The index may equal
        // the count, in which case the value is appended.
        bollards_.add(index, value);
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void addBollards(
            Bollard.Builder builderForValue) {
        ensureBollardsIsMutable();
        bollards_.add(builderForValue.build());
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void addBollards(
            int index, Bollard.Builder builderForValue) {
        ensureBollardsIsMutable();
        bollards_.add(index, builderForValue.build());
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void addAllBollards(
            Iterable<? extends Bollard> values) {
        ensureBollardsIsMutable();
        AbstractMessageLite.addAll(
                values, bollards_);
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void clearBollards() {
        // A fresh empty list replaces the old one, so a frozen list is never edited and needs no
        // copy.
        bollards_ = emptyProtobufList();
    }

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    private void removeBollards(int index) {
        ensureBollardsIsMutable();
        // Later bollards shift down by one, so their positions change; StopBollardTranslator
        // addresses bollards by position.
        bollards_.remove(index);
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An empty name is not written at all, so after a round trip it reads back as the same
        // empty string.
        if (!name_.isEmpty()) {
            output.writeString(1, getName());
        }
        for (int i = 0; i < bollards_.size(); i++) {
            // Each bollard is written as its own tag 18 entry: a length prefix followed by the
            // nested message.
            output.writeMessage(2, bollards_.get(i));
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means the size has not been computed yet. Once stored, the size is returned unchanged
        // on later calls.
        if (size != -1) return size;

        size = 0;
        // These conditions must match writeTo exactly, or the stored size will disagree with the
        // bytes actually written.
        if (!name_.isEmpty()) {
            // Counts a tag byte, a length varint and the UTF-8 bytes: a 7-character ASCII name
            // costs 1 + 1 + 7 = 9 bytes.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getName());
        }
        for (int i = 0; i < bollards_.size(); i++) {
            // Counts one tag byte, a varint of the nested size and the nested bytes: a 20-byte
            // Bollard adds 1 + 1 + 20 = 22.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, bollards_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Stop parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload passes DEFAULT_INSTANCE as the prototype, along with any
        // extension registry, to the library parser.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Stop parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Stop parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Stop parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Stop parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Stop parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Stop parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Stop parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Stop parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Stop parseFrom(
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
            Stop prototype) {
        // mergeFrom copies the prototype's name if it is non-empty and appends its bollards to the
        // builder's empty list.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Used to build instances of type {@code Stop}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Stop, Builder> implements
            StopOrBuilder {
        // Construct using eu.sydeto.data.Stop.newBuilder()
        private Builder() {
            // The builder edits its wrapped instance only after copyOnWrite, so a Stop already
            // returned by build() stays as it was.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional string name = 1;</code>
         */
        public String getName() {
            return instance.getName();
        }

        /**
         * <code>optional string name = 1;</code>
         */
        public com.google.protobuf.ByteString
        getNameBytes() {
            return instance.getNameBytes();
        }

        /**
         * <code>optional string name = 1;</code>
         */
        public Builder setName(
                String value) {
            copyOnWrite();
            instance.setName(value);
            return this;
        }

        /**
         * <code>optional string name = 1;</code>
         */
        public Builder clearName() {
            copyOnWrite();
            instance.clearName();
            return this;
        }

        /**
         * <code>optional string name = 1;</code>
         */
        public Builder setNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setNameBytes(value);
            return this;
        }


        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public java.util.List<Bollard> getBollardsList() {
            // The list is wrapped as unmodifiable so it cannot be edited without copyOnWrite.
            return java.util.Collections.unmodifiableList(
                    instance.getBollardsList());
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public int getBollardsCount() {
            return instance.getBollardsCount();
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Bollard getBollards(int index) {
            return instance.getBollards(index);
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder setBollards(
                int index, Bollard value) {
            copyOnWrite();
            instance.setBollards(index, value);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder setBollards(
                int index, Bollard.Builder builderForValue) {
            copyOnWrite();
            instance.setBollards(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder addBollards(Bollard value) {
            copyOnWrite();
            instance.addBollards(value);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder addBollards(
                int index, Bollard value) {
            copyOnWrite();
            instance.addBollards(index, value);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder addBollards(
                Bollard.Builder builderForValue) {
            copyOnWrite();
            instance.addBollards(builderForValue);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder addBollards(
                int index, Bollard.Builder builderForValue) {
            copyOnWrite();
            instance.addBollards(index, builderForValue);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder addAllBollards(
                Iterable<? extends Bollard> values) {
            copyOnWrite();
            instance.addAllBollards(values);
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder clearBollards() {
            copyOnWrite();
            instance.clearBollards();
            return this;
        }

        /**
         * <code>repeated .Bollard bollards = 2;</code>
         */
        public Builder removeBollards(int index) {
            copyOnWrite();
            instance.removeBollards(index);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Stop();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only the list needs freezing, because name_ is a String and already immutable.
                bollards_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Stop other = (Stop) arg1;
                // Presence is judged by emptiness. With the merge visitor, a non-empty name in the
                // other message replaces this one, while an empty one leaves it alone.
                name_ = visitor.visitString(!name_.isEmpty(),
                        name_, !other.name_.isEmpty(),
                        other.name_);
                // With the merge visitor, the other message's bollards are appended after this
                // message's.
                bollards_= visitor.visitList(bollards_, other.bollards_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Reads tag by tag until tag 0 appears or input.skipField(tag) returns false.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and discarded. An end-group tag makes
                                // skipField return false, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2. If the name appears more than
                            // once, the last one read wins, and invalid UTF-8 throws.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                name_ = s;
                                break;
                            }
                            case 18: {
                                // Tag 18 is field 2 with wire type 2. Each occurrence is one
                                // length-prefixed Bollard, parsed by Bollard's own parser with the
                                // same registry and then appended.
                                if (!bollards_.isModifiable()) {
                                    bollards_ = GeneratedMessageLite.mutableCopy(bollards_);
                                }
                                bollards_.add(
                                        input.readMessage(Bollard.parser(), extensionRegistry));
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
                // A finished MERGE_FROM_STREAM falls through to this point and returns
                // DEFAULT_INSTANCE, not the filled message.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER builds the parser only once, even
                // when several threads ask at the same time.
                if (PARSER == null) {
                    synchronized (Stop.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Stop>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Stop DEFAULT_INSTANCE = new Stop();

    static {
        // Frozen during class initialisation, before any builder or parser can use it as a
        // prototype.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Stop getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Stop> PARSER;

    public static com.google.protobuf.Parser<Stop> parser() {
        // Reaches the GET_PARSER case through getParserForType, so it returns the same shared
        // parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
