/*
 * Offers an extension-registration hook that adds nothing to the given registry.
 */
package eu.sydeto.data;

import com.google.protobuf.ExtensionRegistryLite;

public final class CommonOuterClass {
    private CommonOuterClass() {}
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
