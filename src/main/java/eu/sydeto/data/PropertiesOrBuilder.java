package eu.sydeto.data;

/**
 * Read side shared by Properties and its Builder, so callers can read peka from either.
 */
public interface PropertiesOrBuilder
        extends com.google.protobuf.MessageLiteOrBuilder {

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    java.util.List<Integer> getPekaList();

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    int getPekaCount();

    /**
     * Repeated integer field {@code peka}, number 17.
     */
    int getPeka(int index);
}
