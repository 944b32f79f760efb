/*
 * Unchecked exception describing content that was not a valid zip. It holds a source plus either
 * the text read from it or the exception raised while reading that text, never both; the field not
 * given is null. No message is passed to the superclass, so getMessage is null and only toString
 * shows the details.
 */
package eu.sydeto.exception;

public class InvalidZipFileException extends RuntimeException {
    private final String source;
    private final String stringContent;
    private final Exception exceptionWhenReadingString;

    public InvalidZipFileException(String source, String stringContent) {
        this.source = source;
        this.stringContent = stringContent;
        exceptionWhenReadingString = null;
    }

    public InvalidZipFileException(String source, Exception exceptionWhenReadingString) {
        this.source = source;
        stringContent = null;
        this.exceptionWhenReadingString = exceptionWhenReadingString;
    }

    public String getSource() {
        return source;
    }

    public String getStringContent() {
        return stringContent;
    }

    public Exception getExceptionWhenReadingString() {
        return exceptionWhenReadingString;
    }

    @Override
    public String toString() {
        return "InvalidZipFileException{" +
                "source='" + source + '\'' +
                ", stringContent='" + stringContent + '\'' +
                ", exceptionWhenReadingString=" + exceptionWhenReadingString +
                '}';
    }
}
