package eu.sydeto.model.history;

import eu.sydeto.city.TimeOfDay;

/**
 * One snapshot of mode, time and change (switch) time, shared by every row in a reload so all rows
 * use the same time.
 */
public class ModelRequest {
    public final int mode;
    public final TimeOfDay time;
    public final int switchTime;

    public ModelRequest(int mode, TimeOfDay time, int switchTime) {
        this.mode = mode;
        this.time = time;
        this.switchTime = switchTime;
    }
}
