/*
 * Contract for an integer position with change listeners that can be added and removed.
 */
package eu.sydeto.model;

public interface TimetableListener {
    int getPosition();
    void setPosition(int position);
    void addListener(ChangeListener listener);
    void removeListener(ChangeListener listener);
}
