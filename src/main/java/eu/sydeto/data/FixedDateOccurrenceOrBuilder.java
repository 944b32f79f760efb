/*
 * Read access to day and month, implemented by both the message and its Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FixedDateOccurrenceOrBuilder extends
        MessageLiteOrBuilder {


    int getDay();

    int getMonth();

}
