/*
 * Binds the history list to rows and keeps them current. Each reload builds one ModelRequest from
 * the public mode, the current time and the preferred change time, then refreshes every stored
 * model. Models that need data go to an UpdateHistoryTask, and the adapter posts itself on the
 * Handler for the soonest refresh any loaded model asks for. When the task reports true, reload
 * runs again, so newly loaded rows are redrawn and their refresh times join the schedule. Checkbox
 * changes map back to store positions through each row's tag and update the favourite flag in the
 * store.
 */
package eu.sydeto.model.history;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import eu.sydeto.R;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.route.PreferredCountReader;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.UpdateHistoryTask;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.analytics.AnalyticsTracker;

public class HistoryAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, Runnable {

    private LayoutInflater inflater;
    private AnalyticsTracker tracker;
    private Context context;
    private HistoryStore store;
    private DatabaseCore core;
    public int mode;
    private Handler handler;
    /**
     * Task callback: the error argument is ignored, and only a true result triggers a reload.
     */
    private ResultCallback<Boolean> refreshListener = ((result, e) -> onRefreshSignal(result));

    public HistoryAdapter(HistoryStore store, DatabaseCore core, AnalyticsTracker tracker, Context context) {
        this.store = store;
        this.core = core;
        handler = new Handler();
        this.tracker = tracker;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return store.getSize();
    }

    @Override
    public Object getItem(int position) {
        return store.getElement(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        reload();
    }

    public void stopRefresh() {
        handler.removeCallbacks(this);
    }

    private void reload() {
        // A pending timed reload is replaced by the one this reload posts.
        stopRefresh();
        TimeOfDay now = TimeOfDay.now();
        AppSettings settings = new AppSettings(context);
        int switchTime = new PreferredCountReader().readPreferredCount(settings);
        ModelRequest request = new ModelRequest(mode, now, switchTime);

        // Sized to the whole store and indexed by position, so slots of rows that don't need
        // loading stay null. It is created only when at least one row needs data.
        HistoryElementModel[] needLoad = null;
        // Holds the minimum of getNextRefresh over rows that already have data; rows still waiting
        // for a load don't count. If every row is loading, no timer is posted and the task
        // callback drives the next reload. Example: rows asking for 125000 ms and 3600000 ms give
        // a delay of 125000 ms.
        long delay = Long.MAX_VALUE;
        for (int i = 0; i < store.getSize(); ++i) {
            HistoryElementModel element = store.getElement(i);
            element.refresh(request);
            if (element.needsLoad()) {
                if (needLoad == null)
                    needLoad = new HistoryElementModel[store.getSize()];
                needLoad[i] = element;
            } else {
                long nextRefresh = element.getNextRefresh();
                if (delay > nextRefresh)
                    delay = nextRefresh;
            }
        }

        if (delay != Long.MAX_VALUE) {
            // Delays under one second are logged and not posted.
            if (delay < 1000) {
                GingerLog.logWarning("Tried to schedule history refresh with too short delay: " + delay);
            } else {
                handler.postDelayed(this, delay);
                GingerLog.logInfo("HistoryAdapter posting refresh in " + delay);
            }
        }
        if (needLoad != null) {
            new UpdateHistoryTask(core, refreshListener, request, tracker).executeTask(needLoad);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = createRow();

        HistoryRowViewsLocal views = (HistoryRowViewsLocal) convertView.getTag();
        if (store.getSize() < position || store.getElement(position) == null) {
            GingerLog.logError("Requested element " + position + " when we have size: " + store.getSize());
            return null;
        } else {
            // The position is stored before updateView, so a checkbox change fired while binding
            // maps to this row.
            views.tagPosition = position;
        }
        HistoryElementModel record = store.getElement(position);
        record.updateView(views, core.units, core.stops, context);
        return convertView;
    }

    public void setFavourite(int position, boolean isFavourite) {
        if (position >= store.getSize())
            return;

        HistoryElementModel element = store.getElement(position);
        boolean wasFavourite = element.isBlocked();
        // Rebinding sets the box to the element's own state, so such listener calls end here
        // without touching the store.
        if (wasFavourite == isFavourite)
            return;

        store.addWithFlag(element, isFavourite);
        notifyDataSetChanged();
    }

    private View createRow() {
        View view = inflater.inflate(R.layout.rowhistory, null);
        view.setTag(new HistoryRowViewsLocal(view, this));
        return view;
    }

    public void onRefreshSignal(Boolean result) {
        if (result != null && result)
            reload();
    }

    @Override
    public void run() {
        reload();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewParent parent = buttonView.getParent();
        // Relies on the checkbox's direct parent being the row root that carries the
        // HistoryRowViewsLocal tag set in createRow; otherwise the change is ignored.
        if (parent instanceof View) {
            Object tag = ((View) parent).getTag();
            if (tag instanceof HistoryRowViewsLocal) {
                int row = ((HistoryRowViewsLocal) tag).tagPosition;
                setFavourite(row, isChecked);
                tracker.sendTiming("historyAdapter", "historyfavourite", row);
            }
        }
    }
}
