/*
 * Holds one city's settings, built either from a key/value map read from a config file or from
 * explicit values for built-in defaults. Both constructors pass the two URLs through
 * validUrlOrDefault, so a missing or malformed URL is replaced by a fixed default, while peka and
 * description are stored exactly as given and may be null. The object is immutable after
 * construction.
 */
package eu.sydeto.city;

import java.util.Map;

public class CityConfiguration {

    private final boolean adEnabled;
    private final String peka;
    private final String baseUrl;
    private final String pekaVMUrl;
    private final boolean liveEnabled;
    private final String description;
    private final boolean donationEnabled;
    private final boolean pasibusInsteadOfDinnerEnabled;

    public CityConfiguration(Map<String, String> properties) {
        // Flags are true only for the exact string "1"; a missing key, "0", "true" or "yes" all
        // give false. A file that omits a flag therefore turns that feature off.
        adEnabled = "1".equals(properties.get("ad"));
        peka = properties.get("peka");
        // properties.get returns null for a missing key, which validUrlOrDefault turns into the
        // default.
        baseUrl = validUrlOrDefault(properties.get("baseUrl"), "https://cdn.example/timetables/v1/");
        liveEnabled = "1".equals(properties.get("live"));
        pekaVMUrl = validUrlOrDefault(properties.get("pekaVMUrl"), "http://www.peka.poznan.pl/vm/");
        description = properties.get("description");
        donationEnabled = "1".equals(properties.get("donation"));
        pasibusInsteadOfDinnerEnabled = "1".equals(properties.get("pasibusInsteadOfDinner"));
    }

    public CityConfiguration(boolean adEnabled, String peka, String baseUrl, String pekaVMUrl, boolean liveEnabled, String description, boolean donationEnabled, boolean pasibusInsteadOfDinnerEnabled) {
        this.adEnabled = adEnabled;
        this.peka = peka;
        // The built-in defaults pass null here, so they always end up with the default URLs.
        this.baseUrl = validUrlOrDefault(baseUrl, "https://cdn.example/timetables/v1/");
        this.liveEnabled = liveEnabled;
        this.pekaVMUrl = validUrlOrDefault(pekaVMUrl, "http://www.peka.poznan.pl/vm/");
        this.description = description;
        this.donationEnabled = donationEnabled;
        this.pasibusInsteadOfDinnerEnabled = pasibusInsteadOfDinnerEnabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public String getPeka() {
        return peka;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPekaVMUrl() {
        return pekaVMUrl;
    }

    public boolean isLiveEnabled() {
        return liveEnabled;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDonationEnabled() {
        return donationEnabled;
    }

    public boolean isPasibusInsteadOfDinnerEnabled() {
        return pasibusInsteadOfDinnerEnabled;
    }

    private String validUrlOrDefault(String url, String defaultValue) {
        if(url == null || !url.startsWith("http") || !url.endsWith("/"))
            return defaultValue;
        return url;
    }

    @Override
    public String toString() {
        return "CityConfiguration{" +
                "adEnabled=" + adEnabled +
                ", peka='" + peka + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", pekaVMUrl='" + pekaVMUrl + '\'' +
                ", liveEnabled=" + liveEnabled +
                ", description='" + description + '\'' +
                ", donationEnabled=" + donationEnabled +
                ", pasibusInsteadOfDinnerEnabled=" + pasibusInsteadOfDinnerEnabled +
                '}';
    }

}
