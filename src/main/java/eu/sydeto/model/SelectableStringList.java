/*
 * A string list built on BoundedSortedList with a bound of 5, whose item policy never flags items
 * and always picks the first of two. retainOnly drops every entry missing from a given array and
 * rebuilds the list from the survivors.
 */
package eu.sydeto.model;

import eu.sydeto.util.BoundedSortedList;
import eu.sydeto.util.ItemPolicy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SelectableStringList extends BoundedSortedList<String> {
    private static ItemPolicy<String> CALLBACKS = new ItemPolicy<String>() {
        @Override
        public boolean isBefore(String a, String b) {
            // Despite its name, this returns true only for two equal strings or two nulls.
            return a == null && b == null || a != null && a.equals(b);
        }

        @Override
        public String withFlag(String item, boolean flag) {
            return item;
        }

        @Override
        public boolean isFlagged(String item) {
            return false;
        }

        @Override
        public String pick(String a, String b) {
            return a;
        }
    };

    public SelectableStringList() {
        super(5, CALLBACKS);
    }

    /**
     * Returns whether anything was removed, and false at once for an empty list. Removal walks
     * backwards so deleting an index does not shift entries not yet visited. The survivors are
     * re-added from last to first after clear(), and only when something changed.
     */
    public boolean retainOnly(String[] toRetain) {
        if (size() == 0) {
            return false;
        }
        HashSet<String> allowed = new HashSet<String>(Arrays.asList(toRetain));
        List<String> unboxed = toList();
        boolean modified = false;
        for (int i = size() - 1; i >= 0; --i) {
            if (!allowed.contains(unboxed.get(i))) {
                unboxed.remove(i);
                modified = true;
            }
        }
        if (modified) {
            clear();
            for (int i = unboxed.size() - 1; i >= 0; --i) {
                addItem(unboxed.get(i));
            }
        }
        return modified;
    }

}
