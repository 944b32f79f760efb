/*
 * Unchecked exception whose constructor ignores both arguments, so getMessage returns null.
 */
package eu.sydeto.cities;

public class CityInfoException extends RuntimeException {
  public CityInfoException(String condition, String line) {}
}
