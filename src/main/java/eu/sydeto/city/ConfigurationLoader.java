/*
 * Finds the CityConfiguration for one city. load tries the "conf" file in the city's data
 * directory first and, if that file is absent or reading it throws, falls back to a built-in
 * default keyed by the lower-cased city name; with neither, it throws. readLines and
 * parseProperties turn the file into a key/value map, and debugDump reports the raw file, or the
 * read error and the directory listing, for diagnostics.
 */
package eu.sydeto.city;

import eu.sydeto.util.GingerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationLoader {
    /**
     * Built-in fallbacks keyed by lower-case city name. They pass null URLs so CityConfiguration
     * substitutes its default URLs, and they are consulted only when the conf file yields nothing.
     */
    private static final Map<String, CityConfiguration> defaults = new HashMap<String, CityConfiguration>();
    static {
        defaults.put("tychy", new CityConfiguration(false, "", null, null, false, null, false, false));
        defaults.put("wro", new CityConfiguration(true, "", null, null, false, null, true, true));
        defaults.put("waw", new CityConfiguration(true, "", null, null, false, null, true, false));
        defaults.put("poznan", new CityConfiguration(true, "60,50,50,34,34,16,16,8,8,8,8,8,8,8,8,8,8,8,8,8,6", null, null, true, null, true, true));
    }

    private final String dataDirectory;
    private final String cityName;
    private final String configFile;

    public ConfigurationLoader(String cityName, String dataDirectory) {
        this.dataDirectory = dataDirectory;
        this.cityName = cityName;
        // The configuration always lives in a file named "conf" directly inside dataDirectory.
        this.configFile = dataDirectory + "/conf";
    }

    /**
     * Read errors are logged and swallowed, not rethrown. A file that exists and parses always
     * wins over the defaults, even when it lacks keys; its missing flags then read as false. An
     * exception escapes only when there is no usable file and cityName has no default.
     */
    public CityConfiguration load() throws Exception {
        CityConfiguration configuration = null;

        File confFile = new File(configFile);
        try {
            if (confFile.exists())
                configuration = new CityConfiguration(parseProperties(readLines(configFile)));
        } catch (Exception ex) {
            GingerLog.logException("Unable to read configuration", ex);
        }

        if(configuration == null)
            configuration = defaults.get(cityName.toLowerCase());

        if(configuration == null)
            throw new Exception("Unable to read configuration and no default defined for " + cityName);

        return configuration;
    }

    /**
     * On success returns the file's lines, each followed by a newline. On a read error it returns
     * the error's message and toString, then the names in dataDirectory and "==end==". File.list
     * returns null when the directory is missing, making the loop throw; the inner catch then
     * appends that error after "e2: ".
     */
    public String debugDump() {
        StringBuilder result = new StringBuilder();
        try {
            List<String> lines = readLines(configFile);
            for(String line : lines) {
                result.append(line);
                result.append("\n");
            }
        } catch(Exception readError) {
            result.append(readError.getMessage());
            result.append(" ");
            result.append(readError);

            try {
                File path = new File(dataDirectory);
                String[] files= path.list();

                result.append("all files: ");
                for(String file : files) {
                    result.append(file);
                    result.append(' ');
                }
            } catch(Exception listError) {
                result.append("e2: ");
                result.append(listError.getMessage());
                result.append(" ");
                result.append(listError);
            }

            result.append("==end==");
        }
        return result.toString();
    }

    private List<String> readLines(String file) throws Exception {
        List<String> result = new ArrayList<String>();

        // Decodes as UTF-8. The finally block closes the reader whether or not a read fails, and a
        // read exception still propagates to the caller.
        BufferedReader configReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
        try {
            String line;
            while ((line = configReader.readLine()) != null) {
                result.add(line);
            }
        } finally {
            configReader.close();
        }
        return result;
    }

    /**
     * Splits each line at its first '=' and trims both sides: "a = b=c" gives key "a" and value
     * "b=c". Lines with no '=', starting with '=' or ending right after it, such as "a=", are
     * skipped; "a= " still passes and yields an empty value. A later line with the same key
     * overwrites the earlier one.
     */
    public static Map<String, String> parseProperties(List<String> lines) {
        Map<String, String> result = new HashMap<String, String>();
        for(String conf : lines) {
            int position = conf.indexOf('=');
            if(position > 0 && position < conf.length()-1) {
                String property = conf.substring(0, position).trim();
                String value = conf.substring(position+1).trim();
                result.put(property, value);
            }
        }

        return result;
    }

}
