/*
 * Immutable record of one line parsed by CityInfoParser: short and full name, the valid date, a
 * version string and a message that is empty, not null, when the line has only four fields.
 * toString quotes every field and prints the date through Date.toString.
 */
package eu.sydeto.cities;

import java.util.Date;

public class CityInfoElement {
  public final String shortName;
  public final String fullName;
  public final Date validDate;
  public final String version;
  public final String message;

  public CityInfoElement(
      String shortName, String fullName, Date validDate, String version, String message) {
    this.shortName = shortName;
    this.fullName = fullName;
    this.validDate = validDate;
    this.version = version;
    this.message = message;
  }

  @Override
  public String toString() {
    return "CityInfoElement{"
        + "ShortName='"
        + shortName
        + '\''
        + ", FullName='"
        + fullName
        + '\''
        + ", ValidDate='"
        + validDate
        + '\''
        + ", Version='"
        + version
        + '\''
        + ", Message='"
        + message
        + '\''
        + '}';
  }
}
