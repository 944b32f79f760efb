/*
 * Base for history rows: wraps a HistoryElement and defines the cycle the adapter drives. That
 * cycle is refresh with a shared request, needsLoad, load from the database, then updateView and
 * getNextRefresh.
 */
package eu.sydeto.model.history;

import android.content.Context;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.HistoryElement;

public abstract class HistoryElementModel {
    public final HistoryElement element;
    public HistoryElementModel(HistoryElement element) {
        this.element = element;
    }
    public boolean isBlocked() {
        return element.getBlocked();
    }

    public abstract void refresh(ModelRequest request);
    public abstract void updateView(HistoryRowView view, String[] units, String[] stops, Context context);
    public abstract boolean needsLoad();
    public abstract boolean load(DatabaseCore core, ModelRequest request) throws Exception;
    public abstract long getNextRefresh();

    @Override
    public boolean equals(Object o) {
        // Equality and hash code follow the wrapped element; two models with null elements are
        // equal.
        HistoryElementModel other = (HistoryElementModel) o;
        return other != null &&
                (element == null && other.element == null || element != null && element.equals(other.element));
    }

    @Override
    public int hashCode() {
        return element.hashCode();
    }
}
