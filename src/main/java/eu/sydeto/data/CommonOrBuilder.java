package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read-only view implemented by both Common and Common.Builder, so fields can be read from either
 * without building a message.
 */
public interface CommonOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    List<CalendarMode> getModesList();
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    CalendarMode getModes(int index);
    /**
     * <code>repeated .CalendarMode modes = 1;</code>
     */
    int getModesCount();

    /**
     * <code>bool disableAd = 16;</code>
     */
    boolean getDisableAd();

    /**
     * <code>repeated int32 peka = 17;</code>
     */
    List<Integer> getPekaList();
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    int getPekaCount();
    /**
     * <code>repeated int32 peka = 17;</code>
     */
    int getPeka(int index);
}
