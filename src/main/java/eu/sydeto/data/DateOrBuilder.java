/*
 * Read access to day, month and year, shared by Date and Date.Builder.
 */
package eu.sydeto.data;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DateOrBuilder extends
    MessageLiteOrBuilder {

  int getDay();

  int getMonth();

  int getYear();
}
