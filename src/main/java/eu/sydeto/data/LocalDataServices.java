/*
 * Loads the stop list from the index2 file in a directory and hands it to a StopBollardTranslator,
 * which callers fetch later.
 */
package eu.sydeto.data;

import eu.sydeto.util.GingerLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalDataServices {
    private StopBollardTranslator stopBollardTranslator;

    public LocalDataServices(String filePath) throws Exception {
        String indexFileName = filePath + "/index2";
        List<Stop> stops;
        // A missing file is logged and gives an empty stop list, so the translator is still built;
        // read and parse errors propagate from the constructor.
        if (!new File(indexFileName).exists()) {
            GingerLog.logInfo(indexFileName + "does not exist.");
            stops = new ArrayList<Stop>();
        }
        else {
            try (FileInputStream input = new FileInputStream(indexFileName)) {
                Header h = Header.parseFrom(input);
                stops = h.getStopsList();
            }
        }
        stopBollardTranslator = new StopBollardTranslator(stops);
    }

    public StopBollardTranslator getStopBollardTranslator() {
        return stopBollardTranslator;
    }
}
