/*
 * Turns packed route data into typed objects: each route is an array of rows, each row becomes a
 * RouteHeader, and parseAll converts a whole Vector of such routes. summary gives a one-line
 * description for logging.
 */
package eu.sydeto.city;

import java.util.Vector;

public class RouteResult {

	public final RouteHeader[] rides;

	public RouteResult(Object packedData) {
		// packedData must be an Object[][]; any other type throws ClassCastException here. Each
		// inner array is handed to RouteHeader as is.
		Object[][] source = (Object[][]) packedData;
		rides = new RouteHeader[source.length];

		for(int i=0; i<rides.length; i++) {
			rides[i] = new RouteHeader(source[i]);
		}
	}

	public static RouteResult[] parseAll(Vector result) {
		RouteResult[] parsedResult = new RouteResult[result.size()];
		for(int i=0; i<parsedResult.length; i++)
			parsedResult[i] = new RouteResult(result.get(i));

		return parsedResult;
	}

	/**
	 * Shows the first ride's departure time and unitIndex after "Line:", or " No rides" for an
	 * empty route.
	 */
	public String summary() {
		StringBuilder result = new StringBuilder("RouteResult ");

		if(rides == null) {
			result.append(" null");
		} else if(rides.length == 0) {
			result.append(" No rides");
		} else {
			result.append(" First ride " + rides[0].departure.format() + " Line: " + rides[0].unitIndex);
		}

		return result.toString();
	}

}
