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
                // The third field of the threadtime format is the pid, so pid 123 keeps neither
                // lines of pid 1234 nor other lines that contain "123".
                String[] fields = line.trim().split("\\s+");
                if(fields.length > 2 && fields[2].equals(pid)) {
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
            Process clear = Runtime.getRuntime().exec("logcat -c");
            clear.waitFor();
            clear.destroy();
        } catch (IOException ignored) { }
        return log.toString();
    }

}
