package eu.sydeto.util;

import java.util.Date;
import java.util.List;

public class ThrottledChecker {

    private List<String> sources;
    private Date lastChecked;

    /**
     * @param sources list of file system paths relative to which deleted directories are cleaned.
     */
    public ThrottledChecker(List<String> sources) {
        this.sources = sources;
    }

    /**
     * Runs synchronously clean up of temporary directories up to once a day.
     * Returns true if any temporary directory was found this time around and false if not.
     */
    public boolean checkSources() {
        boolean done = false;
        Date now = new Date();
        // Runs on the first call and whenever the calendar day differs, so 23:59 then 00:01 both
        // run; throttled calls return false.
        if (lastChecked == null || (!DateUtils.isSameDay(lastChecked, now))) {
            for (String path : sources) {
                boolean cleaned = FileUtils.clearTempDirectories(path);
                done = done || cleaned;
            }
            // Updated even when nothing was found.
            lastChecked = now;
        }
        return done;
    }

}
