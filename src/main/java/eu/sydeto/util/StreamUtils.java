/*
 * Reads a whole text stream into memory as a list of lines decoded with the caller's charset.
 */
package eu.sydeto.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class StreamUtils {

    /**
     * Reads every line of the stream and closes it.
     */
    public static List<String> readLines(InputStream input, Charset charset) throws IOException {
        List<String> lines = new ArrayList<>();
        // Closing the reader also closes the caller's stream, including when a read throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset))) {
            // readLine drops the line terminators, so an empty stream gives an empty list.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        }
        return lines;
    }
}
