/*
 * Loads a city's timetable data from a directory and answers line, timetable and route queries
 * from it. The constructor reads the index file into the inherited arrays of announcements, unit
 * names, modes, stop names and shared texts, so every query depends on it having finished. The
 * file named 0 holds one binary record per unit, reached through a table of four-byte offsets.
 * processStops scans all unit records for the units and directions that pass a stop, and
 * getUnitOnStop decodes one record into a direction's stops, cumulative ride times and a per-mode,
 * per-hour departure table shifted to the requested stop. findLinesForStop,
 * findChronologicSchedules and findRoutes build on these two; findRoutes looks for direct trips
 * and trips with one change.
 */
package eu.sydeto.data;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.cities.CityInfoException;
import eu.sydeto.city.Announcement;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.util.StopIds;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Each query opens its own stream on the file named 0, so no file stays open between calls; after
 * construction the instance holds only the loaded arrays and the localized error messages.
 */
public class Database2 extends DatabaseCore {


	/**
	 * Directory holding the files index and 0; both are opened by appending a file name to it.
	 */
	private String      cityDir;

	/**
	 * Localized messages from the app resources, filled by setupErrorMessages before the index is
	 * read and used as exception texts by the lookups below.
	 */
	private String errorLineNotActive;

	private String errorMessageLineDoesNotExist;

	private String errorStopIsNotActive;

	private String errorStopNotFound;

	/**
	 * Reads the whole index file in one pass and in a fixed order: announcement count and records,
	 * version, unit names, modes, stop names, texts. A short read throws from the stream, and the
	 * finally block still closes it.
	 */
	public Database2(Context context, String cityDir) throws Exception
	{
		this.cityDir    = (cityDir);
		setupErrorMessages (context);
		
		// Range of the capital letters, used by toLowerCase to skip the per-letter search for
		// characters outside it; field initializers have already run here, so both letter strings
		// are set.
		minCapitalPolishLetter = Character.MAX_VALUE;
		maxCapitalPolishLetter = Character.MIN_VALUE;
		numberOfPolishLetters = smallPolishLetters.length();
		for (int i=0; i<numberOfPolishLetters; ++i) {
			char c = capitalPolishLetters.charAt(i);
			minCapitalPolishLetter = minCapitalPolishLetter < c ? minCapitalPolishLetter : c;
			maxCapitalPolishLetter = maxCapitalPolishLetter > c ? maxCapitalPolishLetter : c;
		}
		
		// Declared outside the try so the finally block can close whatever was opened.
		DataInputStream        indexStream = null;
		try {
			indexStream = new DataInputStream (new FileInputStream (this.cityDir + "/index"));
			// The count is a signed byte, and each announcement is title, label, then an
			// eight-byte timestamp.
			cities = new Announcement[indexStream.readByte ()]; for (int i = 0; i < cities.length; ++i) { cities[i] = new Announcement (); cities[i].title = indexStream.readUTF (); cities[i].label = indexStream.readUTF (); cities[i].timestamp = indexStream.readLong (); }

			version = indexStream.readShort ();
			short noUnits = indexStream.readShort ();
			units = new String[noUnits];
			for (short i = 0; i < noUnits; ++i)
				units[i] = indexStream.readUTF ();
			modes = new String[indexStream.readByte ()];
			for (int i = 0; i < modes.length; ++i)
				modes[i] = indexStream.readUTF ();
			stops = new String[indexStream.readShort ()];
			for (int i = 0; i < stops.length; ++i)
				stops[i] = indexStream.readUTF ();
			texts = new String[indexStream.readShort ()];
			for (int i = 0; i < texts.length; ++i)
				texts[i] = indexStream.readUTF ();
			// Up to 254 texts use one-byte references, with 255 meaning no text; from 255 texts
			// on, references take two bytes and 65535 means no text.
			textsTake2Bytes = texts.length > 254;
			// The first text containing this marker becomes lowFloorDescription; if none does, the
			// field is left as it was.
			String lowFloorMarker = "niskopod";
			for (int i = 0; i < texts.length; i++) {
				if (texts[i].contains(lowFloorMarker)) {
					this.lowFloorDescription = texts[i];
					break;
				}
			}
		}
		finally {
			if (indexStream != null)
				indexStream.close ();
		}
	}

	/**
	 * Reads the four messages from the context's string resources; the constructor calls it before
	 * reading the index.
	 */
	protected void setupErrorMessages(Context context) {
		this.errorStopIsNotActive = context.getString(R.string.errorStopIsNotActive);
		this.errorMessageLineDoesNotExist = context.getString (R.string.errorMessageLineDoesNotExist);
		this.errorLineNotActive = context.getString(R.string.errorLineNotActive);
		
		this.errorStopNotFound = context.getString(R.string.errorStopNotFound);
	}

	/**
	 * Trims and lowercases the query with the Polish-aware toLowerCase and returns the first unit
	 * whose lowercased name is equal, so names match case-insensitively but not by substring. No
	 * match throws with the line-does-not-exist message.
	 */
	@Override
	public short getUnitIndex (String unitName) throws Exception
	{
		unitName = toLowerCase (unitName.trim ());
		for (short i = 0; i < units.length; ++i)
			if (toLowerCase (units[i]).equals (unitName))
				return i;
		throw new Exception (errorMessageLineDoesNotExist);
	}

	/**
	 * Positions a stream at the unit's record, skips the flags byte and the schedule-mask byte
	 * that open every record, and decodes the per-direction stop ids; the stream is closed even
	 * when decoding throws.
	 */
	@Override
	public int[][] getUnitStops (short unitIndex) throws Exception
	{
		DataInputStream        is = move2Unit (unitIndex);
		try {
			is.readByte ();
			is.readByte ();

			return getUnitStops (is);
		}
		finally {
			is.close ();
		}
	}

	/**
	 * Reads a direction count, then for each direction a stop count and that many three-byte stop
	 * ids, returning one id array per direction. Zero directions throws the line-not-active
	 * message; a stop count with its high bit set reads as negative and throws as well.
	 */
	private int[][] getUnitStops (DataInputStream is) throws Exception
	{
		byte                   noDirections = is.readByte ();
		if (noDirections == 0)
			throw new Exception(errorLineNotActive);

		int[][]                unitStops = new int [noDirections][];
		for (int i = 0; i < noDirections; ++i) {
			byte               noStops = (byte) (is.readByte () & 0xff);
			if (noStops < 0)
				throw new Exception ("Unexpected noStops " + noStops);

			unitStops[i] = new int [noStops];
			for (byte j = 0; j < noStops; ++j)
				unitStops[i][j] = readStopAbsoluteId (is);
		}

		return unitStops;
	}

	/**
	 * Combines one unsigned byte and one unsigned short into a 24-bit id: bytes 0x01, 0x00, 0x05
	 * give 0x010005, which is 65541.
	 */
	private int readStopAbsoluteId (DataInputStream is) throws IOException
	{
		int                  i = is.readByte () & 255;
		i <<= 16;
		i |= is.readShort () & 65535;

		return i;
	}

	/**
	 * Decodes one unit record for direction directionIndex as seen at its stopIndex-th stop. The
	 * record holds the departures at the direction's first stop plus per-segment ride data;
	 * segments before stopIndex shift the departure table forward, and segments from stopIndex on
	 * are averaged into uos.times, so times[k - 1] is the ride from the requested stop to stop k.
	 * detailsMask drops parts of the result, but the stream is always read in the record's full
	 * order.
	 */
	@Override
	public UnitOnStop getUnitOnStop(int unitIndex, int directionIndex, int stopIndex,
														int detailsMask, byte startHour, byte hourSpan) throws Exception

	{
		// Single-element arrays act as mutable cursors shared with nextExtendedLegend and clone:
		// the byte offset of the current extended-legend group and how many departures that group
		// still covers.
		int[] extendedLegendIndex    = new int [1];
		int[] extendedLegendOffset   = new int [1];
		// detailsMask: low byte is the schedule index, the higher bits switch parts of the result off
		byte scheduleIndex = (byte) (detailsMask & 0xff);
		
		// Each flag is on when its bit is clear, except 0x400, which is on when set; for example
		// 0x1200 | 2 turns the active check off, skips the timetable and uses schedule index 2.
		boolean checkIfActive = (detailsMask & 0x200) == 0;
		boolean singleIndexOfSchedule =(detailsMask & 0x400) != 0;
		boolean includeTimesOnLine = (detailsMask & 0x800) == 0;
		boolean includeTimetable = (detailsMask & 0x1000) == 0;
		boolean includeLegend = (detailsMask & 0x2000) == 0;
		
		boolean requestedScheduleAvailable = false;

		UnitOnStop uos = new UnitOnStop ();
		DataInputStream        is = move2Unit (unitIndex);

		// unit flags: bit 0 extended legend, bit 1 terminal stop, bit 2 two-byte extended legend
		int unitFlags = is.readByte () & 0xff;
		// Skips the schedule-mask byte that processStops filters on.
		is.readByte ();

		int[][] unitStops = getUnitStops (is);
		// Names come from the stops array through the stop index part of each id, so ids with the
		// same stop index give the same String instance, which findRoutes relies on when it
		// compares names with ==.
		uos.stops = new String [unitStops[directionIndex].length];
		uos.stopIds = unitStops [directionIndex];
		for (int i = 0; i < uos.stops.length; ++i)
			uos.stops[i] = stops[StopIds.getStopIndex(unitStops[directionIndex][i])];

		uos.absoluteStopIndex = unitStops[directionIndex][stopIndex];
		// The last stop id of the direction identifies the direction's end.
		uos.absoluteDirectionStopIndex = unitStops[directionIndex][unitStops[directionIndex].length - 1];

		boolean isTerminalStop =        ((unitFlags) & 2) == 2;

		// One ride entry per segment; a terminal-stop unit decodes one fewer, and its last time is
		// filled in after decoding.
		int noTimesOnLine = uos.stops.length - (isTerminalStop ? 2 : 1);

		// With 0x800 set times stays null and no ride times are stored, though the ride bytes are
		// still read to keep the stream aligned.
		uos.times = includeTimesOnLine ? new int [uos.stops.length - 1] : null;

		uos.unitIndex = unitIndex;
		uos.directionIndex = directionIndex;
		uos.stopIndex = stopIndex;

		// The description reference has the width chosen in the constructor, and the all-ones
		// value means no description.
		if (textsTake2Bytes){
			int descriptionRef = is.readShort() & 65535;
			uos.description  = descriptionRef == 65535 ? null : texts[descriptionRef];
		} else {
			int descriptionRef = is.readByte() & 255;
			uos.description  = descriptionRef == 255 ? null : texts[descriptionRef];
		}
		uos.name = units[unitIndex];

		// A table of (directions − 1) two-byte skip lengths follows. Direction 0's data starts
		// right after it; for direction d the stream skips d − 1 entries, reads the next one and
		// jumps by its value counted from just after that entry. With three directions and d = 2
		// it skips two bytes and reads the second entry.
		if (directionIndex == 0) {
			is.skip ((unitStops.length - 1) * 2);
		} else {
			is.skip ((directionIndex - 1) * 2);
			is.skip (is.readShort());
		}

		// Legend references are always read to keep the stream aligned, then dropped when 0x2000
		// is set. A departure's legend index k of 1 or more points at legends[k − 1]; 0 means
		// none.
		uos.legends = new String [is.readByte ()];
		for (int i = 0; i < uos.legends.length; i++) {
			int legendRef = textsTake2Bytes ? is.readShort() & 65535 : is.readByte() & 255;
			uos.legends[i] = texts[legendRef];
		}
		uos.legends = includeLegend ? uos.legends : null;

		// Bit 0 selects one-byte extended-legend records with the group length in the high nibble
		// and the legend in the low nibble; bit 2 selects two-byte records of length then legend,
		// with a two-byte total length. Without either, each departure's two-bit flag is its
		// legend index.
		boolean hasExtendedLegend = (unitFlags & 0x1) == 0x1;
		boolean hasExtendedLegend2B = (unitFlags & 0x4) == 0x4;

		byte[] extendedLegend = null;
		if (hasExtendedLegend || hasExtendedLegend2B) {
			int extendedLegendLength = hasExtendedLegend2B ? is.readShort() & 65535 : is.readByte() & 255;
			// An empty block leaves extendedLegend null, so nextExtendedLegend then returns flags
			// unchanged. The cursor starts on record 0 with its full group length.
			if (extendedLegendLength > 0) {
				extendedLegend = new byte [extendedLegendLength];
				is.readFully(extendedLegend);

				extendedLegendOffset[0] = 0;
				extendedLegendIndex[0] = hasExtendedLegend2B ? extendedLegend[0] & 0xff : (extendedLegend[0] >> 4) & 0xf;
			}
		}

		// [mode][hour] -> departures (minute, legend index)
		Vector<MinuteEntry>[][] timetable = new Vector[modes.length][24];

		// Opcodes fill the 24 hourly lists of each mode in order: the high three bits choose the
		// action and the low five bits are its count. A mode ends once hour 24 is reached, which
		// leaves the stream at the ride data. Legends are assigned while decoding, so every
		// departure that consumes an extended-legend record, copies from actions 1 and 2 included,
		// takes the next record in file order. Action 1 needs an earlier hour in the mode and
		// action 2 an earlier mode, or the index -1 throws.
		for (byte i = 0; i < modes.length; ++i)
			for (int timetableIndex = 0; ; ) {
				byte opcode = is.readByte ();

				byte value = (byte) (opcode & 31);
				int action = (opcode >> 5) & 7;

				switch(action) {
					case 0: { // time for given hour
						timetable[i][timetableIndex] = new Vector<MinuteEntry>(value);
						for (byte j = 0; j < value; ++j) {
							byte timeByte = is.readByte ();
							// Each time byte holds the legend flag in its top two bits and the
							// minute in the low six.
							byte legendIndex = nextExtendedLegend((byte) ((timeByte >> 6) & 0x3), extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
							timetable[i][timetableIndex].addElement (new MinuteEntry((byte) (timeByte & 63), legendIndex));
						}
						++timetableIndex;
						break;
					}
					case 1: { // repeat the previous hour
						for (; value > 0; --value) {
							timetable[i][timetableIndex] = clone(timetable[i][timetableIndex - 1], extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
							++timetableIndex;
						}
						break;
					}
					case 2: { // repeat the same hour of the previous mode
						for (; value > 0; --value) {
							timetable[i][timetableIndex] = clone(timetable[i - 1][timetableIndex], extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
							++timetableIndex;
						}
						break;
					}
					case 3: { // hours without departures
						for (int j = (short) timetableIndex; j < timetableIndex + value; ++j)
							timetable[i][j] = new Vector<MinuteEntry>(0);
						timetableIndex += value;
						break;
					}
					case 4: {
						// value is the gap in minutes: value 15 with a first minute of 5 gives 5,
						// 20, 35 and 50. A value of 0 makes this division throw
						// ArithmeticException.
						byte departureCount = (byte) (60 / value);

						// departures every `value` minutes, starting at the minute read below
						timetable[i][timetableIndex] = new Vector<MinuteEntry>(departureCount);
						byte timeByte = is.readByte ();
						byte legendFlag = (byte) ((timeByte >> 6) & 0x3);
						byte minute = (byte) (timeByte & 63);
						byte legendIndex = nextExtendedLegend(legendFlag, extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
						timetable[i][timetableIndex].addElement(new MinuteEntry(minute, legendIndex));
						// Each later departure adds value minutes and reuses the first byte's flag
						// for its legend.
						for (byte j = 1; j < departureCount; ++j) {
							minute += value;
							legendIndex = nextExtendedLegend(legendFlag, extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
							timetable[i][timetableIndex].addElement(new MinuteEntry(minute, legendIndex));
						}
						++timetableIndex;
						break;
					}
					default:
						// Actions 5 to 7 throw a RuntimeException naming the action and the opcode
						// byte.
						throw new RuntimeException ("G1 " + action + " " + opcode);
				}
				if (timetableIndex >= 24) {
					break;
				}
			}

		// One encoded byte per segment j, the ride from stop j to stop j + 1. Values below 61 are
		// a fixed ride time; 61 to 120 are a fixed time plus 61 that applies to every mode with no
		// further bytes; 121 and above start a list of (count, minutes) pairs whose byte length is
		// the value minus 121. Without the 61 offset each further mode reads its own byte.
		for (int j = 0; j < noTimesOnLine; ++j) {
			int timesOnLineEncoded = is.readByte() & 255;

			boolean modeSplit = timesOnLineEncoded >= 61 && timesOnLineEncoded < 121;
			if (modeSplit)
				timesOnLineEncoded -= 61;

			// Sums run over all modes of the segment, so the average below weights each mode by
			// its number of departures.
			int totalMinutes = 0;
			int totalDepartures = 0;

			for (byte i = 0; i < modes.length; ++i) {
				if (!modeSplit && i != 0)
					timesOnLineEncoded = is.readByte() & 255;

				// Segments from the requested stop on only feed the averages; earlier ones move
				// the departure times forward to the requested stop.
				if (j >= stopIndex) {
					if (timesOnLineEncoded < 61) { // same time for every departure
						for (int t = 0; t < 24; ++t)
							for (byte k = 0; k < timetable[i][t].size (); ++k) {
								totalMinutes += timesOnLineEncoded;
								++totalDepartures;
							}

						if (includeTimesOnLine && totalDepartures == 0 && timesOnLineEncoded != 0) { // no departures, take the encoded time itself
							totalMinutes = timesOnLineEncoded;
							totalDepartures = 1;
						}
					}
					else {
						int n = timesOnLineEncoded;
						n -= 121;

						// A length byte of 255 gives n = 134 and is extended by following bytes,
						// each added, until one is below 255: 255 followed by 255 and 3 gives 134
						// + 255 + 3 = 392 bytes.
						if (n == 134) {
							int q;
							do {
								q = is.readByte() & 255;
								n += q;
							} while (q == 255);
						}

						// n counts bytes: two per pair, plus one for each absolute entry that
						// carries a legend byte in two-byte mode. Runs with zero or negative
						// minutes add no departures to the average, and absolute entries never do.
						for (; n > 0; n -= 2) {
							byte count = is.readByte ();
							byte minutes = is.readByte ();

							if (count >> 7 == 0) { // run of departures with the same time
								if (minutes > 0) {
									totalDepartures += count;
									totalMinutes += count * minutes;
								}
							}
							else { // absolute departure time
								if (hasExtendedLegend2B) {
									is.readByte(); // legend index, not needed here
									--n;
								}
							}
						}
					}
				}
				else {
					// Set when an absolute departure was inserted; it forces the normalization
					// pass below for this segment.
					boolean modified = false;
					if (timesOnLineEncoded < 61) {
						// A fixed ride time is added to every departure of the mode; minutes may
						// pass 59 until normalization.
						for (int k = 0; k < 24; ++k)
							for (byte t = 0; t < timetable[i][k].size(); ++t)
								timetable[i][k].elementAt(t).minute += timesOnLineEncoded;
					}
					else {
						int n = timesOnLineEncoded - 121;

						if (n == 134) {
							int q;
							do {
								q = is.readByte() & 255;
								n += q;
							} while (q == 255);
						}

						Integer   minuteOfDay;

						// Absolute departures are collected first and inserted only after all
						// pairs are read, so the run cursor below walks only the existing
						// departures.
						Vector newMinutes  = new Vector(0);
						Vector legIndices = new Vector(0);
						// Cursor over the existing departures in stored order: j1 is the hour and
						// t1 the position within it, carried from one run to the next.
						int j1 = 0, t1 = 0;
						for (; n > 0; n -= 2) {
							byte count = is.readByte();
							byte minutes = is.readByte();

							if (count >> 7 == 0) { // shift the next departures, or drop them if negative
								// A run covers the next count departures: each is shifted by
								// minutes when that is zero or more, or removed when it is
								// negative, with t stepped back so the following entry is not
								// skipped. The cursor then rests just after the last departure of
								// the run.
								runs:
								while (j1 < 24) {
									for (int t = t1; t < timetable[i][j1].size(); ++t) {
										--count;

										if (minutes >= 0)
											timetable[i][j1].elementAt(t).minute += minutes;
										else {
											timetable[i][j1].removeElementAt(t);
											--t;
										}

										if (count == 0) {
											t1 = (byte) (t + 1);
											break runs;
										}
									}

									++j1;
									t1 = 0;
								}
							}
							else { // absolute departure time
								int legend;
								if (hasExtendedLegend2B) {
									legend = is.readByte();
									--n;
								} else {
									legend = (count & 0x78) >> 3;
								}
								// The low three bits of count and the unsigned minutes byte form a
								// minute of day: count 0x81 with minutes 44 gives 256 + 44 = 300,
								// that is 5:00. In one-byte mode bits 3 to 6 of count hold the
								// legend index.
								newMinutes.addElement((count & 0x7) * 256 + (minutes & 0xff));
								legIndices.addElement(new Byte((byte)legend));
								modified = true;
							}
						}

						// Each absolute departure goes into its hour at its minute, after any
						// entries with the same minute.
						for (t1 = 0; t1 < newMinutes.size(); ++t1){
							minuteOfDay = (Integer) newMinutes.elementAt(t1);
							putSorted(timetable[i][minuteOfDay / 60], new MinuteEntry((byte) (minuteOfDay - (minuteOfDay / 60) * 60), (Byte)legIndices.elementAt(t1)));
						}
					}

					// Minutes beyond 59 are carried into later hours, wrapping past 23, after an
					// absolute insertion or after the last segment before the requested stop, so
					// fixed shifts can pile up over segments before one pass handles them. Minute
					// 75 in hour 23 becomes minute 15 in hour 0.
					if (modified || j == stopIndex - 1) {
						// move minutes past 59 into the following hours
						for (byte k = 0; k < 24; ++k)
							for (int t = 0; t < timetable[i][k].size(); ++t) {
								// Removing the entry and stepping t back keeps the scan from
								// skipping the entry that slides into its place.
								MinuteEntry val = timetable[i][k].elementAt(t);
								if (val.minute > 59) {
									putSorted(timetable[i][((val.minute / 60) + k) % 24], new MinuteEntry((byte) (val.minute - (val.minute / 60) * 60), val.legendIndex));
									timetable[i][k].removeElementAt(t);
									--t;
								}
							}
					}
				}
			}

			if (includeTimesOnLine) {
				// Times are kept in hundredths of a minute and summed, so the division by 100
				// below truncates once: segment averages 2.5 and 3.5 give 250 and 600, then 2 and
				// 6, where whole-minute averages would give 2 and 5. Segments before the requested
				// stop count no departures and add 0.
				uos.times[j] = (j == 0 ? 0 : uos.times[j - 1]) + (totalDepartures == 0 ? 0 : 100 * totalMinutes / totalDepartures);
			}
		}

		if (includeTimesOnLine) {
			for (int j = 0; j < noTimesOnLine; ++j)
				uos.times[j] /= 100;
		}

		is.close ();

		// For a terminal-stop unit the last segment was not decoded and is set one minute after
		// the previous cumulative time: with five stops, times[3] = times[2] + 1.
		if (isTerminalStop && includeTimesOnLine && uos.times.length > 1)
			uos.times[uos.times.length - 1] = uos.times[uos.times.length - 2] + 1;

		if (includeTimetable) {
			uos.timetable = new byte[modes.length][][];
			uos.legendIndices = includeLegend ? (new byte[modes.length][][]) : null;

			// With 0x400 set modes 0 through scheduleIndex are filled, otherwise modes
			// scheduleIndex through the last; other modes, and hours outside startHour to
			// startHour + hourSpan − 1 clipped at 23, stay null.
			int modesEndIndex = singleIndexOfSchedule ? scheduleIndex + 1 : modes.length;
			int firstModeIndex = singleIndexOfSchedule ? 0 : scheduleIndex;

			for( byte i = (byte) firstModeIndex ; i < modesEndIndex; ++i) {
				uos.timetable[i] = new byte[24][];
				if (includeLegend)
					uos.legendIndices[i] = new byte[24][];
				
				if ( (startHour + hourSpan) > 24) {
					hourSpan = (byte) (24 - startHour);
				}
				for (byte j = startHour; j < startHour + hourSpan; ++j) {
					uos.timetable[i][j] = new byte[timetable[i][j].size()];
					if (includeLegend)
						uos.legendIndices[i][j] = new byte[uos.timetable[i][j].length];
				
					for (byte k = 0; k < uos.timetable[i][j].length; ++k) {
						MinuteEntry val = timetable[i][j].elementAt(k);
						uos.timetable[i][j][k] = (byte) (val.minute);
						if (includeLegend)
							uos.legendIndices[i][j][k] = val.legendIndex;
						requestedScheduleAvailable = true;
					}
				}
			}
			// The active check fails only when not a single departure was copied in the filled
			// modes and hours.
			if (!requestedScheduleAvailable && checkIfActive) {
				throw new Exception(errorStopIsNotActive);
			}
		}

		return uos;
	}

	/**
	 * Opens the file named 0 and positions it at the unit's record. The file starts with one
	 * four-byte offset per unit, each counted from just after that entry. The caller owns the
	 * returned stream and must close it.
	 */
	protected DataInputStream move2Unit(int unitIndex) throws Exception {
		DataInputStream        is = new DataInputStream (new FileInputStream (cityDir + "/0"));

		is
				.skip (((short) unitIndex) * 4);

		int                    offset2Unit = is
				.readInt ();
		is.skip (offset2Unit);
		return is;
	}

	/**
	 * Copies an hour's departures for the repeat opcodes; each copy's stored legend index is fed
	 * back through nextExtendedLegend as a flag, so with an extended legend the copies take the
	 * next records instead of repeating the originals' legends.
	 */
	private Vector clone (Vector original, byte[] extendedLegend, boolean hasExtendedLegend2B, int[] extendedLegendOffset, int[] extendedLegendIndex) {
		Vector copy = new Vector(original.size());
		for (int l = 0; l < original.size(); ++l) {
			MinuteEntry e = (MinuteEntry) original.elementAt(l);
			byte legendIndex = nextExtendedLegend(e.legendIndex, extendedLegend, hasExtendedLegend2B, extendedLegendOffset, extendedLegendIndex);
			copy.addElement (new MinuteEntry((byte) e.minute, legendIndex));
		}
		return copy;
	}

	/**
	 * Returns the flag unchanged when it is 0 or there is no extended legend. Otherwise it
	 * consumes one departure from the current group, moving to the next record when the group is
	 * used up, and returns 1 + that record's legend. With one-byte records {0x21, 0x13}, three
	 * flagged departures get 2, 2 and 4.
	 */
	private byte nextExtendedLegend(byte legendFlag, byte[] extendedLegend, boolean hasExtendedLegend2B, int[] extendedLegendOffset, int[] extendedLegendIndex) {
		if (legendFlag != 0 && extendedLegend != null) {
			int remainingInGroup = extendedLegendIndex[0];
			int offset = extendedLegendOffset[0];

			if (remainingInGroup == 0) {
				offset += hasExtendedLegend2B ? 2 : 1;

				remainingInGroup = hasExtendedLegend2B ? extendedLegend[offset] & 0xff : (extendedLegend[offset] >> 4) & 0xf;
			}
			--remainingInGroup;
			legendFlag = (byte) (1 +
					(hasExtendedLegend2B ? extendedLegend[offset + 1] & 0xff : extendedLegend[offset] & 0xf));

			extendedLegendIndex[0] = remainingInGroup;
			extendedLegendOffset[0] = offset;
		}
		return legendFlag;
	}

	/**
	 * Inserts before the first entry with a greater minute, so ascending order holds and equal
	 * minutes keep insertion order: inserting 10 into 5, 10, 10, 20 puts it at position 3.
	 */
	private void putSorted (Vector<MinuteEntry> waitingTimes, MinuteEntry waitTime)
	{
		int                   j = 0;
		for (; j < waitingTimes.size (); ++j) {
			MinuteEntry w = waitingTimes.elementAt (j);
			if (w.minute > waitTime.minute)
				break;
		}
		waitingTimes.insertElementAt (waitTime, j);
	}

	/**
	 * Matches stops under the mask that StopIds.getIndexMask gives for this id.
	 */
	@Override
	public String[] findLinesForStop (int queryStopAbsolute) throws Exception
	{
		return findLinesForStop(queryStopAbsolute, StopIds.getIndexMask(queryStopAbsolute));
	}

	/**
	 * Scans every unit with all schedule bits allowed and returns the names of units with any
	 * direction through a stop whose masked id equals the masked query, in unit order and at most
	 * once per unit.
	 */
	public String[] findLinesForStop (int queryStopAbsolute, int indexMask) throws Exception
	{
		Vector                 directLines = processStops (queryStopAbsolute, indexMask, 0, 0, 24);

		String[]               ret = new String [directLines.size ()];
		for (int i = 0; i < ret.length; ++i)
			ret[i] = (String) directLines.elementAt (i);
		return ret;
	}

	/**
	 * Merges the departures of every unit passing the stop into one table per hour. rets[0] holds
	 * the stop name and mode name; rets[1 + h] holds, for hour hourStart + h, the hour as a Byte
	 * and six parallel arrays sorted by minute: minutes, unit indices, legend symbols, directions,
	 * stop indices and direction end ids. Each distinct description or legend text gets one
	 * symbol, and symbolToLegend receives the symbol-to-text pairs.
	 */
	@Override
	public Object[][] findChronologicSchedules (int queryStopAbsolute, int modeIndex, byte hourStart, byte hourSpan, Map<String, String> symbolToLegend) throws Exception
	{
		// 16777215 keeps all 24 bits of the id, so the query must name one exact stop.
		if (StopIds.getIndexMask(queryStopAbsolute) != 16777215)
			throw new Exception("findChronologicSchedules executed with stopId which is not absolute " + queryStopAbsolute);

		// processStops gets the unclipped span; its schedule mask uses the end hour modulo 24.
		Vector unitsAtStop = processStops(queryStopAbsolute, 16777215, 1, hourStart, hourSpan);
		// Clipped so the rows end at hour 23: start 22 with span 5 gives span 2.
		if ((hourStart + hourSpan) >= 24)
			hourSpan = (byte) (24 - hourStart);
		Object[][] rets = new Object[hourSpan + 1][];

		// Entries filled so far in each hour row; it also bounds how much of the 512-slot arrays
		// the sort reads.
		int[] dataSize = new int[hourSpan];

		// Symbols come from LegendSymbols.values starting at index 1, one per distinct text across
		// all units in this call.
		int freeIndex = 1;

		Hashtable<String, String> symbolsByLegend = new Hashtable<String, String>();

		rets[0] = new Object[2];
		rets[0][0] = stops[StopIds.getStopIndex(queryStopAbsolute)];
		rets[0][1] = modes[modeIndex];

		HistoryElement[] elements = new HistoryElement[unitsAtStop.size()];

		for (int a = 0; a < elements.length; ++a) {
			elements[a] = (HistoryElement) unitsAtStop.elementAt(a);
			// Bits 0x200 and 0x400 skip the active check and fill modes 0 to modeIndex; times,
			// timetable and legends stay included.
			UnitOnStop unitOnStop = getUnitOnStop(
					elements[a].unit, elements[a].direction, elements[a].stopIndex,
					modeIndex | 0x200 | 0x400,
					hourStart, hourSpan);

			// Entry 0 is the description's symbol alone, or an empty string without a description;
			// entry k is that prefix plus the symbol of legend k − 1, matching the legend indices
			// stored with each departure.
			String legends[] = new String[(unitOnStop.legends.length + 1)];
			for (int k = 0; k < legends.length; ++k) {
				if (unitOnStop.description == null){
					legends[k] = "";
				}else {
					if (!symbolsByLegend.containsKey(unitOnStop.description)) {
						symbolsByLegend.put(unitOnStop.description, LegendSymbols.values[freeIndex++]);
					}
					legends[k] = symbolsByLegend.get(unitOnStop.description);
				}

				// a legend starting with '`' lists indices into texts, separated by '`'
				if (k != 0 && unitOnStop.legends[k - 1].charAt(0) == '`') {
					// The legend `3`7 yields the symbols of texts[3] and texts[7] in that order;
					// each number ends at the next backtick or the end of the string.
					int begIndex = 0;
					int endIndex;
					do {
						endIndex = unitOnStop.legends[k - 1].indexOf('`', ++begIndex);
						if (endIndex == -1)
							endIndex = unitOnStop.legends[k - 1].length();

						int textIndex = Integer.parseInt(unitOnStop.legends[k - 1].substring(begIndex, endIndex));
						if (!symbolsByLegend.containsKey(texts[textIndex])) {
							symbolsByLegend.put(texts[textIndex], LegendSymbols.values[freeIndex++]);
						}
						legends[k] = legends[k] + symbolsByLegend.get(texts[textIndex]);
						begIndex = endIndex;
					} while (endIndex + 1 < unitOnStop.legends[k - 1].length());
					continue;
				}

				if (k != 0) {
					if (!symbolsByLegend.containsKey(unitOnStop.legends[k - 1])) {
						symbolsByLegend.put(unitOnStop.legends[k - 1], LegendSymbols.values[freeIndex++]);
					}
					legends[k] = legends[k] + symbolsByLegend.get(unitOnStop.legends[k - 1]);
				}
			}

			// Rows are created on first use and their arrays reused by later units, appending at
			// the current fill count.
			for (int j = hourStart; j < hourStart + hourSpan; ++j) {
				Object[] data = rets[j - hourStart + 1];
				if (data == null) {
					data = rets[j - hourStart + 1] = new Object[7];
					data[0] = new Byte((byte) j);
				}

				byte[] minutes = (byte[]) data[1];
				if (minutes == null)
					minutes = (byte[]) (data[1] = new byte[512]);

				short[] unitIndices = (short[]) data[2];
				if (unitIndices == null)
					unitIndices = (short[]) (data[2] = new short[512]);

				String[] legendSymbols = (String[]) data[3];
				if (legendSymbols == null)
					legendSymbols = (String[]) (data[3] = new String[512]);

				byte[] directions = (byte[]) data[4]; // direction index of the line
				if (directions == null)
					directions = (byte[]) (data[4] = new byte[512]);

				byte[] stopIndices = (byte[]) data[5];
				if (stopIndices == null)
					stopIndices = (byte[]) (data[5] = new byte[512]);

				int[] absoluteDirectionStopIndices = (int[]) data[6];
				if (absoluteDirectionStopIndices == null)
					absoluteDirectionStopIndices = (int[]) (data[6] = new int[512]);

				int iter = dataSize[j - hourStart];
				// At most 512 departures per hour are kept; later ones, in unit order, are
				// dropped.
				for (int i = 0; i < unitOnStop.timetable[modeIndex][j].length && iter < 512; ++i, ++iter) {
					minutes[iter] = unitOnStop.timetable[modeIndex][j][i];
					unitIndices[iter] = (short) unitOnStop.unitIndex;
					legendSymbols[iter] = legends[unitOnStop.legendIndices[modeIndex][j][i]];
					directions[iter] = (byte) unitOnStop.directionIndex;
					stopIndices[iter] = (byte) unitOnStop.stopIndex;
					absoluteDirectionStopIndices[iter] = unitOnStop.absoluteDirectionStopIndex;
				}
				dataSize[j - hourStart] = iter;
			}
		}

		// Selection sort by minute, moving every parallel array together so each position keeps
		// one departure's data.
		for (int j = hourStart; j < hourStart + hourSpan; ++j) {
			Object[] data = rets[j - hourStart + 1];
			// With no unit at the stop the hour row was never made: it gets empty columns.
			if (data == null)
				data = rets[j - hourStart + 1] = new Object[] {new Byte((byte) j), new byte[0],
						new short[0], new String[0], new byte[0], new byte[0], new int[0]};

			byte[] minutes = (byte[]) data[1];
			short[] unitIndices = (short[]) data[2];
			String[] legendSymbols = (String[]) data[3];
			byte[] directions = (byte[]) data[4];
			byte[] stopIndices = (byte[]) data[5];
			int[] absoluteDirectionStopIndices = (int[]) data[6];

			for (int i = 0; i < dataSize[j - hourStart]; ++i) {
				int minIndex = i;
				for (int q = i + 1; q < dataSize[j - hourStart]; ++q)
					if (minutes[q] < minutes[minIndex])
						minIndex = q;

				if (minIndex != i) {
					// swap all arrays
					byte tmp = minutes[i];
					minutes[i] = minutes[minIndex];
					minutes[minIndex] = tmp;

					short stmp = unitIndices[i];
					unitIndices[i] = unitIndices[minIndex];
					unitIndices[minIndex] = stmp;

					String stmp2 = legendSymbols[i];
					legendSymbols[i] = legendSymbols[minIndex];
					legendSymbols[minIndex] = stmp2;

					// these are in fact direction indices on lines
					byte btmp = directions[i];
					directions[i] = directions[minIndex];
					directions[minIndex] = btmp;

					byte tmp1 = stopIndices[i];
					stopIndices[i] = stopIndices[minIndex];
					stopIndices[minIndex] = tmp1;

					int tmp2 = absoluteDirectionStopIndices[i];
					absoluteDirectionStopIndices[i] = absoluteDirectionStopIndices[minIndex];
					absoluteDirectionStopIndices[minIndex] = tmp2;
				}
			}
		}

		// Pairs are added to the caller's map without clearing it first.
		Enumeration e = symbolsByLegend.keys();
		while (e.hasMoreElements()) {
			final String descriptionKey = (String) e.nextElement();
			final String symbol = symbolsByLegend.get(descriptionKey);
			symbolToLegend.put(symbol, descriptionKey);
		}

		return rets;
	}

	/**
	 * Builds up to noMaxRoutes trips from the query stop to the destination leaving at or after
	 * hour:minute. Direct trips are Object[1][3] with leg details in [0][0] and total minutes in
	 * [0][2]; one-change trips are Object[2][], one entry per leg, with alternative line numbers
	 * in [0][1] and [1][1] and total minutes in [0][2]. Leg details are nine ints: unit, boarding
	 * stop id, direction end id, departure hour, minute, ride minutes, direction, stop index and
	 * alighting stop id, -1 for a second leg.
	 */
	@Override
	public Vector findRoutes(
			int queryStopAbsolute, int destStopAbsolute,
			int modeIndex, int hour, int minute,
			int noMaxRoutes, int sameStopTransferTime,
			int otherStopTransferTime ) throws Exception {
		Vector routes = new Vector();

		// Stop names are compared with == below; every name is taken from the stops array, so one
		// stop entry always gives the same instance.
		String destinationStop = stops[StopIds.getStopIndex(destStopAbsolute)];

		// 65535 compares only the low 16 bits of stop ids. Mode 2 returns one UnitOnStop per
		// matching direction with only stop names, ids and positions set, so timetables and times
		// are fetched later with getUnitOnStop.
		Vector startLines = processStops(queryStopAbsolute, 65535, 2, hour, 2);

		Vector finals = new Vector(noMaxRoutes);
		Vector destinationIndices = new Vector(5);
		Hashtable finalLines = new Hashtable();

		// lines going straight from the start stop to the destination
		for (int i = 0; i < startLines.size(); ++i) {
			UnitOnStop uos = (UnitOnStop) startLines.elementAt(i);

			// A line is direct only if the destination comes after the boarding stop; a
			// destination at or before it removes the line from the change candidates by nulling
			// its slot, even if the destination also appears later.
			for (int j = 0; j < uos.stops.length; ++j)
				if (uos.stops[j] == destinationStop) {
					if (j > uos.stopIndex) {
						finals.addElement(uos);
						destinationIndices.addElement(j);
						break;
					}
					startLines.setElementAt(null, i);
				}
		}

		// don't check if active, single schedule index, no legend
		int detailsMask = modeIndex | 0x200 | 0x400 | 0x2000;

		for (int i = 0; i < finals.size(); ++i) {
			UnitOnStop stop = (UnitOnStop) finals.elementAt(i);

			// Each direct line is decoded twice: at the boarding stop for hours hour and hour + 1,
			// giving departures and the ride to the destination, and at the destination for four
			// hours, so tryFindFirstDeparture can confirm the run reaches it.
			UnitOnStop uos = getUnitOnStop(
					stop.unitIndex,
					stop.directionIndex,
					stop.stopIndex,
					detailsMask,
					(byte) hour, (byte) 2);

			int stopAfter = (Integer) destinationIndices.elementAt(i);
			int timesOnLine = uos.times[stopAfter - 1];

			UnitOnStop arrivalUos = getUnitOnStop(stop.unitIndex, stop.directionIndex, stopAfter,
					detailsMask,
					(byte) hour, (byte) 4);

			TimeOfDay t = tryFindFirstDeparture(uos.timetable[modeIndex], arrivalUos.timetable[modeIndex],
					hour, minute, timesOnLine);

			if (t != null) {
				int destinationHourTime = t.getHours();
				int destinationMinuteTime = t.getMinutes();

				Object[][] route = new Object[1][3]; // details, line numbers, total minutes
				route[0][0] = new int[9];
				((int[]) route[0][0])[0] = uos.unitIndex;
				((int[]) route[0][0])[1] = uos.absoluteStopIndex;
				((int[]) route[0][0])[2] = uos.absoluteDirectionStopIndex;
				((int[]) route[0][0])[3] = destinationHourTime;
				((int[]) route[0][0])[4] = destinationMinuteTime;
				((int[]) route[0][0])[5] = timesOnLine;
				((int[]) route[0][0])[6] = uos.directionIndex;
				((int[]) route[0][0])[7] = uos.stopIndex;
				((int[]) route[0][0])[8] = uos.stopIds[stopAfter];
				// Wait plus ride in minutes: asked at 7:50, leaving 8:05 with a 12-minute ride
				// gives 60 − 45 + 12 = 27.
				route[0][2] = new Integer((destinationHourTime - hour) * 60 + (destinationMinuteTime - minute) + timesOnLine);

				routes.addElement(route);

				// Units with a direct trip are left out of both legs of the change search; only
				// the key's presence is checked later.
				finalLines.put(stop.unitIndex, this);
			}
		}

		// stop name -> start lines that pass it later on
		Hashtable interchangeStops = new Hashtable(30);

		// Maps each stop after the boarding stop on the remaining start lines to the decoded lines
		// reaching it, making those stops candidate change points.
		for (int i = 0; i < startLines.size(); ++i) {
			UnitOnStop stop = (UnitOnStop) startLines.elementAt(i);

			if (stop != null && !finalLines.containsKey(stop.unitIndex)) {
				UnitOnStop uos = getUnitOnStop(stop.unitIndex, stop.directionIndex, stop.stopIndex,
						detailsMask,
						(byte) hour, (byte) 2);

				for (int j = uos.stopIndex + 1; j < uos.stops.length; ++j) {
					Vector lines = (Vector) interchangeStops.get(uos.stops[j]);

					if (lines == null) {
						interchangeStops.put(uos.stops[j], lines = new Vector(5));
					}
					lines.addElement(uos);
				}
			}
		}

		// Destination lines use a three-hour window for the schedule filter.
		Vector destStops = processStops(destStopAbsolute, 65535, 2, hour, 3);
		Hashtable stopsToInterchange = new Hashtable();

		for (int i = 0; i < destStops.size(); ++i) {
			UnitOnStop stop = (UnitOnStop) destStops.elementAt(i);

			if (!finalLines.containsKey(stop.unitIndex)) {
				Vector finalLineTree = null;

				// Walks back from the stop before the destination and keeps each change point
				// whose list of start lines differs from the last one kept, so among stops served
				// by exactly the same start lines only the one nearest the destination is used.
				for (int j = stop.stopIndex - 1; j >= 0; --j) {
					Vector lines = (Vector) interchangeStops.get(stop.stops[j]);
					if (lines != null) {
						int lineCount = lines.size();

						if (finalLineTree != null && finalLineTree.size() == lineCount) {
							int q = 0;
							while (q < lineCount && lines.elementAt(q).equals(finalLineTree.elementAt(q)))
								++q;

							if (q == lineCount)
								continue;
						}

						// Per change stop: [0] the start lines reaching it, [1] the destination
						// lines passing it before the destination.
						Vector[] linesReachableViaInterchange = (Vector[]) stopsToInterchange.get(stop.stops[j]);
						if (linesReachableViaInterchange == null) {
							linesReachableViaInterchange = new Vector[] {
									lines,
									new Vector(5)
							};
							stopsToInterchange.put(stop.stops[j], linesReachableViaInterchange);
						}
						linesReachableViaInterchange[1].addElement(stop);

						finalLineTree = lines;
					}
				}
			}
		}

		// Hashtable enumeration order is unspecified, so the order of the plans added below, and
		// with it ties in the final selection, may vary.
		Enumeration e = stopsToInterchange.keys();

		// best first leg found so far, kept across interchange stops
		int startAbsoluteStop = 6666;
		int startAbsoluteDirectionStop = 6666;
		int startDirectionIndex = 6666;
		int startStopIndex = 6666;
		int interchangeStopAbsolute = 6666;

		while (e.hasMoreElements()) {
			String interchangeStop = (String) e.nextElement();

			Vector[] linesArrivingAtInterchange = (Vector[]) stopsToInterchange.get(interchangeStop);
			Object[][] plan = new Object[2][];

			int[] startLineNumbers = new int[linesArrivingAtInterchange[0].size()];
			int[] startIndices = new int[startLineNumbers.length];

			int startUnitIndex = -1;
			// Minutes from the start of hour until boarding, and the ride to the change stop; a
			// candidate replaces the stored one when its sum, the arrival at the change stop, is
			// smaller, and the starting values sum to 2048.
			int waitTimeGR = 1024;
			int timesToInterchangeGR = 1024;

			for (int i = 0; i < linesArrivingAtInterchange[0].size(); ++i) {
				UnitOnStop stop = (UnitOnStop) linesArrivingAtInterchange[0].elementAt(i);

				startLineNumbers[i] = stop.unitIndex;
				startIndices[i] = stop.absoluteStopIndex;

				// The interchange map was built from the stops after the boarding stop.
				int interchangeStopIndex = stop.stopIndex + 1;
				// The change stop is searched after the boarding stop because the map was built
				// from those stops; not finding it throws.
				while (interchangeStopIndex < stop.stops.length && stop.stops[interchangeStopIndex] != interchangeStop)
					++interchangeStopIndex;

				if (interchangeStopIndex == stop.stops.length)
					throw new Exception(errorStopNotFound);

				// stop.times comes from the getUnitOnStop call made while building the map, so it
				// is measured from the boarding stop.
				int timesOnLine = stop.times[interchangeStopIndex - 1];

				UnitOnStop uos = getUnitOnStop(stop.unitIndex, stop.directionIndex, interchangeStopIndex,
						detailsMask,
						(byte) hour, (byte) 4);

				TimeOfDay t = tryFindFirstDeparture(stop.timetable[modeIndex], uos.timetable[modeIndex],
						hour, minute, timesOnLine);

				if (t != null) {
					// departure in minutes counted from the start of `hour`
					int departureMinute;
					// tryFindFirstDeparture looks only at hour and hour + 1, so a departure is
					// either within hour or 60 minutes on: 8:10 asked from hour 7 gives 70.
					if (t.getHours() == hour)
						departureMinute = t.getMinutes();
					else
						departureMinute = t.getMinutes() + 60;

					if (waitTimeGR + timesToInterchangeGR > timesOnLine + departureMinute) {
						startUnitIndex = stop.unitIndex;
						startAbsoluteStop = stop.absoluteStopIndex;
						startAbsoluteDirectionStop = stop.absoluteDirectionStopIndex;
						startDirectionIndex = stop.directionIndex;
						startStopIndex = stop.stopIndex;
						interchangeStopAbsolute = stop.stopIds[interchangeStopIndex];
						waitTimeGR = departureMinute;
						timesToInterchangeGR = timesOnLine;
					}
				}
			}

			// A plan is added only when both legs have a departure; plan[0] is filled first and
			// dropped with the plan if no second leg is found.
			if (startUnitIndex != -1) {
				// from source station to interchange
				plan[0] = new Object[3];
				int[] startStraightDetails = new int[9];
				startStraightDetails[0] = startUnitIndex;
				startStraightDetails[1] = startAbsoluteStop;
				startStraightDetails[2] = startAbsoluteDirectionStop;
				// waitTimeGR may exceed 59, so the departure hour is hour plus its whole hours and
				// the minute the remainder; the hour is not wrapped past 23.
				int startHours = waitTimeGR / 60;
				startStraightDetails[3] = hour + startHours;
				startStraightDetails[4] = waitTimeGR - startHours * 60;
				int arrivalAtInterchange = waitTimeGR + timesToInterchangeGR;
				startStraightDetails[5] = timesToInterchangeGR;
				startStraightDetails[6] = startDirectionIndex;
				startStraightDetails[7] = startStopIndex;
				startStraightDetails[8] = interchangeStopAbsolute;
				plan[0][0] = startStraightDetails;
				// All start lines at this change stop that board at the chosen boarding stop id,
				// deduplicated and sorted.
				plan[0][1] = collectValidLineNumbers(startLineNumbers, startAbsoluteStop, startIndices);

				// from interchange to destination station
				int[] endLineNumbers = new int[linesArrivingAtInterchange[1].size()];
				int[] endIndices = new int[endLineNumbers.length];
				int endAbsoluteStop = 6666;
				int endUnitIndex = -1;
				int endAbsoluteDirectionStop = 6666;
				int endHour = -1;
				int endWaitTime = 1024;
				int timesToDestGR = 1024;
				int endDirectionIndex = 6666;
				int endStopIndex = 6666;

				for (int i = 0; i < linesArrivingAtInterchange[1].size(); ++i) {
					UnitOnStop stop = (UnitOnStop) linesArrivingAtInterchange[1].elementAt(i);
					endLineNumbers[i] = -1;

					// The change stop is searched only before the destination position; if absent,
					// the index stops at the destination itself and the check below throws unless
					// both ids have the same stop index part.
					int interchangeStopIndex = 0;
					while (interchangeStopIndex < stop.stopIndex && stop.stops[interchangeStopIndex] != interchangeStop)
						++interchangeStopIndex;
					int endIndex = stop.stopIds[ interchangeStopIndex ];

					if (StopIds.getStopIndex(interchangeStopAbsolute) != StopIds.getStopIndex(endIndex))
						throw new Exception("Assert Failed"
								+ " interchangeIndex=" + interchangeStopIndex
								+ " endUnit.stopIndex=" + stop.stopIndex
								+ " endLineStartngStop=" + StopIds.formatStopWithName(endIndex, stops)
								+ "winningEndStopAbsolute=" + StopIds.formatStopWithName(interchangeStopAbsolute, stops)
								+ " stops.length=" + stops.length);

					// minutes from the start of `hour` until the transfer is done
					int readyAt = arrivalAtInterchange + (interchangeStopAbsolute == endIndex ? sameStopTransferTime : otherStopTransferTime);
					// readyAt counts minutes from the start of hour until the transfer is done;
					// splitting it gives the hour and minute to search from: arriving at 70 with a
					// 2-minute transfer gives 72, so hour + 1 and minute 12.
					int readyHours = readyAt / 60;
					int hour1 = (hour + readyHours) % 24;

					// Decoded at the change stop, so times[stop.stopIndex − 1] below is the ride
					// from the change stop to the destination.
					UnitOnStop arrivalUnitOnStop = getUnitOnStop(
							stop.unitIndex,
							stop.directionIndex, interchangeStopIndex,
							detailsMask,
							(byte) hour1, (byte) 3);

					UnitOnStop arrivalDirectionOnUnitOnStop = getUnitOnStop(
							stop.unitIndex,
							stop.directionIndex, stop.stopIndex,
							detailsMask,
							(byte) hour1, (byte) 4);

					int timesOnLine = arrivalUnitOnStop.times[stop.stopIndex - 1];

					TimeOfDay t = tryFindFirstDeparture(arrivalUnitOnStop.timetable[modeIndex],
							arrivalDirectionOnUnitOnStop.timetable[modeIndex], hour1,
							readyAt - readyHours * 60, timesOnLine);

					if (t != null) {
						int departureMinute;
						if (t.getHours() == hour1)
							departureMinute = t.getMinutes();
						else
							departureMinute = t.getMinutes() + 60;

						endLineNumbers[i] = stop.unitIndex;
						endIndices[i] = arrivalUnitOnStop.absoluteStopIndex;

						// The stored second leg is the one with the smallest wait plus ride,
						// counted from the start of its own hour1.
						if (endWaitTime + timesToDestGR > timesOnLine + departureMinute) {
							endUnitIndex = arrivalUnitOnStop.unitIndex;
							endAbsoluteStop = arrivalUnitOnStop.absoluteStopIndex;
							endAbsoluteDirectionStop = arrivalUnitOnStop.absoluteDirectionStopIndex;
							endDirectionIndex = arrivalUnitOnStop.directionIndex;
							endStopIndex = arrivalUnitOnStop.stopIndex;
							endWaitTime = departureMinute;
							timesToDestGR = timesOnLine;
							endHour = hour1;
						}
					}
				}

				if (endUnitIndex != -1) {
					plan[1] = new Object[3];
					int[] endStraightDetails = new int[9];
					endStraightDetails[0] = endUnitIndex;
					endStraightDetails[1] = endAbsoluteStop;
					endStraightDetails[2] = endAbsoluteDirectionStop;
					int endHours = endWaitTime / 60;
					endStraightDetails[3] = endHour + endHours;
					endStraightDetails[4] = endWaitTime - endHours * 60;
					endStraightDetails[5] = timesToDestGR;
					endStraightDetails[6] = endDirectionIndex;
					endStraightDetails[7] = endStopIndex;
					endStraightDetails[8] = -1;

					// Total minutes from the query time to arrival at the destination; a change
					// past midnight makes it negative and adding a day brings it back: from 23:50
					// with hour1 0, a wait of 10 and a ride of 5 give −1415 + 1440 = 25.
					int finalTimesToInterchange = endHour * 60 + endWaitTime + timesToDestGR - hour * 60 - minute;
					if (finalTimesToInterchange < 0)
						finalTimesToInterchange += 24 * 60;

					plan[1][0] = endStraightDetails;
					plan[1][1] = collectValidLineNumbers(endLineNumbers, endAbsoluteStop, endIndices);
					plan[0][2] = (finalTimesToInterchange);

					routes.addElement(plan);
				}
			}
		}

		// order routes by total time, skipping plans whose legs were already taken
		int originalRoutesSize = routes.size();
		// Legs already chosen, keyed by unit and direction end id, so a later route reusing a
		// chosen leg is passed over.
		Hashtable destinationLines = new Hashtable();
		int ii = 0;
		while (true) {
			// Each round moves the best remaining route to position ii: the shortest total time
			// among routes sharing no chosen leg, ties going to the later departure. Routes with a
			// total of 6666 or more are never picked.
			if (ii >= originalRoutesSize || ii >= noMaxRoutes) {
				// Setting ii to noMaxRoutes keeps the first noMaxRoutes routes in the removal
				// below, which keeps all of them when there are fewer.
				ii = noMaxRoutes;
				break;
			}

			int bestIndex = -1;
			int bestTime = 6666;
			int bestDeparture = 6666;

			for (int i = ii; i < originalRoutesSize; ++i) {
				Object[][] candidate = (Object[][]) routes.elementAt(i);

				int[] details = (int[]) candidate[0][0];

				String[] mapKeys = getPlanHashes(candidate);

				if (!destinationLines.containsKey(mapKeys[0])
						&& (mapKeys[1] == null || !destinationLines.containsKey(mapKeys[1]))) {
					int totalTime = (Integer) candidate[0][2];
					int departure = details[3] * 60 + details[4];

					if (totalTime < bestTime || totalTime == bestTime && departure > bestDeparture) {
						bestIndex = i;
						bestTime = totalTime;
						bestDeparture = departure;
					}
				}
			}

			if (bestIndex != -1) {
				Object temp = routes.elementAt(bestIndex);
				String[] mapKeys = getPlanHashes((Object[][]) temp);
				destinationLines.put(mapKeys[0], this);
				if (mapKeys[1] != null) {
					destinationLines.put(mapKeys[1], this);
				}

				// move entry to the front
				routes.setElementAt(routes.elementAt(ii), bestIndex);
				routes.setElementAt(temp, ii);
			} else {
				// With nothing eligible, the loop ends if the route at ii has all its legs chosen;
				// otherwise that route stays in place and is kept.
				String[] currentKeys = getPlanHashes((Object[][]) routes.elementAt(ii));

				// stop, if all legs of the current route were already chosen
				if (destinationLines.containsKey(currentKeys[0])
						&& (currentKeys[1] == null
						|| destinationLines.containsKey(currentKeys[1])))
					break;
			}
			++ii;
		}

		// drop the routes that were not chosen
		for (int i = originalRoutesSize - 1; i >= ii; --i)
			routes.removeElementAt(i);

		// The list is empty when no direct or one-change trip was found.
		return routes;
	}

	// first departure at or after atHour:atMinutes within two hours that also shows up at the end stop
	private TimeOfDay tryFindFirstDeparture(byte[][] timetable, byte[][] arrivalTimetable, int atHour, int atMinutes, int onTimeInterval) {
		// Scans hour atHour from atMinutes on, then all of atHour + 1, taking hours modulo 24 and
		// skipping null hours, and returns the first departure in stored order whose expected
		// arrival after onTimeInterval minutes matches the arrival timetable.
		for (int h = atHour; h <= atHour + 1; ++h) {
			byte[] lineDepartures = timetable[h % 24];

			for (int i = 0; lineDepartures != null && i < lineDepartures.length; ++i) {
				if (h == atHour && lineDepartures[i] < atMinutes)
					continue;
				if (isFoundAtEndStop(arrivalTimetable, (byte) h, lineDepartures[i], onTimeInterval))
					return TimeOfDay.of(h, lineDepartures[i]);
			}
		}

		return null;
	}

	// whether the timetable has a departure within 10 minutes of the expected arrival
	private boolean isFoundAtEndStop(byte[][] timetable, byte atHour, int atMinute, int atTimeInterval) {
		atMinute += atTimeInterval;
		int destinationLocalMinutes = 0;

		// Expected arrival as an hour of day and a minute of day: leaving 23:55 with a 10-minute
		// ride gives atMinute 65, hour 0 and minute of day 5.
		int destinationHour = (int) (atHour + Math.floor(atMinute / 60.0)) % 24;
		destinationLocalMinutes = destinationHour * 60 + (atMinute - ((int) Math.floor(atMinute / 60.0)) * 60);

		// Departures in the hour before, of and after the arrival hour, wrapped around the day,
		// are compared.
		for (int j = destinationHour - 1; j < destinationHour + 2; ++j) {
			int h = j;
			if (j < 0)
				h += 24;

			h %= 24;
			byte[] lineDepartures = timetable[h];

			int baseMinutes = h * 60;
			for (int i = 0; timetable[h] != null && i < lineDepartures.length; ++i) {
				int newDiff = baseMinutes + lineDepartures[i] - destinationLocalMinutes;

				if (Math.abs(newDiff) <= 10)
					return true;

				// Continuing the example, a departure listed at 23:58 differs by 1433 minutes from
				// 0:05, and 1440 − 1433 = 7 is within the window.
				if (Math.abs(60*24-Math.abs(newDiff)) <= 10)   // across midnight
					return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the lines other than -1 whose stop equals stopId, without duplicates and in ascending
	 * order. {4, -1, 9, 4} with stops {100, 100, 100, 200} and stopId 100 give {4, 9}.
	 */
	public static int[] collectValidLineNumbers(int[] validLines, int stopId, int[] stopsForLines) {
		int[] compatibleLines;
		Set set = new TreeSet();
		for ( int i = 0; i < validLines.length; i++) {
			final int line = validLines[i];
			if (line == -1) continue;
			if (stopsForLines[i] == stopId) {
				set.add(Integer.valueOf(line));
			}
		}

		compatibleLines = new int[set.size()];
		int k = 0;
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Integer integer = (Integer) iterator.next();
			compatibleLines[k++] = integer;

		}
		return compatibleLines;
	}

	/**
	 * Each leg's key is its unit and direction end id, unit 12 with end id 300 giving 12->300; a
	 * direct route has one leg and gets null as its second key, so trips on the same unit and
	 * direction count as the same leg.
	 */
	private String[] getPlanHashes(Object[][] plan) {
		String[] ret = new String[2];
		int[] firstLeg = (int[]) plan[0][0];
		ret[0] = firstLeg[0] + "->" + firstLeg[2];
		int[] secondLeg = plan.length > 1 ? (int[]) plan[1][0] : null;
		ret[1] = (secondLeg != null) ? secondLeg[0] + "->" + secondLeg[2] : null;
		return ret;
	}

	/**
	 * Returns the first value in array order that is at least atMinute, not its index, or -1 when
	 * there is none.
	 */
	private static int findFirstGreaterOrEqualsThan(byte[] array, int atMinute) {
		for (int i = 0; i < array.length; ++i)
			if (array[i] >= atMinute)
				return array[i];
		return (-1);
	}

	/**
	 * Reads every unit record of the file named 0 in one pass and collects matches for stops whose
	 * id masked with indexMask equals the masked stopID. Mode 0 collects unit names, mode 1
	 * HistoryElement positions and mode 2 UnitOnStop objects with the direction's stop names and
	 * ids; other modes collect nothing. Units whose schedule byte shares no bit with the hour mask
	 * are skipped.
	 */
	public Vector processStops(int stopID, int indexMask, int mode, int hour, int hourSpan) throws Exception {
		Vector processed = new Vector(10, 2);

		// Starts at 35 entries and grows to the unit count.
		int[] offsets = new int[35];
		int maskedStopId = stopID & indexMask;
		int scheduleMask;

		// Each schedule bit covers a block of three hours, and only the blocks holding hour and
		// (hour + hourSpan) modulo 24 are set: hour 22 with span 3 sets bits 7 and 0, mask 0x81.
		if (hourSpan == 24) {
			scheduleMask = 255;
		} else {
			scheduleMask = 1 << hour / 3;
			scheduleMask |= 1 << (hour + hourSpan) % 24 / 3;
		}

		DataInputStream        is = new DataInputStream (new FileInputStream (cityDir + "/0"));

		short                  noUnits = (short) units.length;
		if (offsets.length < noUnits)
			offsets = new int [noUnits];
		// The offset table is read whole; afterwards the stream sits right after it, where the
		// loop reads unit 0's record.
		for (int j = 0; j < noUnits; ++j)
			offsets[j] = is.readInt ();

		int p = 0; // bytes read from the current unit
		for (int iter = 0; iter < noUnits; ++iter) {
			// Record u starts 4 × (u + 1) + offsets[u] bytes into the file, so the distance from
			// the current position to the next record is offsets[iter] + 4 − offsets[iter − 1] −
			// p; p must count every byte read from the current record.
			if (iter != 0)
				// skip what is left of the previous unit
				is.skip (offsets[iter] + 4 - offsets[iter - 1] - p);
			is.readByte ();

			// The first header byte is ignored here and the second is the schedule mask.
			if ((is.readByte () & 255 & scheduleMask) == 0) {
				p = 2;
				continue;
			}

			byte directionCount = is.readByte ();
			p = 3;
			// Mode 0 leaves this label after its first match, so later directions of the unit are
			// not read; the skip at the next record uses p to cover them.
			directions:
			for (int ln = 0; ln < directionCount; ++ln) {
				byte noStops = (byte) (is.readByte () & 0xff);
				p = p + 1;
				if (noStops < 0)
					continue;
				String[] allStops = null;
				int[] allStopIds = null;
				if (mode == 2) {
					allStops = new String[noStops];
					allStopIds = new int[noStops];
				}
				UnitOnStop parseResult = null;
				int absoluteStopID = 0;
				for (int si = 0; si < noStops; ++si) {
					absoluteStopID = readStopAbsoluteId(is);
					if (mode == 2) {
						allStopIds[si] = absoluteStopID;
						allStops[si] = stops[StopIds.getStopIndex(absoluteStopID)];
					}
					p += 3;
					if ((absoluteStopID & indexMask) == maskedStopId) {
						if (mode == 0) {
							processed.addElement(units[iter]);

							break directions;
						}
						// Mode 1 records the first matching position of each direction and skips
						// the rest of its stops; the direction end id is set only when the match
						// is the last stop.
						if (mode == 1) {
							HistoryElement unitStop = new HistoryElement();
							unitStop.unit = iter;
							unitStop.stopIndex = (byte) si;
							unitStop.direction = (byte) ln;

							if (si == noStops - 1) {
								unitStop.absoluteDirectionStopIndex = absoluteStopID;

							} else {
								// skip the remaining stops of this direction
								int offset = noStops - si - 2 + 1;
								// (noStops − si − 1) stops of three bytes remain: ten stops with a
								// match at 3 skip six stops, 18 bytes; counting them in p keeps
								// the next record's skip right.
								offset *= 3;
								p += offset;
								is.skip(offset);

								// Ends the stop loop for this direction.
								si = noStops;
							}
							processed.addElement(unitStop);
						} else if (mode == 2) {
							parseResult = new UnitOnStop();
							parseResult.stops = allStops;
							parseResult.stopIds = allStopIds;
							parseResult.absoluteStopIndex = absoluteStopID;
							parseResult.directionIndex = ln;
							parseResult.name = units[iter];
							parseResult.stopIndex = si;
							parseResult.unitIndex = iter;
						}
					}
					// The direction end id is the last stop's id and is set on the result whatever
					// position matched.
					if (si == noStops - 1) {
						if (parseResult != null) {
							parseResult.absoluteDirectionStopIndex = absoluteStopID;
						}
					}
				}
				if (parseResult != null) {
					processed.addElement(parseResult);
				}
			}
		}

		is.close ();

		return processed;
	}


	/**
	 * Returns every stop name containing stopName, case-insensitively, in stops order.
	 * uniqueStopID[0] receives the index of the only match when exactly one exists, otherwise -1;
	 * an empty query returns the stops array itself, and no match throws an Exception with a fixed
	 * message.
	 */
	public String[] findStopsForName(String stopName, int[] uniqueStopID) throws Exception
	{
		uniqueStopID[0] = -1;
		if (stopName.length () == 0) return stops;

		stopName = toLowerCase (stopName);

		Vector stopsContainingNeedle = new Vector ();

		int lastMatch = -1;

		for (int i = 0; i < stops.length; ++i)
			if (toLowerCase (stops[i]).indexOf (stopName) != -1) {
				stopsContainingNeedle.addElement (stops[i]);
				lastMatch = i;
			}

		int len = stopsContainingNeedle.size ();
		if (len == 0)
			throw new Exception ("${ginger.nie_znaleziono_przystanku}");
		else if (len == 1)
			uniqueStopID[0] = lastMatch;

		String[] ret = new String[len];
		for (int i = 0; i < ret.length; ++i)
			ret[i] = (String) stopsContainingNeedle.elementAt (i);

		return ret;
	}
	
	/**
	 * Letters at the same position correspond, so both strings must keep the same length and
	 * order.
	 */
	private String smallPolishLetters = "ęóąśłżźćń";
	private String capitalPolishLetters = "ĘÓĄŚŁŻŹĆŃ";
	private char minCapitalPolishLetter;
	private char maxCapitalPolishLetter;
	private int numberOfPolishLetters;

	/**
	 * Lowercases with Locale.US, then maps any character still among the capital letters to the
	 * small letter at the same position; the range check avoids the inner search for all other
	 * characters.
	 */
	private String toLowerCase(String string) {
		StringBuffer sb = new StringBuffer(string.toLowerCase(Locale.US));
		for (int i=0; i<string.length(); ++i) {
			final char lowercaseChar = sb.charAt(i);
			if (lowercaseChar >= minCapitalPolishLetter && lowercaseChar <= maxCapitalPolishLetter) {
				for (int j = 0; j < numberOfPolishLetters; ++j) {
					if (lowercaseChar == capitalPolishLetters.charAt(j)) {
						sb.setCharAt(i, smallPolishLetters.charAt(j));
						break;
					}
				}
			}
		}
		return sb.toString();
	}


	/**
	 * Throws CityInfoException with the expected prefix and the actual version string unless the
	 * version string starts with 3.5.
	 */
	private void validateVersion() {
		if (!getVersionString().startsWith("3.5")) {
			throw new CityInfoException("3.5", getVersionString());
		}
	}
}
