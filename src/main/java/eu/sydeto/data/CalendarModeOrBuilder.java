package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read view implemented by both CalendarMode and CalendarMode.Builder. Through the Builder, the
 * list comes back unmodifiable.
 */
public interface CalendarModeOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>int32 index_in_main = 1;</code>
     */
    int getIndexInMain();

    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    List<CalendarSpecificationRow>
    getSpecificationsList();
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    CalendarSpecificationRow getSpecifications(int index);
    /**
     * <code>repeated CalendarSpecificationRow specifications = 2;</code>
     */
    int getSpecificationsCount();
}
