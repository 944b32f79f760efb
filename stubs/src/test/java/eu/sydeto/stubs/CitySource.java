/*
 * Part of the stand-in for the app's data server: reads a city's timetable source (stubs/data)
 * and writes the files the app downloads and reads (index, 0, index2, conf), as
 * ../shared/notes/data-format.md describes them. It also answers live-departure questions from
 * the same timetable.
 */
package eu.sydeto.stubs;

import eu.sydeto.data.Bollard;
import eu.sydeto.data.Header;
import eu.sydeto.data.Properties;
import eu.sydeto.data.Stop;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CitySource {
    static final TimeZone WARSAW = TimeZone.getTimeZone("Europe/Warsaw");

    /** One line: the stop ids and ride minutes of its two directions, and its runs. */
    static class Line {
        final String name;
        final String description;
        final List<List<Integer>> stops = List.of(new ArrayList<>(), new ArrayList<>());
        final List<List<Integer>> minutes = List.of(new ArrayList<>(), new ArrayList<>());
        /** [mode][hour] -> minute -> low floor */
        final List<List<TreeMap<Integer, Boolean>>> departures = new ArrayList<>();

        Line(String name, String description) {
            this.name = name;
            this.description = description;
        }

        List<Integer> stops(int direction) {
            return stops.get(direction);
        }

        /** Ride minutes from the first stop of the direction to each of its stops. */
        int[] offsets(int direction) {
            int[] result = new int[stops(direction).size()];
            for (int i = 1; i < result.length; i++) result[i] = result[i - 1] + minutes.get(direction).get(i - 1);
            return result;
        }
    }

    final String shortName;
    String fullName;
    String sourceTitle;
    String validDate;
    String message = "";
    int major, minor, build;
    final Map<String, String> conf = new LinkedHashMap<>();
    final List<String> modes = new ArrayList<>();
    final List<String> stopNames = new ArrayList<>();
    /** The bollards of each stop, in variant order. */
    final List<List<String>> stopBollards = new ArrayList<>();
    /** Bollard -> stop id: variant (1 for the stop's first bollard) << 16 | stop index. */
    final Map<String, Integer> bollards = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    String lowFloor;

    CitySource(String shortName) {
        this.shortName = shortName;
    }

    public static CitySource read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String name = file.getName().replaceFirst("\\.txt$", "");
        CitySource city = new CitySource(name);
        for (String raw : text.split("\n")) {
            String row = raw.trim();
            if (row.isEmpty() || row.startsWith("#")) continue;
            String[] word = row.split("\\s+", 2);
            String rest = word.length > 1 ? word[1] : "";
            String[] args = rest.split("\\s+");
            switch (word[0]) {
                case "city": city.fullName = rest.split("\\s+", 2)[1]; break;
                case "source": city.sourceTitle = rest; break;
                case "valid": city.validDate = rest; break;
                case "message": city.message = rest; break;
                case "version":
                    city.major = Integer.parseInt(args[0].split("\\.")[0]);
                    city.minor = Integer.parseInt(args[0].split("\\.")[1]);
                    break;
                case "conf": city.conf.put(rest.split("=", 2)[0], rest.split("=", 2)[1]); break;
                case "mode": city.modes.add(rest); break;
                case "lowfloor": city.lowFloor = rest; break;
                case "stop": {
                    // A name seen before adds a bollard to that stop.
                    String stopName = rest.split("\\s+", 2)[1];
                    if (!city.stopNames.contains(stopName)) {
                        city.stopNames.add(stopName);
                        city.stopBollards.add(new ArrayList<>());
                    }
                    int stop = city.stopNames.indexOf(stopName);
                    city.stopBollards.get(stop).add(args[0]);
                    city.bollards.put(args[0], city.stopBollards.get(stop).size() << 16 | stop);
                    break;
                }
                case "line": {
                    String[] parts = rest.split("\\s+", 2);
                    city.lines.put(parts[0], new Line(parts[0], parts[1]));
                    break;
                }
                case "route":
                case "return": {
                    Line line = city.lines.get(args[0]);
                    int direction = word[0].equals("route") ? 0 : 1;
                    line.stops.get(direction).clear();
                    line.minutes.get(direction).clear();
                    for (int i = 1; i < args.length; i += 2) {
                        line.stops.get(direction).add(city.bollards.get(args[i]));
                        if (i + 1 < args.length) line.minutes.get(direction).add(Integer.parseInt(args[i + 1]));
                    }
                    if (direction == 0) {
                        // The way back runs the same stops and minutes backwards, unless a
                        // "return" row follows.
                        line.stops.get(1).addAll(line.stops.get(0));
                        line.minutes.get(1).addAll(line.minutes.get(0));
                        java.util.Collections.reverse(line.stops.get(1));
                        java.util.Collections.reverse(line.minutes.get(1));
                    }
                    break;
                }
                case "run": {
                    Line line = city.lines.get(args[0]);
                    while (line.departures.size() < city.modes.size()) {
                        List<TreeMap<Integer, Boolean>> hours = new ArrayList<>();
                        for (int h = 0; h < 24; h++) hours.add(new TreeMap<>());
                        line.departures.add(hours);
                    }
                    int mode = Integer.parseInt(args[1]);
                    int every = Integer.parseInt(args[4]);
                    boolean low = args.length > 6 && args[6].equals("low");
                    for (int h = Integer.parseInt(args[2]); h <= Integer.parseInt(args[3]); h++)
                        for (int m = Integer.parseInt(args[5]); m < 60; m += every)
                            line.departures.get(mode).get(h).put(m, low);
                    break;
                }
                default: throw new IOException("Unknown row in " + file + ": " + row);
            }
        }
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        city.build = 1 + (int) (crc.getValue() % 127);
        return city;
    }

    /** The version as DatabaseCore.getVersionString gives it. */
    public String version() {
        return major + "." + minor + "." + build;
    }

    public String citiesTabLine() {
        return shortName + "\t" + fullName + "\t" + validDate + "\t" + version()
                + (message.isEmpty() ? "" : "\t" + message);
    }

    List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (lowFloor != null) texts.add(lowFloor);
        for (Line line : lines.values()) texts.add(line.description);
        return texts;
    }

    byte[] index() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setTimeZone(WARSAW);
        out.writeByte(1);
        out.writeUTF(sourceTitle);
        out.writeUTF(fullName);
        out.writeLong(format.parse(validDate).getTime());
        out.writeShort(major << 12 | minor << 7 | build);
        out.writeShort(lines.size());
        for (String name : lines.keySet()) out.writeUTF(name);
        out.writeByte(modes.size());
        for (String mode : modes) out.writeUTF(mode);
        out.writeShort(stopNames.size());
        for (String stop : stopNames) out.writeUTF(stop);
        List<String> texts = texts();
        out.writeShort(texts.size());
        for (String text : texts) out.writeUTF(text);
        return bytes.toByteArray();
    }

    /** File 0: the offset table, then one record per line with its two directions. */
    byte[] units() throws IOException {
        List<byte[]> records = new ArrayList<>();
        List<String> texts = texts();
        for (Line line : lines.values()) records.add(unit(line, texts));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int start = 4 * records.size();
        for (int k = 0; k < records.size(); k++) {
            out.writeInt(start - 4 * k - 4);
            start += records.get(k).length;
        }
        for (byte[] record : records) out.write(record);
        return bytes.toByteArray();
    }

    private byte[] unit(Line line, List<String> texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);       // no extended legend, not terminal
        out.writeByte(0xFF);    // departures in every three-hour block
        out.writeByte(2);
        for (int direction = 0; direction < 2; direction++) {
            List<Integer> stops = line.stops(direction);
            out.writeByte(stops.size());
            for (int stop : stops) {
                out.writeByte(stop >> 16);
                out.writeShort(stop & 0xFFFF);
            }
        }
        out.writeByte(texts.indexOf(line.description));
        byte[] first = direction(line, 0);
        out.writeShort(first.length);
        out.write(first);
        out.write(direction(line, 1));
        return bytes.toByteArray();
    }

    private byte[] direction(Line line, int direction) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(lowFloor == null ? 0 : 1);
        if (lowFloor != null) out.writeByte(0);
        for (int mode = 0; mode < modes.size(); mode++) {
            List<TreeMap<Integer, Boolean>> hours = line.departures.get(mode);
            for (int h = 0; h < 24; ) {
                if (hours.get(h).isEmpty()) {
                    int empty = 0;
                    while (h < 24 && hours.get(h).isEmpty()) { empty++; h++; }
                    out.writeByte(3 << 5 | empty);
                } else {
                    out.writeByte(hours.get(h).size());
                    for (Map.Entry<Integer, Boolean> minute : hours.get(h).entrySet())
                        out.writeByte((minute.getValue() ? 1 << 6 : 0) | minute.getKey());
                    h++;
                }
            }
        }
        int[] offsets = line.offsets(direction);
        for (int j = 1; j < offsets.length; j++) out.writeByte(61 + offsets[j] - offsets[j - 1]);
        return bytes.toByteArray();
    }

    byte[] index2() {
        Header.Builder header = Header.newBuilder().setProperties(Properties.newBuilder());
        for (int i = 0; i < stopNames.size(); i++) {
            Stop.Builder stop = Stop.newBuilder().setName(stopNames.get(i));
            for (String bollard : stopBollards.get(i)) stop.addBollards(Bollard.newBuilder().setId(bollard));
            header.addStops(stop);
        }
        return header.build().toByteArray();
    }

    byte[] conf(String baseUrl) {
        StringBuilder text = new StringBuilder();
        text.append("baseUrl=").append(baseUrl).append('\n');
        text.append("pekaVMUrl=").append(baseUrl).append("vm/\n");
        for (Map.Entry<String, String> entry : conf.entrySet())
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The city's files, as the app unpacks them into its data folder. */
    public Map<String, byte[]> files(String baseUrl) throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("index", index());
        files.put("0", units());
        files.put("index2", index2());
        files.put("conf", conf(baseUrl));
        return files;
    }

    public byte[] zip(String baseUrl) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files(baseUrl).entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The next departures at a bollard after the given moment, today's and tomorrow's, each as
     * {line, direction (last stop), minutes since the start of the moment's day in Warsaw}.
     */
    public List<Object[]> departuresAt(String bollard, long millis, int count) {
        int stop = bollards.get(bollard);
        Calendar day = Calendar.getInstance(WARSAW);
        day.setTimeInMillis(millis);
        int now = day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE);
        TreeMap<Integer, List<Object[]>> found = new TreeMap<>();
        for (int dayOffset = 0; dayOffset < 2; dayOffset++) {
            int mode = modeOf(day.get(Calendar.DAY_OF_WEEK));
            for (Line line : lines.values()) {
                for (int direction = 0; direction < 2; direction++) {
                    List<Integer> stops = line.stops(direction);
                    int at = stops.indexOf(stop);
                    if (at < 0 || at == stops.size() - 1) continue;
                    int ride = line.offsets(direction)[at];
                    for (int h = 0; h < 24; h++)
                        for (int minute : line.departures.get(mode).get(h).keySet()) {
                            int time = dayOffset * 1440 + h * 60 + minute + ride;
                            if (time > now) found.computeIfAbsent(time, t -> new ArrayList<>()).add(
                                    new Object[]{line.name, stopNames.get(stops.get(stops.size() - 1) & 0xFFFF), time});
                        }
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<Object[]> result = new ArrayList<>();
        for (List<Object[]> atTime : found.values())
            for (Object[] departure : atTime)
                if (result.size() < count) result.add(departure);
        return result;
    }

    /** Weekday 0, Saturday 1, Sunday 2, as the app's mode rules pick them. */
    int modeOf(int dayOfWeek) {
        int mode = dayOfWeek == Calendar.SATURDAY ? 1 : dayOfWeek == Calendar.SUNDAY ? 2 : 0;
        return mode < modes.size() ? mode : 0;
    }
}
