/*
 * Each test serves one fixed status and body from a local HttpServer and points a CityFiles
 * download URL at it. It then runs UpdateDataFileTask.runTask on the test thread, unpacking into a
 * fresh temporary directory, and gets back whatever exception the task threw. The After method
 * stops the server after each test, and each test calls download once.
 */
package eu.sydeto.task;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import eu.sydeto.cities.CityConfig;
import eu.sydeto.cities.CityFiles;
import eu.sydeto.exception.HttpErrorException;
import eu.sydeto.exception.InvalidZipFileException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the download makes on what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDataFileTaskTest {
    /**
     * Kept in a field so that stop can shut the server down after the test.
     */
    private HttpServer server;
    private File updateDir;

    private Exception download(int status, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and the port is read
        // back when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so the request for /poz2.zip receives this one
        // response.
        server.createContext("/", exchange -> {
            // The body length is sent as the fixed content length before the body is written.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // u2 is not created here, and its parent is a new temporary directory, so the escape test
        // can check that parent for stray files.
        updateDir = new File(Files.createTempDirectory("city").toFile(), "u2");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poz2.zip";
        CityFiles files = new CityFiles(new CityConfig("poznan", "Poznań", "poz"), url, null, updateDir.getPath());
        try {
            // runTask is called directly, so the download and unpacking finish before download
            // returns.
            new UpdateDataFileTask(files, null, null).runTask();
            return null;
        } catch (Exception e) {
            // Returning the exception instead of throwing it lets each test check its type and
            // fields.
            return e;
        }
    }

    /**
     * Each entry holds its own name as content, so a test can check that a file landed at the
     * right path by reading it back.
     */
    private static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void unpacksFlatEntries() throws Exception {
        assertEquals(null, download(200, zip("index", "0")));
        assertEquals("index", new String(Files.readAllBytes(new File(updateDir, "index").toPath())));
    }

    @Test
    public void unpacksADirectoryEntryAndAFileInASubdirectory() throws Exception {
        assertEquals(null, download(200, zip("index", "extra/", "more/notes")));
        assertTrue(new File(updateDir, "extra").isDirectory());
        assertEquals("more/notes", new String(Files.readAllBytes(new File(updateDir, "more/notes").toPath())));
    }

    @Test
    public void rejectsAnEntryOutsideTheTargetDirectory() throws Exception {
        // ../escaped resolves into the parent of the target directory, so the task is expected to
        // fail with an IOException and leave no file there.
        Exception failure = download(200, zip("../escaped"));
        assertTrue(failure instanceof IOException);
        assertFalse(new File(updateDir.getParentFile(), "escaped").exists());
    }

    @Test
    public void anArchiveWithoutEntriesIsNotATimetable() throws Exception {
        // A body that is not a zip is expected to give an InvalidZipFileException that carries the
        // server's text.
        Exception failure = download(200, "Service unavailable".getBytes());
        assertEquals("Service unavailable", ((InvalidZipFileException) failure).getStringContent());
    }

    @Test
    public void aServerErrorKeepsItsCode() throws Exception {
        try {
            // Throwing the returned exception lets the catch match its type. Any other type
            // propagates and fails the test, and a null return throws a NullPointerException.
            throw download(500, "busy".getBytes());
        } catch (HttpErrorException failure) {
            assertEquals(500, failure.getResponseCode());
        }
    }
}
