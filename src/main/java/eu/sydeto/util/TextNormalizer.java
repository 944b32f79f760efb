/*
 * Reduces text to a comparison key: ASCII letters and digits are kept, letters lower-cased, other
 * letters lower-cased through Character, and everything else dropped. For example "Ab-C 1!"
 * becomes "abc1". Null input returns null.
 */
package eu.sydeto.util;

public class TextNormalizer {
    public static String normalize(String data) {
        if(data == null)
            return null;

        StringBuilder sb = new StringBuilder(data.length());
        for(int i=0; i<data.length(); i++) {
            int c = data.charAt(i);
            // Fast path for ASCII; the branch below adds 32 to map 'A' to 'a' without a library
            // call.
            if((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))
                sb.append((char)c);
            else if(c >= 'A' && c<= 'Z')
                sb.append((char)(c + ('a' - 'A')));
            else if(Character.isLetter((char)c))
                sb.append(Character.toLowerCase((char)c));
        }
        return sb.toString();
    }

}
