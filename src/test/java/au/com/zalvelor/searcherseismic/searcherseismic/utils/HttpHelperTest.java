/*
 * Runs HttpHelper against an in-process JDK HTTP server on a loopback port that echoes each
 * request back, so each assertion shows what the helper sent. It covers GET with parameters, an
 * error page, DELETE, POST with basic authentication, a bitmap download, the query-string builder
 * with and without a charset, and ultimo's printing to System.out.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private HttpServer server;
    private String base;
    private final HttpHelper helper = new HttpHelper();

    /**
     * Answers /missing with 404 "no such page", /pin.png with the app's pin image, and any other
     * path with what it got: "METHOD query|body|Authorization header".
     */
    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for a free port, which is read back below to build base, and a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status = path.equals("/missing") ? 404 : 200;
            byte[] body;
            if (path.equals("/pin.png")) {
                // Read from the app's resource folder, so the test must run with the module as the
                // working directory.
                body = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_pin.png"));
            } else if (status == 404) {
                body = "no such page".getBytes(StandardCharsets.UTF_8);
            } else {
                String got = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + "|"
                        + new String(IOUtils.toBytes(exchange.getRequestBody()), StandardCharsets.UTF_8) + "|"
                        + exchange.getRequestHeaders().getFirst("Authorization");
                body = got.getBytes(StandardCharsets.UTF_8);
            }
            // The length is sent in advance so the client receives a fixed-length body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void callsReturnTheBodies() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("q", "seismic");
        params.put("page", "2");
        assertEquals("GET q=seismic&page=2||null", helper.doGet(base + "/feed", params, "UTF-8"));
        // doGet returns the body of a 404 response too, rather than throwing.
        assertEquals("no such page", helper.doGet(base + "/missing"));
        // The query is null when there are no parameters, and no Authorization header goes with
        // DELETE.
        assertEquals("DELETE null||null", helper.doDelete(base + "/item"));

        // POST adds a Basic header: the Base64 of the user and password joined by a colon, here
        // the two strings shown.
        String basic = "Basic " + Base64.getEncoder().encodeToString(
                "YOUR_API_USER:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8));
        assertEquals("POST null|a=1|" + basic,
                helper.doPost(base + "/form", "a=1".getBytes(StandardCharsets.UTF_8), "UTF-8"));

        Bitmap pin = helper.doGetBitmap(base + "/pin.png");
        // 24 is the width of the pin image, so the downloaded bytes were decoded into a bitmap.
        assertEquals(24, pin.getWidth());
    }

    @Test
    public void queryStringEncodesValuesOnlyWithACharset() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", "Blue Seismic & Co");
        params.put("none", null);
        params.put("zoom", "5");
        // Without a charset, values go in raw, so an "&" inside a value splits it, and null values
        // are left out.
        assertEquals("name=Blue Seismic & Co&zoom=5", helper.getQueryString(params));
        helper.setCharsetToEncode("UTF-8");
        assertEquals("name=Blue+Seismic+%26+Co&zoom=5", helper.getQueryString(params));
        // An empty map gives null, not an empty string.
        assertEquals(null, helper.getQueryString(new LinkedHashMap<String, String>()));
    }

    @Test
    public void ultimoPrintsThePage() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped here and restored in finally, so a failing call cannot leave it
        // redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            helper.ultimo(base + "/page");
        } finally {
            System.setOut(console);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("*** BEGIN ***"));
        // Shows that ultimo's GET sends an Authorization header, unlike doGet above.
        assertTrue(text, text.contains("GET null||Basic "));
        assertTrue(text, text.contains("*** END ***"));
    }
}
