/*
 * Shows a stop row with upcoming departures at one stop in time order, each tagged with its line
 * name, plus the destinations served. The adapter calls refresh first: it stores the request time
 * and drops the cached Timetable when the mode differs. needsLoad then reports true, and load
 * rebuilds the Timetable from a chronologic database query. updateView and getNextRefresh read
 * both the stored time and the Timetable, and until a Timetable exists the row shows the loading
 * text.
 */
package eu.sydeto.model.history;

import android.content.Context;
import android.view.View;

import eu.sydeto.R;
import eu.sydeto.city.Departure;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.city.Timetable;
import eu.sydeto.data.ChronologicResultRaw;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.HistoryElement;
import eu.sydeto.util.StopIds;

import java.util.TreeMap;

public class ChronologicElementModel extends HistoryElementModel {

    private TimeOfDay time;
    private Timetable schedule;

    public ChronologicElementModel(HistoryElement element) {
        super(element);
    }

    /**
     * Returns null for a null timetable. Only the timetable's history record is kept, so the new
     * model has no schedule and needs a load before it shows departures.
     */
    public static ChronologicElementModel fromTimetable(Timetable timetable) {
        if (timetable == null) return null;
        HistoryElement record = timetable.getHistoryElement();
        return new ChronologicElementModel(record);
    }

    @Override
    public void updateView(HistoryRowView view, String[] units, String[] stops, Context context) {
        int stopIndex = StopIds.getStopIndex(element.absoluteStopIndex);
        view.setStopBoldVisibility(View.VISIBLE);
        view.setStopBoldText(stops[stopIndex]);
        view.setLineVisibility(View.GONE);

        view.setStopVisibility(View.GONE);

        final String nextText;
        final String directionText;
        if (schedule != null) {
            Departure next = schedule.findNextDeparture(time);
            final int maxDepartures = 8;
            int hours = time.getHours();
            // Window example: with hours 23, maxHour is 25, so 00:30 (key 24) and 01:10 (key 25)
            // are listed, and 02:05 (key 26) ends the loop.
            int maxHour = hours + 2;

            StringBuilder sb = new StringBuilder();
            int i = maxDepartures;
            // Each step asks for the departure after the previous one's time. The loop stops after
            // eight entries, when none is left, or when one falls past the window. i counts the
            // remaining slots, so i still equal to maxDepartures means nothing was appended.
            for (; i > 0 && next != null; ) {
                int nextHour = next.time.getHours();
                if (nextHour <= maxHour) {
                    // departures after midnight are counted as the next day's hours
                    int orderKey = nextHour < hours ? nextHour + 24 : nextHour;
                    if (orderKey <= maxHour) {
                        sb.append(next.time.format())
                          .append("[" + schedule.unitNames[next.unit] + "]")
                          .append("   ");
                        next = schedule.findNextDeparture(next.time);
                        --i;
                    } else
                        break;
                } else
                    break;
            }
            if (i == maxDepartures)
                nextText = context.getString(R.string.noDepartureInTwoHours);
            else
                nextText = sb.toString();

            sb.delete(0, Integer.MAX_VALUE);

            int[] destinations = schedule.getDestinations();
            if (destinations.length == 0)
                directionText = "";
            else {
                int count = destinations.length;
                for (i = 0; i < count; ++i) {
                    if (i != 0)
                        sb.append(',');
                    sb.append(stops[destinations[i]]);
                }
                // Destination stop names are joined by commas without spaces and placed into the
                // direction format string.
                directionText = String.format(context.getString(R.string.directionToStop), sb.toString());
            }
        } else {
            nextText = context.getString(R.string.loading);
            directionText = "";
        }
        view.setToStopText(directionText);
        view.setDeparturesText(nextText);
        view.setFavourite(element.getBlocked());
    }

    @Override
    public void refresh(ModelRequest request) {
        time = request.time;
        if (schedule != null && schedule.modeIndex != request.mode)
            schedule = null;
    }

    @Override
    public long getNextRefresh() {
        // The next refresh falls one minute after the timetable's next time following the stored
        // time, or in one hour when there is no schedule or no next time.
        if (schedule != null) {
            TimeOfDay next = schedule.nextTime(time);
            if (next != null)
                return next.differenceTo(time).toMillis() + 60 * 1000;
        }
        return 3600 * 1000;
    }

    @Override
    public boolean load(DatabaseCore core, ModelRequest request) throws Exception {
        // A query runs only when no timetable is cached, and true reports that a load happened.
        // With a schedule already present, nothing is queried and false is returned.
        if (schedule == null) {
            TreeMap<String, String> legends = new TreeMap<>();
            ChronologicResultRaw raw = core.findChronologicSchedulesTracked(element.absoluteStopIndex, request.mode, legends);
            schedule = new Timetable(raw, element.absoluteStopIndex, request.mode, core.units, core.lowFloorDescription);
            return true;
        }
        return false;
    }

    @Override
    public boolean needsLoad() {
        return schedule == null;
    }
}
