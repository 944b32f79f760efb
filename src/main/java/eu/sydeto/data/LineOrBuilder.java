/*
 * Read-only view of the mode list, shared by Line and its Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface LineOrBuilder extends
        MessageLiteOrBuilder {

    List<Integer> getAvailableModesList();
    int getAvailableModesCount();
    int getAvailableModes(int index);
}
