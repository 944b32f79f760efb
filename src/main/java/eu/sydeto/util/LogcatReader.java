package eu.sydeto.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatReader {

    /**
     * Reads the logcat entries relevant for this process and then clears all (for this and other processes).
     */
    public static String readOwnLogcat() throws Exception {
        String pid = Integer.toString(android.os.Process.myPid());
        Process process = Runtime.getRuntime().exec("logcat -d -v threadtime *:*");
        BufferedReader bufferedReader = null;
        StringBuilder log = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Substring match on the pid, so pid 123 also keeps lines of pid 1234 or any line
                // containing "123".
                if(line != null && line.contains(pid)) {
                    log.append(line).append("\n");
                }
            }
        } finally {
            if(bufferedReader != null) {
                bufferedReader.close();
            }
        }

        // clear the log buffer
        try {
            // Cleared only after reading, so the next read sees newer lines; clearing failures are
            // ignored.
            Runtime.getRuntime().exec("logcat -c");
        } catch (IOException ignored) { }
        return log.toString();
    }

}
