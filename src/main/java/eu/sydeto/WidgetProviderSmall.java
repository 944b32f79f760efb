/*
 * Single-row widget; UpdateService loads and shows only history element zero.
 */
package eu.sydeto;

public class WidgetProviderSmall extends WidgetProvider {

  @Override
  protected int getNumberOfRows() {
    return 1;
  }

}
