package eu.sydeto.model.history;

import eu.sydeto.city.TimeOfDay;

/**
 * One snapshot of mode, time and preferred stop count, shared by every row in a reload so all rows
 * use the same time.
 */
public class ModelRequest {
    public final int mode;
    public final TimeOfDay time;
    public final int stopCount;

    public ModelRequest(int mode, TimeOfDay time, int stopCount) {
        this.mode = mode;
        this.time = time;
        this.stopCount = stopCount;
    }
}
