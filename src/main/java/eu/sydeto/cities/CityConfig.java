/*
 * Immutable city entry: the short name keys lookups and directories, the full name is listed, and
 * the code names the zip.
 */
package eu.sydeto.cities;

public class CityConfig {

  public final String shortName;
  public final String fullName;
  public final String code;

  public CityConfig(String shortName, String fullName, String code) {
    this.shortName = shortName;
    this.fullName = fullName;
    this.code = code;
  }
}
