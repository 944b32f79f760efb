package eu.sydeto.exception;

/**
 * Unchecked. A response status other than 2xx and 404; the downloader reads no error body, so the
 * body is empty.
 */
public class HttpErrorException extends RuntimeException {
    private final String url;
    private final int responseCode;

    public HttpErrorException(String url, int responseCode) {
        super("HTTP " + responseCode + " for " + url);
        this.url = url;
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseBody() {
        return "";
    }
}
