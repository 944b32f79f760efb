/*
 * Presents a read-only List of strings that starts with every entry of a BoundedSortedList in its
 * order, followed by the entries of a string array not matched against it. reset rebuilds the
 * backing ArrayList and may be called again. Every mutating List method throws
 * UnsupportedOperationException, and the rest delegate to the backing list.
 */
package eu.sydeto.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * A read-only list of strings including a subset of a bounded list
 * and a subset of other string list.
 */
public class FilteredStringList implements List<String>
{

    /**
     * Backing storage whose contents change only through reset.
     */
    private ArrayList<String> items;

    public FilteredStringList(BoundedSortedList<String> stored, String[] items) {
        this.items = new ArrayList<>(items.length);
        // The capacity is only a starting size; the stored entries make the list grow as needed.
        reset(stored, items);
    }

    public void reset(BoundedSortedList<String> stored, String[] items) {
        this.items.clear();
        // Each stored value cancels one matching array entry; duplicates within stored collapse
        // into one set entry, but all of them are still added to the list.
        Set<String> exclude = new HashSet<>(stored.size());
        for(int i = 0, size = stored.size(); i < size; i++) {
            String item = stored.get(i);
            exclude.add(item);
            this.items.add(item);
        }
        for(String item : items) {
            // Example: stored [a, b] and items [c, a, a, d] give [a, b, c, a, d], because the
            // first a is consumed from exclude and the second a is kept.
            if(exclude == null || !exclude.contains(item)) {
                // not in removed set
                this.items.add(item);
            } else {
                exclude.remove(item);
                // Once every stored value has been matched, the set is dropped, and the null check
                // lets each remaining item through without a lookup.
                if(exclude.size() == 0) {
                    exclude = null;
                }
            }
        }
    }


    /**
     * All mutators throw, so the contents change only through reset.
     */
    @Override
    public void add(int index, String element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(String object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends String> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection<? extends String> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object object) {
        return items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    /**
     * Read methods answer from the backing list, so they reflect the latest reset.
     */
    @Override
    public String get(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<String> iterator() {
        return items.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    @Override
    public ListIterator<String> listIterator() {
        return items.listIterator();
    }

    @Override
    public ListIterator<String> listIterator(int location) {
        return items.listIterator(location);
    }

    @Override
    public String remove(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String set(int location, String object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public List<String> subList(int start, int end) {
        return items.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }
}
