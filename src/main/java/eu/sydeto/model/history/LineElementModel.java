/*
 * Shows one saved line at one stop: stop name, line name, direction and the next departures. Data
 * lives in a DepartureCursor loaded for the request's mode and hour. Each refresh stores the time
 * and advances the cursor, dropping it when it reports invalid so needsLoad asks the adapter for a
 * new load. updateView and getNextRefresh read the cursor's times from its current position.
 */
package eu.sydeto.model.history;

import android.content.Context;
import android.view.View;

import eu.sydeto.R;
import eu.sydeto.city.DepartureCursor;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.HistoryElement;
import eu.sydeto.data.UnitOnStop;
import eu.sydeto.util.StopIds;

public class LineElementModel extends HistoryElementModel {

    private DepartureCursor departures;
    private TimeOfDay time;

    public LineElementModel(HistoryElement element) {
        super(element);
    }

    /**
     * Returns null for a null stop. Otherwise it copies the stop's ids into a fresh
     * HistoryElement, narrowing direction and stop index to byte, and the model has no departures
     * until loaded.
     */
    public static LineElementModel fromStop(UnitOnStop stop) {
        if (stop == null) return null;
        HistoryElement elem = new HistoryElement();
        elem.unit = stop.unitIndex;
        elem.direction = (byte) stop.directionIndex;
        elem.stopIndex = (byte) stop.stopIndex;
        elem.absoluteStopIndex = stop.absoluteStopIndex;
        elem.absoluteDirectionStopIndex = stop.absoluteDirectionStopIndex;
        return new LineElementModel(elem);
    }

    @Override
    public void refresh(ModelRequest request) {
        time = request.time;
        if (departures != null) {
            departures.advanceTo(time, request.mode);
            if (!departures.valid)
                departures = null;
        }
    }

    @Override
    public boolean load(DatabaseCore core, ModelRequest request) throws Exception {
        if (departures == null) {
            // The cursor starts at the request hour, narrowed to byte along with the mode, and is
            // then advanced to the exact request time.
            departures = DepartureCursor.forStop(core, element.unit, element.direction, element.stopIndex, (byte) request.mode, (byte) request.time.getHours());
            departures.advanceTo(request.time, request.mode);
            return true;
        }
        return false;
    }

    @Override
    public boolean needsLoad() {
        return departures == null || departures.position >= departures.times.length;
    }

    @Override
    public long getNextRefresh() {
        // The adapter calls this only when needsLoad is false, so the cursor exists and has a
        // current time. The next refresh falls one minute after that departure.
        if (departures.position >= departures.times.length)
            return 3600 * 1000;
        else
            return departures.times[departures.position].millisUntil(time.toMillis()) + 60 * 1000;
    }

    @Override
    public void updateView(HistoryRowView view, String[] units, String[] stops, Context context) {
        int stopIndex = StopIds.getStopIndex(element.absoluteStopIndex);
        view.setStopBoldText("");
        view.setStopBoldVisibility(View.GONE);
        view.setStopVisibility(View.VISIBLE);
        view.setStopText(stops[stopIndex]);

        view.setLineVisibility(View.VISIBLE);
        view.setToStopVisibility(View.VISIBLE);
        final String lineText, toText;


        stopIndex = StopIds.getStopIndex(element.absoluteDirectionStopIndex);
        lineText = units[element.unit];
        final String destinationStopName = stops[stopIndex];
        toText = String.format(context.getString(R.string.directionToStop), destinationStopName);

        final String nextText;
        if (departures != null) {
            // show at most the next five departures
            int count = departures.times.length;
            // The number shown is min(remaining, LOOKAHEAD). With 9 times and position 9, nothing
            // remains and the no-departure text is shown.
            if (count - departures.position >= DepartureCursor.LOOKAHEAD)
                count = departures.position + DepartureCursor.LOOKAHEAD;
            count -= departures.position;

            // The capacity is only an initial size; each time is followed by two spaces.
            StringBuilder sb = new StringBuilder(5 * count);
            if (count == 0)
                nextText = context.getString(R.string.noDepartureInTwoHours);
            else {
                for (int i = departures.position; i < departures.position + count; ++i) {
                    sb.append(departures.times[i].format()).append("  ");
                }
                nextText = sb.toString();
            }
        } else
            nextText = context.getString(R.string.loading);

        view.setLineText(lineText);
        view.setToStopText(toText);

        view.setDeparturesText(nextText);
        view.setFavourite(element.getBlocked());
    }
}
