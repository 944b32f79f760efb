/*
 * Holds a protobuf-lite message with one string field, id (field 1), and converts it to and from
 * wire bytes. Callers cannot change an instance directly: the private setters are reached only
 * through Builder, which calls copyOnWrite before each change so the frozen DEFAULT_INSTANCE and
 * messages already built stay as they were. The static parseFrom overloads pass DEFAULT_INSTANCE
 * to the library, which calls dynamicMethod, and its MERGE_FROM_STREAM branch reads tags into id_.
 * writeTo and getSerializedSize both skip an empty id, and the size is cached after the first
 * call.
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

/**
 * Protobuf type {@code Bollard}
 */
public  final class Bollard extends
        GeneratedMessageLite<Bollard, Bollard.Builder> implements
        BollardOrBuilder {
    /**
     * Private, so instances come only from the default instance, a builder or parsing; id_ starts
     * as the empty string, so getId never returns null.
     */
    private Bollard() {
        id_ = "";
    }

    /**
     * Field number used in the wire tag: (1 << 3) | 2 = 10 for a length-delimited string, which is
     * the tag MERGE_FROM_STREAM matches.
     */
    public static final int ID_FIELD_NUMBER = 1;
    private String id_;

    /**
     * <code>string id = 1;</code>
     */
    @Override
    public String getId() {
        return id_;
    }

    /**
     * <code>string id = 1;</code>
     */
    @Override
    public ByteString getIdBytes() {
        // Encodes a new UTF-8 ByteString on every call; no encoded copy is kept on the message.
        return ByteString.copyFromUtf8(id_);
    }

    /**
     * <code>string id = 1;</code>
     */
    private void setId(
            String value) {
        // Null is refused here because writeTo and getSerializedSize call isEmpty on id_ and would
        // otherwise fail later.
        if (value == null) {
            throw new NullPointerException();
        }

        id_ = value;
    }
    /**
     * <code>string id = 1;</code>
     */
    private void clearId() {

        // Resets to the default instance's value, the empty string, which writeTo then leaves off
        // the wire.
        id_ = getDefaultInstance().getId();
    }
    /**
     * <code>string id = 1;</code>
     */
    private void setIdBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws IllegalArgumentException on bytes that are not well-formed UTF-8, so id_ only
        // takes text decoded from valid bytes.
        checkByteStringIsUtf8(value);

        id_ = value.toStringUtf8();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // The empty string is the default and is not written; a reader that finds no field 1 also
        // ends up with "".
        if (!id_.isEmpty()) {
            output.writeString(1, getId());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first computation; a built message is not changed
        // afterwards, so the cached total stays correct.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!id_.isEmpty()) {
            // Example: id "B12" costs 1 tag byte + 1 length byte + 3 data bytes = 5.
            size += CodedOutputStream
                    .computeStringSize(1, getId());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE as the prototype to the inherited helper and
     * throws InvalidProtocolBufferException, or IOException for streams, on malformed input.
     */
    public static Bollard parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Bollard parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Bollard parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Bollard parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Bollard parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Bollard parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The delimited form first reads a varint length and then exactly that many bytes as one
     * message, so several messages can follow each other in one stream.
     */
    public static Bollard parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Bollard parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Bollard parseFrom(CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Bollard parseFrom(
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
    public static Builder newBuilder(Bollard prototype) {
        // Starts from the defaults and then merges the prototype, so a non-empty prototype id is
        // carried over.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Bollard}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Bollard, Builder> implements
            BollardOrBuilder {
        // Construct using eu.sydeto.data.Bollard.newBuilder()
        private Builder() {
            // The starting instance is the shared default; the first setter call copies it before
            // changing anything.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string id = 1;</code>
         */
        @Override
        public String getId() {
            // Reads the builder's current instance, so the result reflects every earlier setter
            // call.
            return instance.getId();
        }
        /**
         * <code>string id = 1;</code>
         */
        @Override
        public ByteString getIdBytes() {
            return instance.getIdBytes();
        }
        /**
         * <code>string id = 1;</code>
         */
        public Builder setId(
                String value) {
            // copyOnWrite must come first; without it the setter would change the shared default
            // instance or a message already returned by build.
            copyOnWrite();
            instance.setId(value);
            return this;
        }
        /**
         * <code>string id = 1;</code>
         */
        public Builder clearId() {
            copyOnWrite();
            instance.clearId();
            return this;
        }
        /**
         * <code>string id = 1;</code>
         */
        public Builder setIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setIdBytes(value);
            return this;
        }
    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Single entry point the library uses for object creation, merging, parsing and parser
        // lookup; a method not handled here ends in UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Bollard();
            }
            case IS_INITIALIZED: {
                // A non-null result reports the message as initialized; there are no required
                // fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: the only field is a String, which cannot be changed.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Bollard other = (Bollard) arg1;
                // Presence is judged by non-emptiness: in a merge a non-empty other.id_ replaces
                // id_, while an empty one leaves id_ as it is.
                id_ = visitor.visitString(
                        !id_.isEmpty(), id_,
                        !other.id_.isEmpty(), other.id_);
                MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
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
                            // Tag 10 is field 1 with wire type 2; bytes that are not valid UTF-8
                            // raise InvalidProtocolBufferException.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                // When field 1 appears more than once, the last value read wins.
                                id_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The checked exception is wrapped in a RuntimeException with this partly
                        // filled message attached; the library's parse helpers unwrap it again for
                        // the caller.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException is turned into InvalidProtocolBufferException with
                        // the same message, so callers see one exception type.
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
                // Double-checked locking: PARSER is volatile, so a parser created by one thread is
                // fully visible to others, and the lock lets only one thread create it.
                if (PARSER == null) {    synchronized (Bollard.class) {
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


    private static final Bollard DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Bollard();
        // Frozen at class load because newBuilder and parsing both start from this shared object.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Bollard getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Set lazily in the GET_PARSER branch of dynamicMethod.
     */
    private static volatile Parser<Bollard> PARSER;

    public static Parser<Bollard> parser() {
        // getParserForType ends in the GET_PARSER branch, which creates the parser on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
