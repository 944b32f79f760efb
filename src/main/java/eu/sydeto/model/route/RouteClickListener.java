/*
 * Handles a tap on a route row by offering two commands for the chosen ride: its chronological
 * stop schedule and the timetable of its line. The chosen ride comes from the Integer tag of the
 * clicked view.
 */
package eu.sydeto.model.route;

import android.view.View;

import eu.sydeto.ChronologicScheduleActivity;
import eu.sydeto.R;
import eu.sydeto.TimetableActivity;
import eu.sydeto.city.RouteHeader;
import eu.sydeto.model.launch.ActivityLauncher;
import eu.sydeto.model.launch.Launchable;

public class RouteClickListener implements View.OnClickListener {

    private final String[] units;
    private final RouteHeader[] rides;
    private final CommandHandler commandHandler;

    public RouteClickListener(String[] units,
                              RouteHeader[] rides,
                              CommandHandler commandHandler) {
        this.units = units;
        this.rides = rides;
        this.commandHandler = commandHandler;
    }

    @Override
    public void onClick(View itemView) {
        Integer index = (Integer) itemView.getTag();
        // Direct-connection containers carry no tag, so a missing tag selects the first ride.
        if (index == null) {
            index = 0;
        }
        RouteHeader ride = rides[index.intValue()];
        Launchable[] launchables = new Launchable[2];
        launchables[0] = new ActivityLauncher<ChronologicScheduleActivity>(
                ChronologicScheduleActivity.class,
                R.string.commandChronologicStopSchedule).withSettings(ride);
        // The line name comes from units through the ride's unitIndex, the same lookup the row
        // text uses.
        launchables[1] = new ActivityLauncher<TimetableActivity>(
                TimetableActivity.class,
                R.string.commandLineSchedule,
                units[ride.unitIndex])
                .withSettings(ride);
        commandHandler.showCommands(launchables);
    }
}
