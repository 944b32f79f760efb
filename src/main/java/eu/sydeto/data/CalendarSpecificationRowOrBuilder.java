/*
 * Read-only view shared by the message and its Builder, giving access to the repeated
 * CalendarSpecification list by index and count.
 */
package eu.sydeto.data;

public interface CalendarSpecificationRowOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  java.util.List<CalendarSpecification> 
      getSpecificationsRowList();
  CalendarSpecification getSpecificationsRow(int index);
  int getSpecificationsRowCount();
}
