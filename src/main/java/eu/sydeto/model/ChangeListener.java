/*
 * Callback interface whose single no-argument method signals that something changed.
 */
package eu.sydeto.model;

public interface ChangeListener {

    public void onChanged();
}
