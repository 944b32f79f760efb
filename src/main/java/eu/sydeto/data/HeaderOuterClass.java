/*
 * Registers no extensions; registerAllExtensions leaves the given registry unchanged.
 */
package eu.sydeto.data;

import com.google.protobuf.ExtensionRegistryLite;

public final class HeaderOuterClass {
    private HeaderOuterClass() {}
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
