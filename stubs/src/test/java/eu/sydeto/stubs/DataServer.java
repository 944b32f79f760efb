/*
 * Stand-in for the app's data server and its live-departure server: a small HTTP server on
 * 127.0.0.1 serving the cities whose timetable sources are in stubs/data.
 *   GET  /cities.tab                 one line per city: short, full name, valid date, version[, message]
 *   GET  /<code>2.zip                the city's files: index, 0, index2, conf (naming this server)
 *   POST /vm/method.vm?ts=<millis>   method=getTimes, p0={"symbol":"<bollard>"}: the next departures
 * Anything else answers 404. Start it with
 *   mvn test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=eu.sydeto.stubs.DataServer -Dexec.args=PORT
 */
package eu.sydeto.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts a loopback HttpServer in the constructor that sends every path to one handler. Each
 * request rebuilds the city map from the .txt sources, keyed by CODES of each source's short name,
 * and any exception becomes a 500 carrying the exception text. For a departure request, it takes
 * ts from the query and the symbol from the p0 form field. Then, for each city holding that
 * bollard, it writes the departures that departuresAt returns for a limit of 5, each timed as that
 * Warsaw day's UTC midnight plus the departure's minute count.
 */
public class DataServer {
    /** The app's download code of each city slot (CitiesManager). */
    static final Map<String, String> CODES = Map.of("poznan", "poz", "tychy", "tychy", "waw", "waw", "wro", "wro");

    private final HttpServer server;
    private final File sources;

    public DataServer(int port, File sources) throws IOException {
        this.sources = sources;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The sources are read again on every request, so an edited source is served at once. */
    Map<String, CitySource> cities() throws IOException {
        Map<String, CitySource> cities = new LinkedHashMap<>();
        File[] files = sources.listFiles((dir, name) -> name.endsWith(".txt"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            CitySource city = CitySource.read(file);
            cities.put(CODES.get(city.shortName), city);
        }
        return cities;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, CitySource> cities = cities();
            Matcher zip = Pattern.compile("/(\\w+)2\\.zip").matcher(path);
            if (path.equals("/cities.tab")) {
                StringBuilder tab = new StringBuilder();
                for (CitySource city : cities.values()) tab.append(city.citiesTabLine()).append('\n');
                send(exchange, 200, "text/plain; charset=utf-8", tab.toString().getBytes(StandardCharsets.UTF_8));
            } else if (zip.matches() && cities.containsKey(zip.group(1))) {
                send(exchange, 200, "application/zip", cities.get(zip.group(1)).zip(baseUrl()));
            } else if (path.equals("/vm/method.vm") && exchange.getRequestMethod().equals("POST")) {
                send(exchange, 200, "application/json", live(exchange, cities).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Departure times are Warsaw wall-clock times written as UTC, as the live service writes them. */
    private String live(HttpExchange exchange, Map<String, CitySource> cities) throws IOException {
        long ts = Long.parseLong(exchange.getRequestURI().getQuery().replaceFirst(".*ts=(\\d+).*", "$1"));
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String p0 = "";
        for (String field : form.split("&"))
            if (field.startsWith("p0=")) p0 = URLDecoder.decode(field.substring(3), "UTF-8");
        String bollard = p0.replaceFirst(".*\"symbol\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        StringBuilder times = new StringBuilder();
        for (CitySource city : cities.values()) {
            if (!city.bollards.containsKey(bollard)) continue;
            Calendar day = Calendar.getInstance(CitySource.WARSAW);
            day.setTimeInMillis(ts);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.clear();
            utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            List<Object[]> departures = city.departuresAt(bollard, ts, 5);
            for (Object[] departure : departures) {
                Calendar at = (Calendar) utc.clone();
                at.add(Calendar.MINUTE, (Integer) departure[2]);
                if (times.length() > 0) times.append(',');
                times.append(String.format(Locale.US,
                        "{\"realTime\":true,\"line\":\"%s\",\"direction\":\"%s\",\"departure\":\"%tFT%<tT.000Z\"}",
                        departure[0], departure[1], at));
            }
        }
        return "{\"success\":{\"bollard\":{\"symbol\":\"" + bollard + "\"},\"times\":[" + times + "]}}";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        DataServer server = new DataServer(Integer.parseInt(args[0]), new File("stubs/data"));
        System.out.println("Serving " + server.cities().keySet() + " at " + server.baseUrl());
    }
}
