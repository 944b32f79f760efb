/*
 * Tracks the current timetable mode, an index into the modes array handed to ModeRules, and keeps
 * it in AppSettings. getPosition loads the saved mode and its day of month on first use. It
 * replaces them with the ModeRules result when the mode is out of range or the day of month has
 * changed, so a manual choice holds only for the day it was made. setPosition saves a manual
 * choice with today's day and then notifies the registered ChangeListeners.
 */
package eu.sydeto.model.mode;

import android.content.Context;

import eu.sydeto.model.ChangeListener;
import eu.sydeto.model.TimetableListener;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModeCalculator implements TimetableListener {

    private ModeRules rules;
    /**
     * A value of -1 means not yet read from settings; the same holds for dayOfMonth.
     */
    private int mode = -1;
    private int dayOfMonth = -1;
    private Context context;
    private List<ChangeListener> listeners;

    public ModeCalculator(String[] modes, Context context) {
        rules = new ModeRules(modes);
        this.context = context;
        listeners = new ArrayList<>();
    }

    @Override
    public int getPosition() {
        int currentDay = currentDayOfMonth();
        AppSettings settings = new AppSettings(context);

        // The stored day of month is kept under the mode-day setting.
        if (dayOfMonth == -1) {
            dayOfMonth = settings.getModeDay().get();
        }
        if (mode == -1) {
            mode = settings.getMode().get();
        }

        // Example: a mode saved on day 14 and read on day 15 is replaced by the rule-based mode,
        // and so is a stored 5 when there are three modes.
        if (!rules.isValidMode(mode) || currentDay != dayOfMonth) {
            mode = rules.modeFor(Calendar.getInstance());
            dayOfMonth = currentDay;
        }
        return mode;
    }

    @Override
    public void setPosition(int position) {
        mode = position;
        dayOfMonth = currentDayOfMonth();

        AppSettings settings = new AppSettings(context);
        settings.getModeDay().set(dayOfMonth);
        settings.getMode().set(mode);
        settings.commitChanges();

        notifyListeners();
    }

    private void notifyListeners() {
        try {
            // A Throwable from any listener is logged and ends the loop, so the listeners after it
            // are not called.
            for (ChangeListener listener : listeners) {
                listener.onChanged();
            }
        } catch (Throwable throwable) {
            GingerLog.logException("ModeCalculator.onChanged", throwable);
        }
    }

    @Override
    public synchronized void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private int currentDayOfMonth() {
        return DateUtils.now().get(Calendar.DAY_OF_MONTH);
    }
}
