/*
 * Holds an optional Properties message (field 1) and an ordered list of Stop messages (field 2) as
 * an immutable protobuf lite message, built through the nested Builder. Builder methods call
 * copyOnWrite and then the private mutators. For stops these go through ensureStopsIsMutable, so a
 * frozen list is copied before it changes. writeTo emits properties first and then each stop in
 * list order. Parsing in dynamicMethod merges repeated properties and appends stops, and the
 * frozen DEFAULT_INSTANCE is the starting point for every builder and parse.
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

public final class Header extends
        GeneratedMessageLite<Header, Header.Builder> implements
        HeaderOrBuilder {
    /**
     * Starts with an empty list; the first added stop replaces it with a mutable copy.
     */
    private Header() {
        stops_ = emptyProtobufList();
    }

    private int bitField0_;
    public static final int PROPERTIES_FIELD_NUMBER = 1;
    /**
     * Null means unset, which lets hasProperties tell an unset field from one set to an empty
     * Properties; getProperties cannot make that distinction.
     */
    private Properties properties_;

    public boolean hasProperties() {
        return properties_ != null;
    }

    /**
     * Never returns null: an unset field reads as the Properties default instance.
     */
    public Properties getProperties() {
        return properties_ == null ? Properties.getDefaultInstance() : properties_;
    }

    private void setProperties(Properties value) {
        if (value == null) {
            throw new NullPointerException();
        }
        properties_ = value;
    }

    /**
     * Stores a snapshot built now, so later changes to builderForValue do not reach this message.
     */
    private void setProperties(
            Properties.Builder builderForValue) {
        properties_ = builderForValue.build();
    }

    /**
     * If a non-default value is already set, value is merged into it using Properties' own merge
     * rules. Otherwise value is stored as is.
     */
    private void mergeProperties(Properties value) {
        if (properties_ != null &&
                properties_ != Properties.getDefaultInstance()) {
            properties_ =
                    Properties.newBuilder(properties_).mergeFrom(value).buildPartial();
        } else {
            properties_ = value;
        }
    }

    /**
     * Back to null, so hasProperties turns false and writeTo omits field 1.
     */
    private void clearProperties() {
        properties_ = null;
    }

    public static final int STOPS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<Stop> stops_;

    /**
     * Returns the backing list itself; once the message is frozen that list rejects changes, and
     * the Builder wraps it as unmodifiable.
     */
    public List<Stop> getStopsList() {
        return stops_;
    }

    public List<? extends StopOrBuilder>
    getStopsOrBuilderList() {
        return stops_;
    }

    public int getStopsCount() {
        return stops_.size();
    }

    public Stop getStops(int index) {
        return stops_.get(index);
    }

    public StopOrBuilder getStopsOrBuilder(
            int index) {
        return stops_.get(index);
    }

    /**
     * When stops_.isModifiable() is false, the list is swapped for a mutable copy before any write. The list
     * it replaces is not changed.
     */
    private void ensureStopsIsMutable() {
        if (!stops_.isModifiable()) {
            stops_ = GeneratedMessageLite.mutableCopy(stops_);
        }
    }

    /**
     * index must be within 0 to getStopsCount()-1. A null stop is rejected before the list is
     * copied, so a failed call leaves stops_ unchanged.
     */
    private void setStops(
            int index, Stop value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureStopsIsMutable();
        stops_.set(index, value);
    }

    private void setStops(
            int index, Stop.Builder builderForValue) {
        ensureStopsIsMutable();
        stops_.set(index, builderForValue.build());
    }

    private void addStops(Stop value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureStopsIsMutable();
        stops_.add(value);
    }

    /**
     * index may equal getStopsCount(), which appends; stops at or after index shift up by one.
     */
    private void addStops(
            int index, Stop value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureStopsIsMutable();
        stops_.add(index, value);
    }

    private void addStops(
            Stop.Builder builderForValue) {
        ensureStopsIsMutable();
        stops_.add(builderForValue.build());
    }

    private void addStops(
            int index, Stop.Builder builderForValue) {
        ensureStopsIsMutable();
        stops_.add(index, builderForValue.build());
    }

    /**
     * Appends values in iteration order after the existing stops.
     */
    private void addAllStops(
            Iterable<? extends Stop> values) {
        ensureStopsIsMutable();
        AbstractMessageLite.addAll(values, stops_);
    }

    /**
     * Swaps in an empty list instead of clearing in place, so the old list is left untouched for
     * anything still holding it; the next write copies again.
     */
    private void clearStops() {
        stops_ = emptyProtobufList();
    }

    /**
     * Later stops shift down by one; index must be within 0 to getStopsCount()-1.
     */
    private void removeStops(int index) {
        ensureStopsIsMutable();
        stops_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Field 1 is written whenever it is set, even to an empty Properties, which still costs a
        // tag byte and a zero length byte.
        if (properties_ != null) {
            output.writeMessage(1, getProperties());
        }
        for (int i = 0; i < stops_.size(); i++) {
            output.writeMessage(2, stops_.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached after the first call, with -1 meaning not yet computed. Each entry costs a 1-byte
        // tag, a varint length and the body. Example: a 3-byte Properties and two 4-byte stops
        // give (1+1+3) + (1+1+4)*2 = 17.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (properties_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getProperties());
        }
        for (int i = 0; i < stops_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, stops_.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Header parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Header parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Header parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Header parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Header parseFrom(InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Header parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Header parseDelimitedFrom(InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Header parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static Header parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Header parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Header prototype) {
        return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Called by the protobuf lite runtime for each generic operation. arg0 and arg1 have a meaning
     * per case, and unlisted cases throw.
     */
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Header();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Freezes the stop list, so any later write through the private mutators must copy it
            // first.
            case MAKE_IMMUTABLE: {
                stops_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // During a merge, visitMessage merges the other properties into these when both are
            // set, and visitList appends the other stops after these.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Header other = (Header) arg1;
                properties_ = visitor.visitMessage(properties_, other.properties_);
                stops_= visitor.visitList(stops_, other.stops_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and lost; skipField returns false on
                                // an end-group tag, ending the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2 (1*8+2). A second occurrence does
                            // not replace the first: the earlier value becomes a builder and the
                            // new one is merged into it.
                            case 10: {
                                Properties.Builder subBuilder = null;
                                if (properties_ != null) {
                                    subBuilder = properties_.toBuilder();
                                }
                                properties_ = input.readMessage(Properties.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(properties_);
                                    properties_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 18 is field 2 with wire type 2 (2*8+2). Each occurrence appends
                            // one Stop, so wire order becomes list order.
                            case 18: {
                                if (!stops_.isModifiable()) {
                                    stops_ = GeneratedMessageLite.mutableCopy(stops_);
                                }
                                stops_.add(
                                        input.readMessage(Stop.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures surface as a RuntimeException around an
                        // InvalidProtocolBufferException that holds this partly filled message.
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
                // Lazily created once; the second null check inside the lock keeps two racing
                // threads from each building a parser.
                if (PARSER == null) {
                    synchronized (Header.class) {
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


    private static final Header DEFAULT_INSTANCE;

    static {
        // Created at class load and frozen; builders and every parse overload start from it.
        DEFAULT_INSTANCE = new Header();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Header getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Header> PARSER;

    public static com.google.protobuf.Parser<Header> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Each mutator calls copyOnWrite before touching instance, so a message already returned by
     * build() is not changed by later calls.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Header, Builder> implements
            HeaderOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasProperties() {
            return instance.hasProperties();
        }

        @Override
        public Properties getProperties() {
            return instance.getProperties();
        }

        public Builder setProperties(Properties value) {
            copyOnWrite();
            instance.setProperties(value);
            return this;
        }

        public Builder setProperties(
                Properties.Builder builderForValue) {
            copyOnWrite();
            instance.setProperties(builderForValue);
            return this;
        }

        public Builder mergeProperties(Properties value) {
            copyOnWrite();
            instance.mergeProperties(value);
            return this;
        }

        public Builder clearProperties() {
            copyOnWrite();
            instance.clearProperties();
            return this;
        }

        @Override
        public List<Stop> getStopsList() {
            // Wrapped as unmodifiable so callers cannot bypass copyOnWrite by editing the list
            // directly.
            return Collections.unmodifiableList(
                    ((Header) instance).getStopsList());
        }

        @Override
        public int getStopsCount() {
            return instance.getStopsCount();
        }
        @Override
        public Stop getStops(int index) {
            return instance.getStops(index);
        }

        public Builder setStops(
                int index, Stop value) {
            copyOnWrite();
            instance.setStops(index, value);
            return this;
        }

        public Builder setStops(
                int index, Stop.Builder builderForValue) {
            copyOnWrite();
            instance.setStops(index, builderForValue);
            return this;
        }

        public Builder addStops(Stop value) {
            copyOnWrite();
            instance.addStops(value);
            return this;
        }

        public Builder addStops(
                int index, Stop value) {
            copyOnWrite();
            instance.addStops(index, value);
            return this;
        }

        public Builder addStops(
                Stop.Builder builderForValue) {
            copyOnWrite();
            instance.addStops(builderForValue);
            return this;
        }

        public Builder addStops(
                int index, Stop.Builder builderForValue) {
            copyOnWrite();
            instance.addStops(index, builderForValue);
            return this;
        }

        public Builder addAllStops(
                Iterable<? extends Stop> values) {
            copyOnWrite();
            instance.addAllStops(values);
            return this;
        }

        public Builder clearStops() {
            copyOnWrite();
            instance.clearStops();
            return this;
        }

        public Builder removeStops(int index) {
            copyOnWrite();
            instance.removeStops(index);
            return this;
        }
    }

}
