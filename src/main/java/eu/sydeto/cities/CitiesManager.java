/*
 * Keeps a fixed, static table of four cities and derives for each one a download URL and two local
 * directories. Lookups by short name or index lead to buildCityData, whose CityFiles feed the
 * download task in updateData, the data check in isDataPresent and the directory swap in
 * applyUpdate. All instances share the city table; each instance reads its base URL once in the
 * constructor and builds its directory checker on the first cleanup call.
 */
package eu.sydeto.cities;

import android.content.Context;

import eu.sydeto.analytics.AnalyticsTracker;
import eu.sydeto.task.ProgressCallback;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.UpdateDataFileTask;
import eu.sydeto.task.UpdateLastVersionTask;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.FileUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ThrottledChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CitiesManager {

  /**
   * Shared by every instance; the array order sets the order of getCityNames and the indices
   * accepted by getCityAt.
   */
  private static CityConfig[] cities =
      new CityConfig[] {
        new CityConfig("poznan", "Poznań", "poz"),
        new CityConfig("tychy", "Tychy", "tychy"),
        new CityConfig("waw", "Warszawa", "waw"),
        new CityConfig("wro", "Wrocław", "wro")
      };
  private AnalyticsTracker analytics;
  private Context context;
  private String dataRoot;
  private ThrottledChecker tempDirChecker;

  public CitiesManager(Context context, AnalyticsTracker analytics) {
    this.context = context;
    this.analytics = analytics;
    // Read once here, so a base URL changed later in the settings is not seen by this instance.
    this.dataRoot = new AppSettings(context).getBaseUrl().getValue();
  }

  public String[] getCityNames() {
    int size = cities.length;
    String[] names = new String[size];
    for (int i = 0; i < size; i++) {
      names[i] = cities[i].fullName;
    }
    return names;
  }

  /**
   * Exact, case-sensitive match on shortName; a null or unknown name gives null.
   */
  public CityConfig findCity(String shortName) {
    if (shortName == null) return null;
    for (CityConfig city : cities) {
      if (city.shortName.equals(shortName)) {
        return city;
      }
    }
    return null;
  }

  public CityFiles getCityData(String shortCityName) {
    CityConfig city = findCity(shortCityName);
    return city == null ? null : buildCityData(city);
  }

  public CityConfig getCityAt(int index) {
    // An index past the end gives null, but a negative index throws
    // ArrayIndexOutOfBoundsException.
    return index < cities.length ? cities[index] : null;
  }

  public void updateData(
      final CityConfig city, final ProgressCallback<Integer, String> callback) {
    final CityFiles files = buildCityData(city);
    GingerLog.logInfo("CitiesManager.updateData city=" + city.shortName);
    // Wraps the caller's callback to log the outcome, then passes progress and result on
    // unchanged, so callback must not be null.
    ProgressCallback<Integer,String> dataTaskCallback = new ProgressCallback<Integer,String>() {
      @Override
      public void onProgress(Integer progress) {
        callback.onProgress(progress);
      }

      @Override
      public void onResult(String result, Exception failure) throws Exception {
        if (failure != null) {
          GingerLog.logException("UpdateDataFileTask failed.", failure);
        } else {
          GingerLog.logDebug("UpdateDataFileTask succeeded using url: " + files.zipPath);
        }
        callback.onResult(result, failure);
      }
    };
    new UpdateDataFileTask(files, dataTaskCallback, analytics).executeTask(null, null);
  }

  public boolean updateLastVersion(
      CityConfig city, ResultCallback<CityInfoElement> callback) {
    GingerLog.logInfo("CitiesManager.updateLastVersionIfNecessary city=" + city.shortName);
    // The event is sent before startIfOnline is called, whatever that call returns.
    analytics.sendEvent("lastversion", "checkversion");
    return UpdateLastVersionTask.startIfOnline(city, context, callback, analytics);
  }

  /**
   * Called when the start screen pauses. Downloads and version checks are left to finish: their
   * callbacks skip the screen while it is paused, and the next resume applies what arrived.
   */
  public void cancelRequests() {
  }

  /** Moves new data files from the update directory to the version directory. */
  public boolean applyUpdate(String shortName) throws Exception {
    CityFiles files = getCityData(shortName);
    // An unknown city, or an update directory lacking either the index file or the 0 file, leaves
    // everything untouched and returns false.
    if (files == null || !hasDataFiles(files.updateDir)) return false;
    File newVersion = new File(files.updateDir);
    File targetDir = new File(files.versionDir);
    GingerLog.logInfo("Updating data files for city=" + shortName + " from " + files.updateDir + " to " + files.versionDir);
    // The current version directory is removed first so that the rename does not meet an existing
    // target; a failed rename then surfaces as an exception.
    FileUtils.deleteRecursively(targetDir);
    boolean success = newVersion.renameTo(targetDir);
    if (!success) throw new Exception("Unable to move new version locally " + files.updateDir);
    return true;
  }

  /** Runs the throttled check of the version directories and reports a diagnostic event when it finds something. */
  public void cleanup() {
    // The checker is built once, over the version directories of all configured cities, and reused
    // by later calls.
    if (tempDirChecker == null) {
      List<String> dirs = new ArrayList<String>();
      for (CityConfig city : cities) {
        dirs.add(getVersionDir(city.shortName));
      }
      tempDirChecker = new ThrottledChecker(dirs);
    }
    if (tempDirChecker.checkSources()) {
      analytics.sendEvent("diag", "gcTempFiles");
    }
  }

  private CityFiles buildCityData(CityConfig city) {
    String zipUrl = getZipPath(city);
    String versionDir = getVersionDir(city.shortName);
    String updateDir = getUpdateDir(city.shortName);
    return new CityFiles(city, zipUrl, versionDir, updateDir);
  }

  private String getZipPath(CityConfig city) {
    // Plain concatenation with no separator added: for code "poz" the result is the base URL
    // followed directly by "poz2.zip".
    return dataRoot + city.code + "2.zip";
  }

  private String getVersionDir(String name) {
    // getDir with mode 0 (private) returns the app's directory for this name, creating it if
    // needed; the subdirectory path is only built here, not created.
    return context.getDir(name, 0).getAbsolutePath() + "//v" + Integer.toString(2);
  }

  private String getUpdateDir(String name) {
    return context.getDir(name, 0).getAbsolutePath() + "//u" + Integer.toString(2);
  }

  public String getCityDir(String shortName){
    return context.getDir(shortName, 0).getAbsolutePath();
  }

  public boolean isDataPresent(CityConfig city) {
    CityFiles files = buildCityData(city);
    return hasDataFiles(files.versionDir);
  }

  private boolean hasDataFiles(String dir) {
    // Data counts as present only when both the index file and the file named 0 exist.
    File indexFile = new File(dir + "/index");
    File dataFile = new File(dir + "/0");
    return indexFile.exists() && dataFile.exists();
  }
}
