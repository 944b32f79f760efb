/*
 * Measures the time elapsed since construction: stop turns the System.nanoTime difference into
 * whole milliseconds, logs it and sends it as a "perf" timing through the tracker. stop can be
 * called more than once, and each call measures from construction.
 */
package eu.sydeto.util;

import eu.sydeto.analytics.AnalyticsTracker;

public class PerformanceTimer {

	private final String name;
	private final long startTime;
    private final AnalyticsTracker tracker;

	public PerformanceTimer(String name, AnalyticsTracker tracker) {
		this.name = name;
		this.startTime = System.nanoTime();
        this.tracker = tracker;
	}

	public long stop() {
		// Integer division truncates, so 1.9 ms reports as 1.
		long ms = (System.nanoTime() - startTime)/1000000;
		GingerLog.logInfo(name + " took " + ms);
        tracker.sendTiming("perf", name, ms);

		return ms;
	}
}
