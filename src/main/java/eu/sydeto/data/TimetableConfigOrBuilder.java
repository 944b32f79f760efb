/*
 * Read-only accessors shared by TimetableConfig and its Builder, so either can be passed.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TimetableConfigOrBuilder extends
        MessageLiteOrBuilder {

    boolean hasCommon();
    Common getCommon();

    boolean hasLines();
    Lines getLines();
}
