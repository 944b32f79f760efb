/*
 * Callbacks that let BoundedSortedList order, flag and merge its items.
 */
package eu.sydeto.util;

public interface ItemPolicy<T> {
	T withFlag(T item, boolean newValue);
	boolean isFlagged(T item);
	boolean isBefore(T first, T second);
	T pick(T value1, T value2);
}
