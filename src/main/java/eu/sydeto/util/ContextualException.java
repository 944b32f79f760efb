/*
 * Unchecked exception carrying a message and a prefix; describe renders the prefix followed by the
 * shared ExceptionFormatter's rendering of the cause chain, which also logs that text as a
 * warning.
 */
package eu.sydeto.util;

public class ContextualException extends RuntimeException {

    private static ExceptionFormatter formatter = new ExceptionFormatter();

    private final String prefix, message;

    public ContextualException(String message, String prefix) {
        this.message = message;
        this.prefix = prefix;
    }

    public ContextualException(String message, String prefix, Throwable cause) {
        // a plain Exception cause supplies the message
        if (cause != null && cause.getClass().equals(Exception.class)) {
            // Only an exact java.lang.Exception counts: a cause new Exception("x") gives message
            // x, while an IOException cause keeps the given message.
            this.message = cause.getMessage();
        } else {
            this.message = message;
        }
        this.prefix = prefix;
        initCause(cause);
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String describe() {
        Throwable cause = getCause();

        StringBuilder builder = new StringBuilder(250);
        if (prefix != null) {
            builder.append(prefix);
        }
        // With a null cause the formatter appends nothing, so the result is just the prefix;
        // passing the prefix as handler tag blanks a cause line equal to it.
        builder.append(formatter.format(null, cause, prefix));
        return builder.toString();
    }

}
