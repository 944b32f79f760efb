/*
 * Immutable result of CitiesManager.buildCityData: a city together with its zip URL, version
 * directory and update directory.
 */
package eu.sydeto.cities;

public class CityFiles {
  public final CityConfig city;
  public final String zipPath;
  public final String versionDir;
  public final String updateDir;

  public CityFiles(CityConfig city, String zipPath, String versionDir, String updateDir) {
    this.city = city;
    this.zipPath = zipPath;
    this.versionDir = versionDir;
    this.updateDir = updateDir;
  }
}
