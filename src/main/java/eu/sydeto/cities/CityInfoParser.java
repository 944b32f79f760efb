/*
 * Searches tab-separated city lines, checking and parsing each in order, and returns the first
 * whose short name matches case-insensitively, or null if none does. Checking stops at the match,
 * so a bad line before it aborts the search with an exception, while lines after it are never
 * examined.
 */
package eu.sydeto.cities;

import eu.sydeto.util.StringArrays;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CityInfoParser {
  public static CityInfoElement findCityInfo(List<String> cityLines, String cityShortName)
      throws Exception {
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    for (String line : cityLines) {
      checkLine(line, cityLines);
      // split drops trailing empty strings, so "a\tb\tc\t" yields three fields and is rejected.
      String[] fields = line.split("\t");
      if (fields.length < 4) {
        throw new Exception(
            "Found unexpected number ("
                + fields.length
                + ") in line: "
                + line
                + " "
                + StringArrays.join("|", cityLines, 100));
      }
      String shortName = fields[0].trim();
      String fullName = fields[1].trim();
      String validDateStr = fields[2].trim();
      String version = fields[3].trim();
      String message = "";
      // A fifth field is optional and any fields after it are ignored.
      if (fields.length > 4) {
        message = fields[4].trim();
      }
      // Fields are trimmed first, so whitespace-only values also count as empty.
      if (shortName.isEmpty() || fullName.isEmpty() || validDateStr.isEmpty() || version.isEmpty()) {
        throw new Exception(
            "CityInfoElement input contained empty values: "
                + StringArrays.join("|", Arrays.asList(fields), 100));
      }
      // The Locale.US dd/MM/yyyy formatter is lenient by default, so an out-of-range day rolls
      // into the next month, and text after the date is ignored.
      Date date = df.parse(validDateStr);
      CityInfoElement info = new CityInfoElement(shortName, fullName, date, version, message);
      if (info.shortName.equalsIgnoreCase(cityShortName)) {
        return info;
      }
    }
    return null;
  }

  private static void checkLine(String line, List<String> cityLines) throws Exception {
    if (line == null) throw new Exception("Unexpected null line");
    // Any line containing the lowercase text html rejects the whole input.
    if (line.contains("html")) {
      throw new Exception(
          "Received html instead of cities.tab: "
              + line
              + " all:"
              + StringArrays.join("", cityLines, 100));
    }
  }
}
