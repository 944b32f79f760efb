/*
 * Decodes packed stop ids, whose low 16 bits index the stops table and whose higher bits hold a
 * variant. For example, 0x00030005 (196613) has index 5 and variant 3, and formatStopId gives
 * "196613(5)".
 */
package eu.sydeto.util;

public class StopIds {
	public static String getStopName(int id, String[] stopsTable) throws Exception {
		int originalId = id;
		id = getStopIndex(id);
		// Only the upper bound is checked, because masking already keeps the index non-negative.
		if (id >= stopsTable.length) {
			throw new Exception("Requested stopId " + (id) + (id == originalId ? "" : (" (orginal: " + originalId +")")) + " when number of stops is " + stopsTable.length);
		}
		return stopsTable[id];
	}

	public static String formatStopId(int stopId) {
		return stopId + "(" + getStopIndex(stopId) + ")";
	}
	
	public static String formatStopWithName(int stopId, String[] stopsTable) {
		int stopIndex = getStopIndex(stopId);
		return formatStopId(stopId) + " " + (stopIndex < stopsTable.length ? stopsTable[stopIndex] : "<InvalidStopName>");
	}
	
	public static int getIndexMask(int stopId) {
		return (stopId & 0xFFFF0000) == 0 ? 0xFFFF : 0xFFFFFF;
	}
	
	public static int getStopIndex(int stopId) {
		return stopId & 0xFFFF;
	}
	
	public static int getStopVariant(int stopId) {
		// The shift is arithmetic, so a negative id yields a negative variant.
		return stopId >> 16;
	}
}
