/*
 * Shows a saved route between two stops in three lines: the stop pair, the first ride's departure
 * with its line and direction, and either the change stop with waiting minutes or the arrival
 * time. refresh decides whether the cached FindRouteResult still fits the request. When it is
 * dropped, needsLoad turns true and load asks the database for a route search from the request
 * time. Until a completed result exists, the row shows the searching text.
 */
package eu.sydeto.model.history;

import android.content.Context;
import android.view.View;

import eu.sydeto.R;
import eu.sydeto.city.RouteHeader;
import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.FindRouteResult;
import eu.sydeto.data.HistoryElement;
import eu.sydeto.util.GingerLog;

/**
 * History row for a saved route between two stops. It caches a FindRouteResult and drops it when
 * the mode or the change time changes or the result is stale.
 */
public class RouteElementModel extends HistoryElementModel {

    private FindRouteResult result;
    private TimeOfDay time;

    public RouteElementModel(HistoryElement element) {
        super(element);
    }

    public static RouteElementModel fromResult(FindRouteResult result) {
        if (result == null) return null;
        HistoryElement record = result.getHistoryElement();
        return new RouteElementModel(record);
    }

    @Override
    public void refresh(ModelRequest request) {
        time = request.time;
        // A different change time discards the result, even one not yet completed.
        if (result != null && result.SwitchTimeDifferentStops != request.switchTime) {
            GingerLog.logInfo("[RouteElementModel] Invalidating - different change time: " + result.SwitchTimeDifferentStops + " " + request.switchTime);
            result = null;
        }
        if (result != null) {
            // A result that is not yet completed is kept when the mode matches and dropped only on
            // a mode change.
            if (result.Mode != request.mode || !result.isCompleted()) {
                if (result.Mode != request.mode) {
                    int oldMode = result.Mode;
                    int newMode = request.mode;
                    result = null;
                    GingerLog.logInfo("[RouteElementModel] Invalidating - different mode: " + oldMode + " " + newMode);
                }
            } else if ((result.Routes.length != 0 || !time.isSameOrWithinHours(result.Time, 2))) {
                TimeOfDay first = firstRideTime(result);
                // The result is dropped when there is no first ride or when isWithinHours(first,
                // 22) holds for the current time.
                if (first == null || time.isWithinHours(first, 22)) {
                    GingerLog.logInfo("[RouteElementModel] Invalidating - first ride is too old: " + first + " now: " + time);
                    result = null;
                }
            }
        }
    }

    @Override
    public boolean load(DatabaseCore core, ModelRequest request) throws Exception {
        if (result == null) {
            int from = element.absoluteStopIndex;
            int to = element.absoluteDirectionStopIndex;
            // Searches from the current request time and switch time; findRoutesCached may return
            // an existing result.
            result = core.findRoutesCached(new FindRouteResult(from, to, request.mode, request.time, request.switchTime));
            return true;
        }
        return false;
    }

    @Override
    public boolean needsLoad() {
        return result == null;
    }

    @Override
    public void updateView(HistoryRowView view, String[] units, String[] stops, Context context) {
        // Only the low 16 bits are used as the stop index: 0x0003002A gives 42. The same mask is
        // applied to the direction and change stop ids below.
        int fromStopIndex = element.absoluteStopIndex & 0xFFFF;
        int toStopIndex = element.absoluteDirectionStopIndex & 0xFFFF;
        String firstRide = context.getString(R.string.historyRowRouteFromStopToStop, stops[fromStopIndex], stops[toStopIndex]);
        String secondRide = "";
        final String nextDeparture;
        if (result != null && result.isCompleted()) {
            RouteResult first = firstRoute(result);
            if (first == null) {
                nextDeparture = context.getString(R.string.rouNoConnectionFound);
                secondRide = "";
            } else {
                GingerLog.logInfo("[RouteElementModel]updateView. now: " + time.format() + "Result: " + result.getDebugDescription() + " Next ride: " + first.summary());
                RouteHeader firstHeader = first.rides[0];
                nextDeparture = context.getString(R.string.historyRowRouteLineTime, firstHeader.departure.format(), units[firstHeader.unitIndex], stops[0xFFFF & firstHeader.direction]);
                if (first.rides.length > 1) {
                    RouteHeader second = first.rides[1];
                    // Waiting minutes run from the first ride's departure to the second ride's;
                    // exactly one minute uses the singular string.
                    int minutes = firstHeader.timeUntil(second.departure);
                    final String name = stops[0xFFFF & second.stopId];
                    final String change;
                    if (minutes == 1)
                        change = context.getString(R.string.historyRowRouteChangeStopOneMinute, name);
                    else
                        change = context.getString(R.string.historyRowRouteChangeStopMinutes, name, minutes);

                    secondRide = change;
                } else {
                    // The offset is in minutes: departure 14:05 with offset 23 gives arrival
                    // 14:28.
                    TimeOfDay arrival = firstHeader.departure.plusMillis(firstHeader.offset * 60 * 1000);
                    secondRide = context.getString(R.string.historyRowRouteArrivingAt, arrival.format());
                }
            }
        } else
            nextDeparture = context.getString(R.string.rouSearchingForConnections);

        view.setStopBoldText(firstRide);
        view.setToStopText(nextDeparture);
        view.setDeparturesText(secondRide);
        view.setFavourite(element.getBlocked());

        view.setDeparturesVisibility(View.VISIBLE);
        view.setLineVisibility(View.GONE);
        view.setStopBoldVisibility(View.VISIBLE);
        view.setStopVisibility(View.GONE);
        view.setToStopVisibility(View.VISIBLE);
    }

    @Override
    public long getNextRefresh() {
        // The local variable shadows the field, hence this.result. The default is one hour; with a
        // completed route it is one minute after the first ride's departure.
        long result = 3600 * 1000;
        if (this.result != null && this.result.isCompleted()) {
            RouteResult first = firstRoute(this.result);
            if (first != null)
                result = first.rides[0].departure.differenceTo(time).toMillis() + 60 * 1000;
        }
        GingerLog.logInfo("RouteElementModel.getNextRefresh " + result);
        return result;
    }

    private static RouteResult firstRoute(FindRouteResult result) {
        // Null unless the result is completed and has at least one route.
        return result != null && result.isCompleted() && result.Routes != null && result.Routes.length != 0 ? result.Routes[0] : null;
    }

    private static TimeOfDay firstRideTime(FindRouteResult result) {
        RouteResult first = firstRoute(result);
        // Null when there is no route or the route has no rides.
        return first != null && first.rides.length != 0 ? first.rides[0].departure : null;
    }
}
