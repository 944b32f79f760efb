/*
 * Read-only view of Header's properties and stops, implemented by both the message and its
 * Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface HeaderOrBuilder extends
        MessageLiteOrBuilder {


    boolean hasProperties();

    Properties getProperties();

    List<Stop>
    getStopsList();

    Stop getStops(int index);

    int getStopsCount();
}
