/*
 * Holds the request timestamp and an error message for the exception outcome shared by
 * LiveScheduleResult and LiveScheduleForLineResult. The message is a plain String rather than a
 * Throwable, so no stack trace or cause is kept with it.
 */
package eu.sydeto.data.live;

import java.util.Calendar;

public class LiveScheduleResultException {

    private final Calendar requestTimestamp;

    private final String exception;

    public LiveScheduleResultException(Calendar requestTimestamp, String exception) {
        this.requestTimestamp = requestTimestamp;
        this.exception = exception;
    }

    public Calendar getRequestTimestamp() {
        return requestTimestamp;
    }

    public String getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "LiveScheduleResultException{" +
                "requestTimestamp=" + requestTimestamp +
                ", exception='" + exception + '\'' +
                '}';
    }
}
