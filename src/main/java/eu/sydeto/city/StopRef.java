/*
 * Points at a destination stop by its variant and name index; resolveNames turns an array of these
 * into readable stop names.
 */
package eu.sydeto.city;

import eu.sydeto.util.StopIds;

import java.util.Set;
import java.util.TreeSet;

public class StopRef {

	public final byte variant;
	public final int nameIndex;

	public StopRef(byte variant, int directionStopIndex) {
		this.variant = variant;
		this.nameIndex = directionStopIndex;
	}

	public static StopRef[] EMPTY = new StopRef[0];

	public static String[] resolveNames(StopRef[] refs, String[] stopNames) throws Exception {
		// A TreeSet both removes duplicate names and sorts them, so the result can be shorter than
		// refs and does not follow their order.
		Set<String> result = new TreeSet<String>();
		for(int i=0; i<refs.length; i++)
			result.add(StopIds.getStopName(refs[i].nameIndex, stopNames));

		return result.toArray(new String[0]);
	}

}
