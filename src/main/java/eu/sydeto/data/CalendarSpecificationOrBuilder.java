/*
 * Read access to a CalendarSpecification: a date, a fixed-date occurrence, a range, early and late
 * dates, three weekday ints and its SpecificationCase.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

public interface CalendarSpecificationOrBuilder extends
        MessageLiteOrBuilder {

    Date getDate();

    FixedDateOccurrence getFixedDateOccurrence();

    DateRange getDateRange();

    Date getDateEarly();

    Date getDateLate();

    int getWeekDay();

    int getWeekDayEarly();

    int getWeekDayLate();

    public CalendarSpecification.SpecificationCase getSpecificationCase();
}
