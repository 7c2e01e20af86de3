/*
 * Fetches one of two remote XML feeds over HTTP and turns it into Vessel objects.
 * getVesselsFromWebService picks the feed by tipo: 1 reads an RSS news channel through parserXML,
 * and any other value reads a WFS vessel-survey response through parserXMLMaps. The WFS parsers,
 * including the two public instance variants that return a count, also build name and company
 * search entries and hand both lists to DBService, so parsing a vessel response writes to the
 * local database as a side effect. Both addresses can be replaced through system properties that
 * are read on every call.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.content.Context;
import android.util.Log;

import au.com.zalvelor.searcherseismic.searcherseismic.utils.HttpHelper;
import au.com.zalvelor.searcherseismic.searcherseismic.utils.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FeedService {

    private static final String TAG = "VesselService";
    private static final boolean LOG_ON = false;

    // The system properties feed.news.url and feed.vessels.url, read at each request, replace
    // these two addresses.
    private static final String URL = "https://portal.newsfeed.example/resources/rss/News_RSS_9746_App.xml";
    private static final String URLVessels = "https://webdata.vesseldata.example/searcher_app/ows?service=WFS&request=GetFeature&typeName=Vessel_Survey";

    /**
     * Delegates unchanged to getVesselsFromWebService, so an IOException from the HTTP fetch
     * passes straight through to the caller.
     */
    public static List<Vessel> getVessels(Context context, int tipo)
            throws IOException {
        return getVesselsFromWebService(context, tipo);
    }


    /**
     * Passes the vessels address, or its feed.vessels.url override, to HttpHelper.resquestXML,
     * which decides what is done with the response.
     */
    public static void resquestXML(Context context){
        new HttpHelper().resquestXML(context, System.getProperty("feed.vessels.url", URLVessels));
    }

    /**
     * Only tipo 1 selects the news feed. Values such as 0 or 2 fall through to the vessel feed,
     * which also saves its results through DBService before the list is returned.
     */
    public static List<Vessel> getVesselsFromWebService(Context context, int tipo)
            throws IOException {

        String content = "";
        HttpHelper helper = new HttpHelper();
        List<Vessel> feed;

        if (tipo == 1) {
            // feed
            Log.d(TAG, "URL: "+URL);
            content = helper.doGet(System.getProperty("feed.news.url", URL));

            // parse
            feed = parserXML(context, content);
        } else {

            Log.d(TAG, "URL: "+URLVessels);
            content = helper.doGet(System.getProperty("feed.vessels.url", URLVessels));
            feed = parserXMLMaps(context, content);
        }

        return feed;
    }

    /**
     * Reads the items of each RSS channel into Vessel objects, filling the news fields plus
     * coordinates and vessel name, and saves nothing.
     */
    private static List<Vessel> parserXML(Context context, String content) {

        List<Vessel> feed = new ArrayList<Vessel>();

        Element root = XMLUtils.getRoot(content, "UTF-8");
        List<Node> channelnode = XMLUtils.getChildren(root, "channel");

        // Counts items across all channels together and is never reset when the next channel
        // starts.
        int maxLoop = 0;

        for (Node channel : channelnode) {
            List<Node> items = XMLUtils.getChildren(channel, "item");

            for (Node node : items) {
                Vessel news = new Vessel();
                // Keeps only the first 11 characters of the title, so each title must be at least
                // that long or substring throws.
                news.title = XMLUtils.getText(node, "title").substring(0, 11);
                news.link = XMLUtils.getText(node, "link");
                news.vessel_name = XMLUtils.getText(node, "vessel");
                Log.d("CAMPOXML","Vessel "+news.vessel_name);

                // georss:point holds latitude and longitude separated by a space; for example
                // "-31.9 115.8" gives latitude "-31.9" and longitude "115.8". Fewer than two parts
                // makes index 1 throw ArrayIndexOutOfBoundsException.
                String[] globalPoint = XMLUtils.getText(node, "georss:point").split(" ");
                news.latitude = globalPoint[0].trim();
                news.longitude = globalPoint[1].trim();
                news.author = XMLUtils.getText(node, "author");
                news.pubDate = XMLUtils.getText(node, "pubDate");

                // Takes the text between the first "p>" and the next "</". For "<p>Hello</p>",
                // splitting on "p>" yields "<" and "Hello</", and splitting element 1 on "</"
                // leaves "Hello".
                news.desc = XMLUtils.getText(node, "description").split("p>")[1].split("</")[0];

                // Takes whatever lies between the first and second double quote of the
                // description, for example "a.jpg" from <img src="a.jpg"/>. A description with no
                // quote leaves no element 1 and throws.
                news.url_img = XMLUtils.getText(node, "description").split("\"")[1];

                ++maxLoop;
                feed.add(news);

                // stops reading this channel after the fifth item
                if (maxLoop == 5) {
                    break;
                }
            }
        }

        return feed;
    }

    /**
     * Maps each searcher_app:Vessel_Survey element under each wfs:member to a Vessel, then saves
     * the search entries and the vessels through DBService and returns the same list.
     */
    private static List<Vessel> parserXMLMaps(
            Context context, String content) {

        List<Vessel> feed = new ArrayList<Vessel>();

        Element root = XMLUtils.getRoot(content, "UTF-8");
        List<Node> values = XMLUtils.getChildren(root, "wfs:member");

        DBService dbService = new DBService(context);
        List<SearchDB> listSearchDB = new ArrayList<SearchDB>();

        for (Node value : values) {
            List<Node> values2 = XMLUtils.getChildren(value, "searcher_app:Vessel_Survey");

            for (Node value2 : values2) {
                Vessel v = new Vessel();
                v.imo = XMLUtils.getText(value2, "searcher_app:imo");
                v.recv_time = XMLUtils.getText(value2, "searcher_app:recv_time");
                v.latitude = XMLUtils.getText(value2, "searcher_app:latitude");
                v.longitude = XMLUtils.getText(value2, "searcher_app:longitude");
                v.vessel_name = XMLUtils.getText(value2, "searcher_app:vessel");
                v.company_name = XMLUtils.getText(value2, "searcher_app:vessel_company");
                v.sog = XMLUtils.getText(value2, "searcher_app:sog");
                v.survey_name = XMLUtils.getText(value2, "searcher_app:survey_name");
                v.client = XMLUtils.getText(value2, "searcher_app:client");
                v.cog = XMLUtils.getText(value2, "searcher_app:cog");
                v.age = XMLUtils.getText(value2, "searcher_app:age");

                // Each vessel adds two search entries: its name with tipo 1 and its company name
                // with tipo 2. Repeated names are not merged here, so the list always holds twice
                // as many entries as there are vessels.
                SearchDB s1 = new SearchDB();
                s1.desc = v.vessel_name;
                s1.tipo = 1;

                SearchDB s2 = new SearchDB();
                s2.desc = v.company_name;
                s2.tipo = 2;

                listSearchDB.add(s1);
                listSearchDB.add(s2);
                feed.add(v);
            }
        }
        // Both saves run once, after the whole document is parsed, so an exception while parsing
        // leaves nothing saved by this call.
        dbService.saveSearch(listSearchDB);
        dbService.save(feed);
        return feed;
    }


    /**
     * Parses and saves exactly as parserXMLMaps does, but returns the number of vessels found
     * instead of the list. It is an instance method, so it needs a FeedService object. A response
     * with no wfs:member elements returns 0 and passes two empty lists to DBService.
     */
    public int parserXMLMapsNoResult(Context context, String content) {

        Log.d(TAG, "Entrou no parserXMLMapsNoResult");

        List<Vessel> feed = new ArrayList<Vessel>();
        int contaResult = 0;

        Element root = XMLUtils.getRoot(content, "UTF-8");
        List<Node> values = XMLUtils.getChildren(root, "wfs:member");

        DBService dbService = new DBService(context);
        List<SearchDB> listSearchDB = new ArrayList<SearchDB>();

        for (Node value : values) {
            Log.d(TAG, "Entrou no wfs:member");
            List<Node> values2 = XMLUtils.getChildren(value, "searcher_app:Vessel_Survey");
            Log.d(TAG, String.valueOf(values2.size()));
            for (Node value2 : values2) {
                Log.d(TAG, "searcher_app:Vessel_Survey");
                Vessel v = new Vessel();
                v.imo = XMLUtils.getText(value2, "searcher_app:imo");
                v.recv_time = XMLUtils.getText(value2, "searcher_app:recv_time");
                v.latitude = XMLUtils.getText(value2, "searcher_app:latitude");
                v.longitude = XMLUtils.getText(value2, "searcher_app:longitude");
                v.vessel_name = XMLUtils.getText(value2, "searcher_app:vessel");
                v.company_name = XMLUtils.getText(value2, "searcher_app:vessel_company");
                v.sog = XMLUtils.getText(value2, "searcher_app:sog");
                v.survey_name = XMLUtils.getText(value2, "searcher_app:survey_name");
                v.client = XMLUtils.getText(value2, "searcher_app:client");
                v.cog = XMLUtils.getText(value2, "searcher_app:cog");
                v.age = XMLUtils.getText(value2, "searcher_app:age");

                SearchDB s1 = new SearchDB();
                s1.desc = v.vessel_name;
                s1.tipo = 1;

                SearchDB s2 = new SearchDB();
                s2.desc = v.company_name;
                s2.tipo = 2;

                listSearchDB.add(s1);
                listSearchDB.add(s2);
                feed.add(v);

                contaResult++;
            }
        }
        dbService.saveSearch(listSearchDB);
        dbService.save(feed);
        Log.d(TAG, String.valueOf(contaResult));

        return contaResult;
    }

    /**
     * Works like parserXMLMapsNoResult but reads searcher_app:Vessel_Positions_3DayOld elements.
     * It reads no survey_name or client, so those fields stay null.
     */
    public int parserXMLMapsNoResultFreeUser(Context context, String content) {

        Log.d(TAG, "Entrou no parserXMLMapsNoResultFreeUser");

        List<Vessel> feed = new ArrayList<Vessel>();
        int contaResult = 0;

        Element root = XMLUtils.getRoot(content, "UTF-8");
        List<Node> values = XMLUtils.getChildren(root, "wfs:member");

        DBService dbService = new DBService(context);
        List<SearchDB> listSearchDB = new ArrayList<SearchDB>();

        for (Node value : values) {
            Log.d(TAG, "Entrou no wfs:member");
            List<Node> values2 = XMLUtils.getChildren(value, "searcher_app:Vessel_Positions_3DayOld");
            Log.d(TAG, String.valueOf(values2.size()));
            for (Node value2 : values2) {
                Log.d(TAG, "searcher_app:Vessel_Positions_3DayOld");
                Vessel v = new Vessel();
                v.imo = XMLUtils.getText(value2, "searcher_app:imo");
                v.recv_time = XMLUtils.getText(value2, "searcher_app:recv_time");
                v.latitude = XMLUtils.getText(value2, "searcher_app:latitude");
                v.longitude = XMLUtils.getText(value2, "searcher_app:longitude");
                v.vessel_name = XMLUtils.getText(value2, "searcher_app:vessel");
                // Here the company name comes from searcher_app:company, not from
                // searcher_app:vessel_company as in the survey elements.
                v.company_name = XMLUtils.getText(value2, "searcher_app:company");
                v.sog = XMLUtils.getText(value2, "searcher_app:sog");
                v.cog = XMLUtils.getText(value2, "searcher_app:cog");
                v.age = XMLUtils.getText(value2, "searcher_app:age");

                SearchDB s1 = new SearchDB();
                s1.desc = v.vessel_name;
                s1.tipo = 1;

                SearchDB s2 = new SearchDB();
                s2.desc = v.company_name;
                s2.tipo = 2;

                listSearchDB.add(s1);
                listSearchDB.add(s2);
                feed.add(v);

                contaResult++;
            }
        }
        dbService.saveSearch(listSearchDB);
        dbService.save(feed);
        Log.d(TAG, String.valueOf(contaResult));

        return contaResult;
    }
}
