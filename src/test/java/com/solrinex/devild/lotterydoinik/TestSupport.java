/*
 * Builds, once per test JVM in its static initializer, the local server and https routing every
 * test depends on. It also holds the helpers the tests call in a fixed order. First config writes
 * the values, then assigning responder chooses what the server returns. Finally waitFor or settle
 * lets background work finish on Robolectric's main looper.
 */
package com.solrinex.devild.lotterydoinik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.json.JSONObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * What the tests share: a local HTTP server on 127.0.0.1, remote config files for the stand-in,
 * PDFs made with PDFBox, and a wait that runs the main looper while background tasks work. The
 * app's own archive addresses (https, *.example) are routed to the local server as
 * /host/path; any other https address fails at once, as there is no network here.
 */
final class TestSupport {
    /** Path of a request, e.g. "/links/morning.pdf", to the bytes served, or null for a 404. */
    static volatile Function<String, byte[]> responder = path -> null;
    /**
     * PORT is assigned once from the bound socket, so link and the https rewrite always agree on
     * the port.
     */
    static final int PORT;

    static {
        try {
            // Port 0 lets the system pick any free port, so the server never depends on a fixed
            // one being available.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = responder.apply(exchange.getRequestURI().getPath());
                // A length of -1 tells HttpServer there is no body, so a null answer becomes a
                // bodyless 404.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                // Closing the exchange ends the request on the 404 path too, where no body stream
                // was opened.
                exchange.close();
            });
            server.start();
            PORT = server.getAddress().getPort();
            // The URL stream handler factory can be set only once per JVM, so it is set in the
            // static block. Returning null for other protocols leaves their default handlers in
            // place.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith(".example")) {
                        throw new IOException("no network in tests: " + url);
                    }
                    // The host becomes the first path segment: host h with file /a/b.pdf is
                    // requested as /h/a/b.pdf on the local port, which is what SheetsTest's
                    // ARCHIVE and FILES prefixes match.
                    return new URL("http", "127.0.0.1", PORT, "/" + url.getHost() + url.getFile()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestSupport() {
    }

    static String link(String name) {
        // Plain http to the local server skips the https rewrite, so these addresses arrive with
        // just the /links/ prefix.
        return "http://127.0.0.1:" + PORT + "/links/" + name;
    }

    /** Today as the sheets' file names carry it: ddMMyy. */
    static String todayKey() {
        // Formats the current date in the default time zone as two digits each for day, month and
        // year, with no separators.
        return new SimpleDateFormat("ddMMyy").format(new Date());
    }

    /** Writes the config backend file and points the remote config stand-in at it. */
    static File config(Map<String, Object> values) throws IOException {
        File file = File.createTempFile("remote-config", ".json");
        // The file is returned so a test can later rewrite it with writeConfig to produce a config
        // change.
        file.deleteOnExit();
        writeConfig(file, values);
        // Each call points the property at a new file, so the last call made before a screen
        // starts is the one in effect.
        System.setProperty("remoteconfig.file", file.getPath());
        return file;
    }

    static void writeConfig(File file, Map<String, Object> values) throws IOException {
        Files.write(file.toPath(), new JSONObject(values).toString().getBytes("UTF-8"));
    }

    /** A one-page PDF filled with one colour, padded with a comment to size bytes. */
    static byte[] pdf(Color color, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            // A 100 by 140 point page filled edge to edge means any sample point has the colour.
            PDPage page = new PDPage(new PDRectangle(100, 140));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setNonStrokingColor(color);
                content.addRect(0, 0, 100, 140);
                content.fill();
            }
            document.save(out);
        }
        // size must exceed the unpadded PDF length; otherwise Arrays.fill or the '%' write throws.
        byte[] padded = Arrays.copyOf(out.toByteArray(), size);
        Arrays.fill(padded, out.size(), size, (byte) ' ');
        // The padding starts with % and ends with a newline, so it forms one PDF comment. For
        // example, a 1,500-byte document padded to 40,000 carries 38,500 bytes of comment.
        padded[out.size()] = '%';
        padded[size - 1] = '\n';
        return padded;
    }

    /** Gives the realtime config watcher time to see a change, then runs what it posted. */
    static void settle() throws InterruptedException {
        // This is a real sleep rather than looper time, because the watcher runs on another
        // thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds run, which is 30 s of looper time and about 6 s of real sleep before
        // the test fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep gives background threads, such as fetches from the local
                // server, time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
