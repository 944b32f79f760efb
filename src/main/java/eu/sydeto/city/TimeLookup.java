/*
 * Finds the next scheduled time after a given one; Timetable implements it.
 */
package eu.sydeto.city;

public interface TimeLookup {

	TimeOfDay nextTime(TimeOfDay time);

}
