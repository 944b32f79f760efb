/*
 * Keeps the saved history in a bounded sorted list created with capacity 8, and mirrors it to a
 * binary file under the root path. The constructor takes the unit and stop name tables from the
 * database and loads the file. While loading it remaps each stored entry to the current tables by
 * name, and it drops entries that no longer resolve. Each later insert logs the list and merges
 * the entry in; once anything has changed, it rewrites the file and notifies the listener. Records
 * store both indices and names, so a load can recover after the database reorders its tables.
 */
package eu.sydeto.model.history;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.HistoryElement;
import eu.sydeto.model.ChangeListener;
import eu.sydeto.util.BoundedSortedList;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.StringArrays;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore {
	private ChangeListener listener;
	private final int capacity = 8;
	/**
	 * Matching, merging and blocking of entries are delegated to the merger policy.
	 */
	private BoundedSortedList<HistoryElementModel> elements = new BoundedSortedList<HistoryElementModel>(capacity, HistoryElementMerger.INSTANCE);
	private String filePath;
	/**
	 * Set by load when an entry had to be remapped, and by any insert the list reports as a
	 * change. Nothing resets it, so after the first change every insert saves and notifies.
	 */
	private boolean changed;

	private String[] units;
	private String[] stops;

	/**
	 * The units and stops arrays are taken before loading because load and save index into them.
	 * Load runs before any listener can be set, so its clear path notifies no one.
	 */
	public HistoryStore(String rootPath, DatabaseCore dataBase) {
		filePath = rootPath + "/history";
		changed = false;
		units = dataBase.units;
		stops = dataBase.stops;
		load(dataBase);
	}

	/**
	 * A null entry is ignored, and failures inside insert are logged rather than thrown.
	 */
	public void add(HistoryElementModel elem) {
		if (elem == null) {
			return;
		}
		try {
			insert(elem, null);
		} catch (Exception ex) {
			GingerLog.logException("HistoryStore.Add1", ex);
		}
	}
	
	/**
	 * Same as add, but the blocked value is passed through to the list; a null value and a null
	 * entry are not filtered here.
	 */
	public void addWithFlag(HistoryElementModel elem, Boolean blocked) {
		try {
			insert(elem, blocked);
		} catch (Exception ex) {
			GingerLog.logException("HistoryStore.Add2", ex);
		}
	}

	private void insert(HistoryElementModel elem, Boolean blocked) {
		dump();
		// insertItem sits left of the ||, so an earlier change never short-circuits it.
		changed = elements.insertItem(elem, blocked) || changed;
		if (changed) {
			save();
			notifyChanged();
		}
	}

	private void notifyChanged() {
		if (listener != null) {
			try {
				listener.onChanged();
			} catch (Throwable t) {
				GingerLog.logException("HistoryStore.onChanged", t);
			}
		}
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	/**
	 * Reads format 3: a count, then for each entry three ints, two bytes, the line name, stop name
	 * and direction-stop name, and a flags byte, in the order save writes them. Any other header
	 * deletes the file and starts empty.
	 */
	private void load(DatabaseCore dataBase) {
		try (DataInputStream input = new DataInputStream(new FileInputStream(filePath))) {
			int header = input.readInt();
			if (header == 3) {
				int size = input.readInt();
				int unitsLength = units.length;
				int stopsLength = stops.length;

				List<HistoryElementModel> newElements = new ArrayList<HistoryElementModel>(size);

				for (int i = 0; i < size; ++i) {
					int absoluteDirectionStopIndex = input.readInt();
					int absoluteStopIndex = input.readInt();
					int unit = input.readInt();
					byte direction = input.readByte();
					byte stopIndex = input.readByte();
					String line = input.readUTF();
					String stop = input.readUTF();
					String directionStop = input.readUTF();
					byte flags = input.readByte();
					
					int strippedAbsoluteDirectionStopIndex = StopIds.getStopIndex(absoluteDirectionStopIndex);
					int strippedAbsoluteStopIndex = StopIds.getStopIndex(absoluteStopIndex);
					// Route planner entries carry no line, so only their stop names are checked
					// below.
					boolean isPlanner = HistoryElement.getPlanner(flags);
					
					if (!isPlanner) {
						// The stored unit index is kept only if it is in range and names the same
						// line, compared case-insensitively. Otherwise the line is searched by
						// name: for example, stored unit 5 that now names another line, with the
						// line found at 7, makes the entry use 7.
						if (unit >= unitsLength || !units[unit].equalsIgnoreCase(line)) {
							GingerLog.logInfo("Line changed its index. Name: " + line);
							for (unit = 0; unit < unitsLength && !units[unit].equalsIgnoreCase(line); ++unit);
							
							if (unit == unitsLength) {
								GingerLog.logInfo("Line not found. Name: " + line);
								continue;
							}
						}

						// Stop ids of this unit, grouped by direction. The stored direction,
						// position and full stop id must all still match, along with both stop
						// names.
						int[][] unitStops = dataBase.getUnitStopsTracked((short)unit);
						
						if (strippedAbsoluteDirectionStopIndex >= stopsLength || !stops[strippedAbsoluteDirectionStopIndex].equalsIgnoreCase(directionStop)
								|| strippedAbsoluteStopIndex >= stopsLength || !stops[strippedAbsoluteStopIndex].equalsIgnoreCase(stop) || direction >= unitStops.length
								|| stopIndex >= unitStops[direction].length || unitStops[direction][stopIndex] != absoluteStopIndex) {
							GingerLog.logInfo("Line changed. stops[strippedAbsoluteDirectionStopIndex]: " 
									+ (strippedAbsoluteDirectionStopIndex < stopsLength ? stops[strippedAbsoluteDirectionStopIndex] : "")
									+ " directionStopName: " + directionStop);
							GingerLog.logInfo("Line changed. stops[strippedAbsoluteStopIndex]: " 
									+ (strippedAbsoluteStopIndex < stopsLength ? stops[strippedAbsoluteStopIndex] : "") + " stopName: " + stop);
							GingerLog.logInfo("Line changed. direction: " + direction + " unitStops.length:" + unitStops.length + " stopIndex: " + stopIndex + " unitStops[direction].length: " + (direction < unitStops.length ? unitStops[direction].length : ""));
							if (direction < unitStops.length && stopIndex < unitStops[direction].length) {
							GingerLog.logInfo("Line changed. unitStops[direction][stopIndex]: " 
									+ unitStops[direction][stopIndex] + " absoluteStopIndex:" + absoluteStopIndex);
							}

							// Remapping alters the stored record, so the file is rewritten at the
							// end of load.
							changed = true;
							
							strippedAbsoluteDirectionStopIndex = StringArrays.indexOf(stops, directionStop);
							strippedAbsoluteStopIndex = StringArrays.indexOf(stops, stop);

							if (strippedAbsoluteDirectionStopIndex == -1 || strippedAbsoluteStopIndex == -1) {
								GingerLog.logInfo("Stop not found. strippedAbsoluteDirectionStopIndex: " + strippedAbsoluteDirectionStopIndex + " strippedAbsoluteStopIndex: " + strippedAbsoluteStopIndex);
								continue;
							}

							boolean found = false;

							// search the direction ending at the direction stop that also contains the stop
							for (int testDirection = 0; testDirection < unitStops.length && !found; ++testDirection) {
								// Only the low 16 bits of each stop id are compared with the
								// name's position, e.g. 0x0003000C & 0xFFFF = 12. The first
								// direction that ends at the direction stop and contains the stop
								// wins, and its full ids replace the stored ones.
								if ((unitStops[testDirection][unitStops[testDirection].length - 1] & 0x0000FFFF) != strippedAbsoluteDirectionStopIndex) {
									continue;
								}
								for (int testStopIndex = 0; testStopIndex < unitStops[testDirection].length; ++testStopIndex) {
									if ((unitStops[testDirection][testStopIndex] & 0x0000FFFF) == strippedAbsoluteStopIndex) {

										absoluteDirectionStopIndex = unitStops[testDirection][unitStops[testDirection].length - 1];
										absoluteStopIndex = unitStops[testDirection][testStopIndex];
										direction = (byte)testDirection;
										stopIndex = (byte)testStopIndex;

										found = true;
										break;
									}
								}
							}

							if (!found) {
								direction = -1;
								stopIndex = -1;
							}
						}

						// Both are -1 after a failed search, and the entry is then dropped.
						if (direction == -1 && stopIndex == -1) {
							GingerLog.logInfo("Stop not found. direction: " + direction + " stopIndex: " + stopIndex);
							continue;
						}
					} else if (strippedAbsoluteDirectionStopIndex >= stopsLength || !stops[strippedAbsoluteDirectionStopIndex].equalsIgnoreCase(directionStop)
							|| strippedAbsoluteStopIndex >= stopsLength || !stops[strippedAbsoluteStopIndex].equalsIgnoreCase(stop)) 
					{
						// Planner entries get the plain positions of the names in the stops array
						// as their ids.
						absoluteDirectionStopIndex = StringArrays.indexOf(stops, directionStop);
						absoluteStopIndex = StringArrays.indexOf(stops, stop);
						
						if (absoluteDirectionStopIndex == -1 || absoluteStopIndex == -1) {
							GingerLog.logInfo("Route not found. strippedAbsoluteDirectionStopIndex: " + absoluteDirectionStopIndex + " strippedAbsoluteStopIndex: " + absoluteStopIndex);
							continue;
						}
					}
					
					HistoryElement createdElement = new HistoryElement();
					createdElement.absoluteDirectionStopIndex = absoluteDirectionStopIndex;
					createdElement.absoluteStopIndex = absoluteStopIndex;
					createdElement.unit = unit;
					createdElement.direction = direction;
					createdElement.stopIndex = stopIndex;
					createdElement.flags = flags;
					
					HistoryElementModel model;
					// Flags pick the model: planner gives a route entry, chronologic gives a
					// chronologic entry, and anything else gives a line entry.
					if (createdElement.getPlanner()) {
						model = new RouteElementModel(createdElement);
					} else if (createdElement.getChronologic()) {
						model = new ChronologicElementModel(createdElement);
					} else {
						model = new LineElementModel(createdElement);
					}
					
					newElements.add(model);
				}
				
				input.close();
				
				// Entries are added only after the whole file was read, so a read error keeps none
				// of them.
				elements.addAll(newElements);
			} else {
				input.close();
				clear();
			}
		} catch (FileNotFoundException ex) {
			GingerLog.logWarning("HistoryStore.Load.FileNotFoundException " + ex.getMessage());
		} catch (Exception ex) {
			GingerLog.logException("HistoryStore.Load", ex);
			clear();
		}
		dump();
		// Writes the file only if changed was set during load.
		save();
	}

	/**
	 * Writes nothing unless changed is set. Names are taken from the current tables so that a
	 * later load can match them.
	 */
	private void save() {
		if (changed) {
			try (DataOutputStream output = new DataOutputStream(new FileOutputStream(filePath))) {
				output.writeInt(3);
				final int size = elements.size();
				output.writeInt(size);
				for (int i = 0; i < size; ++i) {
					HistoryElement current = elements.get(i).element;
					output.writeInt(current.absoluteDirectionStopIndex);
					output.writeInt(current.absoluteStopIndex);
					output.writeInt(current.unit);
					output.writeByte(current.direction);
					output.writeByte(current.stopIndex);
					// Line name, then stop name, then direction-stop name: the order load reads
					// them.
					output.writeUTF(units[current.unit]);
					int strippedAbsoluteStopIndex = StopIds.getStopIndex(current.absoluteStopIndex);
					int strippedAbsoluteDirectionStopIndex = StopIds.getStopIndex(current.absoluteDirectionStopIndex);
					output.writeUTF(stops[strippedAbsoluteStopIndex]);
					output.writeUTF(stops[strippedAbsoluteDirectionStopIndex]);
					output.writeByte(current.flags);
				}
				output.close();
			} catch (Exception ex) {
				GingerLog.logException("HistoryStore.Save", ex);
			}
		}
	}

	public HistoryElementModel getElement(int index) {
		return elements.get(index);
	}

	public int getSize() {
		return elements.size();
	}

	public void clear() {
		try {
			elements.clear();
			new File(filePath).delete();
		} catch (Exception ex) {
			GingerLog.logException("HistoryStore.clear", ex);
		}
		// The listener is notified even when clearing or deleting the file failed.
		notifyChanged();
	}
	
	/**
	 * Debug log of each entry's stop id and flags, run before every insert and at the end of load.
	 */
	private void dump() {
		GingerLog.logDebug("HistoryStore.dump");
        final int size = elements.size();
		for (int i = 0; i < size; ++i) {
			HistoryElement current = elements.get(i).element;
            GingerLog.logDebug(current.absoluteStopIndex + " " + current.flags);
		}
    }
}
