/*
 * Opens ViewWebContentActivity with the same "url" extra that MainActivity sends. It checks that
 * the WebView loaded the seisintel_website string, that the action bar shows the up arrow, that a
 * load error shows a toast, and that the home item finishes the activity.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import au.com.zalvelor.searcherseismic.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewWebContentActivityTest {

    @Test
    public void loadsTheWebsiteShowsFailuresAndGoesUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewWebContentActivity.class)
                .putExtra("url", "seistel");
        ViewWebContentActivity activity =
                Robolectric.buildActivity(ViewWebContentActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.contentURLWebView);
        // The extra leads to the website string resource, so the loaded URL equals that string.
        assertEquals(activity.getString(R.string.seisintel_website), shadowOf(webView).getLastLoadedUrl());

        ActionBar actionBar = activity.getSupportActionBar();
        assertNotNull(actionBar);
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out rather than
        // compared.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // A failed sub-resource: the WebViewClient reads only isForMainFrame.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // Every method of the proxy returns false, and the error argument is passed as null.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, null);
        assertEquals(activity.getString(R.string.fail_load_url_content), ShadowToast.getTextOfLatestToast());

        // android.R.id.home is the item id of the up arrow, so finishing here shows that the arrow
        // closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
