/*
 * Runs HTTP requests for the app and hands back the response as a String, a Bitmap, a FeedService
 * parse or console output. doGet, doDelete and doPost are blocking calls on HttpURLConnection that
 * return the response body as text. doGetBitmap fetches bytes and decodes them into an image.
 * resquestXML sends an asynchronous Volley POST, and ultimo does a plain URLConnection fetch. The
 * instance fields contentType and charsetToEncode are set through their setters and shape every
 * later request on the same instance, so set them before calling. GET and DELETE build their query
 * string with getQueryString.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import au.com.zalvelor.searcherseismic.searcherseismic.domain.FeedService;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    private final String TAG = "Http";
    /**
     * The same value is used for both the connect timeout and the read timeout, so each phase may
     * take up to 15 seconds.
     */
    public final int TIMEOUT_MILLIS = 15000;
    /**
     * This only gates logging of URLs and bodies; error status codes are logged whether it is on
     * or not.
     */
    public boolean LOG_ON = false;

    /**
     * When this is non-null it is sent as the Content-Type header by doGet, doDelete and doPost;
     * when null, no such header is set.
     */
    private String contentType;
    /**
     * When this is null, getQueryString appends values without URL-encoding them.
     */
    private String charsetToEncode;


    public String doGet(String urlStr) throws IOException {
        return doGet(urlStr, null, "UTF-8");
    }
    /**
     * Realiza uma requisicao HTTP GET usando HttpURLConnection
     */
    public String doGet(String urlStr, Map<String, String> urlParameters, String charsetName) throws IOException {
        String ret = null;

        String urlParamsStr = getQueryString(urlParameters);
        if (urlParamsStr != null && urlParamsStr.trim().length() > 0) {
            urlStr += "?" + urlParamsStr;
        }

        if (LOG_ON)
            Log.d(TAG,">> Http.doGet: " + urlStr);

        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = null;
        try {
            // Opening the connection does not contact the server; headers and timeouts must be set
            // before connect() below.
            urlConnection = (HttpURLConnection) url.openConnection();
            if (contentType != null)
                urlConnection.setRequestProperty ("Content-Type", contentType);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            urlConnection.connect();

            InputStream is;
            // For status 400 and above, getInputStream would throw, so the error stream is read
            // instead; the server's error body comes back as the return value rather than as an
            // exception.
            int statusCode = urlConnection.getResponseCode();
            if (statusCode >= 400) {
                Log.d(TAG, "Error code: " + statusCode );
                is = urlConnection.getErrorStream();
            }
            else {
                is = urlConnection.getInputStream();
            }
            ret = IOUtils.toString(is, charsetName);
            if (LOG_ON)
                Log.d(TAG,"<< Http.doGet: " + ret);
            is.close();

        } catch (IOException e) {
            throw e;
        } finally {
            // The connection is released in finally, so it is freed whether reading succeeded or
            // threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return ret;
    }

    public String doDelete(String urlStr) throws IOException {
        return doDelete(urlStr, null, "UTF-8");
    }
    /**
     * Realiza uma requisicao HTTP DELETE
     */
    public String doDelete(String urlStr, Map<String, String> urlParameters, String charsetName) throws IOException {
        String ret = null;

        String urlParamsStr = getQueryString(urlParameters);
        if (urlParamsStr != null && urlParamsStr.trim().length() > 0) {
            urlStr += "?" + urlParamsStr;
        }

        if (LOG_ON)
            Log.d(TAG,">> Http.doDelete: " + urlStr);

        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            if (contentType != null)
                urlConnection.setRequestProperty ("Content-Type", contentType);
            urlConnection.setRequestMethod("DELETE");
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            urlConnection.connect();

            // There is no status check here, so a 4xx or 5xx response makes getInputStream throw
            // an IOException to the caller instead of returning the error body.
            InputStream is = urlConnection.getInputStream();
            ret = IOUtils.toString(is, charsetName);
            if (LOG_ON)
                Log.d(TAG,"<< Http.doGet: " + ret);
            is.close();

        } catch (IOException e) {
            throw e;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return ret;
    }

    public String doPost(String urlStr, byte[] postData, String charsetName) throws IOException {
        String ret = null;

        if (LOG_ON)
            Log.d(TAG,">> Http.doPost: " + urlStr);

        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            if (contentType != null)
                urlConnection.setRequestProperty ("Content-Type", contentType);
            // Adds a Basic auth header: the "user:password" bytes are Base64-encoded with NO_WRAP
            // so that no line break ends up inside the header value.
            urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(), Base64.NO_WRAP));
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            // setDoOutput(true) is required before getOutputStream can be used to send the POST
            // body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // If postData is null, no body is written and the request goes out with headers only.
            if (postData != null) {
                OutputStream out = urlConnection.getOutputStream();
                out.write(postData);
                out.flush();
                out.close();
            }

            InputStream is;
            // This uses the same status handling as doGet, so error bodies are returned rather
            // than thrown.
            int statusCode = urlConnection.getResponseCode();
            if (statusCode >= 400) {
                Log.d(TAG, "Error code: " + statusCode );
                is = urlConnection.getErrorStream();
            }
            else {
                is = urlConnection.getInputStream();
            }
            ret = IOUtils.toString(is, charsetName);
            if (LOG_ON)
                Log.d(TAG,"<< Http.doPost: " + ret);
            is.close();

        } catch (IOException e) {
            throw e;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return ret;
    }

    /**
     * Realiza uma requisicao HTTP GET usando HttpURLConnection
     */
    public Bitmap doGetBitmap(String urlStr) throws IOException {
        if (LOG_ON)
            Log.d(TAG,">> Http.doGet: " + urlStr);

        // contentType is not applied here, and an error status makes getInputStream throw.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
        urlConnection.setReadTimeout(TIMEOUT_MILLIS);
        urlConnection.setDoOutput(false);
        urlConnection.setDoInput(true);

        urlConnection.connect();

        InputStream is = urlConnection.getInputStream();
        byte[] byteArray = IOUtils.toBytes(is);
        if (LOG_ON)
            Log.d(TAG,"<< Http.doGet: " + byteArray);
        is.close();
        urlConnection.disconnect();

        Bitmap bitmap = null;
        // BitmapFactory returns null when the bytes are not a decodable image, so callers get null
        // both for that case and for null bytes.
        if (byteArray != null)
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        return bitmap;
    }

    /**
     * Joins the non-null entries as key=value pairs separated by "&", in the map's iteration
     * order; keys are never encoded. For example, {q="a b", n=null} with charsetToEncode "UTF-8"
     * gives "q=a+b". A map whose values are all null returns null.
     */
    public String getQueryString(Map<String, String> params) throws IOException {
        if (params == null || params.size() == 0)
            return null;

        String postData = null;
        for (String key : params.keySet()) {
            Object origValue = params.get(key);
            if (origValue != null) {
                String value = origValue.toString();
                // Especifica a Codificacao da informacao
                if (charsetToEncode != null) {
                    value = URLEncoder.encode(value, charsetToEncode);
                }
                // The first pair starts from an empty string so that no leading "&" is produced.
                postData = postData == null ? "" : postData + "&";
                postData += key + "=" + value;
            }
        }
        return postData;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCharsetToEncode(String charsetToEncode) {
        this.charsetToEncode = charsetToEncode;
    }

    /**
     * Each call creates a new Volley queue and returns at once. On success the response text is
     * passed with the context to FeedService.parserXMLMapsNoResult; on failure only a log line is
     * written.
     */
    public void resquestXML(final Context context, String url){

        RequestQueue requestQueue = Volley.newRequestQueue(context);

        StringRequest myReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", "Sucesso");

                        FeedService feedService = new FeedService();
                        feedService.parserXMLMapsNoResult(context,response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("ALERTA", "Erro ");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                String credentialsEncoded = Base64.encodeToString("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(), Base64.NO_WRAP);
                String BasicAuth = "Basic " + credentialsEncoded;
                map.put("Content-Type", "application/x-www-form-urlencoded");
                map.put("Authorization",BasicAuth);

                return map;
            }
        };
        requestQueue.add(myReq);


    }
    /**
     * Fetches the URL with Basic auth through a plain URLConnection and prints the body to
     * standard output between markers. Nothing is returned, and exceptions are printed rather than
     * thrown.
     */
    public void ultimo(String url){

        try {
            String credentialsEncoded = Base64.encodeToString("YOUR_API_USER:YOUR_API_PASSWORD".getBytes(), Base64.NO_WRAP);
            String BasicAuth = "Basic " + credentialsEncoded;

            URL monURL = new URL(url);
            URLConnection connection = monURL.openConnection();
            connection.setRequestProperty("Authorization", BasicAuth);
            InputStream in = connection.getInputStream();
            // The reader uses the platform default charset, not a caller-supplied one.
            InputStreamReader isr = new InputStreamReader(in);

            int numCharsRead;
            char[] charArray          = new char[1024];
            StringBuffer sb           = new StringBuffer();

            // read returns -1 at end of stream, which ends the loop; each chunk holds up to 1024
            // chars.
            while ((numCharsRead = isr.read(charArray)) > 0) {
                sb.append(charArray, 0, numCharsRead);
            }
            isr.close();
            String result = sb.toString();

            System.out.println("*** BEGIN ***");
            System.out.println(result);
            System.out.println("*** END ***");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
