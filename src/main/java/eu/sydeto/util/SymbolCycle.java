/*
 * Hands out single-character symbols in a fixed order, one per call: three punctuation marks, then
 * a to z, then A to Z, 55 in all. The table is shared and filled once, while each instance keeps
 * its own position starting at the first symbol.
 */
package eu.sydeto.util;

public class SymbolCycle {
    private static char[] symbols = new char[55];
    static {
        int p = 0;
        symbols[p++] = '#';
        symbols[p++] = '$';
        symbols[p++] = '*';

        // lowercase letters first, then uppercase letters
        for(int i='a'; i<='z'; i++) {
            symbols[p++] = (char) i;
        }

        for(int i='A'; i<='Z'; i++) {
            symbols[p++] = (char) i;
        }
    }

    private int position = 0;

    /**
     * Each instance can hand out 55 symbols; the 56th call indexes past the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public char next() {
        return symbols[position++];
    }

}
