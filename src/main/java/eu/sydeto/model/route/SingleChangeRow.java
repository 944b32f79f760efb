/*
 * Builds the list row for a route result with exactly two rides and one change between them. The
 * constructor formats every text once: the first line and its direction, optional alternative
 * lines for each ride, the change text with waiting minutes and change stop, the second line as
 * HTML-styled text, and the arrival time. getView copies these into a SingleChangeHolder and hides
 * any alternatives that are null. create returns null for any other ride count.
 */
package eu.sydeto.model.route;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.sydeto.R;
import eu.sydeto.city.RouteHeader;
import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.util.StringArrays;

import java.util.List;

public class SingleChangeRow implements RouteRow {

    /**
     * Both rides are kept so that the click listener can pick one by container tag.
     */
    private final RouteHeader[] legs;
    private final String[] units;
    private String firstLine;
    private String direction;
    private String firstAlt;
    private String switchText;
    private SpannableString secondLine;
    private String secondAlt;
    private String arrival;

    private SingleChangeRow(RouteResult result, DatabaseCore db, Context context) {
        this.legs = result.rides;
        this.units = db.units;
        RouteHeader leg1 = this.legs[0];
        TimeOfDay departureTime = leg1.departure;
        int unitIndex = leg1.unitIndex;
        this.firstLine = context.getString(R.string.routeLineAt, db.units[unitIndex],
                departureTime.format());
        // The low 16 bits of direction index the stop names, as in DirectConnectionRow.
        this.direction = context.getString(R.string.routeDirection, db.stops[leg1.direction & 0xFFFF]);
        List<String> alternativeList = leg1.getOtherUnitNames(db.units);
        // firstAlt stays null when the list of other units is empty, and getView turns that into a
        // hidden view.
        if (!alternativeList.isEmpty()) {
            this.firstAlt = context.getString(R.string.routeAlternativeLines,
                    StringArrays.join(", ", alternativeList,
                            Integer.MAX_VALUE));
        }
        // leg1.timeUntil of the second ride's departure gives the waiting time, which the switch
        // strings present as minutes.
        int switchMinutes = leg1.timeUntil(result.rides[1].departure);
        RouteHeader leg2 = this.legs[1];
        int unit2Index = leg2.unitIndex;
        TimeOfDay departure2Time = leg2.departure;
        // Exactly 1 uses the singular string; any other value, including 0, uses the plural string
        // with the count.
        if (switchMinutes == 1) {
            // The change stop is looked up by the second ride's stopId, masked to its low 16
            // bits.
            this.switchText = context.getString(R.string.routeSwitchOneMinute,
                    db.stops[leg2.stopId & 0xFFFF]);
        } else {
            this.switchText = context.getString(R.string.routeSwitchManyMinutes,
                    switchMinutes, db.stops[leg2.stopId & 0xFFFF]);
        }
        int station2Direction = 0xFFFF & leg2.direction;
        String secondStationName = db.stops[station2Direction];
        String textString = context
                .getString(R.string.routeSecondLineAtFormated,
                        db.units[unit2Index], departure2Time.format(),
                        secondStationName);
        // Html.fromHtml lets the formatted string carry markup, which is kept as spans in the
        // SpannableString.
        this.secondLine = new SpannableString(Html.fromHtml(textString));
        alternativeList = leg2.getOtherUnitNames(db.units);
        if (!alternativeList.isEmpty()) {
            this.secondAlt = context.getString(R.string.routeAlternativeLines,
                    StringArrays.join(", ", alternativeList, Integer.MAX_VALUE));
        }
        // Arrival is the second departure plus leg2.offset minutes; for example, an offset of 7
        // adds 420000 ms.
        this.arrival = context.getString(R.string.routeArrivalTime,
                departure2Time.plusMillis(leg2.offset * 60 * 1000)
                        .format());
    }

    public static SingleChangeRow create(RouteResult result, DatabaseCore db, Context context) {
        if (result.rides.length == 2) {
            return new SingleChangeRow(result, db, context);
        } else {
            return null;
        }
    }

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater, CommandHandler commandHandler) {
        View v;
        Object holder = convertView == null ? null : convertView.getTag();
        SingleChangeHolder tag;
        if (holder instanceof SingleChangeHolder) {
            tag = (SingleChangeHolder) holder;
        } else {
            // Inflating against parent without attaching gives the layout the list's layout
            // params.
            convertView = inflater.inflate(R.layout.rowroutesinglechange, parent, false);
            v = convertView;
            tag = new SingleChangeHolder(v, new RouteClickListener(units, this.legs, commandHandler));
        }
        tag.setFirstLine(this.firstLine);
        tag.setDirection(this.direction);
        // Both branches are needed because a recycled view may still show an alternative from an
        // earlier row.
        if (this.firstAlt == null) {
            tag.hideFirstAlt();
        } else {
            tag.setFirstAlt(this.firstAlt);
        }
        tag.setSwitch(this.switchText);
        tag.setSecondLine(this.secondLine);
        if (this.secondAlt == null) {
            tag.hideSecondAlt();
        } else {
            tag.setSecondAlt(this.secondAlt);
        }
        tag.setArrival(this.arrival);

        return convertView;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
