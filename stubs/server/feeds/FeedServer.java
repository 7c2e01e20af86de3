// Stand-in for the two web services that FeedService reads, the news RSS feed and the vessel WFS
// service, which these machines cannot reach. It builds their XML from feeds.txt beside it.
// Alone: java -cp stubs/server stubs/server/feeds/FeedServer.java [port]
package feeds;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves, on 127.0.0.1, for any GET or POST: the WFS GetFeature answer for the query's typeName
 * (Vessel_Survey or Vessel_Positions_3DayOld; any other has no members), or the RSS news feed when
 * the query has no typeName.
 */
public class FeedServer {

    /** The path and query of the vessel survey positions, as the app asks for them. */
    public static final String VESSEL_SURVEY = "/ows?service=WFS&request=GetFeature&typeName=Vessel_Survey";

    private final HttpServer server;

    /**
     * Starts on the port, or on a free one for 0.
     */
    public FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * This server's address of the path and query, such as "/ows?typeName=Vessel_Survey".
     */
    public String url(String pathAndQuery) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
    }

    public void stop() {
        server.stop(0);
    }

    static String answer(String query) throws IOException {
        String typeName = null;
        // Only typeName is read; path, method, service and request are ignored, so every call is
        // answered as GetFeature or as the news feed, where a WFS server picks its operation from
        // request.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("typeName=")) {
                typeName = pair.substring("typeName=".length());
            }
        }
        return typeName == null ? rss(read("news")) : wfs(typeName, read("vessel"));
    }

    private static List<String[]> read(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                FeedServer.class.getResourceAsStream("feeds.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split("\t");
                if (fields[0].equals(kind)) {
                    rows.add(fields);
                }
            }
        }
        return rows;
    }

    private static String rss(List<String[]> news) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:georss=\"http://www.georss.org/georss\"><channel>\n");
        for (String[] n : news) {
            xml.append("<item>");
            element(xml, "title", n[1]);
            element(xml, "link", n[2]);
            element(xml, "vessel", n[3]);
            element(xml, "georss:point", n[4]);
            element(xml, "author", n[5]);
            element(xml, "pubDate", n[6]);
            element(xml, "description", "<img src=\"" + n[7] + "\"/><p>" + n[8] + "</p>");
            xml.append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String wfs(String typeName, List<String[]> vessels) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<wfs:FeatureCollection xmlns:wfs=\"http://www.opengis.net/wfs/2.0\""
                + " xmlns:searcher_app=\"searcher_app\">\n");
        boolean survey = typeName.equals("Vessel_Survey");
        // A WFS server answers an unknown feature type with an exception report, not with this
        // empty collection.
        if (survey || typeName.equals("Vessel_Positions_3DayOld")) {
            for (String[] v : vessels) {
                xml.append("<wfs:member><searcher_app:").append(typeName).append('>');
                element(xml, "searcher_app:imo", v[1]);
                element(xml, "searcher_app:recv_time", v[2]);
                element(xml, "searcher_app:latitude", v[3]);
                element(xml, "searcher_app:longitude", v[4]);
                element(xml, "searcher_app:vessel", v[5]);
                element(xml, survey ? "searcher_app:vessel_company" : "searcher_app:company", v[6]);
                element(xml, "searcher_app:sog", v[7]);
                element(xml, "searcher_app:cog", v[8]);
                if (survey) {
                    element(xml, "searcher_app:survey_name", v[9]);
                    element(xml, "searcher_app:client", v[10]);
                }
                element(xml, "searcher_app:age", v[11]);
                xml.append("</searcher_app:").append(typeName).append("></wfs:member>\n");
            }
        }
        return xml.append("</wfs:FeatureCollection>\n").toString();
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("News feed:   " + server.url("/rss"));
        System.out.println("Vessel WFS:  " + server.url(VESSEL_SURVEY));
    }
}
