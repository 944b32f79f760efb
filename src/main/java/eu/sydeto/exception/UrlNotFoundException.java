/*
 * Unchecked exception holding only the URL; nothing is passed to the superclass, so getMessage is
 * null and toString is what shows the URL.
 */
package eu.sydeto.exception;

public class UrlNotFoundException extends RuntimeException {
    private final String url;

    public UrlNotFoundException(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UrlNotFoundException{" +
                "Url='" + url + '\'' +
                '}';
    }
}
