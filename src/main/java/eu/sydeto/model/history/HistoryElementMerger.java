/*
 * Supplies the per-item rules that a bounded sorted list applies to history entries: how entries
 * are matched, how a re-added entry is merged, and how its blocked flag is read and set. Each rule
 * works on the wrapped history element.
 */
package eu.sydeto.model.history;

import eu.sydeto.util.ItemPolicy;

public class HistoryElementMerger implements ItemPolicy<HistoryElementModel> {
    public static final ItemPolicy<HistoryElementModel> INSTANCE = new HistoryElementMerger();

    private HistoryElementMerger() {
    }
    
    @Override
    public boolean isBefore(HistoryElementModel item1, HistoryElementModel item2) {
        // True when both are null or when item1 equals item2, so a non-null item never matches
        // null.
        return (item1 == null && item2 == null) || (item1 != null && item1.equals(item2));
    }

    @Override
    public HistoryElementModel pick(HistoryElementModel existingItem, HistoryElementModel newItem) {
        // The replacement takes every flag bit of the stored entry, including the blocked state,
        // so re-adding an entry keeps it blocked. Both arguments must be non-null.
        newItem.element.flags = existingItem.element.flags;
        return newItem;
    }

    @Override
    public boolean isFlagged(HistoryElementModel item) {
        return item.element.getBlocked();
    }

    @Override
    public HistoryElementModel withFlag(HistoryElementModel model, boolean blocked) {
        model.element.setBlocked(blocked);
        return model;
    }
}
