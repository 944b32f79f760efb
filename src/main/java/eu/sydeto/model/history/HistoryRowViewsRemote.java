/*
 * Writes one history row into a RemoteViews as a HistoryRowView. The layout holds four row slots
 * with separate ids, and forRow1 to forRow4 pick the id set for a slot, so several instances can
 * share one RemoteViews. Each setter only records an action on the RemoteViews, and nothing shows
 * until the host applies it. Favourite state is not shown. Whole rows and all text colours are set
 * through the extra methods.
 */
package eu.sydeto.model.history;

import android.widget.RemoteViews;

import eu.sydeto.R;

public class HistoryRowViewsRemote implements HistoryRowView {

    private RemoteViews views;
    private int rowId;
    private int lineId;
    private int stopId;
    private int stopBoldId;
    private int toStopId;
    private int departuresId;

    /**
     * Stores the row container id and five text view ids; they are not checked against the layout
     * here.
     */
    public HistoryRowViewsRemote(int rowId, int lineId, int stopId, int stopBoldId, int toStopId, int departuresId, RemoteViews views) {
        this.views = views;
        this.rowId = rowId;
        this.lineId = lineId;
        this.stopId = stopId;
        this.stopBoldId = stopBoldId;
        this.toStopId = toStopId;
        this.departuresId = departuresId;
    }

    public static HistoryRowViewsRemote forRow1(RemoteViews views) {
        return new HistoryRowViewsRemote(R.id.hRow,
                R.id.hLine,
                R.id.hStop,
                R.id.hStopBold,
                R.id.hToStop,
                R.id.hDepartures,
                views);
    }

    public static HistoryRowViewsRemote forRow2(RemoteViews views) {
        return new HistoryRowViewsRemote(R.id.hRow2,
                R.id.hLine2,
                R.id.hStop2,
                R.id.hStopBold2,
                R.id.hToStop2,
                R.id.hDepartures2,
                views);
    }

    public static HistoryRowViewsRemote forRow3(RemoteViews views) {
        return new HistoryRowViewsRemote(R.id.hRow3,
                R.id.hLine3,
                R.id.hStop3,
                R.id.hStopBold3,
                R.id.hToStop3,
                R.id.hDepartures3,
                views);
    }

    public static HistoryRowViewsRemote forRow4(RemoteViews views) {
        return new HistoryRowViewsRemote(R.id.hRow4,
                R.id.hLine4,
                R.id.hStop4,
                R.id.hStopBold4,
                R.id.hToStop4,
                R.id.hDepartures4,
                views);
    }

    @Override
    public void setLineVisibility(int visibility) {
        views.setViewVisibility(lineId, visibility);
    }

    @Override
    public void setLineText(String text) {
        views.setTextViewText(lineId, text);
    }

    @Override
    public void setToStopVisibility(int visibility) {
        views.setViewVisibility(toStopId, visibility);
    }

    @Override
    public void setToStopText(String text) {
        views.setTextViewText(toStopId, text);
    }

    @Override
    public void setStopVisibility(int visibility) {
        views.setViewVisibility(stopId, visibility);
    }

    @Override
    public void setStopText(String text) {
        views.setTextViewText(stopId, text);
    }

    @Override
    public void setStopBoldVisibility(int visibility) {
        views.setViewVisibility(stopBoldId, visibility);
    }

    @Override
    public void setStopBoldText(String text) {
        views.setTextViewText(stopBoldId, text);
    }

    @Override
    public void setDeparturesVisibility(int visibility) {
        views.setViewVisibility(departuresId, visibility);
    }

    @Override
    public void setDeparturesText(String times) {
        views.setTextViewText(departuresId, times);
    }

    /**
     * The id set has no favourite control, so the flag is ignored.
     */
    @Override
    public void setFavourite(boolean blocked) {
    }

    /**
     * Not part of HistoryRowView: it hides or shows the whole slot through its container id, so
     * callers reach it only through this concrete type.
     */
    public void setRowVisibility(int visibility) {
        views.setViewVisibility(rowId, visibility);
    }

    /**
     * Static and not tied to a slot: applies one colour to the text views of all four rows at
     * once.
     */
    public static void setAllTextColor(RemoteViews views, int color) {
        for (int id : allRowIds)
            views.setTextColor(id, color);
    }

    /**
     * Twenty ids: the five text views of each of the four slots, with the slot container ids left
     * out. The array is set when the class initializes, before setAllTextColor can run, even
     * though it is declared below it.
     */
    private static int[] allRowIds = new int[]{
            R.id.hLine,
            R.id.hStop,
            R.id.hStopBold,
            R.id.hToStop,
            R.id.hDepartures,
            R.id.hLine2,
            R.id.hStop2,
            R.id.hStopBold2,
            R.id.hToStop2,
            R.id.hDepartures2,
            R.id.hLine3,
            R.id.hStop3,
            R.id.hStopBold3,
            R.id.hToStop3,
            R.id.hDepartures3,
            R.id.hLine4,
            R.id.hStop4,
            R.id.hStopBold4,
            R.id.hToStop4,
            R.id.hDepartures4
    };
}
