/*
 * Fixed-capacity list in which flagged items stay at the front. Each insert puts a merged item at
 * the head of its section, shifting the others back, and drops the last item when the list is
 * full. An ItemPolicy supplies the ordering test, the flag and the merge.
 */
package eu.sydeto.util;

import java.util.ArrayList;
import java.util.List;

public class BoundedSortedList<T> {
	private Object[] elements;
	private final int capacity;
	private ItemPolicy<T> policy;
	private int size;
	
	public BoundedSortedList(int capacity, ItemPolicy<T> policy) {
		this.elements = new Object[capacity];
		this.capacity = capacity;
		this.policy = policy;
	}
	
	public boolean addItem(T value) {
		return insertItem(value, null);
	}
	
	@SuppressWarnings("unchecked")
	public boolean insertItem(T newValue, Boolean newFlag) {
		int j = 0;
		for (j = 0; size > j && !policy.isBefore((T)elements[j], newValue); j++) {}
		int k = 0;
		for (k = 0; k < size && policy.isFlagged((T)elements[k]); k++) ;
		T v1 = (j == size) ? newValue : (T)elements[j];
		boolean flag = newFlag == null ? policy.isFlagged(v1) : newFlag;
		if (flag) {
			k = 0;
		} else if (!flag && policy.isFlagged(v1)) {
			k--;
		}
		T merged = policy.pick(v1, newValue);
		boolean updated = false;
		merged = policy.withFlag(merged, flag);
		int sourceIdx, destIdx, len;
		if (k < j) {
			sourceIdx = k;
			destIdx = k + 1;
			len = j - k;
		} else {
			sourceIdx = j + 1;
			destIdx = j;
			len = k - j;
		}
		if (destIdx + len > capacity)	{
			len = capacity - destIdx;
		}
		if (k < capacity) {
			if (sourceIdx < capacity && destIdx < capacity) {
				System.arraycopy(elements, sourceIdx, elements, destIdx, len);
			}
			elements[k] = merged;
			// Size grows only when nothing was replaced (j at or past the end) and the list was
			// not full.
			if (j != capacity && j >= size) {
				size++;
			}
			updated = true;
		}
		return updated;
	}

	public boolean addAll(List<T> values) {
		boolean updated = false;		
		// Goes backwards because each insert lands at the head of its section, so the list's first
		// value ends up first; returns true if any insert succeeded.
		for (int i = values.size() - 1; i >= 0; i--) {
			if (!addItem(values.get(i)) && !updated) {
				updated = false;
			} else {
				updated = true;
			}
		}
		return updated;
	}
	
	public void clear() {
		while (size > 0) {
			elements[--size] = null;
		}
	}
	
	public int size() {
		return size;
	}
	
	@SuppressWarnings("unchecked")
	public T get(int i) {
		return (T)elements[i];
	}
	
	public List<T> toList() {
		List<T> ret = new ArrayList<T>(size);
		for (int i = 0; i < size; i++) {
			ret.add((T)elements[i]);
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return join(",");
	}

	public String join(String separator) {
		StringBuilder b = new StringBuilder();
		String sep = "";
		for (int i = 0; i < size; i++) {
			b.append(sep);
			b.append(elements[i]);
			sep = separator;
		}
		return b.toString();
	}
}
