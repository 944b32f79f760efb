/*
 * Two-row widget; UpdateService leaves the last two layout rows untouched.
 */
package eu.sydeto;

public class WidgetProviderMedium extends WidgetProvider {

  @Override
  protected int getNumberOfRows() {
    return 2;
  }

}
