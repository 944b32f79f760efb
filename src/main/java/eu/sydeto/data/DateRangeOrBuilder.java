/*
 * Read access to the start day and length, shared by DateRange and its Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DateRangeOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasStartDay();

  eu.sydeto.data.Date getStartDay();

  int getLength();
}
