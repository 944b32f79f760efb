/*
 * Tests whether a given day, month and year count as a match.
 */
package eu.sydeto.model.mode;

public interface DateMatcher {

    boolean matches(int day, int month, int year);
}
