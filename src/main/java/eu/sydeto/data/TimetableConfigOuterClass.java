/*
 * Holds no extensions; registerAllExtensions leaves the registry unchanged.
 */
package eu.sydeto.data;

public final class TimetableConfigOuterClass {
	private TimetableConfigOuterClass() {}
	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistryLite registry) {
	}
}
