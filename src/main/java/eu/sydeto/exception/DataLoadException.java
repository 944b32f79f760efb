/*
 * Checked exception carrying no message, cause or fields; callers can tell it only by type.
 */
package eu.sydeto.exception;

public class DataLoadException extends Exception {
}
