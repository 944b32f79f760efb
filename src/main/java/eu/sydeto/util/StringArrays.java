/*
 * Static helpers for searching, joining and splitting strings.
 */
package eu.sydeto.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringArrays {

    public static int indexOfIdentity(String[] arr, String str) {
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            // Compares references, so an equal string held in another object is not found, and a
            // null str matches the first null element.
            if (arr[i] == str) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(String[] arr, String str) {
        if (str == null) {
            return -1;
        }
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            // Calling equals on str skips null elements without throwing.
            if (str.equals(arr[i])) {
                return i;
            }
        }
        return -1;
    }

    public static String join(String separator, Iterable<String> array, int maxLength) {
        if (separator == null || array == null) {
            throw new NullPointerException("One of the parameters is null " + separator + array);
        }
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for (String value : array) {
            sb.append(sep).append(value);
            // Example: join(",", [ab, cd, ef], 4) reaches "ab,cd" of length 5, stops, and returns
            // the first four characters "ab,c".
            if (sb.length() > maxLength) {
                break;
            }
            sep = separator;
        }
        return sb.length() > maxLength ? sb.substring(0, maxLength) : sb.toString();
    }

    /**
     * Replacement of String.split
     */
    public static String[] split(String text, String delim) {
        // Every character of delim acts as a delimiter and empty tokens are dropped, so "a,,b"
        // split on "," gives [a, b].
        StringTokenizer st = new StringTokenizer(text, delim);
        List<String> tokens = new ArrayList<>();
        while (st.hasMoreTokens()) {
            tokens.add(st.nextToken());
        }
        return tokens.toArray(new String[0]);
    }

}
