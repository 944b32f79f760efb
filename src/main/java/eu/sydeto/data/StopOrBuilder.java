package eu.sydeto.data;

/**
 * Read side shared by Stop and its Builder, so name and bollards can be read from either one.
 */
public interface StopOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional string name = 1;</code>
     */
    String getName();

    /**
     * <code>optional string name = 1;</code>
     */
    com.google.protobuf.ByteString
    getNameBytes();

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    java.util.List<Bollard>
    getBollardsList();

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    Bollard getBollards(int index);

    /**
     * <code>repeated .Bollard bollards = 2;</code>
     */
    int getBollardsCount();
}
