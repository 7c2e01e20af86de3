/*
 * Runs FeedService against a FeedServer whose addresses are passed in system properties, set
 * before each test and cleared after it. Type 1 reads the news feed. Type 0 downloads the vessels,
 * stores them and fills the search table, and an empty answer clears both tables. The Volley
 * request fills the same tables by itself, and the free-user parser stores positions from an XML
 * string fetched beforehand.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import au.com.zalvelor.searcherseismic.searcherseismic.utils.HttpHelper;
import feeds.FeedServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        server = new FeedServer(0);
        System.setProperty("feed.news.url", server.url("/rss"));
        System.setProperty("feed.vessels.url", server.url(FeedServer.VESSEL_SURVEY));
    }

    @After
    public void stopServer() {
        System.clearProperty("feed.news.url");
        System.clearProperty("feed.vessels.url");
        // Stopped in @After, so the port is freed even when a test fails.
        server.stop();
    }

    @Test
    public void newsFeedGivesAtMostFiveItems() throws Exception {
        List<Vessel> news = FeedService.getVessels(context, 1);

        assertEquals(5, news.size());
        Vessel first = news.get(0);
        assertEquals("Southern Wa", first.title);
        assertEquals("https://news.example/items/1", first.link);
        assertEquals("Southern Wave", first.vessel_name);
        assertEquals("-31.95", first.latitude);
        assertEquals("115.86", first.longitude);
        assertEquals("Field desk", first.author);
        assertEquals("Mon, 14 Dec 2026 08:00:00 GMT", first.pubDate);
        assertEquals("The survey began off the coast.", first.desc);
        assertEquals("https://news.example/img/1.png", first.url_img);
    }

    @Test
    public void vesselsAreDownloadedAndStoredAndAnEmptyAnswerClearsThem() throws Exception {
        List<Vessel> vessels = FeedService.getVessels(context, 0);

        assertEquals(3, vessels.size());
        assertEquals("Perth Basin 3D", vessels.get(0).survey_name);
        assertEquals(3, new DBService(context).findAll().size());
        assertEquals("Blue Seismic", new DBService(context).findByNome("Northern Echo").company_name);
        // Search rows pair a type number with text: 1 with a vessel name and 2 with a company
        // name, six rows in all for three vessels.
        List<String> terms = searchTerms();
        assertEquals(6, terms.size());
        assertTrue(terms.contains("1 Gull Explorer"));
        assertTrue(terms.contains("2 Deep Survey Co"));

        // typeName=None gets an answer with no vessels, and storing that empties both tables
        // instead of leaving the earlier rows.
        System.setProperty("feed.vessels.url", server.url("/ows?typeName=None"));
        assertTrue(FeedService.getVessels(context, 0).isEmpty());
        assertTrue(new DBService(context).findAll().isEmpty());
        assertTrue(searchTerms().isEmpty());
    }

    @Test
    public void volleyRequestStoresTheVessels() throws Exception {
        FeedService.resquestXML(context);

        // The request runs asynchronously, so the test polls the database while running posted
        // main-thread tasks, for ten seconds at most.
        long end = System.currentTimeMillis() + 10000;
        while (new DBService(context).findAll().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, new DBService(context).findAll().size());
        assertEquals(6, searchTerms().size());
    }

    @Test
    public void freeUserPositionsTakeTheCompanyField() throws Exception {
        // The raw XML is fetched first so the parser can be called directly with it.
        String xml = new HttpHelper().doGet(server.url("/ows?typeName=Vessel_Positions_3DayOld"));

        // The parser returns how many vessels it stored, and a free user's rows get company and
        // cog but no client.
        assertEquals(3, new FeedService().parserXMLMapsNoResultFreeUser(context, xml));
        Vessel stored = new DBService(context).findByNome("Gull Explorer");
        assertEquals("Deep Survey Co", stored.company_name);
        assertEquals("270", stored.cog);
        assertNull(stored.client);
    }

    private List<String> searchTerms() {
        List<String> terms = new ArrayList<String>();
        // Reads the search table directly as "type text" strings, so the check does not depend on
        // any DBService finder.
        Cursor cursor = new DBService(context).getReadableDatabase().rawQuery("select tipo, desc from search", null);
        while (cursor.moveToNext()) {
            terms.add(cursor.getLong(0) + " " + cursor.getString(1));
        }
        cursor.close();
        return terms;
    }
}
