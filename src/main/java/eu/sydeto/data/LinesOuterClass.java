/*
 * Extension registration hook for these messages; registerAllExtensions adds nothing.
 */
package eu.sydeto.data;

import com.google.protobuf.ExtensionRegistryLite;

public final class LinesOuterClass {
    private LinesOuterClass() {}
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
