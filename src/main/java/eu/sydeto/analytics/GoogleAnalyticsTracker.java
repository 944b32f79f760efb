/*
 * Sends the app's analytics through a Google Analytics Tracker. addDimension only puts an
 * index/value pair on a shared queue; every send method builds its hit, drains the whole queue
 * into that hit's custom dimensions, then sends it. Each queued dimension is therefore attached to
 * at most one hit: the next one sent, from any thread, whatever its kind. A dimension added while
 * another thread is draining may land on that hit or on the following one.
 */
package eu.sydeto.analytics;

import android.support.v4.util.Pair;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GoogleAnalyticsTracker implements AnalyticsTracker {
    private final Tracker tracker;
    /**
     * Pairs of CustomDimension.index() and value waiting for the next hit. ConcurrentLinkedQueue
     * lets addDimension and the send methods run on different threads without locking. Adding the
     * same key twice before a send queues both, and both are set in insertion order, so the
     * builder keeps the later value.
     */
    private final ConcurrentLinkedQueue<Pair<Integer, String>> pendingDimensions;

    public GoogleAnalyticsTracker(Tracker tracker) {
        this.tracker = tracker;
        pendingDimensions = new ConcurrentLinkedQueue<Pair<Integer, String>>();
    }

    @Override
    public void sendEvent(String category, String action) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);

        // poll removes each pair as it reads it and returns null once the queue is empty, which
        // ends the loop; every send method repeats this drain so that no hit kind leaves
        // dimensions behind.
        for(Pair<Integer, String> dimension = pendingDimensions.poll(); dimension != null; dimension = pendingDimensions.poll()) {
            builder.setCustomDimension(dimension.first, dimension.second);
        }

        tracker.send(builder.build());
    }

    @Override
    public void sendTiming(String category, String name, long timeInMillis) {
        // Reported as an event hit, not a timing hit: name becomes the action and the duration in
        // milliseconds becomes the event value.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(name).setValue(timeInMillis);

        for(Pair<Integer, String> dimension = pendingDimensions.poll(); dimension != null; dimension = pendingDimensions.poll()) {
            builder.setCustomDimension(dimension.first, dimension.second);
        }

        tracker.send(builder.build());
    }

    @Override
    public void sendEventWithLabel(String category, String action, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);

        for(Pair<Integer, String> dimension = pendingDimensions.poll(); dimension != null; dimension = pendingDimensions.poll()) {
            builder.setCustomDimension(dimension.first, dimension.second);
        }

        tracker.send(builder.build());
    }

    @Override
    public void sendScreen(String label) {
        // The screen name is set on the Tracker itself rather than on this hit, so it stays on
        // later hits sent through the same Tracker until the next sendScreen.
        tracker.setScreenName(label);

        HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder();
        for(Pair<Integer, String> dimension = pendingDimensions.poll(); dimension != null; dimension = pendingDimensions.poll()) {
            screenBuilder.setCustomDimension(dimension.first, dimension.second);
        }

        tracker.send(screenBuilder.build());
    }

    @Override
    public void sendException(String message) {
        // Always reported as non-fatal, with message as the description.
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder().setDescription(message).setFatal(false);
        for(Pair<Integer, String> dimension = pendingDimensions.poll(); dimension != null; dimension = pendingDimensions.poll()) {
            builder.setCustomDimension(dimension.first, dimension.second);
        }

        tracker.send(builder.build());
    }

    @Override
    public void addDimension(CustomDimension dimensionKey, String dimensionValue) {
        pendingDimensions.add(new Pair<Integer, String>(dimensionKey.index(), dimensionValue));
    }
}
