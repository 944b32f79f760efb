/*
 * A protobuf-lite message with two optional submessages: Common in field 1 and Lines in field 2.
 * Built messages are read through has/get, while the nested Builder first copies its wrapped
 * instance and then calls the private setters to change it. writeTo and getSerializedSize emit
 * only the fields that are set. Every parseFrom overload runs through dynamicMethod's
 * MERGE_FROM_STREAM loop on a copy of DEFAULT_INSTANCE, and that loop merges a field that appears
 * more than once into the value already read.
 */
package eu.sydeto.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class TimetableConfig extends
		GeneratedMessageLite<TimetableConfig, TimetableConfig.Builder> implements
		TimetableConfigOrBuilder {
	private TimetableConfig() {
	}

	public static final int COMMON_FIELD_NUMBER = 1;
	/**
	 * Null means unset, so getCommon then returns Common's default instance instead of null. Only
	 * hasCommon tells an unset field from a set but empty one.
	 */
	private Common common_;

	@java.lang.Override
	public boolean hasCommon() {
		return common_ != null;
	}

	@java.lang.Override
	public Common getCommon() {
		return common_ == null ? Common.getDefaultInstance() : common_;
	}

	/**
	 * Null is rejected here; clearCommon is the way to unset the field.
	 */
	private void setCommon(Common value) {
		if (value == null) {
			throw new NullPointerException();
		}
		common_ = value;	}

	private void setCommon(Common.Builder builderForValue) {
		common_ = builderForValue.build();	}

	/**
	 * If a non-default value is already present, value is merged field by field onto a copy of it
	 * through a builder. Otherwise value simply replaces it. buildPartial skips the required-field
	 * check.
	 */
	private void mergeCommon(Common value) {
		if (common_ != null &&
				common_ != Common.getDefaultInstance()) {
			common_ =
					Common.newBuilder(common_).mergeFrom(value).buildPartial();
		} else {
			common_ = value;
		}	}

	private void clearCommon() {  common_ = null;
	}

	public static final int LINES_FIELD_NUMBER = 2;
	/**
	 * Same null-means-unset rule as common_, with Lines' default instance returned by getLines.
	 */
	private Lines lines_;

	@java.lang.Override
	public boolean hasLines() {
		return lines_ != null;
	}

	@java.lang.Override
	public Lines getLines() {
		return lines_ == null ? Lines.getDefaultInstance() : lines_;
	}

	private void setLines(Lines value) {
		if (value == null) {
			throw new NullPointerException();
		}
		lines_ = value;	}

	private void setLines(Lines.Builder builderForValue) {
		lines_ = builderForValue.build();	}

	/**
	 * Follows the same rule as mergeCommon: merge onto a present non-default value, otherwise
	 * replace.
	 */
	private void mergeLines(Lines value) {
		if (lines_ != null &&
				lines_ != Lines.getDefaultInstance()) {
			lines_ =
					Lines.newBuilder(lines_).mergeFrom(value).buildPartial();
		} else {
			lines_ = value;
		}	}

	private void clearLines() {  lines_ = null;
	}

	/**
	 * Fields are written in field-number order and unset ones are skipped, so a message with
	 * neither field set writes zero bytes.
	 */
	@java.lang.Override
	public void writeTo(CodedOutputStream output)
			throws java.io.IOException {
		if (common_ != null) {
			output.writeMessage(1, getCommon());
		}
		if (lines_ != null) {
			output.writeMessage(2, getLines());
		}
	}

	@java.lang.Override
	public int getSerializedSize() {
		// A value of -1 means not yet computed. After the first call the cached size is reused,
		// which relies on a built message never changing afterwards.
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if (common_ != null) {
			size += CodedOutputStream
					.computeMessageSize(1, getCommon());
		}
		if (lines_ != null) {
			size += CodedOutputStream
					.computeMessageSize(2, getLines());
		}
		memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Each parseFrom overload parses against DEFAULT_INSTANCE, and malformed input ends in
	 * InvalidProtocolBufferException.
	 */
	public static TimetableConfig parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static TimetableConfig parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static TimetableConfig parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data);
	}
	public static TimetableConfig parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, data, extensionRegistry);
	}
	public static TimetableConfig parseFrom(InputStream input)
			throws java.io.IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static TimetableConfig parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}
	/**
	 * Reads a varint length prefix and then exactly that many bytes as one message, so several
	 * messages can share a stream.
	 */
	public static TimetableConfig parseDelimitedFrom(InputStream input)
			throws java.io.IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}
	public static TimetableConfig parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}
	public static TimetableConfig parseFrom(
			CodedInputStream input)
			throws java.io.IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input);
	}
	public static TimetableConfig parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws java.io.IOException {
		return GeneratedMessageLite.parseFrom(
				DEFAULT_INSTANCE, input, extensionRegistry);
	}

	/**
	 * The no-argument form starts empty; the prototype form then merges every set field of
	 * prototype into that empty builder.
	 */
	public static Builder newBuilder() {
		return (Builder) DEFAULT_INSTANCE.toBuilder();
	}
	public static Builder newBuilder(TimetableConfig prototype) {
		return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}

	/**
	 * Each mutator calls copyOnWrite before touching instance, so a message already returned by
	 * build() is not altered by later builder calls. Getters read instance directly.
	 */
	public static final class Builder extends
			GeneratedMessageLite.Builder<
					TimetableConfig, Builder> implements
			TimetableConfigOrBuilder {
		// Construct using TimetableConfig.newBuilder()
		private Builder() {
			super(DEFAULT_INSTANCE);
		}


		@java.lang.Override
		public boolean hasCommon() {
			return instance.hasCommon();
		}
		@java.lang.Override
		public Common getCommon() {
			return instance.getCommon();
		}
		public Builder setCommon(Common value) {
			copyOnWrite();
			instance.setCommon(value);
			return this;
		}
		public Builder setCommon(
				Common.Builder builderForValue) {
			copyOnWrite();
			instance.setCommon(builderForValue);
			return this;
		}
		public Builder mergeCommon(Common value) {
			copyOnWrite();
			instance.mergeCommon(value);
			return this;
		}
		public Builder clearCommon() {
			copyOnWrite();
			instance.clearCommon();
			return this;
		}

		@java.lang.Override
		public boolean hasLines() {
			return instance.hasLines();
		}
		@java.lang.Override
		public Lines getLines() {
			return instance.getLines();
		}
		public Builder setLines(Lines value) {
			copyOnWrite();
			instance.setLines(value);
			return this;
		}
		public Builder setLines(
				Lines.Builder builderForValue) {
			copyOnWrite();
			instance.setLines(builderForValue);
			return this;
		}
		public Builder mergeLines(Lines value) {
			copyOnWrite();
			instance.mergeLines(value);
			return this;
		}
		public Builder clearLines() {
			copyOnWrite();
			instance.clearLines();
			return this;
		}
	}
	/**
	 * Single dispatch point through which GeneratedMessageLite performs construction, merging,
	 * parsing and parser lookup for this type.
	 */
	@java.lang.Override
	@java.lang.SuppressWarnings({"unchecked", "fallthrough"})
	protected final Object dynamicMethod(
			MethodToInvoke method,
			Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new TimetableConfig();
			}
			// There are no required fields, so no check runs here.
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case MAKE_IMMUTABLE: {
				return null;
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			// Combines other into this message one field at a time, using whichever visitor the
			// caller supplies.
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				TimetableConfig other = (TimetableConfig) arg1;
				common_ = (Common) visitor.visitMessage(
						common_, other.common_);
				lines_ = (Lines) visitor.visitMessage(
						lines_, other.lines_);
				MergeFromVisitor
						mergeVisitor = MergeFromVisitor.INSTANCE;

				return this;
			}
			// Loops until tag 0 marks the end of input or skipField returns false at an end-group
			// tag. Unknown tags are skipped and not kept.
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						// Tag 10 is field 1 (common), tag 18 is field 2 (lines)
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							default: {
								if (!input.skipField(tag)) {
									done = true;
								}
								break;
							}
							case 10: {
								Common.Builder subBuilder = null;
								// When field 1 was already read, the new occurrence is merged onto
								// the earlier value instead of replacing it, so split encodings of
								// the same field combine.
								if (common_ != null) {
									subBuilder = common_.toBuilder();
								}
								common_ = input.readMessage(Common.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(common_);
									common_ = subBuilder.buildPartial();
								}

								break;
							}
							case 18: {
								Lines.Builder subBuilder = null;
								if (lines_ != null) {
									subBuilder = lines_.toBuilder();
								}
								lines_ = input.readMessage(Lines.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(lines_);
									lines_ = subBuilder.buildPartial();
								}

								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						// dynamicMethod cannot throw checked exceptions, so the error is wrapped
						// unchecked with the partly parsed message attached.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						// Any other I/O failure is converted into InvalidProtocolBufferException
						// carrying the same message.
						throw new RuntimeException(
								new InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					} finally {
					}
				}
			}
			// MERGE_FROM_STREAM falls through to here after its loop, so it also returns
			// DEFAULT_INSTANCE.
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Double-checked locking on the class: PARSER is volatile, so at most one parser
				// is created and it is published to all threads.
				if (PARSER == null) {
					synchronized (TimetableConfig.class) {
						if (PARSER == null) {
							PARSER = new DefaultInstanceBasedParser(
									DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
			}
		}
		// Reached for any MethodToInvoke not handled above.
		throw new UnsupportedOperationException();
	}


	/**
	 * Shared empty message, made immutable once in the static initializer. getDefaultInstance,
	 * newBuilder and every parser start from it.
	 */
	private static final eu.sydeto.data.TimetableConfig DEFAULT_INSTANCE;
	static {
		TimetableConfig defaultInstance = new TimetableConfig();
		DEFAULT_INSTANCE = defaultInstance;
		DEFAULT_INSTANCE.makeImmutable();
	}

	public static TimetableConfig getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Created lazily by the GET_PARSER case, not at class load.
	 */
	private static volatile Parser<TimetableConfig> PARSER;

	/**
	 * getParserForType goes through the GET_PARSER case, so every caller gets the one shared
	 * parser.
	 */
	public static Parser<TimetableConfig> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}
}
