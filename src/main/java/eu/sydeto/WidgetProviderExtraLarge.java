/*
 * Four-row widget; onUpdate passes this row count to UpdateService.
 */
package eu.sydeto;

public class WidgetProviderExtraLarge extends WidgetProvider {

	@Override
	protected int getNumberOfRows() {
		return 4;
	}

}
